package com.sw.playablead.scene.view;

interface GestureCallback {
    /** kind 0: tap, 1: horizontal swipe, 2: vertical swipe; true when the touch area handled it. */
    boolean onSwipe(int kind);

    void onGesture(float startX, float startY, float endX, float endY, int isSwipe, int direction, boolean handled);
}
