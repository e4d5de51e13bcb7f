/*
 * Draws a TextInfo's text as one centred line whose size is recomputed on every draw so the text
 * just fits the content area, in width or height, whichever is tighter. Each setter writes into
 * the shared TextInfo and invalidates, so the next onDraw reads the new value. setTextInfo must
 * come before any other setter, since each of them dereferences textInfo. The gradient lives only
 * in this view, not in TextInfo, and setting a plain colour drops it.
 */
package background.changer.remover.photo.editor.artsoftech.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;

/**
 * A text item: its text info's text, in one line as large as the view allows, in its font from
 * assets/font, in one colour or a left-to-right gradient of two, with a shadow of the given colour,
 * blur radius and offsets.
 */
public class BorderView extends TransformableView {

    public interface BorderViewListener extends Listener {
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextInfo textInfo;
    /**
     * The two gradient colours, or null while the text has one colour.
     */
    private int[] gradient;

    public BorderView(Context context) {
        super(context);
        // With CENTER alignment the x passed to drawText is the middle of the text, so
        // area.centerX centres it.
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextInfo(TextInfo textInfo) {
        this.textInfo = textInfo;
        // Loads the typeface from assets/font; createFromAsset throws if that file is missing.
        setTextFont(textInfo.getFont());
        place(textInfo.getX(), textInfo.getY(), textInfo.getWidth(), textInfo.getHeight());
    }

    public void setBorderViewListener(BorderViewListener listener) {
        this.listener = listener;
    }

    public void setTextColor(int color) {
        textInfo.setTextColor(color);
        // drawContent uses a shader only while gradient is non-null, so clearing it lets the plain
        // colour show.
        gradient = null;
        invalidate();
    }

    public void setGradient(int startColor, int endColor) {
        gradient = new int[]{startColor, endColor};
        invalidate();
    }

    public void setTextFont(String font) {
        textInfo.setFont(font);
        textPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "font/" + font));
        invalidate();
    }

    public void setTextShadowColor(int color) {
        textInfo.setShadowColor(color);
        invalidate();
    }

    /**
     * The shadow's blur radius; 0 takes the shadow away.
     */
    public void setTextShadowProg(int progress) {
        textInfo.setShadowProgress(progress);
        invalidate();
    }

    public int getLeftRightShadow() {
        return textInfo.getShadowLeftRight();
    }

    public void setLeftRightShadow(int offset) {
        textInfo.setShadowLeftRight(offset);
        invalidate();
    }

    public int getTopBottomShadow() {
        return textInfo.getShadowTopBottom();
    }

    public void setTopBottomShadow(int offset) {
        textInfo.setShadowTopBottom(offset);
        invalidate();
    }

    @Override
    void drawContent(Canvas canvas, RectF area) {
        String text = textInfo.getText();
        textPaint.setTextSize(100);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Text width and line height grow linearly with text size, so one measurement at 100 px
        // gives the fit: text 400 px wide and 120 px high at 100, in a 200 by 90 area, gives
        // min(0.5, 0.75) times 100 = 50. Empty text measures 0 wide, so the width ratio is
        // infinite and the height ratio wins.
        float size = 100 * Math.min(area.width() / textPaint.measureText(text), area.height() / (metrics.descent - metrics.ascent));
        textPaint.setTextSize(size);
        metrics = textPaint.getFontMetrics();
        textPaint.setColor(textInfo.getTextColor());
        // When set, the gradient shader overrides the paint colour and runs from the area's left
        // edge to its right, clamped beyond them.
        textPaint.setShader(gradient == null ? null
                : new LinearGradient(area.left, 0, area.right, 0, gradient[0], gradient[1], Shader.TileMode.CLAMP));
        // Alpha is set after setColor because setColor also replaces the alpha with the colour's
        // own.
        textPaint.setAlpha(textInfo.getAlpha());
        textPaint.setShadowLayer(textInfo.getShadowProgress(), textInfo.getShadowLeftRight(),
                textInfo.getShadowTopBottom(), textInfo.getShadowColor());
        // Ascent is negative, so subtracting the mean of ascent and descent puts the middle of the
        // glyph box on centerY: ascent -40 and descent 10 put the baseline 15 px below centre.
        canvas.drawText(text, area.centerX(), area.centerY() - (metrics.ascent + metrics.descent) / 2, textPaint);
    }
}
