/*
 * Builds a photo composite: a cut-out image over a background picture, with stickers and text
 * boxes on top, which is then saved as a JPEG and handed to a share screen. onCreate places the
 * cut-out from FreeCroppingActivity.resultBitmap and sets a default background. The background and
 * sticker pickers report back through onActivityResult, and fitContentToImage then reshapes the
 * content area to the background's aspect ratio. The views in stickerContainer share one piece of
 * state, the visibility of each view's border, which marks the current selection:
 * clearBorderSelections resets it, the touch callbacks set it, and every font, colour, gradient
 * and shadow control applies only to text views whose border is showing. Leaving the screen and
 * saving may both pass through the shared interstitial ad held in Splash before finishing or
 * opening the share screen.
 */
package background.changer.remover.photo.editor.artsoftech;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import background.changer.remover.photo.editor.artsoftech.freecropping.FreeCroppingActivity;
import background.changer.remover.photo.editor.artsoftech.gesture.TwoFingerGestureDetector;
import background.changer.remover.photo.editor.artsoftech.gesture.Vector2D;
import background.changer.remover.photo.editor.artsoftech.sticker.BorderView;
import background.changer.remover.photo.editor.artsoftech.sticker.StickerComponentInfo;
import background.changer.remover.photo.editor.artsoftech.sticker.StickerView;
import background.changer.remover.photo.editor.artsoftech.sticker.TextInfo;
import background.changer.remover.photo.editor.artsoftech.config.AppConstants;
import background.changer.remover.photo.editor.artsoftech.config.RepeatTouchListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Text boxes (BorderView) and image stickers (StickerView) report touches, deletes and double taps
 * through the two listener interfaces. The footer and text-panel buttons share the onClick switch
 * below.
 */
public class MainActivityEdit extends AppCompatActivity implements StickerView.StickerViewListener, BorderView.BorderViewListener, View.OnClickListener {
    /**
     * Shows the background bitmap behind everything else inside contentLayout, so captureView
     * includes it in the saved image.
     */
    public ImageView backgroundImage;
    /**
     * Parent of every StickerView and BorderView. The styling loops scan all of its children and
     * act only on those whose border is visible.
     */
    public RelativeLayout stickerContainer;
    ImageView mainImage;
    ImageView saveButton;
    LinearLayout addBackgroundLayout;
    LinearLayout addTextLayout;
    LinearLayout selectStickerLayout;
    LinearLayout textOptionsLayout;
    LinearLayout textStylesButton;
    LinearLayout textShadowButton;
    LinearLayout textColorButton;
    LinearLayout textStylesPanel;
    LinearLayout textColorsPanel;
    LinearLayout textShadowPanel;
    RecyclerView stylesRecycler;
    RecyclerView colorsRecycler;
    RecyclerView shadowRecycler;
    RelativeLayout hintLayout;
    SeekBar shadowDepthSeekBar;
    ImageButton shadowLeftButton;
    ImageButton shadowUpButton;
    ImageButton shadowDownButton;
    ImageButton shadowRightButton;
    /**
     * Index into AppConstants.textColorHexes of the swatch drawn enlarged. It starts at 0, so the
     * first swatch is highlighted before any tap.
     */
    int selectedColor;
    LinearLayout footerLayout;
    RelativeLayout textLayouts;
    ImageButton undoButton;
    private DisplayMetrics displayMetrics;
    private ColorSeekBar colorSlider;
    /**
     * Index of the highlighted gradient swatch. It also starts at 0 and is compared with the bound
     * position in GradientAdapter.
     */
    private int selectedGradient;
    private RelativeLayout contentLayout;
    /**
     * Size of contentLayout at its first layout. It is kept because later fits shrink the layout
     * itself, so re-reading its size would compound the shrinking.
     */
    private int baseWidth;
    private int baseHeight;
    /**
     * Pixel size of the current background bitmap, recorded by the layout listener in
     * fitContentToImage.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Size given to contentLayout so it matches the background's aspect ratio inside the base box.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Ratio from background pixels to on-screen pixels, viewWidth / imageWidth. For example, 540 /
     * 2000 gives 0.27.
     */
    private float scale;
    /**
     * Uniform scale matrix built from scale at each fit.
     */
    private Matrix matrix;
    /**
     * Lets fitContentToImage capture baseWidth and baseHeight on its first run only.
     */
    boolean firstLayout = true;

    /**
     * Adds a bitmap as a 150 dp square sticker centred in the container. It becomes the only
     * selected item, because all other borders are cleared first and the new sticker's border is
     * shown last.
     */
    private void addStickerFromBitmap(Bitmap bitmap) {
        clearBorderSelections();
        StickerComponentInfo stickerInfo = new StickerComponentInfo();
        // Half of the 150 dp size is subtracted to centre the sticker. At density 3 in a 1080 px
        // wide container, 150 dp is 450 px and x is 540 - 225 = 315.
        stickerInfo.setX(stickerContainer.getWidth() / 2 - dpToPx(this, 75));
        stickerInfo.setY(stickerContainer.getHeight() / 2 - dpToPx(this, 75));
        stickerInfo.setWidth(dpToPx(this, 150));
        stickerInfo.setHeight(dpToPx(this, 150));
        stickerInfo.setTag("");
        stickerInfo.setBitmap(bitmap);
        stickerInfo.setType("STICKER");
        stickerInfo.setAlpha(255);
        stickerInfo.setDescription("");
        // The shadow is stored as a comma-separated pair, here "0,0".
        stickerInfo.setShadow("0,0");
        StickerView stickerView = new StickerView(this);
        stickerView.setComponentInfo(stickerInfo);
        // The listener is attached after addView, so the sticker's first touches already reach
        // onTouchDown and onTouchUp.
        stickerContainer.addView(stickerView);
        stickerView.setStickerViewListener(this);
        stickerView.setBorderVisibility(true);
    }

