/*
 * Draws one StickerComponentInfo's bitmap inside TransformableView's content area, scaled evenly
 * and centred so the whole bitmap fits; touches, border and controls come from the base class.
 * setComponentInfo must run before the first draw.
 */
package background.changer.remover.photo.editor.artsoftech.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * An image sticker: its component info's bitmap, fitted into the view with its aspect kept.
 */
public class StickerView extends TransformableView {

    public interface StickerViewListener extends Listener {
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private StickerComponentInfo componentInfo;

    public StickerView(Context context) {
        super(context);
    }

    public void setComponentInfo(StickerComponentInfo componentInfo) {
        this.componentInfo = componentInfo;
        // Sizes and positions the view once from the info; later drags and turns change the view,
        // not the info.
        place(componentInfo.getX(), componentInfo.getY(), componentInfo.getWidth(), componentInfo.getHeight());
    }

    public void setStickerViewListener(StickerViewListener listener) {
        this.listener = listener;
    }

    @Override
    void drawContent(Canvas canvas, RectF area) {
        // A new matrix on each draw, because the area follows the view's current size.
        Matrix matrix = new Matrix();
        // CENTER keeps the aspect ratio: a 200 by 100 bitmap in a 100 by 100 area is scaled by 0.5
        // to 100 by 50 and moved 25 px down.
        matrix.setRectToRect(new RectF(0, 0, componentInfo.getBitmap().getWidth(), componentInfo.getBitmap().getHeight()),
                area, Matrix.ScaleToFit.CENTER);
        paint.setAlpha(componentInfo.getAlpha());
        canvas.drawBitmap(componentInfo.getBitmap(), matrix, paint);
    }
}
