package com.sw.playablead.scene.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SwipeTouchListenerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();
    private boolean handles;

    private final GestureCallback callback = new GestureCallback() {
        @Override
        public boolean onSwipe(int kind) {
            calls.add("swipe " + kind);
            return handles;
        }

        @Override
        public void onGesture(float sx, float sy, float ex, float ey, int isSwipe, int direction, boolean handled) {
            calls.add("gesture " + isSwipe + " " + direction + " " + handled);
        }
    };

    private void drag(SwipeTouchListener listener, float dx, float dy) {
        View view = new View(context);
        assertTrue(listener.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0)));
        listener.onTouch(view, MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
    }

    @Test
    public void classifiesTapsAndSwipesByTouchSlop() {
        int slop = ViewConfiguration.get(context).getScaledTouchSlop();
        SwipeTouchListener listener = new SwipeTouchListener(context, callback);
        drag(listener, slop - 1, 0);
        drag(listener, slop + 5, 1);
        drag(listener, -(slop + 5), 1);
        drag(listener, 1, slop + 5);
        drag(listener, 1, -(slop + 5));
        assertEquals(List.of("swipe 0", "gesture 0 0 false",
                "swipe 1", "gesture 1 3 false",
                "swipe 1", "gesture 1 4 false",
                "swipe 2", "gesture 1 1 false",
                "swipe 2", "gesture 1 2 false"), calls);
    }

    @Test
    public void goesInertOnceAGestureIsHandled() {
        handles = true;
        SwipeTouchListener listener = new SwipeTouchListener(context, callback);
        drag(listener, 0, 0);
        drag(listener, 0, 0);
        assertEquals(List.of("swipe 0", "gesture 0 0 true"), calls);
    }
}
