/*
 * Shows one saved creation, named by the "savedpath" extra, as a square two-thirds of the screen
 * width wide, with a banner ad and a button that shares the image through the system chooser.
 * Below it, a horizontal row lists other apps. PromotionAppsAdapter shows entries parsed from a
 * JSON file in internal storage when that file exists and the network is up; otherwise
 * DefaultAppsAdapter shows the fixed arrays in AppConstants. Tapping an entry of either kind opens
 * its URL with ACTION_VIEW. Leaving the screen may first show the interstitial held in Splash's
 * static fields, which also count closed ads.
 */
package background.changer.remover.photo.editor.artsoftech;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import background.changer.remover.photo.editor.artsoftech.PromotionApps.PromotionApp;
import background.changer.remover.photo.editor.artsoftech.config.AppConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareImage extends androidx.appcompat.app.AppCompatActivity {

    /**
     * File path taken from the launching intent; both the preview and the share read it.
     */
    String savedPath;
    CardView shareImageButton;
    ImageView creationImage;
    CardView creationLayout;

    /**
     * Screen metrics, set in onCreate before any adapter exists; the view holders read widthPixels
     * from it.
     */
    DisplayMetrics displayMetrics;
    /**
     * Filled by loadPromotionApps and read only by PromotionAppsAdapter.
     */
    ArrayList<PromotionApp> promotionApps;
    RecyclerView appsRecyclerView;
    Intent launchIntent;

    private JSONObject promoJson;
    /**
     * Path of the promotion JSON. It is set at the start of onCreate, before loadPromotionApps
     * reads it.
     */
    private String promoDataPath;

    private void setupBackButton() {
        ImageView backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Same banner setup as in SavedImages: the width in dp is widthPixels / density, for example
     * 720 / 2.0 = 360, and the container is hidden when there is no network.
     */
    public void setupBannerAd() {
        LinearLayout bannerContainer = (LinearLayout) findViewById(R.id.banner_layout);
        final TextView bannerText = (TextView) findViewById(R.id.banner_text);
        AdView bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getString(R.string.admob_banner_unit_id));
        bannerContainer.addView(bannerAd);
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                .build();
        com.google.android.gms.ads.AdSize adSize;
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        bannerAd.setAdSize(adSize);
        bannerAd.loadAd(adRequest);
        bannerAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                bannerText.setVisibility(View.GONE);
            }
        });
        if (!AppConstants.isNetworkAvailable(this)) {
            bannerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Each "PromotionShare" entry must have string AppName, AppUrl and AppIcon, or getString
     * throws. Any exception is logged, and the row then shows the built-in list.
     */
    public void loadPromotionApps() {
        try {
            // A fresh list on each call, so a repeated load does not add entries twice.
            promotionApps = new ArrayList<PromotionApp>();
            File jsonFile = new File(promoDataPath);
            StringBuilder text = new StringBuilder();
            // Reads the whole file line by line and puts back the newline that readLine strips;
            // the JSON parser skips whitespace between tokens.
            BufferedReader br = new BufferedReader(new FileReader(jsonFile));
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
            String jsonString = text.toString();
            promoJson = new JSONObject(jsonString);
            // The top-level object must hold a "PromotionShare" array, or getJSONArray throws and
            // no promotion adapter is set.
            JSONArray array = promoJson.getJSONArray("PromotionShare");
            for (int i = 0; i < array.length(); i++) {
                JSONObject promoApp = array.getJSONObject(i);
                String name = promoApp.getString("AppName");
                String appUrl = promoApp.getString("AppUrl");
                String appIcon = promoApp.getString("AppIcon");
                PromotionApp app = new PromotionApp();
                app.setAppName(name);
                app.setAppUrl(appUrl);
                app.setAppIcon(appIcon);
                promotionApps.add(app);
            }
            // Even when entries were parsed, being offline selects the built-in list.
            if (AppConstants.isNetworkAvailable(this)) {
                appsRecyclerView.setAdapter(new PromotionAppsAdapter());
            } else {
                appsRecyclerView.setAdapter(new DefaultAppsAdapter());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Covers every failed path above: the adapter is still null only if an exception skipped
        // both setAdapter calls.
        if (appsRecyclerView.getAdapter() == null) {
            appsRecyclerView.setAdapter(new DefaultAppsAdapter());
        }
    }

    @Override
    public void onBackPressed() {
        // When the shared interstitial exists, closing it finishes this screen, counts the close,
        // restarts Splash.adTimer and loads the next ad so one is ready later.
        if (Splash.interstitialAd != null) {
            Splash.interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    finish();
                    Splash.adCloseCount ++;
                    Splash.adTimer.start();
                    com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                    Splash.interstitialAd.loadAd(adRequest);
                }
            });
        } else {
            finish();
        }
        // Whether the interstitial is shown now depends on the Splash settings and close count
        if(!Splash.skipFirstAd && Splash.adCloseCount == 0 || Splash.skipFirstAd && Splash.adCloseCount > 0) {
            if (Splash.interstitialAd != null) {
                if (Splash.interstitialAd.isLoaded()){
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
        setContentView(R.layout.activity_shareimage);
        // The promotion file lives in the AppConstants.APP_FOLDER_NAME subfolder of the app's
        // internal files directory.
        promoDataPath = getFilesDir().getAbsolutePath()+ File.separator + AppConstants.APP_FOLDER_NAME + File.separator + "PromotionalAdsData.txt";
        setupBackButton();
        setupBannerAd();
        launchIntent = getIntent();
        // The launching intent must carry extras; a missing "savedpath" key leaves savedPath null.
        savedPath = launchIntent.getExtras().getString("savedpath");
        displayMetrics = getResources().getDisplayMetrics();
        creationImage = (ImageView) findViewById(R.id.creation_image);
        creationLayout = (CardView) findViewById(R.id.creation_layout);
        // Both the image and its card become a square of widthPixels / 1.5: a 1080-pixel screen
        // gives 720 by 720.
        creationImage.getLayoutParams().width = (int) (displayMetrics.widthPixels / 1.5);
        creationImage.getLayoutParams().height = (int) (displayMetrics.widthPixels / 1.5);
        creationLayout.getLayoutParams().width = (int) (displayMetrics.widthPixels / 1.5);
        creationLayout.getLayoutParams().height = (int) (displayMetrics.widthPixels / 1.5);

        shareImageButton = (CardView) findViewById(R.id.share_image);
        shareImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    File imageFile  = new File(savedPath);
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");
                    // Adds a line of text pointing to this app's store listing, built from
                    // getPackageName(), alongside the image.
                    share.putExtra(Intent.EXTRA_TEXT, "Try this App: https://play.google.com/store/apps/details?id=" + getPackageName());
                    Uri photoURI = null;
                    // Above API 22 the image goes out as a FileProvider content URI whose
                    // authority is the package name plus ".fileprovider"; older versions get a
                    // file URI. Any failure is logged and no chooser opens.
                    if (Build.VERSION.SDK_INT > 22) {
                        photoURI = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider",imageFile);
                    } else {
                        photoURI = Uri.fromFile(imageFile);
                    }
                    share.putExtra(Intent.EXTRA_STREAM, photoURI);
                    startActivity(Intent.createChooser(share,  "Share via"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // centerCrop fills the square preview and cuts off whatever part of the image overflows
        // it.
        com.bumptech.glide.Glide.with(getApplicationContext()).load(savedPath)
                .centerCrop()
                .into(creationImage);
        appsRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // The field must be assigned and the layout manager set before loadPromotionApps, which
        // calls setAdapter on it.
        appsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        File promoDataFile = new File(promoDataPath);
        // A missing file skips parsing entirely and goes straight to the built-in list.
        if (promoDataFile.exists()) {
            loadPromotionApps();
        } else {
            appsRecyclerView.setAdapter(new DefaultAppsAdapter());
        }
    }

    /**
     * Built-in app row: position i takes the icon, name and URL at index i of
     * AppConstants.appIconIds, appNames and appUrls. The count comes from appNames, so the icon
     * and URL arrays must be at least as long.
     */
    public class DefaultAppsAdapter extends RecyclerView.Adapter<DefaultAppsAdapter.DefaultAppViewHolder> {

        private LayoutInflater mLayoutInflater;

        public DefaultAppsAdapter() {
            mLayoutInflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public DefaultAppViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = mLayoutInflater.inflate(R.layout.promotion_apps_item2, null);
            return new DefaultAppViewHolder(view);
        }

        @Override
        public void onBindViewHolder(DefaultAppViewHolder holder, final int position) {
            holder.image.setImageResource(AppConstants.appIconIds[position]);
            holder.nameText.setText(AppConstants.appNames[position]);
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A URL that no app can open throws here; the exception is logged and the user
                    // stays on this screen.
                    try {
                        Uri appUri = Uri.parse(AppConstants.appUrls[position]);
                        Intent appIntent = new Intent(Intent.ACTION_VIEW);
                        appIntent.setData(appUri);
                        startActivity(appIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return AppConstants.appNames.length;
        }

        class DefaultAppViewHolder extends RecyclerView.ViewHolder {
            private final ImageView image;
            private final TextView nameText;
            private final RelativeLayout container;
            DefaultAppViewHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.papp1);
                nameText = (TextView) itemView.findViewById(R.id.pappname);
                container = (RelativeLayout) itemView.findViewById(R.id.ad1);
                // Each entry is a third of the screen wide, for example 1080 / 3 = 360 pixels, so
                // three fit across the row.
                container.getLayoutParams().width = displayMetrics.widthPixels / 3;
            }
        }
    }

    /**
     * Row over promotionApps, used only when the JSON parsed and the network is available.
     */
    public class PromotionAppsAdapter extends RecyclerView.Adapter<PromotionAppsAdapter.PromotionAppViewHolder> {

        private LayoutInflater mLayoutInflater;

        public PromotionAppsAdapter() {
            mLayoutInflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public PromotionAppViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = mLayoutInflater.inflate(R.layout.promotion_apps_item2, null);
            return new PromotionAppViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PromotionAppViewHolder holder, final int i) {
            final PromotionApp app = promotionApps.get(i);
            // Glide shows the reload drawable until the image named by AppIcon has loaded.
            com.bumptech.glide.Glide.with(getApplicationContext())
                    .load(app.getAppIcon())
                    .placeholder(R.drawable.reload)
                    .into(holder.image);
            holder.nameText.setText(app.getAppName());
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The AppUrl string from the JSON is opened as it stands; failures are
                        // logged.
                        Uri appUri = Uri.parse(app.getAppUrl());
                        Intent appIntent = new Intent(Intent.ACTION_VIEW);
                        appIntent.setData(appUri);
                        startActivity(appIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return promotionApps.size();
        }

        class PromotionAppViewHolder extends RecyclerView.ViewHolder {
            private final ImageView image;
            private final TextView nameText;
            private final RelativeLayout container;
            PromotionAppViewHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.papp1);
                nameText = (TextView) itemView.findViewById(R.id.pappname);
                container = (RelativeLayout) itemView.findViewById(R.id.ad1);
                // Same width rule as the built-in row: a third of widthPixels.
                container.getLayoutParams().width = displayMetrics.widthPixels / 3;
            }
        }
    }
}
