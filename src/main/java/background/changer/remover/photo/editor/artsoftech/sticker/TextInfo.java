/*
 * Plain holder shared with a BorderView: the view's setters write into it, and its onDraw reads
 * text, font, colour, alpha and shadow from it on every draw. The view's setTextInfo reads x, y,
 * width and height to place the view.
 */
package background.changer.remover.photo.editor.artsoftech.sticker;

/**
 * What a BorderView shows and where: its place and size, the text and its font file under
 * assets/font, its colour and opacity, and its shadow's colour, blur radius and offsets.
 */
public class TextInfo {

    /**
     * Top left corner in the parent's pixels.
     */
    private float x;
    private float y;
    /**
     * Layout size in pixels, including the margin kept round the text for the controls.
     */
    private int width;
    private int height;
    /**
     * Must be set before the view draws, since drawContent measures it.
     */
    private String text;
    /**
     * A file name under assets: a name n loads font/n.
     */
    private String font;
    /**
     * Ignored while the view holds a gradient.
     */
    private int textColor;
    /**
     * Applied after the colour at each draw, so its default of 0 leaves the text invisible.
     */
    private int alpha;
    private int shadowColor;
    /**
     * Used as the shadow's blur radius in pixels.
     */
    private int shadowProgress;
    /**
     * Shadow offsets in pixels, with positive values to the right and down.
     */
    private int shadowLeftRight;
    private int shadowTopBottom;
    private String tag;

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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public int getShadowProgress() {
        return shadowProgress;
    }

    public void setShadowProgress(int shadowProgress) {
        this.shadowProgress = shadowProgress;
    }

    public int getShadowLeftRight() {
        return shadowLeftRight;
    }

    public void setShadowLeftRight(int shadowLeftRight) {
        this.shadowLeftRight = shadowLeftRight;
    }

    public int getShadowTopBottom() {
        return shadowTopBottom;
    }

    public void setShadowTopBottom(int shadowTopBottom) {
        this.shadowTopBottom = shadowTopBottom;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
