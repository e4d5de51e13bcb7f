package background.changer.remover.photo.editor.artsoftech.gesture;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * Tracks two pointers of a MotionEvent stream and reports begin, update and end to a
 * GestureListener. The detector owns the prevEvent and currEvent copies it obtains and recycles
 * them in reset().
 */
public class TwoFingerGestureDetector {
    private static final String TAG = "CustomDetector";

    // Pointer IDs currently responsible for the two fingers controlling the
    // gesture
    private int primaryPointerId;
    private int secondaryPointerId;

    // These are set if we have encountered an invalid MotionEvent stream.
    // All events are ignored until the next ACTION_DOWN.
    private boolean invalidStream;

    private final GestureListener listener;

    private boolean inProgress;

    // Pressure on the primary and secondary pointer during the previous
    // event
    private float prevPressure;
    // Pressure on the primary and secondary pointer at this event
    private float currPressure;

    // Span vector between the two fingers in the previous event
    private float startSpanX;
    private float startSpanY;

    // Span vector between the two fingers in the current event
    private float currSpanX;
    private float currSpanY;
    // Current focus
    private float focusX;
    private float focusY;
    // Vector from the primary to the secondary finger in the current event
    private Vector2D delta;

    // Previous and current MotionEvent, its precalculated Span length and the
    // scale factor. The current/previous
    // MotionEvents track pointers across a sequence of having just one finger
    // or two fingers down, with derived state
    // snapshotted at the point of initialization.
    private MotionEvent prevEvent;
    private MotionEvent currEvent;
    private float prevSpanLength;
    private float currSpanLength;
    private float scaleFactor;

    // If a series of MotionEvents are being canceled with an ACTION_DOWN then
    // use this flag
    // to swap the assignments between primary and secondary pointers. This
    // allows the swapping
    // of primary and secondary pointers as necessary when a MotionEvent
    // stream is interrupted with
    // further ACTION_DOWN/ACTION_UP down pairs.
    private boolean primaryFirst;

    /**
     * Listener which must be implemented which is used by TwoFingerGestureDetector to
     * perform callbacks to any implementing class which is registered to a
     * TwoFingerGestureDetector via the constructor.
     *
     * @see SimpleGestureListener
     */
    public interface GestureListener {
        public boolean onGestureBegin(View view, TwoFingerGestureDetector detector);

        public boolean onGestureUpdate(View view, TwoFingerGestureDetector detector);

        public void onGestureEnd(View view, TwoFingerGestureDetector detector);
    }

    /**
     * Default listener. Begin returns true, so a gesture starts. Update returns false, so
     * prevEvent is never advanced and spans stay measured against the event that began the
     * gesture.
     */
    public static class SimpleGestureListener implements GestureListener {
        @Override
        public boolean onGestureBegin(View view, TwoFingerGestureDetector detector) {
            return true;
        }

        @Override
        public boolean onGestureUpdate(View view, TwoFingerGestureDetector detector) {
            return false;
        }

        @Override
        public void onGestureEnd(View view, TwoFingerGestureDetector detector) {
        }
    }

    public TwoFingerGestureDetector(final GestureListener listener) {
        this.listener = listener;
        delta = new Vector2D();
    }

    /**
     * Helper method to locate a new pointer index. The new pointer cannot be
     * one of firstPtrindex OR secondPtrIndex. This method is called when
     * pointers go down or up and we need to pick a new MotionEvent pointer to be
     * responsible for the gesture.
     *
     * @return A new pointer index that is not already one of the excluded.
     */
    private int findNewPointerIndex(final MotionEvent curr, final int firstPtrId, final int secondPtrId) {
        // Returns the first pointer index that passes both exclusions, or -1 if none does.
        int newPointerIndex = -1;
        final int currCnt = curr.getPointerCount();
        final int firstPtrIndex = curr.findPointerIndex(firstPtrId);
        for (int i = 0; i < currCnt; i++) {
            if (i != secondPtrId && i != firstPtrIndex) {
                newPointerIndex = i;
                break;
            }
        }

        return newPointerIndex;
    }

