/*
 * Plain holder read by StickerView: setComponentInfo places the view from x, y, width and height,
 * and every draw fits the bitmap and applies alpha.
 */
package background.changer.remover.photo.editor.artsoftech.sticker;

import android.graphics.Bitmap;

/**
 * What a StickerView shows and where: its place and size in the sticker layout, its bitmap and
 * opacity (0 to 255), and the editor's notes on it.
 */
public class StickerComponentInfo {

    /**
     * Top left corner in the parent's pixels, passed on to setX and setY.
     */
    private float x;
    private float y;
    /**
     * Width and height in pixels become the view's layout size, including the margin kept for the
     * controls.
     */
    private int width;
    private int height;
    private String tag;
    /**
     * Must be set before the first draw, since drawContent reads its width and height.
     */
    private Bitmap bitmap;
    private String type;
    /**
     * Left at its default of 0, the sticker draws fully transparent.
     */
    private int alpha;
    private String description;
    private String shadow;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setShadow(String shadow) {
        this.shadow = shadow;
    }
}
