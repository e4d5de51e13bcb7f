/*
 * Robolectric tests, drawn with native graphics, of the editor screen MainActivityEdit. Each test
 * starts from Splash so the interstitial and ad timer exist, hands the editor a 40 by 40 blue
 * cut-out through FreeCroppingActivity.resultBitmap, and lets the main looper run for a second.
 * They cover picking a background and the content area's aspect, saving a JPEG and opening
 * ShareImage, a failed save, the interstitial gate on back, and dragging, pinching and turning the
 * cut-out within its limits.
 */
package background.changer.remover.photo.editor.artsoftech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;

import background.changer.remover.photo.editor.artsoftech.config.AppConstants;
import background.changer.remover.photo.editor.artsoftech.freecropping.FreeCroppingActivity;

/**
 * Native graphics give the bitmaps real pixels, which the save test reads back with getPixel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    private MainActivityEdit editor;
    private View content;

    /** The app starts from Splash, which loads the interstitial; the editor gets a blue cut-out. */
    @Before
    public void openEditor() {
        // These statics drive the ad gate and other tests change them, so each setup resets them
        // first.
        Splash.adCloseCount = 0;
        Splash.skipFirstAd = false;
        // Splash must run before the editor, since it creates interstitialAd and adTimer.
        Robolectric.buildActivity(Splash.class).setup();
        Bitmap cutOut = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        cutOut.eraseColor(Color.BLUE);
        // Must be set before the editor is built, which reads the cut-out from this static.
        FreeCroppingActivity.resultBitmap = cutOut;
        editor = Robolectric.buildActivity(MainActivityEdit.class).setup().get();
        idle();
        content = editor.findViewById(R.id.content_layout);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void pickedBackgroundIsSetAndContentTakesItsAspect() {
        // nature_bg22 is 96x64: the content area is 3:2 in the 320x366 space.
        assertEquals(320, content.getWidth());
        // 320 wide at 3:2 gives 320 times 2 / 3 = 213.3, which comes out as 213.
        assertEquals(213, content.getHeight());

        editor.findViewById(R.id.add_background).performClick();
        idle();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        Backgrounds backgrounds = Robolectric.buildActivity(Backgrounds.class, pick).setup().get();
        RecyclerView grid = backgrounds.findViewById(R.id.bgs_images);
        // The background grid offers 24 images.
        assertEquals(24, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.sticker_image).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(backgrounds).getResultCode());
        Intent result = shadowOf(backgrounds).getResultIntent();
        // The background result is the tapped position, 1 here, not a resource id.
        assertEquals(1, result.getIntExtra("bgpos", -1));

        // Hands the picker's result back to the editor as if the user returned from it.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, result);
        idle();
        // nature_bg23 is 64x96: 2:3, as high as the space allows.
        assertEquals(244, content.getWidth());
        assertEquals(366, content.getHeight());
    }

    @Test
    public void saveWritesTheContentAndOpensShare() throws Exception {
        editor.findViewById(R.id.save).performClick();
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareImage.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("savedpath"));
        // The file name is "My Art-" followed by digits and ".jpg".
        assertTrue(saved.getName().matches("My Art-\\d+\\.jpg"));
        assertTrue(saved.getParent().endsWith(AppConstants.APP_FOLDER_NAME));

        Bitmap jpeg;
        try (FileInputStream in = new FileInputStream(saved)) {
            jpeg = BitmapFactory.decodeStream(in);
        }
        assertEquals(content.getWidth(), jpeg.getWidth());
        // The saved picture has the content area's exact size.
        assertEquals(content.getHeight(), jpeg.getHeight());
        int background = BitmapFactory.decodeResource(editor.getResources(), R.drawable.nature_bg22).getPixel(0, 0);
        // A pixel near the corner must show the background, and the centre pixel the blue cut-out.
        assertClose(background, jpeg.getPixel(5, 5));
        assertClose(Color.BLUE, jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2));
    }

    @Test
    public void aFailedSaveOpensNothingAndWithoutAnAdShareOpensOnce() throws Exception {
        // Drops the starts made during setup so the next check sees only what the save does.
        shadowOf(editor).clearNextStartedActivities();
        // A file where the app folder belongs leaves nowhere to write the picture.
        File folder = new File(Environment.getExternalStorageDirectory(), AppConstants.APP_FOLDER_NAME);
        assertTrue(folder.createNewFile());
        editor.findViewById(R.id.save).performClick();
        assertEquals("Sorry facing error while saving Image..", ShadowToast.getTextOfLatestToast());
        // After a failed save no screen opens.
        assertNull(shadowOf(editor).getNextStartedActivity());

        assertTrue(folder.delete());
        Splash.interstitialAd = null;
        // With skipFirstAd false, a count of 1 keeps the gate shut, and the interstitial is null
        // as well.
        Splash.adCloseCount = 1;
        editor.findViewById(R.id.save).performClick();
        assertEquals(ShareImage.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        // ShareImage opens exactly once.
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    private static void assertClose(int expected, int actual) {
        // JPEG compression changes colours slightly, so each channel may differ by up to 12.
        assertEquals(Color.red(expected), Color.red(actual), 12);
        assertEquals(Color.green(expected), Color.green(actual), 12);
        assertEquals(Color.blue(expected), Color.blue(actual), 12);
    }

    /**
     * The gate shows the ad when no ad was closed yet, or, with skipFirstAd, once one was. A close
     * counts, restarts the timer and loads the next ad; the timer running out opens the gate again.
     */
    @Test
    public void interstitialGateOnBack() {
        // Covers all four cases: skipFirstAd false shows the ad only at count 0, and true only at
        // count 1.
        for (boolean skipFirstAd : new boolean[]{false, true}) {
            for (int closed = 0; closed <= 1; closed++) {
                openEditor();
                Splash.skipFirstAd = skipFirstAd;
                Splash.adCloseCount = closed;
                boolean shows = skipFirstAd == (closed > 0);
                editor.onBackPressed();
                // Back finishes the editor whether or not the ad shows.
                assertTrue(editor.isFinishing());
                // A shown ad is counted as closed by the time onBackPressed returns.
                assertEquals(shows ? closed + 1 : closed, Splash.adCloseCount);
                // A shown ad is no longer loaded until the looper runs; an ad that did not show
                // stays loaded.
                assertEquals(!shows, Splash.interstitialAd.isLoaded());
                idle();
                assertTrue(Splash.interstitialAd.isLoaded());
            }
        }
        Splash.skipFirstAd = false;
        // 30 seconds is the ad timer's length, and when it runs out the count goes back to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(0, Splash.adCloseCount);
    }

    /**
     * Builds a touch event with one pointer per pair of coordinates, ids numbered from 0 in order.
     */
    private static MotionEvent touch(int action, float[]... fingers) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers.length];
        for (int i = 0; i < fingers.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = fingers[i][0];
            coords[i].y = fingers[i][1];
            coords[i].pressure = 1;
        }
        // Arguments after the coordinates are meta state 0, button state 0, precisions 1 and 1,
        // and device, edge flags, source and flags all 0.
        return MotionEvent.obtain(0, 0, action, fingers.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void cutOutDragsPinchesAndTurnsWithinLimits() {
        View cutOut = editor.findViewById(R.id.main_image);
        float[] first = {10, 10};
        cutOut.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, first));
        cutOut.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, new float[]{40, 20}));
        cutOut.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, new float[]{40, 20}));
        // Dragging from (10, 10) to (40, 20) moves the cut-out by 30 and 10.
        assertEquals(30, cutOut.getTranslationX(), 0.01);
        assertEquals(10, cutOut.getTranslationY(), 0.01);

        // Puts pointer index 1 into the action bits, marking the second finger as the one going
        // down.
        int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        cutOut.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, first));
        // The fingers start 20 px apart along a horizontal line.
        cutOut.dispatchTouchEvent(touch(secondDown, first, new float[]{30, 10}));
        // The fingers spread from 20 to 300 px apart and turn a quarter: 15 times is held at 10.
        cutOut.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, first, new float[]{10, 310}));
        assertEquals(10, cutOut.getScaleX(), 0.001);
        // The line between the fingers turns from horizontal (20, 0) to vertical (0, 300), which
        // is 90 degrees.
        assertEquals(90, cutOut.getRotation(), 0.01);
        // Closing to 0.1 px apart would shrink it 200 times: it stops at 0.1.
        cutOut.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, first, new float[]{10.1f, 10}));
        assertEquals(0.1, cutOut.getScaleY(), 0.001);
    }
}
