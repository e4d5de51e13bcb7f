/*
 * Lets the user cut a freehand region out of a photo picked by URI. The photo is loaded
 * downscaled, drawn once into a view-sized bitmap stored in the static workingBitmap, and then
 * traced on a Croppingview. The OK button runs three steps off the UI thread. createMaskedBitmap
 * blurs the traced outline into a mask, findOpaqueBounds measures that mask, and applyCrop writes
 * the cut-out into the static resultBitmap and shrinks workingBitmap to the same box. The steps
 * share state through Croppingview's static trailPoints, which applyCrop shifts in place, so the
 * order of the three calls matters.
 */
package background.changer.remover.photo.editor.artsoftech.freecropping;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import background.changer.remover.photo.editor.artsoftech.CustomDialog.LoadingDialog;
import background.changer.remover.photo.editor.artsoftech.R;

import java.io.IOException;
import java.io.InputStream;

public class FreeCroppingActivity extends AppCompatActivity {
    private ImageButton backButton;
    Bitmap sourceBitmap;
    /**
     * Static, so both bitmaps outlive this instance; applyCrop sets resultBitmap and shrinks
     * workingBitmap, and createMaskedBitmap reads workingBitmap.
     */
    public static Bitmap workingBitmap, resultBitmap;
    /**
     * Filled from display metrics in onCreate and not read anywhere in this class.
     */
    public static int screenWidth, screenHeight;
    Intent intent;
    ImageView hintImage,resetView,okView;
    public ImageButton undoButton,redoButton;
    LoadingDialog loadingDialog;
    private Croppingview croppingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_freecropping);

        intent = getIntent();
        croppingView = (Croppingview) findViewById(R.id.croppingview);

        final ImageView cropImageView = (ImageView) findViewById(R.id.crop_iv);

        hintImage = (ImageView) findViewById(R.id.hint_image);
        hintImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hintImage.setVisibility(View.GONE);
            }
        });

        backButton = (ImageButton) findViewById(R.id.back_hand_crop);
        // loadBitmap returns null on any failure, so the image view can end up empty.
        sourceBitmap = loadBitmap((Uri) intent.getParcelableExtra("uri"));
        cropImageView.setImageBitmap(sourceBitmap);

        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;

        ViewTreeObserver viewTreeObserver = cropImageView.getViewTreeObserver();

        // Once laid out, capture what the image view shows as the working bitmap
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The bitmap takes the view's measured size, not the photo's, so the captured
                // image keeps whatever scaling and background the ImageView draws.
                Bitmap bb = Bitmap.createBitmap(cropImageView.getMeasuredWidth(), cropImageView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bb);
                cropImageView.draw(canvas);
                workingBitmap = bb;
                // Removing the listener makes the capture run once; later layout passes would
                // otherwise overwrite workingBitmap with a render of the hidden view.
                cropImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                cropImageView.setVisibility(View.GONE);
                croppingView.setVisibility(View.VISIBLE);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FreeCroppingActivity.this.finish();
            }
        });

        // This runs before the layout callback, so workingBitmap holds the decoded source only
        // until the first layout pass replaces it.
        workingBitmap = sourceBitmap;
        System.gc();



        okView = (ImageView) findViewById(R.id.crop_ok);
        undoButton = (ImageButton) findViewById(R.id.crop_undo);
        redoButton = (ImageButton) findViewById(R.id.crop_redo);
        resetView = (ImageView) findViewById(R.id.crop_reset);


        resetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (croppingView != null) {
                    croppingView.clear();
                }
            }
        });

        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (croppingView != null) {
                    croppingView.undo();
                }
            }
        });

        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (croppingView != null) {
                    croppingView.redo();
                }
            }
        });

        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                croppingView.invalidate();

                // onPreExecute shows a non-cancellable dialog on the UI thread, doInBackground
                // runs mask, bounds and crop in that order, and onPostExecute dismisses the dialog
                // and closes the screen.
                new AsyncTask<String, String, String>() {
                    @Override
                    protected String doInBackground(String... params) {
                        // Any exception here is logged and returned, so onPostExecute closes the
                        // screen without reporting RESULT_OK.
                        try {
                            // A wide blur gives the mask a soft fringe that reaches past the
                            // traced outline.
                            int blurRadius =100;
                            Bitmap bitmap = createMaskedBitmap(blurRadius);
                            // Any non-zero alpha counts, so the box also takes in blurred fringe
                            // pixels wherever the photo under them is not transparent.
                            int[] bounds = findOpaqueBounds(bitmap);
                            applyCrop(bounds);

                        } catch (Exception e) {
                            e.printStackTrace();
                            return e.toString();
                        }
                        return null;
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        loadingDialog = LoadingDialog.create(FreeCroppingActivity.this);
                        loadingDialog.setStyle(LoadingDialog.ProgressStyle.SPIN_DETERMINATE);
                        loadingDialog.setLabel("Cropping...");
                        loadingDialog.setCancellable(false);
                        loadingDialog.setDimAmount(0.5f);
                        loadingDialog.show();
                    }

                    @Override
                    protected void onPostExecute(String error) {
                        super.onPostExecute(error);
                        loadingDialog.dismiss();
                        // A crop that failed, or found nothing to cut out and closed the screen
                        // itself, keeps RESULT_CANCELED.
                        if (error == null && !isFinishing()) {
                            setResult(Activity.RESULT_OK);
                        }
                        finish();
                    }
                }.execute();


            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // savedBitmap is static, so it outlives this activity unless it is recycled and cleared
        // here.
        if (Croppingview.savedBitmap != null) {
            try {
                Croppingview.savedBitmap.recycle();
                Croppingview.savedBitmap = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes the URI so the result holds about 1.2 million pixels while keeping the aspect ratio;
     * smaller images are decoded unchanged.
     */
    private Bitmap loadBitmap(Uri uri) {
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(uri);
            // Decode image size only
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            // The bounds-only pass fills outWidth and outHeight without allocating pixels, but it
            // consumes the stream, so the stream is reopened before the real decode.
            BitmapFactory.decodeStream(in, null, o);
            if (in != null) {
                in.close();
            }
            int scale = 1;
            double ratio = 1.2;
            // For example, a 4000 by 3000 image (12M pixels) gives scale 1 (12M), 2 (3M), 3
            // (1.33M) and then 4 (0.75M), where the loop stops.
            while ((o.outWidth * o.outHeight) * (1 / Math.pow(scale, 2)) >
                    1000 * (ratio * 1000)) {
                scale++;
            }
            in = getContentResolver().openInputStream(uri);
            // The decrement keeps the sample size one step below the stop value, so the decoded
            // image stays at or above the target and is then scaled down, never up. An image
            // between 1.2M and 4.8M pixels reaches 2 and is decoded at sample size 1.
            if (scale > 1) {
                scale--;
                // scale to max possible inSampleSize that still yields an image
                // larger than target
                o = new BitmapFactory.Options();
                o.inSampleSize = scale;
                bitmap = BitmapFactory.decodeStream(in, null, o);
                // resize to desired dimensions
                int height = bitmap.getHeight();
                int width = bitmap.getWidth();
                // The height solves x*y = 1.2M with x/y = width/height. For 4:3 this gives y =
                // sqrt(900000), about 948.7, and x about 1264.9, truncated to 1264 by 948.
                double y = Math.sqrt(((1000 * ratio) *
                        (1000)) / ((double) width / height));
                double x = (y / height) * width;
                Bitmap b2 = Bitmap.createScaledBitmap(bitmap, (int) x, (int) y, true);
                bitmap.recycle();
                bitmap = b2;
                System.gc();
            } else {
                // Images at or under 1.2M pixels skip the resize and are decoded at full size.
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (in != null) {
                in.close();
            }
            return bitmap;
        } catch (Exception e) {

            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            // Any failure, including a failed decode, returns null after closing the stream.
            return null;
        }
    }

    /**
     * Returns {minX, minY, maxX, maxY} as inclusive pixel indices of the non-transparent area, or
     * an empty array.
     */
    private int[] findOpaqueBounds(Bitmap mBitmap) {
        int minX = mBitmap.getWidth();
        int minY = mBitmap.getHeight();
        int maxX = 0;
        int maxY = 0;
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                boolean alpha = Color.alpha(mBitmap.getPixel(x, y)) != 0;
                if (alpha) {
                    if (x < minX) minX = x;
                    if (y < minY) minY = y;
                    if (x > maxX) maxX = x;
                    if (y > maxY) maxY = y;
                }
            }
        }
        // A lone opaque pixel at (5,5) gives minX == maxX, so an area one pixel wide or tall
        // counts as empty, as does a fully transparent bitmap.
        if ((maxX <= minX) || (maxY <= minY)) {
            // No opaque area with a width and height
            return new int[]{};
        }
        return new int[]{minX, minY, maxX, maxY};
    }

    /**
     * Expects the inclusive box from findOpaqueBounds, given in the same coordinates as
     * workingBitmap and trailPoints.
     */
    private void applyCrop(int[] points) {
        if (points.length == 0) {
            // Nothing opaque to crop; close the screen
            FreeCroppingActivity.this.finish();
            return;
        }
        int left = points[0];
        int top = points[1];
        int right = points[2];
        int bottom = points[3];
        // The bounds are inclusive, so left 10 and right 49 give a width of 40.
        int width = right - left + 1;
        int height = bottom - top + 1;
        resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setMaskFilter(new BlurMaskFilter(25, BlurMaskFilter.Blur.NORMAL));
        Path path = new Path();
        int pointSize = Croppingview.trailPoints.size();
        // The shared point list is shifted in place into crop coordinates, so running this again
        // without redrawing would shift the points a second time.
        for (int i = 0; i < pointSize; ++i) {
            Point point = Croppingview.trailPoints.get(i);
            point.x -= left;
            point.y -= top;
        }
        if (Croppingview.trailPoints.size() > 0) {
        /* If there is a path set up use that as the crop path */
            for (int i = 0; i < Croppingview.trailPoints.size(); i++) {
                if (i == 0) {
                    path.moveTo(Croppingview.trailPoints.get(i).x, Croppingview.trailPoints.get(i).y);
                } else {
                    path.lineTo(Croppingview.trailPoints.get(i).x, Croppingview.trailPoints.get(i).y);
                }
            }
            path.close();
        } else {
        /* No path set up, use rectangle */
            path.moveTo(0, 0);
            path.lineTo(canvas.getWidth(), 0);
            path.lineTo(canvas.getWidth(), canvas.getHeight());
            path.lineTo(0, canvas.getHeight());
            path.close();
        }
        // The blurred path lays down alpha, and SRC_IN then keeps the photo only where that alpha
        // is, giving a feathered cut-out. This blur of 25 is narrower than the mask blur used to
        // find the box.
        canvas.drawPath(path, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Offsetting by -left and -top brings the box's top-left corner to the result's origin.
        canvas.drawBitmap(workingBitmap, -left, -top, paint);
        try {
            // workingBitmap becomes the same box without the mask; if memory runs out it keeps its
            // full size.
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(bmp);
            canvas2.drawBitmap(workingBitmap, -left, -top, null);
            workingBitmap = bmp.copy(Bitmap.Config.ARGB_8888, true);
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Used only when no path is traced. Row 0 gives the opaque run's left and exclusive right
     * edges, and column left gives the top and exclusive bottom edges.
     */
    private void trimTransparent() {
        int left = 0;
        int right = workingBitmap.getWidth();
        int top = 0;
        int bottom = workingBitmap.getHeight();

        int width = workingBitmap.getWidth();
        int height = workingBitmap.getHeight();
        boolean leftFound = false;
        // Horizontal scan of the first row for the opaque run
        for (int x = 0; x < width; ++x) {
            int pixel = workingBitmap.getPixel(x, 0);
            if (!leftFound) {
                if (Color.alpha(pixel) != 0) {
                    left = x;
                    leftFound = true;
                }
            } else {
                // right is exclusive: transparent 0-2, opaque 3-7 and transparent 8 give left 3
                // and right 8, a width of 5.
                if (Color.alpha(pixel) == 0) {
                    right = x;
                    break;
                } else if (x == width - 1) {
                    right = x;
                    break;
                }
            }
        }
        boolean topFound = false;
        // Vertical scan of the left column for the opaque run
        for (int y = 0; y < height; ++y) {
            // Only the column at the left edge found above is scanned, so the height comes from
            // that single column.
            int pixel = workingBitmap.getPixel(left, y);
            if (!topFound) {
                if (Color.alpha(pixel) != 0) {
                    top = y;
                    topFound = true;
                }
            } else {
                if (Color.alpha(pixel) == 0) {
                    bottom = y;
                    break;
                } else if (y == height - 1) {
                    bottom = y;
                    break;
                }
            }
        }
        // An empty or inverted run leaves workingBitmap unchanged.
        if ((right <= left) || (bottom <= top)) {
            return;
        }
        // Create new bitmap from trimmed bitmap
        Bitmap bmp = Bitmap.createBitmap((right - left), (bottom - top), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        Matrix matrix = new Matrix();
        matrix.setTranslate(-left, -top);
        canvas.drawBitmap(workingBitmap, matrix, null);
        workingBitmap = bmp.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * Returns a copy of workingBitmap the same size, masked by the traced path blurred by
     * blurRadius, or by a full-size rectangle when no path exists.
     */
    protected Bitmap createMaskedBitmap(int blurRadius) {
        // Trimming first changes workingBitmap's size, so the rectangle below covers the trimmed
        // image.
        if (Croppingview.trailPoints.size() == 0) {
        /* No path set up: trim the transparent edges of the bitmap first */
            trimTransparent();
        }
        Bitmap bitmap = Bitmap.createBitmap(workingBitmap.getWidth(), workingBitmap.getHeight(), workingBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
        Path path = new Path();
        if (Croppingview.trailPoints.size() > 0) {
        /* If there is a path set up use that as the crop path */
            for (int i = 0; i < Croppingview.trailPoints.size(); i++) {
                if (i == 0) {
                    path.moveTo(Croppingview.trailPoints.get(i).x, Croppingview.trailPoints.get(i).y);
                } else {
                    path.lineTo(Croppingview.trailPoints.get(i).x, Croppingview.trailPoints.get(i).y);
                }
            }
            path.close();
        } else {
        /* No path set up, use rectangle */
            path.moveTo(0, 0);
            path.lineTo(canvas.getWidth(), 0);
            path.lineTo(canvas.getWidth(), canvas.getHeight());
            path.lineTo(0, canvas.getHeight());
            path.close();
        }
        // The blurred path is drawn first as the destination, so SRC_IN keeps the photo's pixels
        // only under it.
        canvas.drawPath(path, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(workingBitmap, 0, 0, paint);
        return bitmap;
    }


}
