/*
 * Follows the start path under Robolectric. The launcher intent opens Splash, which starts
 * MainActivity and fills the static ad fields. Picking a photo in MainActivity sends
 * ACTION_GET_CONTENT, and the returned uri goes to FreeCroppingActivity as the uri extra. A second
 * test checks that my_art opens SavedImages and that Back opens the promotion exit screen.
 */
package background.changer.remover.photo.editor.artsoftech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import background.changer.remover.photo.editor.artsoftech.PromotionApps.PromotionAppsActivity;
import background.changer.remover.photo.editor.artsoftech.freecropping.FreeCroppingActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensHomeAndPickedPhotoGoesToCrop() {
        // Splash is built with the intent the package manager gives for launching the app, as a
        // launcher would send it.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertNotNull(Splash.interstitialAd);
        assertNotNull(Splash.adTimer);

        // MainActivity is built from the exact intent Splash sent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        main.findViewById(R.id.pick_photo).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri photo = Uri.parse("content://photos/1");
        // Delivers the picker result as if a photo was chosen, and MainActivity must forward that
        // data uri unchanged.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals(FreeCroppingActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(photo, crop.getParcelableExtra("uri"));
    }

    @Test
    public void homeOpensMyArtAndBackOpensExitScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.my_art).performClick();
        assertEquals(SavedImages.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.onBackPressed();
        assertEquals(PromotionAppsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
