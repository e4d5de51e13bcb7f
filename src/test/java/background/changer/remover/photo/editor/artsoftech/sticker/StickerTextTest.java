/*
 * Robolectric tests that drive the photo editor's sticker layer through real views, dialogs and
 * touch events, then check the results through view state, toasts and rendered pixels. Before each
 * test, the Splash activity runs, a blank 40×40 bitmap is placed in
 * FreeCroppingActivity.resultBitmap, and MainActivityEdit is opened. The main looper then runs for
 * a second so that posted work finishes. The helpers either send touches straight to a view or
 * send them through the window, render views into bitmaps, and fetch bound RecyclerView items. The
 * tests cover a picked sticker being moved, scaled, turned and deleted. They also cover the text
 * dialog and its options panel, options that affect only the selected text, a held shadow button
 * repeating, and BackgrounderChanger showing the cut-out as one sticker.
 */
package background.changer.remover.photo.editor.artsoftech.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import background.changer.remover.photo.editor.artsoftech.BackgrounderChanger;
import background.changer.remover.photo.editor.artsoftech.MainActivityEdit;
import background.changer.remover.photo.editor.artsoftech.Mystickers;
import background.changer.remover.photo.editor.artsoftech.R;
import background.changer.remover.photo.editor.artsoftech.Splash;
import background.changer.remover.photo.editor.artsoftech.config.AppConstants;
import background.changer.remover.photo.editor.artsoftech.freecropping.FreeCroppingActivity;

