/*
 * Tests the share screen that ShareImage builds for an image path given as the savedpath extra.
 * Native graphics mode gives real bitmaps, so the JPEG written here can be decoded and shown by
 * Glide. One test checks that the image appears and that sharing sends a FileProvider uri. Another
 * uses promoRowCount() to write the promo file and optionally go offline, then checks what the
 * promoted-apps row holds. The last checks that Back shows the interstitial loaded by Splash,
 * counts its close and finishes.
 */
package background.changer.remover.photo.editor.artsoftech;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import background.changer.remover.photo.editor.artsoftech.config.AppConstants;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareImageTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * These Splash fields are static, so they outlive any one activity and could carry one test's
     * ad state into the next.
     */
    @Before
    public void resetAdState() {
        Splash.interstitialAd = null;
        Splash.adTimer = null;
        Splash.adCloseCount = 0;
        Splash.skipFirstAd = false;
    }

    private ShareImage launch(String savedPath) {
        Intent intent = new Intent(app, ShareImage.class).putExtra("savedpath", savedPath);
        return Robolectric.buildActivity(ShareImage.class, intent).setup().get();
    }

    @Test
    public void showsSavedImageAndSharesItThroughFileProvider() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), AppConstants.APP_FOLDER_NAME);
        assertTrue(dir.isDirectory() || dir.mkdirs());
        File saved = new File(dir, "My Art-1.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(saved)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out));
        }

        ShareImage share = launch(saved.getAbsolutePath());
        ImageView creation = share.findViewById(R.id.creation_image);
        // Glide loads off the main thread, so this polls up to 100 rounds of idling the looper and
        // sleeping 50 ms, about 5 s in all, until a drawable is set.
        for (int i = 0; i < 100 && creation.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull("Glide never showed the saved image", creation.getDrawable());
        // The banner has loaded: its placeholder text is gone.
        assertEquals(View.GONE, share.findViewById(R.id.banner_text).getVisibility());

        share.findViewById(R.id.share_image).performClick();
        // Share wraps an ACTION_SEND in a chooser, and the send intent itself sits in the
        // chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The query below resolves through whichever provider is registered under this authority.
        assertEquals(app.getPackageName() + ".fileprovider", stream.getAuthority());
        // The FileProvider resolves the uri back to the saved file: same name and size.
        try (Cursor c = app.getContentResolver().query(stream, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(saved.getName(), c.getString(c.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            assertEquals(saved.length(), c.getLong(c.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        }
    }

    /** Item count of the promoted-apps row for the given promo file content. */
    private int promoRowCount(String promoJson, boolean online) throws Exception {
        File promo = new File(app.getFilesDir(), AppConstants.APP_FOLDER_NAME + "/PromotionalAdsData.txt");
        assertTrue(promo.getParentFile().isDirectory() || promo.getParentFile().mkdirs());
        Files.write(promo.toPath(), promoJson.getBytes("UTF-8"));
        // Robolectric starts with an active network; setting it to null makes the screen see no
        // connection.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        if (!online) {
            shadowOf(cm).setActiveNetworkInfo(null);
        }
        // The row does not depend on the image, so a path to a missing file is enough.
        RecyclerView row = launch("/nonexistent.jpg").findViewById(R.id.recyclerview);
        return row.getAdapter().getItemCount();
    }

    private static String shareEntry(String name, boolean withIcon) {
        return "{\"AppName\":\"" + name + "\",\"AppUrl\":\"market://details?id=x." + name + "\""
                + (withIcon ? ",\"AppIcon\":\"http://example.com/" + name + ".png\"" : "") + "}";
    }

    @Test
    public void promoFileFeedsRowOnlineAndOfflineOrMalformedFallsBack() throws Exception {
        // good has two entries that both carry AppIcon, while noIcon leaves AppIcon out of its
        // second entry.
        String good = "{\"PromotionShare\":[" + shareEntry("a", true) + "," + shareEntry("b", true) + "]}";
        String noIcon = "{\"PromotionShare\":[" + shareEntry("a", true) + "," + shareEntry("b", false) + "]}";
        // Only a complete file while online feeds the row its 2 entries; a missing icon or no
        // network falls back to the built-in AppConstants.appNames list.
        assertEquals(2, promoRowCount(good, true));
        assertEquals(AppConstants.appNames.length, promoRowCount(noIcon, true));
        assertEquals(AppConstants.appNames.length, promoRowCount(good, false));
    }

    @Test
    public void backShowsLoadedAdThenFinishesAndCountsClose() {
        // Building Splash starts loading the shared Splash.interstitialAd, and idling the looper
        // lets the load complete.
        Robolectric.buildActivity(Splash.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Splash.interstitialAd.isLoaded());

        ShareImage share = launch("/nonexistent.jpg");
        // A finger on the Back word, sent through the window, reaches the button under it.
        View back = share.findViewById(R.id.back);
        int[] at = new int[2];
        back.getLocationInWindow(at);
        View window = share.getWindow().getDecorView();
        // The tap lands 5 px inside the button's top-left corner in window coordinates, with DOWN
        // at time 0 and UP at 10, so it passes through normal touch dispatch.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5, 0));
        // Runs the posted work so the ad flow and the finish have happened before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(share.isFinishing());
        // The count rises from the 0 set in resetAdState() to 1.
        assertEquals(1, Splash.adCloseCount);
    }
}
