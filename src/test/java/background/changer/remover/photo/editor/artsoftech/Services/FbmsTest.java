/*
 * Creates the Firebase messaging service under Robolectric and feeds it two remote messages built
 * from one Bundle, checking the NotificationManager shadow after each. A data-only message must
 * post nothing. With notification keys added, the same bundle must post one notification whose
 * text is the body and whose title and channel id are the app name. Its channel must exist, and
 * tapping it must open Splash.
 */
package background.changer.remover.photo.editor.artsoftech.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import background.changer.remover.photo.editor.artsoftech.R;
import background.changer.remover.photo.editor.artsoftech.Splash;

@RunWith(RobolectricTestRunner.class)
public class FbmsTest {

    @Test
    public void notificationMessageIsPostedAndOpensSplash() {
        Fbms fbms = Robolectric.buildService(Fbms.class).create().get();
        NotificationManager manager = (NotificationManager) fbms.getSystemService(Context.NOTIFICATION_SERVICE);
        Bundle data = new Bundle();
        data.putString("offer", "New backgrounds");
        // A data-only message has no notification to show.
        fbms.onMessageReceived(new RemoteMessage(data));
        assertEquals(0, shadowOf(manager).size());

        // These keys give the RemoteMessage a notification part with this body; the data entry
        // from before stays in the bundle.
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.body", "New backgrounds");
        fbms.onMessageReceived(new RemoteMessage(data));
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        String appName = fbms.getString(R.string.app_name);
        assertEquals("New backgrounds", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(appName, notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(appName, notification.getChannelId());
        // The channel named after the app must have been created on the manager, not only
        // referenced by the notification.
        assertNotNull(manager.getNotificationChannel(appName));
        assertEquals(Splash.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
