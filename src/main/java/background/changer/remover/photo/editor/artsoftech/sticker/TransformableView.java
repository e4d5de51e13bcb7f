/*
 * Base for the sticker views: subclasses only draw in drawContent, while this class keeps a margin
 * of controlRadius round the content, draws the dashed border and three coloured control circles,
 * and turns touches into moves, rotations and scales. ACTION_DOWN picks one Mode from where the
 * finger lands and records the starting position, rotation, scale and on-screen centre.
 * ACTION_MOVE applies the change against those starting values, and ACTION_UP or ACTION_CANCEL
 * reports the end and clears the mode. The listener must be set before the first touch, since
 * every gesture calls it.
 */
package background.changer.remover.photo.editor.artsoftech.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * What StickerView and BorderView share: the view stands at its item's x, y and size in its
 * parent and one finger drags it. While its border shows, three corner controls delete it (top
 * left), rotate it (top right) and scale it (bottom right), both about its centre. Each step is
 * told to the listener.
 */
public abstract class TransformableView extends View {

    public interface Listener {
        void onTouchDown(View view);

        void onTouchMove(View view);

        void onTouchUp(View view);

        void onRotateDown(View view);

        void onRotateMove(View view);

        void onRotateUp(View view);

        void onScaleDown(View view);

        void onScaleMove(View view);

        void onScaleUp(View view);

        void onDelete(View view);

        void onDoubleTap(View view);
    }

    private enum Mode {
        DRAG, ROTATE, SCALE
    }

    /**
     * Set through the subclasses' listener setters; a touch while it is null throws.
     */
    Listener listener;
    private boolean borderVisible;
    /**
     * Null between gestures and after a delete, so later moves and ups do nothing.
     */
    private Mode mode;
    /**
     * Both the radius of each control circle and the margin round the content: 12 dp, so 24 px at
     * density 2.
     */
    private final float controlRadius;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint controlPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private float downRawX;
    private float downRawY;
    private float downViewX;
    private float downViewY;
    private float downCentreX;
    private float downCentreY;
    private float downAngle;
    private float downDistance;
    private float downRotation;
    private float downScale;

