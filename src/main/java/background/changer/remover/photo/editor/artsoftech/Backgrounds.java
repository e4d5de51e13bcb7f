/*
 * Lets the user pick a background from a two-column grid and returns the chosen index to the
 * caller. Tapping an item, like pressing back, may first show the shared interstitial from Splash.
 * Whether it does depends on Splash.skipFirstAd and Splash.adCloseCount. When the ad closes, its
 * listener finishes the activity, bumps the close count, starts Splash.adTimer and loads the next
 * ad. Without an ad, the activity finishes at once.
 */
package background.changer.remover.photo.editor.artsoftech;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import background.changer.remover.photo.editor.artsoftech.config.AppConstants;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class Backgrounds extends AppCompatActivity {

    RecyclerView recyclerView;

    /**
     * Each cell shows one drawable from AppConstants.natureBackgrounds, and a cell's position is
     * both the array index and the value returned.
     */
    public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundViewHolder> {
        private LayoutInflater inflater;

        class BackgroundViewHolder extends RecyclerView.ViewHolder {
            private final ImageView imageView;

            BackgroundViewHolder(View view) {
                super(view);
                this.imageView = (ImageView) view.findViewById(R.id.sticker_image);
            }
        }

        BackgroundAdapter() {
            this.inflater = LayoutInflater.from(Backgrounds.this.getApplicationContext());
        }

        @Override
        public BackgroundViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflating with a null parent means the item root's layout_* attributes from
            // bg_images_item are not applied.
            View inflate = this.inflater.inflate(R.layout.bg_images_item, null);
            return new BackgroundViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(BackgroundViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // Labels are one-based; position 0 reads "Back Ground 1".
            holder.imageView.setContentDescription("Back Ground " + (position + 1));
            holder.imageView.setImageResource(AppConstants.natureBackgrounds[position]);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is set before the show decision below, so if show() runs,
                    // closing the ad is what returns the result.
                    if (Splash.interstitialAd != null) {
                        Splash.interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();

                                Intent intent = new Intent();
                                intent.putExtra("bgpos", position);
                                // The "bgpos" extra carries the chosen index.
                                Backgrounds.this.setResult(RESULT_OK, intent);
                                Backgrounds.this.finish();
                                // Counting each close changes later show decisions; the timer and
                                // the reload prepare the next ad.
                                Splash.adCloseCount++;
                                Splash.adTimer.start();
                                AdRequest adRequest = new AdRequest.Builder().build();
                                Splash.interstitialAd.loadAd(adRequest);
                            }
                        });
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("bgpos", position);
                        Backgrounds.this.setResult(RESULT_OK, intent);
                        Backgrounds.this.finish();
                    }
                    // The interstitial is shown either only before the first close or only after it
                    if ((!Splash.skipFirstAd && Splash.adCloseCount == 0) || (Splash.skipFirstAd && Splash.adCloseCount > 0)) {
                        if (Splash.interstitialAd != null) {
                            // An ad that has not finished loading is skipped instead of waited
                            // for.
                            if (Splash.interstitialAd.isLoaded()) {
                                Splash.interstitialAd.show();
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("bgpos", position);
                                Backgrounds.this.setResult(RESULT_OK, intent);
                                Backgrounds.this.finish();
                            }
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("bgpos", position);
                        Backgrounds.this.setResult(RESULT_OK, intent);
                        Backgrounds.this.finish();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return AppConstants.natureBackgrounds.length;
        }
    }

    private void setupBackButton() {
        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Backgrounds.this.onBackPressed();
            }
        });
    }

    /**
     * Same ad flow as a tile tap, but setResult is never called, so the caller receives the
     * default RESULT_CANCELED with no "bgpos".
     */
    @Override
    public void onBackPressed() {
        if (Splash.interstitialAd != null) {
            Splash.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Backgrounds.this.finish();
                    Splash.adCloseCount++;
                    Splash.adTimer.start();
                    AdRequest adRequest = new AdRequest.Builder().build();
                    Splash.interstitialAd.loadAd(adRequest);
                }
            });
        } else {
            finish();
        }
        if ((!Splash.skipFirstAd && Splash.adCloseCount == 0) || (Splash.skipFirstAd && Splash.adCloseCount > 0)) {
            if (Splash.interstitialAd != null) {
                if (Splash.interstitialAd.isLoaded()) {
                    Splash.interstitialAd.show();
                } else {
                    finish();
                }
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backgrounds);
        recyclerView = (RecyclerView) findViewById(R.id.bgs_images);
        // Two vertical columns; staggered rows let images of different heights pack without gaps.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(new BackgroundAdapter());
        setupBackButton();
    }
}
