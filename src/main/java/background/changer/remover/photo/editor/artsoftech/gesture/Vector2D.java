/*
 * Adds in-place normalization and a signed turning angle in degrees to PointF.
 */
package background.changer.remover.photo.editor.artsoftech.gesture;

import android.graphics.PointF;

public class Vector2D extends PointF {

    /**
     * Normalizes both arguments in place; the result is the difference of two atan2 angles, so it
     * lies between -360 and 360 degrees.
     */
    public static float angleBetween(final Vector2D prevSpanVector, final Vector2D currSpanVector) {
        prevSpanVector.normalize();
        currSpanVector.normalize();
        // Radians to degrees
        return (float) ((Math.atan2(currSpanVector.y, currSpanVector.x) - Math
                .atan2(prevSpanVector.y, prevSpanVector.x)) * 57.29577951308232);
    }

    public void normalize() {
        final float length = (float) Math.sqrt(x * x + y * y);
        x /= length;
        y /= length;
    }
}