    TransformableView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        controlRadius = 12 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
        // Dashes of 10 dp drawn and 5 dp left empty.
        borderPaint.setPathEffect(new DashPathEffect(new float[]{10 * density, 5 * density}, 0));
        // Every event reaches this detector first, so a double tap is reported along with the
        // usual down and up callbacks.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                listener.onDoubleTap(TransformableView.this);
                return true;
            }
        });
    }

    /**
     * Sizes the view and puts its top left corner at (x, y) of its parent, before or after it is
     * added there.
     */
    void place(float x, float y, int width, int height) {
        // Existing params are reused so that a parent-specific type, after the view is added, is
        // kept.
        ViewGroup.LayoutParams params = getLayoutParams() == null ? new ViewGroup.LayoutParams(0, 0) : getLayoutParams();
        params.width = width;
        params.height = height;
        setLayoutParams(params);
        // setX and setY set the translation, so the view lands at x and y whatever left and top
        // its layout gives it.
        setX(x);
        setY(y);
    }

    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
        invalidate();
    }

    public boolean getBorderVisibility() {
        return borderVisible;
    }

    /**
     * Draws the item inside the given area, which leaves room for the controls round it.
     */
    abstract void drawContent(Canvas canvas, RectF area);

    private RectF contentArea() {
        // A 200 by 100 view with a radius of 24 gives the area from (24, 24) to (176, 76); a view
        // smaller than twice the radius gives an inverted area.
        return new RectF(controlRadius, controlRadius, getWidth() - controlRadius, getHeight() - controlRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF area = contentArea();
        // The content is drawn first so the border and controls stay on top of it.
        drawContent(canvas, area);
        if (borderVisible) {
            canvas.drawRect(area, borderPaint);
            // Red top left, green top right and blue bottom right match the delete, rotate and
            // scale hit tests in onTouchEvent.
            drawControl(canvas, area.left, area.top, Color.rgb(229, 57, 53));
            drawControl(canvas, area.right, area.top, Color.rgb(67, 160, 71));
            drawControl(canvas, area.right, area.bottom, Color.rgb(30, 136, 229));
        }
    }

    private void drawControl(Canvas canvas, float x, float y, int color) {
        controlPaint.setColor(color);
        canvas.drawCircle(x, y, controlRadius, controlPaint);
    }

    private boolean isOnControl(MotionEvent event, float x, float y) {
        // Compares view-local touch coordinates with a circle of controlRadius round the control's
        // centre.
        return Math.hypot(event.getX() - x, event.getY() - y) <= controlRadius;
    }

    /**
     * The view turns and scales about its centre, which therefore stays where its layout puts it:
     * the angle and distance of a touch are taken from where the centre was on the screen when the
     * finger went down.
     */
    private float angleOf(MotionEvent event) {
        // atan2 with y pointing down gives degrees from -180 to 180, growing clockwise as
        // setRotation does: right of centre is 0 and below is 90.
        return (float) Math.toDegrees(Math.atan2(event.getRawY() - downCentreY, event.getRawX() - downCentreX));
    }

    private float distanceOf(MotionEvent event) {
        // Screen distance from the centre recorded at the down.
        return (float) Math.hypot(event.getRawX() - downCentreX, event.getRawY() - downCentreY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector is fed before the switch, which returns early for every action.
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RectF area = contentArea();
                int[] parent = new int[2];
                ((View) getParent()).getLocationOnScreen(parent);
                downCentreX = parent[0] + getX() + getWidth() / 2f;
                downCentreY = parent[1] + getY() + getHeight() / 2f;
                // Raw screen coordinates are used because view-local ones would shift as the view
                // itself moves.
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downViewX = getX();
                downViewY = getY();
                downAngle = angleOf(event);
                downDistance = distanceOf(event);
                downRotation = getRotation();
                downScale = getScaleX();
                mode = Mode.DRAG;
                // Delete is tested first, and no control reacts while the border is hidden.
                if (borderVisible && isOnControl(event, area.left, area.top)) {
                    // Nothing more follows for this touch, which the removed view still gets.
                    mode = null;
                    ((ViewGroup) getParent()).removeView(this);
                    // The listener hears of the delete after the view has left its parent.
                    listener.onDelete(this);
                } else if (borderVisible && isOnControl(event, area.right, area.top)) {
                    mode = Mode.ROTATE;
                    listener.onRotateDown(this);
                } else if (borderVisible && isOnControl(event, area.right, area.bottom)) {
                    mode = Mode.SCALE;
                    listener.onScaleDown(this);
                } else {
                    listener.onTouchDown(this);
                }
                // Returning true on the down claims the gesture so that its moves and up arrive
                // here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == Mode.ROTATE) {
                    // The change in finger angle is added to the starting rotation: rotation 10,
                    // down angle 0 and finger now at 90 give 100.
                    setRotation(downRotation + angleOf(event) - downAngle);
                    listener.onRotateMove(this);
                } else if (mode == Mode.SCALE) {
                    // Scale follows the finger's distance from the centre: start scale 1 at 100
                    // px, finger now at 150 px, gives 1.5.
                    float scale = downScale * distanceOf(event) / downDistance;
                    setScaleX(scale);
                    setScaleY(scale);
                    listener.onScaleMove(this);
                } else if (mode == Mode.DRAG) {
                    // Drag follows the raw finger offset: view x 50 with raw x going from 100 to
                    // 130 gives 80.
                    setX(downViewX + event.getRawX() - downRawX);
                    setY(downViewY + event.getRawY() - downRawY);
                    listener.onTouchMove(this);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only the mode chosen at the down gets its end callback; a deleted view's touch
                // gets none.
                if (mode == Mode.ROTATE) {
                    listener.onRotateUp(this);
                } else if (mode == Mode.SCALE) {
                    listener.onScaleUp(this);
                } else if (mode == Mode.DRAG) {
                    listener.onTouchUp(this);
                }
                mode = null;
                return true;
            default:
                // Other actions, such as a second finger, are consumed and ignored.
                return true;
        }
    }
}
