package background.changer.remover.photo.editor.artsoftech;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The launcher. It loads the interstitial that the other screens show and makes the shared ad
 * timer, then opens MainActivity.
 */
public class Splash extends AppCompatActivity {

    /**
     * Time after an ad is closed during which no further ad shows.
     */
    private static final long AD_INTERVAL_MILLIS = 30000;

    public static InterstitialAd interstitialAd;
    /**
     * Ads closed since the timer last ran out. The screens show an ad when it is 0, or when it is
     * above 0 if skipFirstAd is set.
     */
    public static int adCloseCount;
    /**
     * Restarted by every ad close; when it runs out the count goes back to 0.
     */
    public static CountDownTimer adTimer;
    public static boolean skipFirstAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_unit_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        adTimer = new CountDownTimer(AD_INTERVAL_MILLIS, AD_INTERVAL_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                adCloseCount = 0;
            }
        };
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