    /**
     * Return the span length calculated using x and y lengths. Note that span
     * between the focal point and a pointer can be useful. For example, a
     * pinch/zoom's scale factor can be calculated using the prev and current
     * spans in a series of successive MotionEvents in this stream.
     *
     * @return length of the span.
     */
    public float getCurrentSpan() {
        // -1 marks "not yet computed". initVectors resets it on every event, so the length is
        // computed at most once per event. A span of (30, 40) gives 50.
        if (currSpanLength == -1.0f) {
            currSpanLength = (float) Math.sqrt(currSpanX * currSpanX + currSpanY * currSpanY);
        }

        return currSpanLength;
    }

    /**
     * Return the vector from the primary to the secondary pointer at the
     * current event.
     *
     * @return d A vector describing the current span between the two pointers.
     */
    public Vector2D getDelta() {
        // This is the detector's own instance and is overwritten on each event, so copy it to keep
        // a value.
        return delta;
    }

    /**
     * Return the X coordinate of the current gesture's focal point (the
     * primary pointer's current X coordinate).
     *
     * @return Focal point coordinate
     */
    public float getFocusX() {
        return focusX;
    }

    /**
     * Return the Y coordinate of the current gesture's focal point (the
     * primary pointer's current Y coordinate).
     *
     * @return Focal point coordinate
     */
    public float getFocusY() {
        return focusY;
    }

    /**
     * Return the span length of the previous event calculated using x and y
     * lengths.
     *
     * @return length of the span.
     */
    public float getPrevSpan() {
        // Uses the same lazy -1 scheme as getCurrentSpan, built from the span recorded against
        // prevEvent.
        if (prevSpanLength == -1.0f) {
            prevSpanLength = (float) Math.sqrt(startSpanX * startSpanX + startSpanY * startSpanY);
        }

        return prevSpanLength;
    }

    /**
     * Return the scaling factor from the previous scale event to the current
     * event. This value is defined as (current pinch span / previous pinch
     * span).
     *
     * @return The current scaling factor.
     */
    public float getScaleFactor() {
        // A previous span of 100 and a current span of 150 give 1.5. prevEvent only advances when
        // onGestureUpdate returns true. A listener that returns false therefore gets the factor
        // relative to the gesture start, not the last update.
        if (scaleFactor == -1.0f) {
            scaleFactor = getCurrentSpan() / getPrevSpan();
        }

        return scaleFactor;
    }

    /**
     * Check if a two-finger gesture is in progress.
     *
     * @return true if a two finger gesture is currently in progress
     */
    public boolean isInProgress() {
        return inProgress;
    }

    /**
     * Clear any touch references when something invalidates the stream of
     * MotionEvent objects.
     */
    private void reset() {
        // After recycling, prevEvent must be obtained again before initVectors runs. Clearing
        // invalidStream lets ACTION_DOWN restart a stream that was rejected.
        if (prevEvent != null) {
            prevEvent.recycle();
            prevEvent = null;
        }
        if (currEvent != null) {
            currEvent.recycle();
            currEvent = null;
        }
        inProgress = false;
        primaryPointerId = -1;
        secondaryPointerId = -1;
        invalidStream = false;
    }

