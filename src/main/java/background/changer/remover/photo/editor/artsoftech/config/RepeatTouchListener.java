/*
 * Turns a press-and-hold into repeated clicks. On touch down it clicks once immediately, then
 * clicks again after initialDelay milliseconds and every interval milliseconds after that, until
 * the finger lifts or the gesture is cancelled. One Handler and one reusable Runnable carry the
 * repeat, so each new press first removes any pending run. For example, with a delay of 400 and an
 * interval of 100, clicks fire at 0, 400, 500, 600 and so on.
 */
package background.changer.remover.photo.editor.artsoftech.config;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class RepeatTouchListener implements View.OnTouchListener {

    /**
     * Bound to the Looper of the thread that constructs the listener, so it must be created on a
     * thread with a Looper, usually the main thread.
     */
    private Handler handler = new Handler();
    private RepeatRunnable repeatRunnable = new RepeatRunnable();
    private View touchedView;
    private final View.OnClickListener listener;
    private final int interval;
    private int initialDelay;

    class RepeatRunnable implements Runnable {


        @Override
        public void run() {

            // The next tick is queued before the click runs; an interval of 0 reposts with no
            // delay.
            handler.postDelayed(this, interval);
            listener.onClick(touchedView);
        }
    }

    public RepeatTouchListener(int initialDelay, int intervalMillis, View.OnClickListener listener) {

        if (listener == null) {
            throw new IllegalArgumentException("null runnable");
        }

        if (initialDelay < 0 || intervalMillis < 0) {
            throw new IllegalArgumentException("negative interval");
        }

        this.initialDelay = initialDelay;
        this.interval = intervalMillis;
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handler.removeCallbacks(repeatRunnable);
                handler.postDelayed(repeatRunnable, initialDelay);
                touchedView = view;
                touchedView.setPressed(true);
                listener.onClick(view);
                // Returning true for ACTION_DOWN makes the view deliver the later ACTION_UP or
                // ACTION_CANCEL to this listener.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(repeatRunnable);
                touchedView.setPressed(false);
                touchedView = null;
                return true;
        }

        // Other actions, such as ACTION_MOVE, are not consumed and do not stop the repeat.
        return false;
    }
}
