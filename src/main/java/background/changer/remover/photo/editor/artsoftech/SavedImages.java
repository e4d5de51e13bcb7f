/*
 * Lists the images saved in the app's folder on external storage as a two-column grid, newest
 * first, with share, delete and direct-share buttons on each tile. loadSavedImages fills the
 * savedPaths field; the inner adapter reads it for its count and tiles, and the top-level
 * listeners reach it through getSavedImages. A delete goes through showDeleteDialog and
 * deleteMediaFile, then reloads savedPaths and refreshes the grid and the empty-state layout. A
 * banner ad is added to its container, and a card on the empty screen returns to MainActivity.
 */
package background.changer.remover.photo.editor.artsoftech;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import background.changer.remover.photo.editor.artsoftech.config.AppConstants;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * This activity show My Art saved by user.
 */
public class SavedImages extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Absolute paths of the shown images, in grid order. Each loadSavedImages call replaces this
     * list with a new one, so code that reads it goes through the field each time, as the adapter
     * does.
     */
    ArrayList<String> savedPaths;
    RecyclerView savedItemsView;
    CardView createArtCard;
    LinearLayout emptyLayout;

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
     * Rebuilds savedPaths from the folder named by AppConstants.APP_FOLDER_NAME under the external
     * storage root. The new list is assigned before any check, so a missing or unreadable folder
     * leaves an empty list rather than a stale or null one.
     */
    public void loadSavedImages() {
        savedPaths = new ArrayList<>();
        File savedImagesDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + AppConstants.APP_FOLDER_NAME);
        if (savedImagesDirectory.isDirectory()) {
            File[] files = savedImagesDirectory.listFiles();
            // listFiles() returns null when the folder cannot be read
            if (files == null) {
                return;
            }
            // Sorts in descending order of lastModified: for files at 200 and 100 the compare
            // returns -1, which puts the 200 file first.
            Arrays.sort(files, new Comparator<File>() {
                public int compare(File f1, File f2) {
                    if (f1.lastModified() > f2.lastModified()) {
                        return -1;
                    } else if (f1.lastModified() < f2.lastModified()) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
            for (File savedFile : files) {
                // Only names starting with "My Art" are kept, so other files in the folder never
                // reach the grid. Filtering after the sort keeps the newest-first order.
                if (savedFile.getName().startsWith("My Art")) {
                    savedPaths.add(savedFile.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Adds an adaptive anchored banner to the banner container and starts loading it. The
     * placeholder text is hidden once an ad arrives, and the whole container is hidden when
     * AppConstants reports no network.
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
        // The adaptive size call expects the width in dp: a 1080-pixel-wide screen at density 2.75
        // gives 1080 / 2.75 = 392 after truncation.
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
        // Checked only once, after the ad request has already been sent; the container is just
        // hidden.
        if (!AppConstants.isNetworkAvailable(this)) {
            bannerContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_savedimages);
        setupBannerAd();
        emptyLayout  = (LinearLayout) findViewById(R.id.empty_layout);
        createArtCard = (CardView) findViewById(R.id.create_art);
        createArtCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SavedImages.this, MainActivity.class);
                // With CLEAR_TOP, an existing MainActivity in the task is brought forward and the
                // activities above it are cleared; finish() then drops this screen too.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });
        setupBackButton();
        savedItemsView = (RecyclerView) findViewById(R.id.saved_items);
        // Two columns; each tile's share, delete and direct-share buttons are wired in
        // onBindViewHolder.
        savedItemsView.setLayoutManager(new GridLayoutManager(this, 2));
        // Must run before the emptiness check and before the adapter is set, because both read
        // savedPaths.
        loadSavedImages();
        // Only hides the empty layout here; with no images it keeps the visibility it was inflated
        // with, and showDeleteDialog later sets it explicitly.
        if(savedPaths.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
        }
        savedItemsView.setAdapter(new SavedImagesAdapter());
    }

    /**
     * Grid adapter over the activity's savedPaths. As an inner class it reads the current list on
     * each call. It also hosts the package check, the delete dialog and the MediaStore delete that
     * the top-level listeners use.
     */
    public class SavedImagesAdapter  extends RecyclerView.Adapter<SavedImagesAdapter.SavedImageViewHolder> {

        private LayoutInflater mLayoutInflater;

        public SavedImagesAdapter() {
            mLayoutInflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public SavedImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = mLayoutInflater.inflate(R.layout.savedimage_item, null);
            return new SavedImageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SavedImageViewHolder holder, final int i) {

            // Descriptions number tiles from 1, so position 0 reads "My Art 1".
            holder.image.setContentDescription("My Art " + (i+1));
            holder.shareButton.setContentDescription("Share My Art " + (i+1));
            holder.deleteButton.setContentDescription("Delete My Art " + (i+1));
            holder.whatsappButton.setContentDescription("My Art Share On WhatsApp " + (i+1));
            com.bumptech.glide.Glide.with(getApplicationContext())
                    .load(savedPaths.get(i))
                    .into(holder.image);


            holder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final Animation animation1 = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.clickanim);
                    v.startAnimation(animation1);
                    animation1.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {}

                        @Override
                        public void onAnimationRepeat(Animation animation) {}

                        // The share runs only after the click animation ends, so the animation is
                        // seen before the chooser opens. Any failure, such as a path FileProvider
                        // does not cover, is logged and nothing opens.
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            try {
                                File imageFile  = new File(savedPaths.get(i));
                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setType("image/*");
                                Uri photoURI = null;
                                // Above API 22 the file is shared as a content URI from the app's
                                // FileProvider, whose authority is the package name plus
                                // ".fileprovider"; older versions get a file URI.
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
                }
            });
            // The position is captured when the tile is bound; both listeners later read
            // savedPaths at that index through the adapter.
            holder.deleteButton.setOnClickListener(new DeleteClickListener(SavedImagesAdapter.this, i));
            holder.whatsappButton.setOnClickListener(new WhatsAppShareClickListener(SavedImagesAdapter.this, i));
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Animation animation1 = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.clickanim);
                    v.startAnimation(animation1);
                    animation1.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                        }
                    });
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reads the field on each call, so after loadSavedImages replaces the list,
            // notifyDataSetChanged makes the grid use the new size.
            return savedPaths.size();
        }

        class SavedImageViewHolder extends RecyclerView.ViewHolder {
            ImageView image;
            ImageView shareButton;
            ImageView deleteButton;
            ImageView whatsappButton;
            SavedImageViewHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.savedimage);
                shareButton = (ImageView) itemView.findViewById(R.id.share_image);
                deleteButton = (ImageView) itemView.findViewById(R.id.delete_image);
                whatsappButton = (ImageView) itemView.findViewById(R.id.share_whatsapp);
            }
        }

        /**
         * Returns true when the package manager knows the given package name; a
         * NameNotFoundException from the lookup means the package is not installed.
         */
        final boolean isPackageInstalled(String packagename) {
            final PackageManager pm = getPackageManager();
            try {
                pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
            return true;
        }

        /**
         * Shows a borderless, full-screen, centred confirmation dialog for the tile at position.
         * Tapping outside or pressing back cancels it, the close button dismisses it, and the yes
         * button deletes.
         */
        public void showDeleteDialog(final int position) {
            final Dialog dialog = new Dialog(SavedImages.this, R.style.Theme_Dialog);
            // requestFeature must come before setContentView below; calling it afterwards throws.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // 0.90 dims the screen behind the dialog almost to black; 0 would leave it undimmed
            // and 1 fully dark.
            dialog.getWindow().getAttributes().dimAmount = 0.90f;
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setContentView(R.layout.delete_dailog);
            dialog.findViewById(R.id.yes_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    final File toDelete = new File(savedPaths.get(position));
                    deleteMediaFile(getSavedImages().getContentResolver(),toDelete);
                    // Order matters: savedPaths is rebuilt from disk before notifyDataSetChanged,
                    // so the grid rebinds against the new list and the empty-layout check below
                    // sees the new size.
                    loadSavedImages();
                    notifyDataSetChanged();
                    if (savedPaths.size() > 0) {
                        emptyLayout.setVisibility(View.GONE);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }
            });

            dialog.findViewById(R.id.close_dialog).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();

        }

        /**
         * Deletes the MediaStore files row whose DATA column equals the file path. The canonical
         * path is tried first, and the absolute path second. A file that no row records is
         * deleted from disk directly.
         */
        public void deleteMediaFile(ContentResolver cr, File file) {

            String filePath;
            try {
                filePath = file.getCanonicalPath();
            } catch (IOException e) {
                filePath = file.getAbsolutePath();
            }
            Uri filesUri = MediaStore.Files.getContentUri("external");
            // cr.delete returns the number of rows removed. Because it matches on the DATA column,
            // the stored path must equal filePath exactly.
            int result = cr.delete(filesUri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{filePath});
            if (result == 0) {
                final String absolutePath = file.getAbsolutePath();
                // The second query runs only when the absolute path differs from the first one,
                // for example absolute /sdcard/d/f.png against canonical
                // /storage/emulated/0/d/f.png; equal strings would only repeat the first miss.
                if (!absolutePath.equals(filePath)) {
                    result = cr.delete(filesUri,MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
                }
                // The file is removed from disk here only when no row matched; when a row is
                // removed, this method itself never touches the file.
                if (result == 0) {
                    file.delete();
                }
            }
        }

        /**
         * Gives the top-level listeners, which hold only the adapter, the enclosing activity for
         * its context, package name, startActivity and savedPaths.
         */
        final SavedImages getSavedImages() {
            return SavedImages.this;
        }
    }
}
