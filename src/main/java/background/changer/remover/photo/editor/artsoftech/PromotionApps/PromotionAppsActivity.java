/*
 * Shows a one-column list of promoted apps, and tapping a row opens that app's URL through an
 * ACTION_VIEW intent. onCreate builds a path under the app's private files folder. If that file
 * exists, loadPromotions parses it into appList and shows it with AppListAdapter. If the file is
 * missing, unreadable or unparsable, or there is no network, BuiltInAdapter is used instead, and
 * it reads the three parallel arrays in AppConstants. Both adapters inflate the same row layout
 * and size it from displayMetrics, so onCreate sets that field before attaching either adapter.
 * Back and cancel return to MainActivity, and exit calls finishAffinity.
 */
package background.changer.remover.photo.editor.artsoftech.PromotionApps;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import background.changer.remover.photo.editor.artsoftech.MainActivity;
import background.changer.remover.photo.editor.artsoftech.R;
import background.changer.remover.photo.editor.artsoftech.config.AppConstants;

import com.bumptech.glide.Glide;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromotionAppsActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Looked up from activity_promotions in onCreate and given their click handlers there; cancel
     * behaves like the back key.
     */
    LinearLayout cancelLayout;
    LinearLayout exitLayout;

    RecyclerView recyclerView;
    /**
     * Built only by loadPromotions and read by AppListAdapter, which is attached only after the
     * list is complete.
     */
    ArrayList<PromotionApp> appList;

    private JSONObject promotionJson;

    /**
     * Set in onCreate before any adapter exists; both holder types read heightPixels from it.
     */
    private DisplayMetrics displayMetrics;
    private String promotionsFilePath;

    /**
     * Rows come from appList; each icon is a string from the promotions file and is handed to
     * Glide, with the reload drawable shown until it loads.
     */
    public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppListHolder> {

        private LayoutInflater inflater;


        AppListAdapter() {

            inflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public AppListAdapter.AppListHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // With a null parent, the layout_ attributes on the row's root are not applied, and
            // the RecyclerView gives the row its own layout params when it adds it.
            View view = inflater.inflate(R.layout.promotion_apps_item, null);
            return new AppListHolder(view);
        }

        @Override
        public void onBindViewHolder(final AppListHolder holder, int position) {

            final PromotionApp app = appList.get(position);
            Glide.with(getApplicationContext())
                    .load(app.getAppIcon())
                    .placeholder(R.drawable.reload)
                    .into(holder.thumbnailView);
            holder.titleView.setText(app.getAppName());
            // startActivity throws if no installed activity handles the URI; the catch logs it, so
            // the tap then does nothing.
            holder.adLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Uri uri = Uri.parse(app.getAppUrl());
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return appList.size();
        }

        class AppListHolder extends RecyclerView.ViewHolder {

            private final ImageView thumbnailView;
            private final TextView titleView;
            private final RelativeLayout adLayout;

            AppListHolder(View itemView) {
                super(itemView);
                thumbnailView = (ImageView) itemView.findViewById(R.id.papp1);
                titleView = (TextView) itemView.findViewById(R.id.pappname);
                adLayout = (RelativeLayout) itemView.findViewById(R.id.ad1);
                // Each row's tappable area is a seventh of the screen height, using integer
                // division; on a 1920-pixel-tall screen that is 274 pixels.
                adLayout.getLayoutParams().height = displayMetrics.heightPixels / 7;
            }
        }
    }

    /**
     * Reads appNames, appIconIds and appUrls at the same position, and getItemCount uses
     * appNames.length, so all three arrays must keep equal lengths.
     */
    public class BuiltInAdapter extends RecyclerView.Adapter<BuiltInAdapter.BuiltInHolder> {

        private LayoutInflater inflater;

        BuiltInAdapter() {

            inflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public BuiltInAdapter.BuiltInHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = inflater.inflate(R.layout.promotion_apps_item, null);
            return new BuiltInHolder(view);
        }

        @Override
        public void onBindViewHolder(final BuiltInHolder holder, final int position) {

            Glide.with(getApplicationContext())
                    .load(AppConstants.appIconIds[position])
                    .placeholder(R.drawable.reload)
                    .into(holder.thumbnailView);
            holder.titleView.setText(AppConstants.appNames[position]);
            holder.adLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Uri uri = Uri.parse(AppConstants.appUrls[position]);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        startActivity(intent);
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

        class BuiltInHolder extends RecyclerView.ViewHolder {

            private final ImageView thumbnailView;
            private final TextView titleView;
            private final RelativeLayout adLayout;

            BuiltInHolder(View itemView) {
                super(itemView);
                thumbnailView = (ImageView) itemView.findViewById(R.id.papp1);
                titleView = (TextView) itemView.findViewById(R.id.pappname);
                adLayout = (RelativeLayout) itemView.findViewById(R.id.ad1);
                adLayout.getLayoutParams().height = displayMetrics.heightPixels / 7;
            }
        }

    }

    /**
     * Starts MainActivity with CLEAR_TOP and finishes this screen, so back always leads to
     * MainActivity. If MainActivity is already in the task, the activities above it are removed.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(PromotionAppsActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_promotions);
        cancelLayout = (LinearLayout) findViewById(R.id.cancel);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        exitLayout = (LinearLayout) findViewById(R.id.exit);

        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PromotionAppsActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        exitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes this activity and the ones below it in the task that share its
                // affinity.
                finishAffinity();
            }
        });

        displayMetrics = getResources().getDisplayMetrics();
        // A span count of 1 lays the rows out as a single vertical column.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));

        // Resolves to files-dir/APP_FOLDER_NAME/PromotionalAdsData.txt; this class only reads the
        // file.
        promotionsFilePath = getFilesDir().getAbsolutePath() + File.separator + AppConstants.APP_FOLDER_NAME + File.separator + "PromotionalAdsData.txt";
        File file = new File(promotionsFilePath);

        if (file.exists()) {
            loadPromotions();
        } else {
            recyclerView.setAdapter(new BuiltInAdapter());
        }
    }

    /**
     * Expects a top-level object whose "PromotionExit" array holds objects with AppName, AppUrl
     * and AppIcon strings. Bad JSON or a missing key throws, the error is logged, and the
     * built-in list is shown.
     */
    public void loadPromotions() {
        try {
            // A fresh list on each call, so calling again does not append duplicate entries.
            appList = new ArrayList<>();


            File file = new File(promotionsFilePath);
            StringBuilder text = new StringBuilder();

            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;

            while ((line = br.readLine()) != null) {

                text.append(line);
                text.append('\n');
            }
            br.close();

            String jsonString = text.toString();
            promotionJson = new JSONObject(jsonString);
            JSONArray promotionExit = promotionJson.getJSONArray("PromotionExit");
            // If an entry fails partway through, appList keeps the entries before it, but no
            // adapter is set in the try. An empty PromotionExit array with a network gives
            // AppListAdapter with zero rows.
            for (int i = 0; i < promotionExit.length(); i++) {

                JSONObject app = promotionExit.getJSONObject(i);

                String appName = app.getString("AppName");
                String appUrl = app.getString("AppUrl");
                String appIcon = app.getString("AppIcon");

                PromotionApp promotionApp = new PromotionApp();
                promotionApp.setAppName(appName);
                promotionApp.setAppUrl(appUrl);
                promotionApp.setAppIcon(appIcon);
                appList.add(promotionApp);
            }
            // Remote icons need a connection; otherwise fall back to the bundled list.
            if (AppConstants.isNetworkAvailable(this)) {
                recyclerView.setAdapter(new AppListAdapter());
            } else {
                recyclerView.setAdapter(new BuiltInAdapter());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The try sets an adapter only as its final step, so a null adapter here means reading or
        // parsing failed.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(new BuiltInAdapter());
        }
    }
}
