package com.sw.playablead.scene.player;

import java.util.Arrays;

final class ArrayUtil {
    private ArrayUtil() {
    }

    /**
     * Index of the largest element below key (the first of the equal ones when inclusive finds key),
     * -1 when there is none, or 0 instead of -1 when stayInBounds.
     */
    static int binarySearchFloor(int[] array, int key, boolean inclusive, boolean stayInBounds) {
        int index = Arrays.binarySearch(array, key);
        if (index < 0) {
            index = -(index + 2);
        } else {
            while (--index >= 0 && array[index] == key) {
            }
            if (inclusive) {
                index++;
            }
        }
        return stayInBounds ? Math.max(0, index) : index;
    }
}
