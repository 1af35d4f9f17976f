/*
 * Classifies each touch, from down to up or cancel, as a tap or a swipe, using the scaled system
 * touch slop as the threshold. onSwipe receives the kind and returns whether to stop listening;
 * onGesture then receives the start and end points, a handled flag, a direction code and that stop
 * flag. After onSwipe returns true the callback is dropped, so later touches are consumed without
 * reports.
 */
package com.sw.playablead.scene.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

class SwipeTouchListener implements View.OnTouchListener {
    private float downX;
    private float downY;
    private int touchSlop;
    private GestureCallback callback;

    SwipeTouchListener(Context context, GestureCallback callback) {
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.callback = callback;
    }

    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        int deltaX;
        int deltaY;
        boolean shouldRefresh;
        int gesture;
        int handled;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Returning true on down is what makes the view deliver the rest of the gesture
                // here.
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                deltaX = (int) (event.getX() - downX);
                deltaY = (int) (event.getY() - downY);
                // 0: tap, 1: horizontal swipe, 2: vertical swipe
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    if (Math.abs(deltaX) < touchSlop) {
                        if (callback == null) {
                            // Taps with no callback are the only case that returns false.
                            return false;
                        }
                        shouldRefresh = callback.onSwipe(0);
                    } else if (callback != null) {
                        shouldRefresh = callback.onSwipe(1);
                    } else {
                        shouldRefresh = false;
                    }
                } else if (Math.abs(deltaY) < touchSlop) {
                    if (callback == null) {
                        return false;
                    }
                    shouldRefresh = callback.onSwipe(0);
                } else if (callback != null) {
                    shouldRefresh = callback.onSwipe(2);
                } else {
                    shouldRefresh = false;
                }
                // Directions are 3 right, 4 left, 1 down, 2 up and 0 within slop; handled is 1 for
                // any direction.
                gesture = getSwipeDirection(deltaX, deltaY);
                handled = gesture == 0 ? 0 : 1;
                if (callback != null) {
                    callback.onGesture(downX, downY, event.getX(), event.getY(), handled, gesture, shouldRefresh);
                }
                if (shouldRefresh) {
                    callback = null;
                    return true;
                }
            // Reached by fall-through when shouldRefresh is false, so up and cancel also return
            // true.
            default:
                return true;
        }
    }

    int getSwipeDirection(int deltaX, int deltaY) {
        if (Math.abs(deltaX) > Math.abs(deltaY)) {
            if (Math.abs(deltaX) >= touchSlop) {
                // Example with a slop of 16: deltas of -30 and 10 give 4.
                return deltaX > 0 ? 3 : 4;
            }
            return 0;
        } else if (Math.abs(deltaY) >= touchSlop) {
            return deltaY > 0 ? 1 : 2;
        } else {
            return 0;
        }
    }
}
