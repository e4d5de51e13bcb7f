/*
 * Editing screen that places the bitmap left by the free-cropping step onto a layout as one
 * movable sticker. onCreate finds the sticker container and passes
 * FreeCroppingActivity.resultBitmap to addStickerFromBitmap. That method hides the borders of
 * existing children via clearBorders, then adds a 150dp sticker with its border shown. The
 * activity registers itself as the sticker's listener, but every gesture, click and delete
 * callback is empty.
 */
package background.changer.remover.photo.editor.artsoftech;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import background.changer.remover.photo.editor.artsoftech.sticker.BorderView;
import background.changer.remover.photo.editor.artsoftech.sticker.StickerComponentInfo;
import background.changer.remover.photo.editor.artsoftech.sticker.StickerView;
import background.changer.remover.photo.editor.artsoftech.freecropping.FreeCroppingActivity;

public class BackgrounderChanger extends AppCompatActivity implements StickerView.StickerViewListener, BorderView.BorderViewListener, View.OnClickListener {


    /**
     * Container for StickerView and BorderView children; clearBorders walks it.
     */
    RelativeLayout stickerLayout;

    private void addStickerFromBitmap(Bitmap bitmap) {
        // Hiding the other borders first leaves only the new sticker looking selected.
        clearBorders();
        StickerComponentInfo stickerComponentInfo = new StickerComponentInfo();
        stickerComponentInfo.setX(0.0f);
        stickerComponentInfo.setY(0.0f);
        // Square 150dp sticker at the top-left corner; on a display with density 2.0 both sides
        // become 300 px.
        stickerComponentInfo.setWidth(dpToPx(this,150));
        stickerComponentInfo.setHeight(dpToPx(this,150));
        stickerComponentInfo.setTag("");
        stickerComponentInfo.setBitmap(bitmap);
        stickerComponentInfo.setType("STICKER");
        // 255 is full opacity on the 0–255 alpha scale.
        stickerComponentInfo.setAlpha(255);
        stickerComponentInfo.setDescription("");
        stickerComponentInfo.setShadow("0,0");
        StickerView stickerView = new StickerView(this);
        stickerView.setComponentInfo(stickerComponentInfo);
        stickerLayout.addView(stickerView);
        stickerView.setStickerViewListener(this);
        // Turned on last, after clearBorders and addView, so the new sticker is the one left with
        // a visible border.
        stickerView.setBorderVisibility(true);
    }

    /**
     * Uses the system display density, not the given context; density 1.5 and 150dp give 225 px,
     * and the cast truncates any fraction toward zero.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) (Resources.getSystem().getDisplayMetrics().density * dp);
    }

    public void clearBorders() {
        int childCount = stickerLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = stickerLayout.getChildAt(i);
            if (childAt instanceof BorderView) {
                ((BorderView) childAt).setBorderVisibility(false);
            }
            // Checked separately from BorderView, so a child matching both types gets its border
            // hidden through each cast.
            if (childAt instanceof StickerView) {
                ((StickerView) childAt).setBorderVisibility(false);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backgrounder_changer);
        stickerLayout = (RelativeLayout) findViewById(R.id.stickerviewlayout);
        // Whatever the static field holds when this activity is created becomes the sticker.
        addStickerFromBitmap(FreeCroppingActivity.resultBitmap);
    }


    /**
     * These listener callbacks do nothing, so moving, rotating, scaling, tapping or deleting a
     * sticker adds no behaviour here.
     */
    @Override
    public void onTouchDown(View view) {

    }

    @Override
    public void onTouchMove(View view) {

    }

    @Override
    public void onTouchUp(View view) {

    }

    @Override
    public void onRotateDown(View view) {

    }

    @Override
    public void onRotateMove(View view) {

    }

    @Override
    public void onRotateUp(View view) {

    }

    @Override
    public void onScaleDown(View view) {

    }

    @Override
    public void onScaleMove(View view) {

    }

    @Override
    public void onScaleUp(View view) {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onDoubleTap(View view) {

    }

    @Override
    public void onDelete(View view) {

    }
}
