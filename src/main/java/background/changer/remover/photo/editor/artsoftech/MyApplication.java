/*
 * Builds one AppOpenAdsManager per process at start-up and keeps it where tests can read it.
 */
package background.changer.remover.photo.editor.artsoftech;

import android.app.Application;

public class MyApplication extends Application {

    AppOpenAdsManager appOpenAdsManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenAdsManager = new AppOpenAdsManager(this);
    }
}
