/*
 * Lets the user trace a freehand crop outline over the working photo and keeps it as a list of
 * strokes with undo and redo. Each touch-down appends a CropPath that joins the point where the
 * previous stroke was lifted. Move events extend that CropPath, and the lift records its end. undo
 * and redo shift whole strokes between drawnPaths and undonePaths, move the circle cursor to the
 * end of the last remaining stroke, and rebuild the static trailPoints from the strokes left.
 * onDraw paints the photo, the dashed strokes and a circle near the cursor, and
 * getBitmapFOR_CIRCLE renders the photo and strokes into a new bitmap.
 */
package background.changer.remover.photo.editor.artsoftech.freecropping;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Freehand crop view. Each touch-down starts a CropPath that continues from the previous stroke's
 * end, so strokes form one joined outline. Paths are drawn over FreeCroppingActivity.workingBitmap,
 * the photo's image view rendered at its laid-out size and placed at (0,0), so touch and bitmap
 * coordinates coincide.
 */
public class Croppingview extends View implements View.OnTouchListener {

    /**
     * Radius of the cursor circle; circleBitmap is 2*radius square, so 200 by 200 pixels at this
     * value.
     */
    private int radius = 100;
    /**
     * Strokes shown on screen in drawing order; the last one is the stroke being drawn or last
     * drawn, and its end point is where the next stroke starts.
     */
    private ArrayList<CropPath> drawnPaths;
    private Paint dashPaint;
    /**
     * offsetX and offsetY shift the circle away from the touch point in onDraw; see the trace
     * there.
     */
    private int offsetX;
    private int offsetY;
    private Paint circlePaint;
    private boolean redraw;
    private boolean touching;
    private Bitmap fallbackBitmap;
    private Bitmap circleBitmap;
    private Path circlePath;
    /**
     * Shared by every instance: initCircle replaces it each time a view is built, and onTouch,
     * undo, redo and clear update it through the instance.
     */
    public static ArrayList<Point> trailPoints = new ArrayList<>();
    public static Bitmap savedBitmap;
    /**
     * onDraw and getBitmapFOR_CIRCLE also reassign this to each drawn stroke in turn, so after
     * either runs with strokes present it is the last element of drawnPaths.
     */
    public CropPath currentPath;
    /**
     * Position used to place the circle; an x of -1000 moves it off screen (see onDraw).
     */
    float cursorX;
    float cursorY;
    /**
     * Strokes removed by undo, newest last; emptied on each new touch-down and by clear, so redo
     * only works until the next stroke begins.
     */
    private ArrayList<CropPath> undonePaths;

