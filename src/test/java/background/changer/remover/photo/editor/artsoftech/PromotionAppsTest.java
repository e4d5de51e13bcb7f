/*
 * Launches the promotion exit screen under Robolectric and checks what its list shows and where
 * its two buttons lead. The list count is read from the RecyclerView adapter. With no promo file
 * the list holds the built-in AppConstants.appNames. Once PromotionalAdsData.txt exists under the
 * files folder, only its PromotionExit entries are listed.
 */
package background.changer.remover.photo.editor.artsoftech;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import background.changer.remover.photo.editor.artsoftech.PromotionApps.PromotionAppsActivity;
import background.changer.remover.photo.editor.artsoftech.config.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class PromotionAppsTest {

    private static PromotionAppsActivity launch() {
        // setup() takes the activity through create, start and resume, so its views and adapter
        // exist by the time this returns.
        return Robolectric.buildActivity(PromotionAppsActivity.class).setup().get();
    }

    private static int listCount(PromotionAppsActivity activity) {
        return ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter().getItemCount();
    }

    @Test
    public void listsPromotionExitEntriesFromFileElseBuiltIn() throws Exception {
        assertEquals(AppConstants.appNames.length, listCount(launch()));

        File promo = new File(RuntimeEnvironment.getApplication().getFilesDir(),
                AppConstants.APP_FOLDER_NAME + "/PromotionalAdsData.txt");
        // mkdirs() must create the folder here, so no promo file existed before this point and the
        // first launch above read the built-in list.
        assertTrue(promo.getParentFile().mkdirs());
        String entry = "{\"AppName\":\"%s\",\"AppUrl\":\"market://details?id=x.%s\",\"AppIcon\":\"http://example.com/%s.png\"}";
        String json = "{\"PromotionShare\":[" + String.format(entry, "s", "s", "s") + "],\"PromotionExit\":["
                + String.format(entry, "a", "a", "a") + "," + String.format(entry, "b", "b", "b") + "]}";
        Files.write(promo.toPath(), json.getBytes("UTF-8"));
        // The file has one PromotionShare entry and two PromotionExit entries, so a count of 2
        // shows that only the exit array feeds this screen.
        assertEquals(2, listCount(launch()));
    }

    @Test
    public void cancelGoesBackToHomeAndExitCloses() {
        PromotionAppsActivity promotions = launch();
        promotions.findViewById(R.id.cancel).performClick();
        Intent home = shadowOf(promotions).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Besides opening MainActivity, cancel must clear the activities above it and finish this
        // screen, while exit only finishes.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(promotions.isFinishing());

        PromotionAppsActivity other = launch();
        other.findViewById(R.id.exit).performClick();
        assertTrue(other.isFinishing());
    }
}
