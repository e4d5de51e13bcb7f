/*
 * Drives the free-hand crop screen with a solid red 200x100 photo reached through MainActivity's
 * real pick flow. Touch strokes sent to the cropping view build Croppingview.trailPoints. crop_ok
 * then cuts out the traced shape, or keeps the whole photo when nothing was traced. It stores the
 * result in the static FreeCroppingActivity.resultBitmap and finishes with a result code. Native
 * graphics mode makes the pixel checks on the result meaningful.
 */
package background.changer.remover.photo.editor.artsoftech.freecropping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

import background.changer.remover.photo.editor.artsoftech.MainActivity;
import background.changer.remover.photo.editor.artsoftech.MainActivityEdit;
import background.changer.remover.photo.editor.artsoftech.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreeCroppingTest {

    private MainActivity main;
    /**
     * Kept so a crop result can later be delivered to MainActivity as the answer to this very
     * request.
     */
    private Intent cropIntent;
    private FreeCroppingActivity crop;
    private View croppingView;

    /** A red 200x100 photo picked through MainActivity opens the crop screen. */
    @Before
    public void pickPhoto() throws Exception {
        // Runs AsyncTask work inline on the calling thread, so the crop completes within the click
        // and idle calls that follow.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.pick_photo).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        cropIntent = shadowOf(main).getNextStartedActivity();
        crop = Robolectric.buildActivity(FreeCroppingActivity.class, cropIntent).setup().get();
        croppingView = crop.findViewById(R.id.croppingview);
    }

    private void stroke(float[]... points) {
        // A stroke is DOWN at the first point, a MOVE for every point including the first, then UP
        // at the last; one point gives DOWN, MOVE and UP at the same spot.
        croppingView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, points[0][0], points[0][1], 0));
        for (float[] p : points) {
            croppingView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, p[0], p[1], 0));
        }
        float[] last = points[points.length - 1];
        croppingView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, last[0], last[1], 0));
    }

    private Bitmap cropWithOk() {
        crop.findViewById(R.id.crop_ok).performClick();
        // Runs the posted work so the result code and finish are set before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertTrue(crop.isFinishing());
        // The result is read from the static field, not from an intent.
        return FreeCroppingActivity.resultBitmap;
    }

    @Test
    public void tracedOutlineIsCutOutAndShownInEditor() {
        // The photo fills the 320 px wide view from y 131 to 291.
        assertEquals(View.VISIBLE, croppingView.getVisibility());
        // The trace spans x 100 to 220 and y 150 to 260, 120 by 110 px, lying inside the photo's
        // 131 to 291 band, hence the lower size bounds of 120 and 110.
        stroke(new float[]{100, 150}, new float[]{220, 150}, new float[]{220, 260}, new float[]{100, 260}, new float[]{100, 150});
        Bitmap result = cropWithOk();

        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("Cropping...", ((TextView) loading.findViewById(R.id.label)).getText().toString());
        // The latest dialog is the Cropping... progress dialog, already dismissed once the crop is
        // done.
        assertFalse(loading.isShowing());
        assertTrue(result.getWidth() >= 120 && result.getHeight() >= 110);
        assertTrue(result.getWidth() <= 320 && result.getHeight() <= 422);
        // The centre lies inside the trace and keeps the photo's red, while both corners fall
        // outside the outline and are fully transparent.
        assertEquals(Color.RED, result.getPixel(result.getWidth() / 2, result.getHeight() / 2));
        assertEquals(0, Color.alpha(result.getPixel(0, 0)));
        assertEquals(0, Color.alpha(result.getPixel(result.getWidth() - 1, result.getHeight() - 1)));

        // No data intent is sent, yet RESULT_OK on the crop request must open the editor, which
        // shows the very bitmap held in resultBitmap.
        shadowOf(main).receiveResult(cropIntent, Activity.RESULT_OK, null);
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivityEdit.class.getName(), edit.getComponent().getClassName());
        MainActivityEdit editor = Robolectric.buildActivity(MainActivityEdit.class, edit).setup().get();
        ImageView cutOut = editor.findViewById(R.id.main_image);
        assertSame(result, ((BitmapDrawable) cutOut.getDrawable()).getBitmap());
    }

    @Test
    public void aTapAloneCutsNothingOutAndIsNotReportedAsDone() {
        // Recorded so the test can show a lone tap leaves the static result unchanged.
        Bitmap before = FreeCroppingActivity.resultBitmap;
        stroke(new float[]{100, 200});
        crop.findViewById(R.id.crop_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        assertSame(before, FreeCroppingActivity.resultBitmap);
    }

    @Test
    public void theCursorCircleShowsWhereTheFingerIs() {
        stroke(new float[]{10, 10});
        // Renders the view into a bitmap of its own size so the drawn cursor can be read pixel by
        // pixel.
        Bitmap shown = Bitmap.createBitmap(croppingView.getWidth(), croppingView.getHeight(), Bitmap.Config.ARGB_8888);
        croppingView.draw(new Canvas(shown));
        // The circle's left edge is drawn 250 px right of and 50 px below the finger.
        assertEquals(Color.WHITE, shown.getPixel(260, 60));
    }

    @Test
    public void undoRedoAndResetChangeTheTracedOutline() {
        // Two strokes, one through (10,10) and (50,10) and one at (50,50), so undo can remove only
        // the second.
        stroke(new float[]{10, 10}, new float[]{50, 10});
        stroke(new float[]{50, 50});
        assertTrue(Croppingview.trailPoints.contains(new Point(50, 50)));

        crop.findViewById(R.id.crop_undo).performClick();
        assertTrue(Croppingview.trailPoints.contains(new Point(50, 10)));
        assertFalse(Croppingview.trailPoints.contains(new Point(50, 50)));

        crop.findViewById(R.id.crop_redo).performClick();
        assertTrue(Croppingview.trailPoints.contains(new Point(50, 50)));

        crop.findViewById(R.id.crop_reset).performClick();
        // Reset clears every traced point, not just the last stroke.
        assertTrue(Croppingview.trailPoints.isEmpty());
    }

    @Test
    public void withoutTraceTheWholePhotoIsKept() {
        Bitmap result = cropWithOk();
        // The photo as the 320 px wide view shows it.
        assertEquals(320, result.getWidth(), 1);
        assertEquals(160, result.getHeight(), 1);
        assertEquals(Color.RED, result.getPixel(160, 80));
    }

    @Test
    public void hintTapsAwayAndBackCloses() {
        View hint = crop.findViewById(R.id.hint_image);
        // Tapping the hint hides it, and back_hand_crop then closes the screen.
        hint.performClick();
        assertEquals(View.GONE, hint.getVisibility());
        crop.findViewById(R.id.back_hand_crop).performClick();
        assertTrue(crop.isFinishing());
    }
}