    public Croppingview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.offsetX = 450;
        this.offsetY = 450;
        this.drawnPaths = new ArrayList<>();
        this.undonePaths = new ArrayList<>();
        this.currentPath = new CropPath();
        setFocusable(true);
        setFocusableInTouchMode(true);
        this.dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.dashPaint.setStyle(Style.STROKE);
        this.dashPaint.setPathEffect(new DashPathEffect(new float[]{
                10.0F, 5.0F
        }, 0.0F));
        this.dashPaint.setStrokeWidth(5.0F);
        this.dashPaint.setColor(Color.WHITE);
        setOnTouchListener(this);
        initCircle();
    }

    void initCircle() {
        Paint strokePaint = new Paint();
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Style.STROKE);
        strokePaint.setStrokeWidth(3.0F);
        this.trailPoints = new ArrayList<>();
        this.circlePath = new Path();
        this.dashPaint.setPathEffect(new DashPathEffect(new float[]{
                10.0F, 5.0F
        }, 0.0F));
        // Circle of the given radius centred at (radius, radius)
        double center = this.radius;
        // Starts at angle 0, which with sin on x and cos on y is the bottom point (radius,
        // 2*radius); the loop then steps one degree at a time through 360, so the last segment
        // returns to the start.
        this.circlePath.moveTo((float) (this.radius * Math.sin(Math.toRadians(0.0D)) + center),
                (float) (this.radius * Math.cos(Math.toRadians(0.0D)) + center));
        for (int i = 0; i <= 360; i++) {
            double angle = Math.toRadians(i);
            this.circlePath.lineTo((float) (this.radius * Math.sin(angle) + center),
                    (float) (this.radius * Math.cos(angle) + center));
        }
        this.circlePath.close();
        // The circle touches the bitmap edges at its four extreme points, so half of the 3-pixel
        // stroke is cut off there.
        this.circleBitmap = Bitmap.createBitmap(this.radius * 2, this.radius * 2,
                Config.ARGB_8888);
        new Canvas(this.circleBitmap).drawPath(this.circlePath, strokePaint);
        this.circlePaint = new Paint();
        this.circlePaint.setStyle(Style.STROKE);
        this.circlePaint.setStrokeWidth(3.0F);
        this.circlePaint.setColor(Color.WHITE);
    }

    public void redo() {
        this.redraw = true;
        int i = this.undonePaths.size();
        if (i > 0) {
            i -= 1;
            // Redo takes the most recently undone stroke; the cursor jumps to its recorded end
            // only if the stroke holds any vertices, otherwise it keeps its old place.
            if (this.undonePaths.get(i).getPoints().size() > 0) {
                this.cursorX = this.undonePaths.get(i).getLastX();
                this.cursorY = this.undonePaths.get(i).getLastY();
            }
            this.drawnPaths.add(this.undonePaths.remove(i));
        } else {
            // Nothing to redo: both coordinates go far negative, which puts the circle off screen
            // on both axes in onDraw.
            this.cursorX = -1000.0F;
            this.cursorY = -1000.0F;
        }
        resetTrailPoints();
        invalidate();
    }

    /**
     * The crop follows trailPoints, so after undo or redo they are the points of the strokes
     * still drawn.
     */
    private void resetTrailPoints() {
        // Rebuilt lists include the moveTo and lineTo vertices recorded at each touch-down, which
        // live drawing does not add to trailPoints.
        this.trailPoints.clear();
        for (CropPath path : this.drawnPaths) {
            this.trailPoints.addAll(path.getPoints());
        }
    }

    public void clear() {
        this.currentPath = null;
        // An x of -1000 puts the circle's left edge at -750 in onDraw, off screen.
        this.cursorX = -1000.0F;
        this.cursorY = 100.0F;
        this.drawnPaths.clear();
        this.undonePaths.clear();
        this.trailPoints.clear();
        invalidate();
    }

    public void undo() {
        this.redraw = true;
        // Moves the newest stroke to undonePaths, then puts the cursor at the end point recorded
        // by ACTION_UP for the stroke now last; with no stroke left only x changes, which is
        // enough to push the circle off screen.
        int i = this.drawnPaths.size();
        if (i > 0) {
            this.undonePaths.add(this.drawnPaths.remove(i - 1));
            i = this.drawnPaths.size();
            if (i > 0) {
                i -= 1;
                this.cursorX = this.drawnPaths.get(i).getLastX();
                this.cursorY = this.drawnPaths.get(i).getLastY();
            } else {
                this.cursorX = -1000.0F;
            }
        } else {
            this.cursorX = -1000.0F;
            this.cursorY = 100.0F;
        }
        resetTrailPoints();
        invalidate();
    }

    /**
     * Needs FreeCroppingActivity.workingBitmap to be non-null; the output has its size.
     * Leaves currentPath pointing at the last drawn stroke.
     */
    public Bitmap getBitmapFOR_CIRCLE() {
        Bitmap bitmap = Bitmap.createBitmap(FreeCroppingActivity.workingBitmap.getWidth(),
                FreeCroppingActivity.workingBitmap.getHeight(), Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.save();
        canvas.drawBitmap(FreeCroppingActivity.workingBitmap, 0.0F, 0.0F, null);
        // Same dashed strokes as onDraw, but without the cursor circle.
        int j = this.drawnPaths.size();
        if (j > 0) {
            for (int i = 0; i < j; i++) {
                this.currentPath = this.drawnPaths.get(i);
                canvas.drawPath(this.currentPath, this.dashPaint);
            }
        }
        canvas.restore();
        return bitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        if (FreeCroppingActivity.workingBitmap != null) {
            canvas.drawBitmap(FreeCroppingActivity.workingBitmap, 0.0F, 0.0F, this.dashPaint);
        } else {
            canvas.drawColor(Color.BLUE);
        }
        int j = this.drawnPaths.size();
        int i;
        if (j > 0) {
            i = 0;
            for (; ; ) {
                if (i >= j) {
                    break;
                }
                this.currentPath = this.drawnPaths.get(i);
                canvas.drawPath(this.currentPath, this.dashPaint);
                i++;
            }
        }
        if (this.touching) {
            this.redraw = false;
        } else if (this.redraw) {
            this.redraw = false;
        }
        // k = cursorX - 450, raised by 600 when below -100; i is the same on y with 300 added.
        // Touch at (500, 600): k = 50, i = 150, so the circle's top-left is (150, 250). Touch at
        // (300, 100): k = -150 becomes 450 and i = -350 becomes -50, giving top-left (550, 50).
        // With cursorX -1000, k = -850 and the circle's left edge is at -750.
        j = (int) (this.cursorY - this.offsetY);
        i = (int) (this.cursorX - this.offsetX);
        int k = i;
        if (i < -100) {
            k = (int) (this.cursorX - this.offsetX) + 600;
        }
        i = j;
        if (j < -100) {
            i = (int) (this.cursorY - this.offsetY) + 300;
        }
        if (this.circleBitmap != null) {
            canvas.drawBitmap(this.circleBitmap, k + this.radius, i + this.radius, null);
        } else {
            canvas.drawBitmap(this.fallbackBitmap, k + this.radius, i + this.radius, null);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The point and the path use raw coordinates, while the cursor is clamped to
        // FreeCroppingActivity.screenWidth and screenHeight.
        Point point = new Point();
        point.x = (int) event.getX();
        point.y = (int) event.getY();
        this.cursorX = event.getX();
        this.cursorY = event.getY();
        if (this.cursorX >= FreeCroppingActivity.screenWidth) {
            this.cursorX = FreeCroppingActivity.screenWidth;
        }
        if (this.cursorY >= FreeCroppingActivity.screenHeight) {
            this.cursorY = (FreeCroppingActivity.screenHeight - 3);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Grows the stroke already stored in drawnPaths and also feeds the live
                // trailPoints list with the raw touch point.
                this.currentPath.lineTo(event.getX(), event.getY());
                this.trailPoints.add(point);
                break;
            case MotionEvent.ACTION_DOWN:
                this.touching = true;
                this.currentPath = new CropPath();
                // A new stroke voids the redo history.
                this.undonePaths.clear();
                if (this.drawnPaths.size() > 0) {
                    // Joins the point where the previous stroke was lifted (lastX and lastY from
                    // ACTION_UP), then draws a segment to the new touch; a stroke that never got
                    // ACTION_UP still has lastX and lastY of 0, so the join then starts at (0,0).
                    CropPath lastPath = this.drawnPaths.get(this.drawnPaths.size() - 1);
                    this.currentPath.moveTo(lastPath.getLastX(), lastPath.getLastY());
                    this.currentPath.markStart(lastPath.getLastX(), lastPath.getLastY());
                    this.currentPath.lineTo(event.getX(), event.getY());
                } else {
                    // First stroke: a zero-length segment at the touch point, so the stroke holds
                    // two vertices from the start.
                    this.currentPath.moveTo(event.getX(), event.getY());
                    this.currentPath.lineTo(event.getX(), event.getY());
                    this.currentPath.markStart((int) event.getX(),
                            (int) event.getY());
                }
                // Added at touch-down, so MOVE events extend a path that onDraw already shows.
                this.drawnPaths.add(this.currentPath);
                break;
            case MotionEvent.ACTION_UP:
                this.touching = false;
                // Only the lift point is recorded as the end; it is truncated to int and is not
                // added to the path's vertices.
                this.currentPath.setLastPoint((int) event.getX(),
                        (int) event.getY());
                break;
        }
        System.gc();
        invalidate();
        return true;
    }

    /**
     * A Path that also keeps every moveTo and lineTo vertex as an int Point, dropping fractions,
     * plus an end point set only through setLastPoint.
     */
    public class CropPath extends Path {

        private int lastX;
        private int lastY;
        private ArrayList<Point> points = new ArrayList<>();

        @Override
        public void close() {
            super.close();
        }

        public int getLastX() {
            return this.lastX;
        }

        public int getLastY() {
            return this.lastY;
        }

        public ArrayList<Point> getPoints() {
            return this.points;
        }

        @Override
        public void lineTo(float x, float y) {
            super.lineTo(x, y);
            this.points.add(new Point((int) x, (int) y));
        }

        public void markStart(int x, int y) {
        }

        @Override
        public void moveTo(float x, float y) {
            super.moveTo(x, y);
            this.points.add(new Point((int) x, (int) y));
        }

        /**
         * Only called from ACTION_UP; until then lastX and lastY are 0.
         */
        public void setLastPoint(int x, int y) {
            this.lastX = x;
            this.lastY = y;
        }

    }
}
