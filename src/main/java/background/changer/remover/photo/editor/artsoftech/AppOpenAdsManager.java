/*
 * Shows an app-open ad each time the whole app returns to the foreground, and keeps one ad loaded
 * for the next time. The constructor hooks into activity lifecycle callbacks to track which
 * activity is in front, and into the process lifecycle so that onStart runs on foreground entry.
 * onStart calls showAdIfAvailable. That method either shows the cached ad on the tracked activity
 * or asks loadAd for one. After a shown ad is dismissed or fails to show, the cached ad is cleared
 * and a fresh load starts, so appOpenAd holds at most one unused ad at a time.
 */
package background.changer.remover.photo.editor.artsoftech;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class AppOpenAdsManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Static, so every instance shares it; it turns true only when the SDK reports the ad on
     * screen and false on dismissal, and while true showAdIfAvailable skips showing.
     */
    private static boolean isShowingAd = false;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    /**
     * Null means nothing is cached, which is exactly what isAdAvailable tests; the dismiss and
     * fail-to-show paths reset it so one ad is never shown twice.
     */
    private AppOpenAd appOpenAd = null;
    /**
     * Host activity for show(); it follows the latest started or resumed activity.
     */
    private Activity currentActivity;
    private final MyApplication myApplication;

    public AppOpenAdsManager(MyApplication myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        // The process lifecycle fires ON_START once when the app as a whole becomes visible, not
        // on every activity switch.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Any activity being destroyed clears the reference, even when it was not the one in
        // front.
        this.currentActivity = null;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.currentActivity=activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }
    private AdRequest createAdRequest(){
        return new AdRequest.Builder().build();
    }
    public void loadAd() {

        // While an ad is cached no request is made; a request still in flight is not checked here.
        if (isAdAvailable()) {
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {
                        // Kept until showAdIfAvailable consumes it.
                        AppOpenAdsManager.this.appOpenAd = ad;
                    }

                    @Override
                    public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {}

                };
        AdRequest request = createAdRequest();
        AppOpenAd.load(myApplication, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    public boolean isAdAvailable() {
        return appOpenAd != null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
    }


    public void showAdIfAvailable() {
        if (!isShowingAd && isAdAvailable()) {
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Clearing before loadAd matters, since loadAd returns early while an
                            // ad is still held.
                            AppOpenAdsManager.this.appOpenAd = null;
                            isShowingAd = false;
                            loadAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // An ad that failed to show is not used again either.
                            AppOpenAdsManager.this.appOpenAd = null;
                            loadAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }

                    };
            // Shown on whichever activity was last started or resumed.
            appOpenAd.show(currentActivity,fullScreenContentCallback);
        } else {
            // Reached when nothing is cached or an ad is already up; in the latter case loadAd
            // returns at once if the ad is still held.
            loadAd();
        }
    }
}