    /**
     * Initialize vector data from the previous event and the given current
     * event.
     */
    private void initVectors(final View view, final MotionEvent curr) {
        if (currEvent != null) {
            currEvent.recycle();
        }
        currEvent = MotionEvent.obtain(curr);
        // Resets the caches so the span and scale getters recompute from this event.
        currSpanLength = prevSpanLength = scaleFactor = -1.0f;
        delta.set(0.0f, 0.0f);
        final MotionEvent prev = prevEvent;
        // Requires prevEvent to be non-null; every caller in this class obtains it first.
        final int prevPrimIdx = prev.findPointerIndex(primaryPointerId);
        final int prevSecIdx = prev.findPointerIndex(secondaryPointerId);
        final int currPrimIdx = curr.findPointerIndex(primaryPointerId);
        final int currSecIdx = curr.findPointerIndex(secondaryPointerId);
        // One of the tracked pointers is missing from the previous or current
        // event, so the stream is inconsistent.
        if (prevPrimIdx < 0 || prevSecIdx < 0 || currPrimIdx < 0 || currSecIdx < 0) {
            invalidStream = true;
            // The Throwable only adds a stack trace to the log entry.
            Log.e(TAG, "Invalid MotionEvent stream detected.", new Throwable());
            // End active gesture if there was one:
            if (inProgress) {
                listener.onGestureEnd(view, this);
            }

            return;
        }
        final float prevPrimX = prev.getX(prevPrimIdx);
        final float prevPrimY = prev.getY(prevPrimIdx);
        final float prevSecX = prev.getX(prevSecIdx);
        final float prevSecY = prev.getY(prevSecIdx);
        final float currPrimX = curr.getX(currPrimIdx);
        final float currPrimY = curr.getY(currPrimIdx);
        final float currSecX = curr.getX(currSecIdx);
        final float currSecY = curr.getY(currSecIdx);
        currSpanX = currSecX - currPrimX;
        currSpanY = currSecY - currPrimY;
        startSpanX = prevSecX - prevPrimX;
        startSpanY = prevSecY - prevPrimY;
        delta.set(currSecX - currPrimX, currSecY - currPrimY);
        // Focus stays on the primary pointer
        final float pf = 0.0f;
        focusX = currPrimX + delta.x * pf;
        focusY = currPrimY + delta.y * pf;
        final long cTime = curr.getEventTime();
        final long pTime = prev.getEventTime();
        // Both pressures are sums over the two pointers. Only their ratio is used, in the
        // ACTION_MOVE gate.
        currPressure = curr.getPressure(currPrimIdx) + curr.getPressure(currSecIdx);
        prevPressure = prev.getPressure(prevPrimIdx) + prev.getPressure(prevSecIdx);
    }