    /**
     * Converts dp to pixels with the system display density and drops the fraction. At density
     * 2.625, 75 dp gives 196.875, which becomes 196. The context argument is not read.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Writes the bitmap as a JPEG into the app folder under the external storage root and returns
     * its absolute path, or null when writing fails. The name carries the current time in
     * milliseconds, so each save normally gets a new file.
     */
    private String saveBitmap(Bitmap bitmap) {
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + AppConstants.APP_FOLDER_NAME);
        // Creates the folder and any missing parents; when the folder already exists, the call
        // does nothing.
        file.mkdirs();
        File file2 = new File(file, "My Art-" + System.currentTimeMillis() + ".jpg");
        // A file that already holds the same timestamped name is removed before writing.
        if (file2.exists()) {
            file2.delete();
        }
        // try-with-resources closes the stream whether or not compress succeeds. A null bitmap
        // from captureView throws inside this block and so takes the catch path that returns null.
        try (FileOutputStream fileOutputStream = new FileOutputStream(file2)) {
            // Quality 100 is the highest JPEG setting. JPEG has no alpha channel, so transparent
            // pixels are flattened.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed save leaves no file and gives null, so the caller shows its error instead of
            // sharing.
            file2.delete();
            return null;
        }
        // Asks the media scanner to index the new file so gallery apps can list it. The completion
        // callback does nothing, and the path is returned without waiting for the scan.
        MediaScannerConnection.scanFile(this, new String[]{file2.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
            }
        });
        return file2.getAbsolutePath();
    }

    /**
     * Sends the toolbar back icon through onBackPressed, so it gets the same panel-closing and ad
     * handling as the system back key.
     */
    private void setupBackButton() {
        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivityEdit.this.onBackPressed();
            }
        });
    }

    /**
     * Resizes contentLayout to the bitmap's aspect ratio, then shows the bitmap as the background.
     * A non-null second bitmap is added as a centred sticker. Every call in this class passes null
     * as the second bitmap.
     */
    private void setBackgroundImage(final Bitmap bitmap, final Bitmap bitmap2) {
        // Only a layout listener is registered here, and the resize happens on the next layout
        // pass.
        fitContentToImage(contentLayout, bitmap.getWidth(), bitmap.getHeight());
        backgroundImage.setImageBitmap(bitmap);
        if (bitmap2 != null) {
            // The sticker is posted to the view's queue, so its centring reads the container size
            // later rather than during this call.
            contentLayout.post(new Runnable() {
                public void run() {
                    MainActivityEdit.this.addStickerFromBitmap(bitmap2);
                }
            });
        }
    }

    /**
     * Draws a view into a new ARGB_8888 bitmap of the same size, so the saved image is exactly
     * what is on screen inside that view. Returns null when creation fails, for example when a
     * zero width or height makes createBitmap throw, or when memory runs out.
     */
    public Bitmap captureView(View view) {
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
        // Asks the runtime to collect garbage after a large allocation. It is only a hint and may
        // do nothing.
        System.gc();
        return bitmap;
    }

    /**
     * Returns a bitmap for any drawable. A BitmapDrawable's own bitmap is returned as is, with no
     * copy. Any other drawable is painted into a new bitmap of its intrinsic size.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }
        // A drawable with no intrinsic size reports -1, and a zero or negative size here would
        // make createBitmap throw, so a 1x1 bitmap is used instead.
        Bitmap createBitmap = (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) ? Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888) : Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return createBitmap;
    }

    /**
     * Builds a small preview bitmap of a two-colour linear gradient, which uses GradientDrawable's
     * default top-to-bottom orientation.
     */
    public Bitmap createGradientBitmap(int startColor, int endColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColors(new int[]{startColor, endColor});
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // Setting the size makes the intrinsic size 100x100, so drawableToBitmap renders a 100 x
        // 100 px image rather than the 1x1 fallback.
        gradientDrawable.setSize(100, 100);
        return drawableToBitmap(gradientDrawable);
    }

    /**
     * Hides the border on every text box and sticker. Since the styling controls act only on
     * bordered text views, this deselects everything.
     */
    public void clearBorderSelections() {
        for (int i = 0; i < stickerContainer.getChildCount(); i++) {
            View childAt = stickerContainer.getChildAt(i);
            if (childAt instanceof BorderView) {
                ((BorderView) childAt).setBorderVisibility(false);
            }
            if (childAt instanceof StickerView) {
                ((StickerView) childAt).setBorderVisibility(false);
            }
        }
    }

    /**
     * Opens a full-screen, dimmed dialog for entering text. Confirming with non-blank text adds a
     * new selected text box and opens the text options panel.
     */
    public void showAddTextDialog() {
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        // dimAmount 0.9 darkens the activity behind the dialog almost completely.
        dialog.getWindow().getAttributes().dimAmount = 0.9f;
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.add_text_dialog);
        final EditText editText = (EditText) dialog.findViewById(R.id.edittext);
        dialog.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Whitespace-only input counts as empty and falls through to the toast, leaving
                // the dialog open.
                if (editText.getText().toString().trim().length() > 0) {
                    dialog.dismiss();
                    TextInfo textInfo = new TextInfo();
                    // The new box is 200x120 dp and centred. In a 1080x1080 px container at
                    // density 3, x = 540 - 300 = 240 and y = 540 - 180 = 360.
                    textInfo.setX(stickerContainer.getWidth() / 2 - dpToPx(MainActivityEdit.this, 100));
                    textInfo.setY(stickerContainer.getHeight() / 2 - dpToPx(MainActivityEdit.this, 60));
                    textInfo.setWidth(dpToPx(MainActivityEdit.this, 200));
                    textInfo.setHeight(dpToPx(MainActivityEdit.this, 120));
                    textInfo.setText(editText.getText().toString().trim());
                    // The first font in AppConstants.fontFiles is the default typeface.
                    textInfo.setFont(AppConstants.fontFiles[0]);
                    // Defaults are white text with a black shadow offset by 1 in each direction.
                    textInfo.setTextColor(Color.WHITE);
                    textInfo.setAlpha(255);
                    boolean optionsHidden = true;
                    textInfo.setShadowColor(Color.BLACK);
                    textInfo.setShadowProgress(1);
                    textInfo.setShadowLeftRight(1);
                    textInfo.setShadowTopBottom(1);
                    textInfo.setTag("");
                    // Existing selections are cleared before the new box is added, so only the new
                    // box shows its border and receives styling.
                    clearBorderSelections();
                    BorderView borderView = new BorderView(MainActivityEdit.this);
                    stickerContainer.addView(borderView);
                    borderView.setTextInfo(textInfo);
                    borderView.setBorderViewListener(MainActivityEdit.this);
                    borderView.setBorderVisibility(true);
                    // The text options panel is opened only if it is gone, and the footer is hidden
                    // first so only one of the two bars shows.
                    if (textOptionsLayout.getVisibility() != View.GONE) {
                        optionsHidden = false;
                    }
                    if (optionsHidden) {
                        if (footerLayout.getVisibility() == View.VISIBLE) {
                            footerLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.go_down));
                            footerLayout.setVisibility(View.GONE);
                        }
                        textOptionsLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.go_up));
                        textOptionsLayout.setVisibility(View.VISIBLE);
                    }
                    // Returning here skips the empty-text toast below.
                    return;
                }
                Toast.makeText(MainActivityEdit.this, "Text should not be empty !", Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();
    }

    /**
     * Waits for the next layout of the given layout, then resizes it to fit an image of width x
     * height inside the base box while keeping the image's aspect ratio. The scale and matrix
     * fields are updated to match.
     */
    public void fitContentToImage(final RelativeLayout relativeLayout, final int width, final int height) {
        relativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // Only the first run records the base size. Later runs reuse it, because the
                // layout has already been resized by then.
                if (firstLayout) {
                    firstLayout = false;
                    baseWidth = relativeLayout.getWidth();
                    baseHeight = relativeLayout.getHeight();
                }
                imageWidth = width;
                imageHeight = height;
                // The listener removes itself, so each call to this method reshapes the layout
                // exactly once.
                relativeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // A landscape image fills the base width: with a 1080x1500 box and a 2000x1000
                // image, the view becomes 1080 x 1000*1080/2000 = 540. Multiplying before dividing
                // keeps integer precision.
                if (imageWidth > imageHeight) {
                    viewWidth = baseWidth;
                    viewHeight = (imageHeight * baseWidth) / imageWidth;
                } else if (imageWidth < imageHeight) {
                    viewWidth = (imageWidth * baseHeight) / imageHeight;
                    viewHeight = baseHeight;
                } else {
                    viewHeight = baseWidth;
                    viewWidth = baseWidth;
                }
                // New layout params replace the existing ones, so earlier margins and rules are
                // dropped and only centring in the parent is kept.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                relativeLayout.setLayoutParams(layoutParams);
                scale = ((float) viewWidth) / ((float) imageWidth);
                matrix = new Matrix();
                MainActivityEdit.this.matrix.setScale(MainActivityEdit.this.scale, MainActivityEdit.this.scale);
                float[] values = new float[9];
                MainActivityEdit.this.matrix.getValues(values);
                // After setScale the translation entries are zero, so this post-translate leaves
                // the matrix as a pure scale.
                MainActivityEdit.this.matrix.postTranslate(-values[Matrix.MTRANS_X], -values[Matrix.MTRANS_Y]);
                relativeLayout.invalidate();
            }
        });
    }

    /**
     * Request 321 returns from the background picker with an index into natureBackgrounds. Request
     * 2000 returns from the sticker picker with a drawable resource id.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The two request codes match those passed to startActivityForResult in onClick. Cancelled
        // results leave the editor unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 321 && resultCode == RESULT_OK) {
            // A missing "bgpos" extra falls back to index 0, the first nature background.
            setBackgroundImage(BitmapFactory.decodeResource(getResources(), AppConstants.natureBackgrounds[data.getIntExtra("bgpos", 0)]), null);
        }
        if (requestCode == 2000 && resultCode == RESULT_OK) {
            // Only stickers of type "static" are added. Other types are ignored.
            if (data.getStringExtra("sticker_type").equals("static")) {
                // The "stickerpos" extra carries a drawable resource id, which is decoded
                // directly.
                addStickerFromBitmap(BitmapFactory.decodeResource(getResources(), data.getIntExtra("stickerpos", 0)));
            }
        }
    }

    /**
     * Back works in two stages. When the text options panel is open, it closes the panel,
     * deselects all items and brings back the footer. Otherwise it leaves the screen, possibly
     * through an interstitial ad.
     */
    public void onBackPressed() {
        if (textOptionsLayout.getVisibility() == View.VISIBLE) {
            clearBorderSelections();
            textOptionsLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.go_down));
            textOptionsLayout.setVisibility(View.GONE);
            footerLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.go_up));
            footerLayout.setVisibility(View.VISIBLE);
        } else {
            // When an ad object exists, closing the ad finishes the activity, counts the close,
            // starts Splash.adTimer and requests the next ad.
            InterstitialAd interstitialAd = Splash.interstitialAd;
            if (interstitialAd != null) {
                interstitialAd.setAdListener(new AdListener() {
                    public void onAdClosed() {
                        super.onAdClosed();
                        MainActivityEdit.this.finish();
                        Splash.adCloseCount++;
                        Splash.adTimer.start();
                        AdRequest ad = new AdRequest.Builder().build();
                        Splash.interstitialAd.loadAd(ad);
                    }
                });
            } else {
                finish();
            }
            // An ad is attempted only when skipFirstAd is false and no ad has been closed yet, or
            // when skipFirstAd is true and at least one has been closed. Otherwise the activity
            // just finishes.
            if ((!Splash.skipFirstAd && Splash.adCloseCount == 0) || (Splash.skipFirstAd && Splash.adCloseCount > 0)) {
                InterstitialAd interstitialAd2 = Splash.interstitialAd;
                if (interstitialAd2 != null) {
                    // A loaded ad is shown, and finishing waits for onAdClosed. An ad that is not
                    // loaded yet gives way to finishing at once.
                    if (interstitialAd2.isLoaded()) {
                        Splash.interstitialAd.show();
                    } else {
                        finish();
                    }
                }
            } else {
                finish();
            }
        }
    }

    /**
     * Each footer and panel button plays the click animation on its own view and acts from the
     * animation callback, so the press feedback is seen before any screen change or panel swap.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_background:
                final Animation loadAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clickanim);
                addBackgroundLayout.startAnimation(loadAnimation);
                loadAnimation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        clearBorderSelections();
                        Intent intent = new Intent(MainActivityEdit.this, Backgrounds.class);
                        // Request code 321 returns through onActivityResult with a "bgpos" index.
                        startActivityForResult(intent, 321);
                    }
                });
                return;
            case R.id.add_text:
                final Animation loadAnimation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clickanim);
                addTextLayout.startAnimation(loadAnimation2);
                loadAnimation2.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        // The dialog opens only after the click animation ends.
                        showAddTextDialog();
                    }
                });
                return;
            case R.id.select_sticker:
                final Animation loadAnimation3 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clickanim);
                selectStickerLayout.startAnimation(loadAnimation3);
                loadAnimation3.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        Intent intent = new Intent(MainActivityEdit.this, Mystickers.class);
                        // Request code 2000 returns through onActivityResult with the sticker's
                        // type and resource id.
                        startActivityForResult(intent, 2000);
                    }
                });
                return;
            case R.id.text_color:
                final Animation loadAnimation4 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clickanim);
                textColorButton.startAnimation(loadAnimation4);
                loadAnimation4.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        // Closes the other two panels first, so the colour panel is the only text
                        // sub-panel showing.
                        if (textStylesPanel.getVisibility() == View.VISIBLE) {
                            textStylesPanel.setVisibility(View.GONE);
                        }
                        if (textShadowPanel.getVisibility() == View.VISIBLE) {
                            textShadowPanel.setVisibility(View.GONE);
                        }
                        if (textColorsPanel.getVisibility() == View.GONE) {
                            textColorsPanel.setVisibility(View.VISIBLE);
                        }
                    }
                });
                return;
            case R.id.text_layout_undo:
                // Undo on the text panel reuses the first stage of back, which closes the panel
                // and deselects.
                onBackPressed();
                return;
            case R.id.text_shadow:
                final Animation loadAnimation5 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clickanim);
                textShadowButton.startAnimation(loadAnimation5);
                loadAnimation5.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        // Same pattern as colour: shadow becomes the only visible sub-panel.
                        if (textStylesPanel.getVisibility() == View.VISIBLE) {
                            textStylesPanel.setVisibility(View.GONE);
                        }
                        if (textColorsPanel.getVisibility() == View.VISIBLE) {
                            textColorsPanel.setVisibility(View.GONE);
                        }
                        if (textShadowPanel.getVisibility() == View.GONE) {
                            textShadowPanel.setVisibility(View.VISIBLE);
                        }
                    }
                });
                return;
            case R.id.text_styles:
                final Animation loadAnimation6 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clickanim);
                textStylesButton.startAnimation(loadAnimation6);
                loadAnimation6.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                    }

                    // Unlike the other buttons, styles switches panels when the animation starts
                    // rather than when it ends.
                    public void onAnimationStart(Animation animation) {
                        if (textColorsPanel.getVisibility() == View.VISIBLE) {
                            textColorsPanel.setVisibility(View.GONE);
                        }
                        if (textShadowPanel.getVisibility() == View.VISIBLE) {
                            textShadowPanel.setVisibility(View.GONE);
                        }
                        if (textStylesPanel.getVisibility() == View.GONE) {
                            textStylesPanel.setVisibility(View.VISIBLE);
                        }
                    }
                });
                return;
            default:
                return;
        }
    }

    /**
     * Wires the editor. The cut-out comes from FreeCroppingActivity.resultBitmap, and a default
     * nature background is set last.
     */
    protected void onCreate(Bundle bundle) {
        // The layout must be set before any findViewById below, since each lookup returns null
        // without it.
        super.onCreate(bundle);
        setContentView(R.layout.activity_main_main);
        textStylesPanel = (LinearLayout) findViewById(R.id.text_styles_layout);
        hintLayout = (RelativeLayout) findViewById(R.id.hint_layout);
        // A tap anywhere on the hint overlay hides it for the rest of the activity's life.
        hintLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                hintLayout.setVisibility(View.GONE);
            }
        });
        mainImage = (ImageView) findViewById(R.id.main_image);
        // Reads a static bitmap that another screen must have filled before this activity starts.
        mainImage.setImageBitmap(FreeCroppingActivity.resultBitmap);
        // Lets the user drag, pinch-scale and rotate the cut-out image. Each touch on it also
        // deselects all text and stickers.
        mainImage.setOnTouchListener(new ImageTouchListener(this));
        stylesRecycler = (RecyclerView) findViewById(R.id.text_styles_recyclerview);
        stylesRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        stylesRecycler.setAdapter(new FontAdapter(AppConstants.fontFiles));
        textColorsPanel = (LinearLayout) findViewById(R.id.text_colors_layout);
        colorsRecycler = (RecyclerView) findViewById(R.id.text_colors_recyclerview);
        colorsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The colours panel lists gradient swatches rather than plain colours. A tap applies the
        // gradient to the selected text.
        colorsRecycler.setAdapter(new GradientAdapter());
        colorSlider = (ColorSeekBar) findViewById(R.id.colorSlider);
        // The slider runs over positions 0 to 100 across the colours in R.array.material_colors.
        colorSlider.setMaxPosition(100);
        colorSlider.setColorSeeds(R.array.material_colors);
        colorSlider.setColorBarPosition(0);
        colorSlider.setBarHeight(10.0f);
        colorSlider.setThumbHeight(50.0f);
        colorSlider.setBarMargin(5.0f);
        colorSlider.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                // Position 0 is skipped, so the slider's starting spot does not recolour the
                // selected text.
                if (colorBarPosition > 0) {
                    for (int i4 = 0; i4 < stickerContainer.getChildCount(); i4++) {
                        View childAt = stickerContainer.getChildAt(i4);
                        if (childAt instanceof BorderView) {
                            BorderView borderView = (BorderView) childAt;
                            if (borderView.getBorderVisibility()) {
                                borderView.setTextColor(color);
                            }
                        }
                    }
                }
            }
        });
        textShadowPanel = (LinearLayout) findViewById(R.id.text_shadow_layout);
        shadowRecycler = (RecyclerView) findViewById(R.id.text_shadow_recyclerview);
        shadowRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Mode "shadow" makes swatch taps set the shadow colour rather than the text colour.
        shadowRecycler.setAdapter(new ColorAdapter("shadow"));
        shadowDepthSeekBar = (SeekBar) findViewById(R.id.shadow_depth);
        shadowDepthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            // The seek bar's progress is passed straight to every selected text box as its shadow
            // depth, whether the change came from the user or from code.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                for (int i2 = 0; i2 < stickerContainer.getChildCount(); i2++) {
                    View childAt = stickerContainer.getChildAt(i2);
                    if (childAt instanceof BorderView) {
                        BorderView borderView = (BorderView) childAt;
                        if (borderView.getBorderVisibility()) {
                            borderView.setTextShadowProg(progress);
                        }
                    }
                }
            }
        });
        textShadowButton = (LinearLayout) findViewById(R.id.text_shadow);
        textColorButton = (LinearLayout) findViewById(R.id.text_color);
        textStylesButton = (LinearLayout) findViewById(R.id.text_styles);
        shadowLeftButton = (ImageButton) findViewById(R.id.shadow_left);
        shadowRightButton = (ImageButton) findViewById(R.id.shadow_right);
        shadowUpButton = (ImageButton) findViewById(R.id.shadow_up);
        shadowDownButton = (ImageButton) findViewById(R.id.shadow_down);
        // Each click adds 2 to the top-bottom shadow offset of the selected text, moving the
        // shadow down. The up button below subtracts 2.
        shadowDownButton.setOnTouchListener(new RepeatTouchListener(200, 100, new View.OnClickListener() {
            public void onClick(View view) {
                for (int i = 0; i < stickerContainer.getChildCount(); i++) {
                    View childAt = stickerContainer.getChildAt(i);
                    if (childAt instanceof BorderView) {
                        BorderView borderView = (BorderView) childAt;
                        if (borderView.getBorderVisibility()) {
                            borderView.setTopBottomShadow(borderView.getTopBottomShadow() + 2);
                        }
                    }
                }
            }
        }));
        shadowUpButton.setOnTouchListener(new RepeatTouchListener(200, 100, new View.OnClickListener() {
            public void onClick(View view) {
                for (int i = 0; i < stickerContainer.getChildCount(); i++) {
                    View childAt = stickerContainer.getChildAt(i);
                    if (childAt instanceof BorderView) {
                        BorderView borderView = (BorderView) childAt;
                        if (borderView.getBorderVisibility()) {
                            borderView.setTopBottomShadow(borderView.getTopBottomShadow() - 2);
                        }
                    }
                }
            }
        }));
        // Right adds 2 to the left-right offset and left subtracts 2, both read from the text
        // view's current value.
        shadowRightButton.setOnTouchListener(new RepeatTouchListener(200, 100, new View.OnClickListener() {
            public void onClick(View view) {
                for (int i = 0; i < stickerContainer.getChildCount(); i++) {
                    View childAt = stickerContainer.getChildAt(i);
                    if (childAt instanceof BorderView) {
                        BorderView borderView = (BorderView) childAt;
                        if (borderView.getBorderVisibility()) {
                            borderView.setLeftRightShadow(borderView.getLeftRightShadow() + 2);
                        }
                    }
                }
            }
        }));
        shadowLeftButton.setOnTouchListener(new RepeatTouchListener(200, 100, new View.OnClickListener() {
            public void onClick(View view) {
                for (int i = 0; i < stickerContainer.getChildCount(); i++) {
                    View childAt = stickerContainer.getChildAt(i);
                    if (childAt instanceof BorderView) {
                        BorderView borderView = (BorderView) childAt;
                        if (borderView.getBorderVisibility()) {
                            borderView.setLeftRightShadow(borderView.getLeftRightShadow() - 2);
                        }
                    }
                }
            }
        }));
        textStylesButton.setOnClickListener(this);
        textShadowButton.setOnClickListener(this);
        textColorButton.setOnClickListener(this);
        selectStickerLayout = (LinearLayout) findViewById(R.id.select_sticker);
        footerLayout = (LinearLayout) findViewById(R.id.footer);
        selectStickerLayout.setOnClickListener(this);
        undoButton = (ImageButton) findViewById(R.id.text_layout_undo);
        undoButton.setOnClickListener(this);
        addBackgroundLayout = (LinearLayout) findViewById(R.id.add_background);
        addBackgroundLayout.setOnClickListener(this);
        setupBackButton();
        // Filled before the first layout pass, when the adapters first create holders that size
        // swatches from widthPixels.
        this.displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
        this.contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        this.backgroundImage = (ImageView) findViewById(R.id.background_img);
        this.stickerContainer = (RelativeLayout) findViewById(R.id.stickerviewlayout);
        this.saveButton = (ImageView) findViewById(R.id.save);
        // Saving deselects first, so no borders appear in the captured image. It then captures
        // contentLayout, writes the file and opens ShareImage with the saved path.
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                clearBorderSelections();
                // A failed capture gives a null bitmap. saveBitmap then returns null and the error
                // toast below is shown.
                String savedPath = MainActivityEdit.this.saveBitmap(MainActivityEdit.this.captureView(MainActivityEdit.this.contentLayout));
                if (savedPath != null) {
                    Intent intent = new Intent(MainActivityEdit.this, ShareImage.class);
                    intent.putExtra("savedpath", savedPath);
                    InterstitialAd interstitialAd = Splash.interstitialAd;
                    if (interstitialAd != null) {
                        // When an ad object exists, the share screen opens when the ad closes, and
                        // the next ad is requested.
                        interstitialAd.setAdListener(new AdListener() {
                            public void onAdClosed() {
                                super.onAdClosed();
                                startActivity(intent);
                                Splash.adCloseCount++;
                                Splash.adTimer.start();
                                AdRequest ad = new AdRequest.Builder().build();
                                Splash.interstitialAd.loadAd(ad);
                            }
                        });
                    } else {
                        startActivity(intent);
                    }
                    // Same gate as in onBackPressed. A loaded ad delays the share screen until
                    // onAdClosed, and an ad that is not ready opens it at once.
                    if ((!Splash.skipFirstAd && Splash.adCloseCount == 0) || (Splash.skipFirstAd && Splash.adCloseCount > 0)) {
                        InterstitialAd interstitialAd2 = Splash.interstitialAd;
                        if (interstitialAd2 != null) {
                            if (interstitialAd2.isLoaded()) {
                                Splash.interstitialAd.show();
                            } else {
                                startActivity(intent);
                            }
                        }
                    } else if (interstitialAd != null) {
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(MainActivityEdit.this, "Sorry facing error while saving Image..", Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.addTextLayout = (LinearLayout) findViewById(R.id.add_text);
        this.textOptionsLayout = (LinearLayout) findViewById(R.id.text_options);
        this.addTextLayout.setOnClickListener(this);
        this.textLayouts = (RelativeLayout) findViewById(R.id.text_layouts);
        // The default background sets contentLayout's shape. Its first layout pass also records
        // baseWidth and baseHeight for later backgrounds.
        setBackgroundImage(BitmapFactory.decodeResource(getResources(), R.drawable.nature_bg22), null);
    }

    /**
     * Touching an image sticker while the text panel is open swaps the text panel back to the
     * footer, since text options do not apply to stickers.
     */
    public void onTouchDown(View view) {
        if ((view instanceof StickerView) && this.textOptionsLayout.getVisibility() == View.VISIBLE) {
            this.textOptionsLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.go_down));
            this.textOptionsLayout.setVisibility(View.GONE);
            this.footerLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.go_up));
            this.footerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lifting a finger from a text box or sticker makes it the only selected item, so the styling
     * controls act on it alone.
     */
    public void onTouchUp(View view) {
        if (view instanceof BorderView) {
            clearBorderSelections();
            ((BorderView) view).setBorderVisibility(true);
        }
        if (view instanceof StickerView) {
            clearBorderSelections();
            ((StickerView) view).setBorderVisibility(true);
        }
    }

    /**
     * The move, scale and rotate callbacks take no action here. The listener interfaces require
     * them.
     */
    public void onTouchMove(View view) {
    }

    public void onScaleDown(View view) {
    }

    public void onScaleMove(View view) {
    }

    public void onScaleUp(View view) {
    }

    public void onRotateDown(View view) {
    }

    public void onRotateMove(View view) {
    }

    public void onRotateUp(View view) {
    }

    /**
     * Deleting a text box while its panel is open closes the panel and restores the footer.
     */
    public void onDelete(View view) {
        if ((view instanceof BorderView) && this.textOptionsLayout.getVisibility() == View.VISIBLE) {
            this.textOptionsLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.go_down));
            this.textOptionsLayout.setVisibility(View.GONE);
            this.footerLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.go_up));
            this.footerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Double-tapping a text box opens the text options panel, hiding the footer first, but only
     * when the panel is currently gone.
     */
    public void onDoubleTap(View view) {
        if ((view instanceof BorderView) && this.textOptionsLayout.getVisibility() == View.GONE) {
            if (this.footerLayout.getVisibility() == View.VISIBLE) {
                this.footerLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.go_down));
                this.footerLayout.setVisibility(View.GONE);
            }
            this.textOptionsLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.go_up));
            this.textOptionsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lists gradient swatches built from AppConstants.darkGradientColors and lightGradientColors
     * at the same index, so the light array must be at least as long as the dark one, which sets
     * the count.
     */
    public class GradientAdapter extends RecyclerView.Adapter<GradientAdapter.GradientHolder> {
        private LayoutInflater inflater = LayoutInflater.from(MainActivityEdit.this.getApplicationContext());

        public int getItemCount() {
            return AppConstants.darkGradientColors.length;
        }

        public GradientHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new GradientHolder(this.inflater.inflate(R.layout.gradient_item, null));
        }

        public void onBindViewHolder(GradientHolder gradientHolder, @SuppressLint({"RecyclerView"}) final int position) {
            gradientHolder.cardView.setContentDescription("Gradient " + position);
            // A new 100x100 gradient bitmap is built on every bind.
            gradientHolder.gradientImage.setImageBitmap(MainActivityEdit.this.createGradientBitmap(Color.parseColor(AppConstants.darkGradientColors[position]), Color.parseColor(AppConstants.lightGradientColors[position])));
            gradientHolder.cardView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Records the choice, applies the gradient to each selected text box, then
                    // rebinds all rows so the enlarged highlight moves to the tapped swatch.
                    MainActivityEdit.this.selectedGradient = position;
                    for (int i2 = 0; i2 < stickerContainer.getChildCount(); i2++) {
                        View childAt = stickerContainer.getChildAt(i2);
                        if (childAt instanceof BorderView) {
                            BorderView borderView = (BorderView) childAt;
                            if (borderView.getBorderVisibility()) {
                                borderView.setGradient(Color.parseColor(AppConstants.darkGradientColors[position]), Color.parseColor(AppConstants.lightGradientColors[position]));
                            }
                        }
                    }
                    GradientAdapter.this.notifyDataSetChanged();
                }
            });
            // The selected swatch is drawn at 1.1x and all others at 0.8x. The scale is set on
            // both branches because holders are recycled.
            if (MainActivityEdit.this.selectedGradient == position) {
                gradientHolder.cardView.setScaleX(1.1f);
                gradientHolder.cardView.setScaleY(1.1f);
                return;
            }
            gradientHolder.cardView.setScaleX(0.8f);
            gradientHolder.cardView.setScaleY(0.8f);
        }

        class GradientHolder extends RecyclerView.ViewHolder {
            private final CardView cardView;
            private final ImageView gradientImage;

            GradientHolder(View view) {
                super(view);
                this.cardView = (CardView) view.findViewById(R.id.imageview);
                this.gradientImage = (ImageView) view.findViewById(R.id.gradient_iv);
                // Swatches are square, one eighth of the screen width each. A 1080 px wide screen
                // gives 135 px.
                this.cardView.getLayoutParams().width = MainActivityEdit.this.displayMetrics.widthPixels / 8;
                this.cardView.getLayoutParams().height = MainActivityEdit.this.displayMetrics.widthPixels / 8;
            }
        }
    }

    /**
     * Handles touches on the cut-out image. One finger drags it, and two fingers scale, rotate and
     * pan it through TwoFingerGestureDetector. The flags and limits below govern which changes
     * apply.
     */
    public class ImageTouchListener implements View.OnTouchListener, GestureDetector.OnGestureListener {
        View touchedView;
        public boolean rotationEnabled = true;
        public boolean translationEnabled = true;
        public boolean scalingEnabled = true;
        /**
         * Bounds for the image's scale, enforced in applyTransform.
         */
        public float minScale = 0.1f;
        public float maxScale = 10.0f;
        /**
         * Id of the finger driving one-finger drags. -1 means no finger is tracked.
         */
        private int activePointerId = -1;
        private float lastX;
        private float lastY;
        private TwoFingerGestureDetector scaleDetector = new TwoFingerGestureDetector(new ScaleListener());
        private GestureDetector gestureDetector = new GestureDetector(this);

        public boolean onDown(MotionEvent motionEvent) {
            return false;
        }

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        public void onLongPress(MotionEvent motionEvent) {
        }

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        public void onShowPress(MotionEvent motionEvent) {
        }

        public boolean onSingleTapUp(MotionEvent motionEvent) {
            return false;
        }

        /**
         * The context argument is not used. Only a confirmed single tap returns true from the
         * double-tap listener.
         */
        public ImageTouchListener(Context context) {
            this.gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                public boolean onDoubleTap(MotionEvent motionEvent) {
                    return false;
                }

                public boolean onDoubleTapEvent(MotionEvent motionEvent) {
                    return false;
                }

                public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                    return true;
                }
            });
        }

        /**
         * Every event first clears text and sticker selections, then goes to the two-finger
         * detector. The plain gesture detector sees the event only when no two-finger gesture is
         * running.
         */
        public boolean onTouch(View view, MotionEvent motionEvent) {
            MainActivityEdit.this.clearBorderSelections();
            boolean handled = false;
            this.touchedView = view;
            this.scaleDetector.onTouchEvent(view, motionEvent);
            if (this.scaleDetector.isInProgress()) {
                handled = true;
            }
            if (!handled) {
                handled = this.gestureDetector.onTouchEvent(motionEvent);
            }
            // With translation off, the event is consumed without dragging.
            if (!this.translationEnabled) {
                return true;
            }
            int action = motionEvent.getAction();
            // getActionMasked is action & ACTION_MASK, so this AND equals the masked action, and
            // pointer-up events arrive as ACTION_POINTER_UP.
            switch (action & motionEvent.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // The down position is kept as the drag anchor. Event coordinates are local to
                    // the view, and after each translation the finger sits at about the same local
                    // point, so x - lastX gives the latest movement without updating the anchor.
                    this.lastX = motionEvent.getX();
                    this.lastY = motionEvent.getY();
                    this.activePointerId = motionEvent.getPointerId(0);
                    break;
                case MotionEvent.ACTION_UP:
                    this.activePointerId = -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int findPointerIndex = motionEvent.findPointerIndex(this.activePointerId);
                    if (findPointerIndex != -1) {
                        float x = motionEvent.getX(findPointerIndex);
                        float y = motionEvent.getY(findPointerIndex);
                        // While two fingers are active, one-finger dragging is skipped so the two
                        // transforms do not fight.
                        if (!this.scaleDetector.isInProgress()) {
                            translateView(view, x - this.lastX, y - this.lastY);
                            break;
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    this.activePointerId = -1;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Extracts which pointer lifted. When it was the tracked one, tracking moves
                    // to the other of the first two pointers and the anchor resets to its
                    // position, which prevents a jump.
                    int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    if (motionEvent.getPointerId(pointerIndex) == this.activePointerId) {
                        int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        this.lastX = motionEvent.getX(newPointerIndex);
                        this.lastY = motionEvent.getY(newPointerIndex);
                        this.activePointerId = motionEvent.getPointerId(newPointerIndex);
                        break;
                    }
                    break;
            }
            // Returns true when either detector used the event. Otherwise the two-finger
            // detector's result for a second call decides.
            if (handled) {
                return handled;
            }
            return this.scaleDetector.onTouchEvent(view, motionEvent);
        }

        /**
         * Turns a delta in the view's own coordinates into parent coordinates through the view's
         * matrix, which includes scale and rotation, then adds it to the translation. At scale 2,
         * a local move of 10 px moves the view 20 px.
         */
        private void translateView(View view, float deltaX, float deltaY) {
            float[] vector = {deltaX, deltaY};
            view.getMatrix().mapVectors(vector);
            view.setTranslationX(view.getTranslationX() + vector[0]);
            view.setTranslationY(view.getTranslationY() + vector[1]);
        }

        /**
         * Changes the pivot without the view jumping on screen. It maps the local origin through
         * the matrix before and after the change and subtracts the shift from the translation.
         */
        private void setPivotKeepPosition(View view, float pivotX, float pivotY) {
            if (view.getPivotX() != pivotX || view.getPivotY() != pivotY) {
                float[] before = {0.0f, 0.0f};
                view.getMatrix().mapPoints(before);
                view.setPivotX(pivotX);
                view.setPivotY(pivotY);
                float[] after = {0.0f, 0.0f};
                view.getMatrix().mapPoints(after);
                float shiftX = after[0] - before[0];
                float shiftY = after[1] - before[1];
                view.setTranslationX(view.getTranslationX() - shiftX);
                view.setTranslationY(view.getTranslationY() - shiftY);
            }
        }

        /**
         * Applies one two-finger update in this order: move the pivot to the gesture focus, pan,
         * scale about the new pivot, then rotate.
         */
        private void applyTransform(View view, TransformInfo transformInfo) {
            this.touchedView = view;
            setPivotKeepPosition(view, transformInfo.pivotX, transformInfo.pivotY);
            translateView(view, transformInfo.translateX, transformInfo.translateY);
            float scaleX = view.getScaleX() * transformInfo.scaleFactor;
            // Clamps the scale to the allowed range and sets the same value on both axes. With
            // scale 9 and factor 1.5, 13.5 is clamped to 10.
            float max = Math.max(transformInfo.minScale, Math.min(transformInfo.maxScale, scaleX));
            view.setScaleX(max);
            view.setScaleY(max);
            view.setRotation(normalizeAngle(view.getRotation() + transformInfo.rotation));
        }

        /**
         * Wraps an angle by a single 360 step into the range -180 to 180: 190 becomes -170 and
         * -200 becomes 160. Values beyond ±540 are wrapped only once.
         */
        private float normalizeAngle(float degrees) {
            return (-180.0f > degrees || degrees > 180.0f) ? degrees > 180.0f ? degrees - 360.0f : degrees < -180.0f ? degrees + 360.0f : degrees : degrees;
        }

        /**
         * Records the gesture's focus point and finger vector when it begins. Each update measures
         * rotation and pan against those starting values.
         */
        private class ScaleListener extends TwoFingerGestureDetector.SimpleGestureListener {
            private Vector2D angleTracker;
            private float focusX;
            private float focusY;

            private ScaleListener() {
                this.angleTracker = new Vector2D();
            }

            public boolean onGestureBegin(View view, TwoFingerGestureDetector twoFingerGestureDetector) {
                ImageTouchListener.this.touchedView = view;
                this.focusX = twoFingerGestureDetector.getFocusX();
                this.focusY = twoFingerGestureDetector.getFocusY();
                this.angleTracker.set(twoFingerGestureDetector.getDelta());
                return true;
            }

            public boolean onGestureUpdate(View view, TwoFingerGestureDetector twoFingerGestureDetector) {
                ImageTouchListener.this.touchedView = view;
                TransformInfo transformInfo = new TransformInfo();
                // Disabled features contribute neutral values: factor 1, rotation 0 and zero pan.
                transformInfo.scaleFactor = ImageTouchListener.this.scalingEnabled ? twoFingerGestureDetector.getScaleFactor() : 1.0f;
                transformInfo.rotation = ImageTouchListener.this.rotationEnabled ? Vector2D.angleBetween(this.angleTracker, twoFingerGestureDetector.getDelta()) : 0.0f;
                transformInfo.translateX = ImageTouchListener.this.translationEnabled ? twoFingerGestureDetector.getFocusX() - this.focusX : 0.0f;
                transformInfo.translateY = ImageTouchListener.this.translationEnabled ? twoFingerGestureDetector.getFocusY() - this.focusY : 0.0f;
                // The pivot stays at the focus point recorded when the gesture began.
                transformInfo.pivotX = this.focusX;
                transformInfo.pivotY = this.focusY;
                transformInfo.minScale = ImageTouchListener.this.minScale;
                transformInfo.maxScale = ImageTouchListener.this.maxScale;
                ImageTouchListener.this.applyTransform(view, transformInfo);
                return false;
            }
        }

        /**
         * Holds one update's transform values, passed from ScaleListener to applyTransform.
         */
        private class TransformInfo {
            public float maxScale;
            public float minScale;
            public float pivotX;
            public float pivotY;
            public float rotation;
            public float scaleFactor;
            public float translateX;
            public float translateY;

            private TransformInfo() {
            }
        }
    }

    /**
     * Lists the font files as previews, each drawn in its own typeface. A tap applies that font to
     * every selected text box.
     */
    public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontHolder> {
        private LayoutInflater inflater = LayoutInflater.from(MainActivityEdit.this.getApplicationContext());
        String[] fonts;

        public FontAdapter(String[] fonts) {
            this.fonts = fonts;
        }

        public int getItemCount() {
            return this.fonts.length;
        }

        public FontHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new FontHolder(this.inflater.inflate(R.layout.styles_item, null));
        }

        public void onBindViewHolder(FontHolder fontHolder, @SuppressLint({"RecyclerView"}) final int position) {
            fontHolder.fontText.setContentDescription("Font " + (position + 1));
            // The typeface is loaded from assets under "font/" on every bind, so each name in
            // fonts must exist there.
            fontHolder.fontText.setTypeface(Typeface.createFromAsset(MainActivityEdit.this.getAssets(), "font/" + this.fonts[position]));
            // Every preview uses the same blue colour and 22 sp size, so rows differ only by
            // typeface.
            fontHolder.fontText.setTextColor(Color.parseColor("#2196F3"));
            fontHolder.fontText.setTextSize(22.0f);
            fontHolder.fontText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    for (int i2 = 0; i2 < stickerContainer.getChildCount(); i2++) {
                        View childAt = stickerContainer.getChildAt(i2);
                        if (childAt instanceof BorderView) {
                            BorderView borderView = (BorderView) childAt;
                            if (borderView.getBorderVisibility()) {
                                borderView.setTextFont(fonts[position]);
                                // invalidate forces a redraw, so the new font shows at once.
                                childAt.invalidate();
                            }
                        }
                    }
                    FontAdapter.this.notifyDataSetChanged();
                }
            });
        }

        class FontHolder extends RecyclerView.ViewHolder {
            private final TextView fontText;

            FontHolder(View view) {
                super(view);
                this.fontText = (TextView) view.findViewById(R.id.textview);
            }
        }
    }

    /**
     * Lists the colours from AppConstants.textColorHexes as swatches. In mode "color" a tap sets
     * the selected text colour, and any other mode sets the shadow colour.
     */
    public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorHolder> {
        private LayoutInflater inflater;
        String mode;

        public ColorAdapter(String mode) {
            this.mode = mode;
            this.inflater = LayoutInflater.from(MainActivityEdit.this.getApplicationContext());
        }

        public int getItemCount() {
            return AppConstants.textColorHexes.length;
        }

        public ColorHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new ColorHolder(this.inflater.inflate(R.layout.color_item, null));
        }

        public void onBindViewHolder(ColorHolder colorHolder, @SuppressLint({"RecyclerView"}) final int position) {
            // textColorNames is read at the same index, so it must be at least as long as
            // textColorHexes.
            colorHolder.cardView.setContentDescription(AppConstants.textColorNames[position]);
            colorHolder.cardView.setCardBackgroundColor(Color.parseColor(AppConstants.textColorHexes[position]));
            colorHolder.cardView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // selectedColor is an activity field, so every ColorAdapter shares one
                    // highlight index.
                    MainActivityEdit.this.selectedColor = position;
                    if (ColorAdapter.this.mode.equals("color")) {
                        for (int i2 = 0; i2 < stickerContainer.getChildCount(); i2++) {
                            View childAt = stickerContainer.getChildAt(i2);
                            if (childAt instanceof BorderView) {
                                BorderView borderView = (BorderView) childAt;
                                if (borderView.getBorderVisibility()) {
                                    borderView.setTextColor(Color.parseColor(AppConstants.textColorHexes[position]));
                                }
                            }
                        }
                    } else {
                        for (int i2 = 0; i2 < stickerContainer.getChildCount(); i2++) {
                            View childAt = stickerContainer.getChildAt(i2);
                            if (childAt instanceof BorderView) {
                                BorderView borderView = (BorderView) childAt;
                                if (borderView.getBorderVisibility()) {
                                    borderView.setTextShadowColor(Color.parseColor(AppConstants.textColorHexes[position]));
                                }
                            }
                        }
                    }
                    // Rebinding all rows moves the 1.1x highlight to the tapped swatch.
                    ColorAdapter.this.notifyDataSetChanged();
                }
            });
            if (MainActivityEdit.this.selectedColor == position) {
                colorHolder.cardView.setScaleX(1.1f);
                colorHolder.cardView.setScaleY(1.1f);
                return;
            }
            colorHolder.cardView.setScaleX(0.8f);
            colorHolder.cardView.setScaleY(0.8f);
        }

        class ColorHolder extends RecyclerView.ViewHolder {
            private final CardView cardView;

            ColorHolder(View view) {
                super(view);
                this.cardView = (CardView) view.findViewById(R.id.imageview);
                // Same one-eighth-of-screen-width square sizing as the gradient swatches.
                this.cardView.getLayoutParams().width = MainActivityEdit.this.displayMetrics.widthPixels / 8;
                this.cardView.getLayoutParams().height = MainActivityEdit.this.displayMetrics.widthPixels / 8;
            }
        }
    }
}
