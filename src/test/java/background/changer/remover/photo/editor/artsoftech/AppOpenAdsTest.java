/*
 * Robolectric test of the app-open ad manager that MyApplication builds. It checks that no ad is
 * ready at start, that one becomes available once the main looper runs after MainActivity is set
 * up, and that returning to the activity after a stop leaves no ad available until the looper runs
 * again.
 */
package background.changer.remover.photo.editor.artsoftech;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppOpenAdsTest {

    @Test
    public void foregroundLoadsAdThenReturnShowsItAndLoadsNext() {
        AppOpenAdsManager manager = ((MyApplication) RuntimeEnvironment.getApplication()).appOpenAdsManager;
        // Robolectric does not install manifest providers before Application.onCreate
        // (robolectric#8461), so ProcessLifecycleOwner is attached here, as its provider would be.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        assertFalse(manager.isAdAvailable());

        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Running the looper's queued tasks lets the ad load finish.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isAdAvailable());

        home.pause().stop();
        // One second passes between the stop and the return to the foreground.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.start();
        // Right after the return no ad is available; the following idle brings one back.
        assertFalse(manager.isAdAvailable());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isAdAvailable());
    }
}