    /**
     * Accepts MotionEvents and dispatches events to a {@link GestureListener}
     * when appropriate.
     * <p>
     * Applications should pass a complete and consistent event stream to this
     * method. A complete and consistent event stream involves all MotionEvents
     * from the initial ACTION_DOWN to the final ACTION_UP or ACTION_CANCEL.
     *
     * @param event
     *            The event to process
     * @return true if the event was processed and the detector wants to receive
     *         the rest of the MotionEvents in this event stream.
     */
    public boolean onTouchEvent(final View view, final MotionEvent event) {
        // Returns false only while the stream is marked invalid; every other event returns true.
        final int action = event.getActionMasked();
        // Clear any active pointers/references if we are beginning
        if (action == MotionEvent.ACTION_DOWN) {
            // This runs before the invalidStream check, so a fresh ACTION_DOWN always clears a
            // rejected stream.
            reset();
        }
        // If the stream is invalid ignore the event and wait for the next
        // ACTION_DOWN
        if (invalidStream) {
            return false;
        }
        if (inProgress == false) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Only the first finger is recorded here; nothing is reported until a second
                    // finger goes down.
                    primaryPointerId = event.getPointerId(0);
                    primaryFirst = true;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    if (prevEvent != null) {
                        prevEvent.recycle();
                    }
                    prevEvent = MotionEvent.obtain(event);
                    // Set the first and second pointer based on which happened
                    // first
                    final int secondPointerIndex = event.getActionIndex();
                    final int firstPointerIndex = event.findPointerIndex(primaryPointerId);

                    secondaryPointerId = event.getPointerId(secondPointerIndex);
                    // The remembered primary may already be gone, or may equal the new finger. In
                    // either case, another pointer in the event becomes primary.
                    if (firstPointerIndex < 0 || firstPointerIndex == secondPointerIndex) {
                        int index = findNewPointerIndex(event, secondaryPointerId, -1);
                        primaryPointerId = event.getPointerId(index);
                    }

                    primaryFirst = false;
                    initVectors(view, event);
                    // A false return leaves the detector idle, and the next ACTION_POINTER_DOWN
                    // tries to begin again.
                    inProgress = listener.onGestureBegin(view, this);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    break;
                case MotionEvent.ACTION_UP:
                    reset();
                    break;
            }
        } else { // Currently inProgress
            switch (action) {
                case MotionEvent.ACTION_UP:
                    reset();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    listener.onGestureEnd(view, this);
                    reset();
                    break;
                case MotionEvent.ACTION_MOVE:
                    initVectors(view, event);
                    // Take this event as the previous one if the listener
                    // consumed the update
                    final float ratioP = currPressure / prevPressure;
                    if (ratioP > 0 && listener.onGestureUpdate(view, this)) {

                        prevEvent.recycle();
                        prevEvent = MotionEvent.obtain(event);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // End the current gesture and start a new one with the
                    // added pointer as the secondary pointer
                    listener.onGestureEnd(view, this);
                    // The ids are saved first because reset() sets them to -1.
                    final int oldPrimaryId = primaryPointerId;
                    final int oldSecondaryId = secondaryPointerId;
                    reset();

                    // reset() already recycled the old copy, so a new one is obtained without
                    // recycling.
                    prevEvent = MotionEvent.obtain(event);
                    // primaryFirst decides which old pointer stays primary. It is false after a
                    // begin triggered by a pointer going down, so the previous secondary is kept.
                    primaryPointerId = primaryFirst ? oldPrimaryId : oldSecondaryId;
                    secondaryPointerId = event.getPointerId(event.getActionIndex());
                    primaryFirst = false;

                    if (event.findPointerIndex(primaryPointerId) < 0
                            || primaryPointerId == secondaryPointerId) {
                        int index = findNewPointerIndex(event, secondaryPointerId, -1);
                        primaryPointerId = event.getPointerId(index);
                    }

                    initVectors(view, event);
                    inProgress = listener.onGestureBegin(view, this);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                        int pointerCount = event.getPointerCount();
                        int action_index = event.getActionIndex();
                        int action_pointer_id = event.getPointerId(action_index);
                        boolean endGesture = false;

                        boolean liftingPrimaryPointerUp = action_pointer_id == primaryPointerId;
                        // With more than two pointers down, a remaining finger can replace the
                        // lifted one, so the gesture restarts instead of ending.
                        if (pointerCount > 2) {
                            if (liftingPrimaryPointerUp) {
                                int secPointerIndex =
                                        findNewPointerIndex(event, secondaryPointerId, action_index);

                                if (secPointerIndex >= 0) {
                                    // End the current gesture, and start a new one with another
                                    // remaining pointer as the primary pointer
                                    listener.onGestureEnd(view, this);

                                    primaryPointerId = event.getPointerId(secPointerIndex);
                                    primaryFirst = true;

                                    this.prevEvent.recycle();
                                    this.prevEvent = MotionEvent.obtain(event);
                                    initVectors(view, event);
                                    inProgress = listener.onGestureBegin(view, this);
                                } else {
                                    // No other pointer can take over
                                    endGesture = true;
                                }
                            } else if (action_pointer_id == secondaryPointerId) {
                                int pointerIndex =
                                        findNewPointerIndex(event, primaryPointerId, action_index);
                                if (pointerIndex >= 0) {
                                    // End current gesture, and start a new one with another
                                    // remaining pointer as the secondary pointer
                                    listener.onGestureEnd(view, this);

                                    secondaryPointerId = event.getPointerId(pointerIndex);
                                    primaryFirst = false;

                                    this.prevEvent.recycle();
                                    this.prevEvent = MotionEvent.obtain(event);
                                    initVectors(view, event);
                                    inProgress = listener.onGestureBegin(view, this);
                                } else {
                                    // No other pointer can take over
                                    endGesture = true;
                                }
                            }
                            // Runs after either replacement, so the next ACTION_MOVE measures from
                            // this pointer-up event.
                            prevEvent.recycle();
                            prevEvent = MotionEvent.obtain(event);
                            initVectors(view, event);
                        } else {
                            endGesture = true;
                        }

                        if (endGesture) {
                            // An ACTION_POINTER_UP event still contains the lifting pointer, so
                            // both tracked indexes resolve here.
                            initVectors(view, event);

                            // The surviving pointer's position becomes the focus reported to
                            // onGestureEnd. It also stays as primaryPointerId after reset(), so a
                            // later ACTION_POINTER_DOWN pairs with it.
                            final int idx =
                                    (primaryPointerId == action_pointer_id)
                                            ? secondaryPointerId : primaryPointerId;
                            final int findPtrIdx = event.findPointerIndex(idx);
                            focusX = event.getX(findPtrIdx);
                            focusY = event.getY(findPtrIdx);
                            listener.onGestureEnd(view, this);
                            reset();
                            primaryPointerId = idx;
                            primaryFirst = true;
                        }
                    break;
            }
        }

        return true;
    }
}