/**
 * NATIVE graphics mode makes render() draw real pixels, so the pixel reads and the sameAs
 * comparisons below see the actual drawing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTextTest {

    private MainActivityEdit editor;
    /**
     * This is the layout that receives each added sticker or text as a child, with the newest
     * last; addText relies on that order.
     */
    private ViewGroup stickers;

    @Before
    public void openEditor() {
        // Splash.adCloseCount is static, so it is set back to zero before Splash runs; each test
        // then starts from the same count.
        Splash.adCloseCount = 0;
        Robolectric.buildActivity(Splash.class).setup();
        // The static bitmap is set before MainActivityEdit, or BackgrounderChanger in the last
        // test, is created.
        FreeCroppingActivity.resultBitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        editor = Robolectric.buildActivity(MainActivityEdit.class).setup().get();
        // Runs the work the activity posted to the main looper, such as the stub ads' onAdLoaded
        // callbacks.
        idle(1000);
        stickers = editor.findViewById(R.id.stickerviewlayout);
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by millis and runs every task that falls due in that
        // time, including delayed posts; posted work does not run until this is called.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void touch(View view, int action, float x, float y, long time) {
        // The coordinates are in the view's own space because the event is dispatched straight to
        // it; the event time lets time-based gestures, such as two taps 50 ms apart, see real
        // gaps.
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
    }

    /** A touch at (x, y) in the view that the screen has at (rawX, rawY). */
    private static void touchOnScreen(View view, int action, float x, float y, float rawX, float rawY) {
        // obtain sets both the raw and the local position to rawX and rawY; setLocation then moves
        // only the local one, so getRawX and getRawY keep the screen point that the scale and
        // rotate gestures measure.
        MotionEvent event = MotionEvent.obtain(0, 0, action, rawX, rawY, 0);
        event.setLocation(x, y);
        view.dispatchTouchEvent(event);
    }

    /** A finger on the view's centre, sent through the window: it reaches only what is on top. */
    private void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        // The decor view does the window's own hit testing, so the finger reaches only a view that
        // is visible and on top at that point.
        View window = editor.getWindow().getDecorView();
        touch(window, MotionEvent.ACTION_DOWN, x, y, 0);
        touch(window, MotionEvent.ACTION_UP, x, y, 10);
        // A click that View posts on ACTION_UP runs only when the looper runs.
        idle(100);
    }

    private static Bitmap render(View view) {
        // createBitmap throws for a zero width or height, so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static View item(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for an item that is not bound, which throws
        // here; the position must be on screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void chosenStickerIsAddedMovedAndDeleted() {
        editor.findViewById(R.id.select_sticker).performClick();
        idle(1000);
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        // Built from the started intent so that the picker sees the editor's extras.
        Mystickers picker = Robolectric.buildActivity(Mystickers.class, pick).setup().get();
        RecyclerView categories = picker.findViewById(R.id.sticker_categories);
        assertEquals(AppConstants.stickerCategories.length, categories.getAdapter().getItemCount());
        // Category 4 is expected to fill the grid with AppConstants.emojiStickers, which the count
        // check below confirms.
        item(categories, 4).findViewById(R.id.textview).performClick();
        idle(100);
        RecyclerView grid = picker.findViewById(R.id.stickers);
        assertEquals(AppConstants.emojiStickers.length, grid.getAdapter().getItemCount());
        item(grid, 2).findViewById(R.id.sticker_image).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent chosen = shadowOf(picker).getResultIntent();
        assertEquals("static", chosen.getStringExtra("sticker_type"));
        // stickerpos carries the drawable resource id of the chosen sticker, not its grid
        // position.
        assertEquals(AppConstants.emojiStickers[2], chosen.getIntExtra("stickerpos", 0));

        // Hands the result back to the editor's onActivityResult with the same request intent.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, chosen);
        idle(100);
        // The layout starts empty, so the picked sticker is child 0.
        StickerView sticker = (StickerView) stickers.getChildAt(0);
        assertTrue(sticker.getBorderVisibility());
        int colour = BitmapFactory.decodeResource(editor.getResources(), AppConstants.emojiStickers[2]).getPixel(24, 24);
        // The sticker's centre is expected to show the same colour as pixel (24, 24) of the
        // decoded emoji image.
        assertEquals(colour, render(sticker).getPixel(sticker.getWidth() / 2, sticker.getHeight() / 2));

        float x = sticker.getX();
        float y = sticker.getY();
        touch(sticker, MotionEvent.ACTION_DOWN, 75, 75, 0);
        touch(sticker, MotionEvent.ACTION_MOVE, 105, 95, 10);
        touch(sticker, MotionEvent.ACTION_UP, 105, 95, 20);
        // The finger moved 30 and 20 px in the sticker's own coordinates, and the sticker follows
        // by the same amounts.
        assertEquals(x + 30, sticker.getX(), 0.01);
        assertEquals(y + 20, sticker.getY(), 0.01);

        // The scale control (bottom right) drawn twice as far from the centre doubles the size;
        // the rotate control (top right, now twice as far out) turned from -45 to 45 degrees
        // about the centre turns the sticker a quarter.
        int[] parent = new int[2];
        stickers.getLocationOnScreen(parent);
        // This is the sticker's centre on screen; the test treats that centre as 75 px in from the
        // sticker's left and top.
        float cx = parent[0] + sticker.getX() + 75;
        float cy = parent[1] + sticker.getY() + 75;
        // Local (138, 138) lands on the scale control. The raw point goes from 63√2 to 126√2 from
        // the centre along the diagonal, so the scale is 126 / 63 = 2.
        touchOnScreen(sticker, MotionEvent.ACTION_DOWN, 138, 138, cx + 63, cy + 63);
        touchOnScreen(sticker, MotionEvent.ACTION_MOVE, 138, 138, cx + 126, cy + 126);
        touchOnScreen(sticker, MotionEvent.ACTION_UP, 138, 138, cx + 126, cy + 126);
        assertEquals(2, sticker.getScaleX(), 0.001);
        // Local (138, 12) lands on the rotate control. Raw (+126, −126) from the centre lies at
        // −45°, and (+126, +126) lies at +45°, a 90° turn.
        touchOnScreen(sticker, MotionEvent.ACTION_DOWN, 138, 12, cx + 126, cy - 126);
        touchOnScreen(sticker, MotionEvent.ACTION_MOVE, 138, 12, cx + 126, cy + 126);
        touchOnScreen(sticker, MotionEvent.ACTION_UP, 138, 12, cx + 126, cy + 126);
        assertEquals(90, sticker.getRotation(), 0.01);
        // Checks that the doubling applies to both axes and stays after the turn.
        assertEquals(2, sticker.getScaleY(), 0.001);

        // The delete control is the top left corner of the border; the rest of that touch, which
        // the layout still sends to the removed sticker, does nothing.
        float[] delete = {12, 12};
        // getMatrix includes the drag, the doubling and the 90° turn, so this maps the border's
        // corner to the layout's coordinates.
        sticker.getMatrix().mapPoints(delete);
        // The touch goes to the layout, not to the sticker, so the layout's hit testing must find
        // the control; the sticker is removed on the down alone.
        touch(stickers, MotionEvent.ACTION_DOWN, delete[0], delete[1], 1000);
        assertEquals(0, stickers.getChildCount());
        // Nothing is asserted here; the test only requires that these events do not throw.
        touch(stickers, MotionEvent.ACTION_MOVE, delete[0] + 5, delete[1], 1010);
        touch(stickers, MotionEvent.ACTION_UP, delete[0] + 5, delete[1], 1020);
    }

    private BorderView addText(String text) {
        editor.findViewById(R.id.add_text).performClick();
        idle(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText(text);
        dialog.findViewById(R.id.add).performClick();
        idle(1000);
        // The newest text is the last child of the layout.
        return (BorderView) stickers.getChildAt(stickers.getChildCount() - 1);
    }

    @Test
    public void textIsAddedAndItsOptionsOpenAndClose() {
        View options = editor.findViewById(R.id.text_options);
        View footer = editor.findViewById(R.id.footer);
        editor.findViewById(R.id.add_text).performClick();
        idle(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText("   ");
        dialog.findViewById(R.id.add).performClick();
        assertEquals("Text should not be empty !", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(0, stickers.getChildCount());

        // A new text starts selected; its options replace the footer.
        BorderView text = addText("Hello");
        assertTrue(text.getBorderVisibility());
        assertEquals(View.VISIBLE, options.getVisibility());
        assertEquals(View.GONE, footer.getVisibility());

        // Back closes the text options first and leaves the editor open.
        editor.onBackPressed();
        assertEquals(View.GONE, options.getVisibility());
        assertEquals(View.VISIBLE, footer.getVisibility());
        assertFalse(editor.isFinishing());

        float cx = text.getWidth() / 2f;
        float cy = text.getHeight() / 2f;
        // Two taps 50 ms apart at the text's centre bring back the options that Back closed.
        touch(text, MotionEvent.ACTION_DOWN, cx, cy, 0);
        touch(text, MotionEvent.ACTION_UP, cx, cy, 50);
        touch(text, MotionEvent.ACTION_DOWN, cx, cy, 100);
        touch(text, MotionEvent.ACTION_UP, cx, cy, 150);
        assertEquals(View.VISIBLE, options.getVisibility());
    }

    /** Every text option changes the selected text and leaves the other one as it was. */
    @Test
    public void textOptionsChangeOnlyTheSelectedText() {
        BorderView selected = addText("Selected");
        // Adding a second text deselects the first.
        BorderView other = addText("Other");
        assertFalse(selected.getBorderVisibility());
        // Tapping the first text at (100, 60) selects it again and deselects the other.
        touch(selected, MotionEvent.ACTION_DOWN, 100, 60, 0);
        touch(selected, MotionEvent.ACTION_UP, 100, 60, 10);
        assertFalse(other.getBorderVisibility());
        // Kept for the check at the end that no option touched the unselected text.
        Bitmap otherBefore = render(other);

        editor.findViewById(R.id.text_color).performClick();
        idle(1000);
        // Each step below compares against the previous render, so every option on its own must
        // change the pixels.
        Bitmap before = render(selected);
        // tap rather than performClick, so the colour item must be visible and on top.
        tap(item((RecyclerView) editor.findViewById(R.id.text_colors_recyclerview), 3));
        Bitmap after = render(selected);
        assertFalse(after.sameAs(before));

        View slider = editor.findViewById(R.id.colorSlider);
        // The slider acts on the down alone; no move or up is sent.
        touch(slider, MotionEvent.ACTION_DOWN, slider.getWidth() / 2f, 5, 0);
        assertFalse(render(selected).sameAs(after));
        after = render(selected);

        editor.findViewById(R.id.text_styles).performClick();
        idle(1000);
        item((RecyclerView) editor.findViewById(R.id.text_styles_recyclerview), 1).findViewById(R.id.textview).performClick();
        assertFalse(render(selected).sameAs(after));
        after = render(selected);

        editor.findViewById(R.id.text_shadow).performClick();
        idle(1000);
        tap(item((RecyclerView) editor.findViewById(R.id.text_shadow_recyclerview), 0));
        assertFalse(render(selected).sameAs(after));
        after = render(selected);

        ((SeekBar) editor.findViewById(R.id.shadow_depth)).setProgress(8);
        assertFalse(render(selected).sameAs(after));
        after = render(selected);

        View down = editor.findViewById(R.id.shadow_down);
        touch(down, MotionEvent.ACTION_DOWN, 5, 5, 0);
        touch(down, MotionEvent.ACTION_UP, 5, 5, 10);
        assertFalse(render(selected).sameAs(after));

        assertTrue(render(other).sameAs(otherBefore));
    }

    /** A direction button repeats while held, 200 ms after the press and every 100 ms after. */
    @Test
    public void heldDirectionButtonRepeatsUntilReleased() {
        BorderView text = addText("Hello");
        View down = editor.findViewById(R.id.shadow_down);
        touch(down, MotionEvent.ACTION_DOWN, 5, 5, 0);
        // The press itself moves the shadow to 3 at once.
        assertEquals(3, text.getTopBottomShadow());
        idle(400);
        // After 400 ms with the button still held, the repeats have brought it to 9.
        assertEquals(9, text.getTopBottomShadow());
        touch(down, MotionEvent.ACTION_UP, 5, 5, 400);
        idle(1000);
        // After the release, a further second of looper time adds nothing.
        assertEquals(9, text.getTopBottomShadow());
    }

    @Test
    public void backgrounderChangerShowsTheCutOutAsASticker() {
        // This activity is built on its own, after @Before has set the static bitmap.
        BackgrounderChanger changer = Robolectric.buildActivity(BackgrounderChanger.class).setup().get();
        ViewGroup layout = changer.findViewById(R.id.stickerviewlayout);
        // Exactly one child, and it is selected with its border showing.
        assertEquals(1, layout.getChildCount());
        assertTrue(((StickerView) layout.getChildAt(0)).getBorderVisibility());
    }
}
