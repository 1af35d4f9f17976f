/*
 * Maps scenes to window positions in the concatenated scene video. Each scene adds a weight,
 * 10000000 for autoClose and 1 otherwise, and cumulativeCounts[i] holds the running total through
 * scene i. getStartOffset reads a scene's first window, and findSceneIndex maps a window back to a
 * scene.
 */
package com.sw.playablead.scene.player;

import android.os.Parcel;
import android.os.Parcelable;

import com.sw.playablead.scene.models.SceneModel;

import java.util.List;

public final class SceneVideoTimeLine implements Parcelable {
    private int totalWeight;
    private int[] cumulativeCounts;

    public SceneVideoTimeLine(List<SceneModel> scenes) {
        computeCumulative(scenes);
    }

    // Looping scenes take up as many windows as they are repeated.
    private void computeCumulative(List<SceneModel> scenes) {
        // Example: [normal, autoClose, normal] gives [1, 10000001, 10000002] and a totalWeight of
        // 10000002.
        cumulativeCounts = new int[scenes.size()];
        for (int i = 0; i < scenes.size(); i++) {
            SceneModel scene = scenes.get(i);
            if (scene.autoClose) {
                totalWeight += 10000000;
            } else {
                totalWeight += 1;
            }
            cumulativeCounts[i] = totalWeight;
        }
    }

    int findSceneIndex(int windowIndex) {
        // The scene index is one past the position that the floor search reports over the running
        // totals.
        return ArrayUtil.binarySearchFloor(cumulativeCounts, windowIndex, true, false) + 1;
    }

    int getStartOffset(int sceneIndex) {
        // Example: with [1, 10000001, 10000002], scene 2 starts at window 10000001 and scene 0 at
        // window 0.
        return sceneIndex == 0 ? 0 : cumulativeCounts[sceneIndex - 1];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order must match the Parcel constructor, which reads the same two values back.
        dest.writeInt(this.totalWeight);
        dest.writeIntArray(this.cumulativeCounts);
    }

    protected SceneVideoTimeLine(Parcel in) {
        this.totalWeight = in.readInt();
        this.cumulativeCounts = in.createIntArray();
    }

    public static final Parcelable.Creator<SceneVideoTimeLine> CREATOR = new Parcelable.Creator<SceneVideoTimeLine>() {
        public SceneVideoTimeLine readTimeline(Parcel source) {
            return new SceneVideoTimeLine(source);
        }

        public SceneVideoTimeLine[] newTimelineArray(int size) {
            return new SceneVideoTimeLine[size];
        }

        public SceneVideoTimeLine createFromParcel(Parcel source) {
            return readTimeline(source);
        }

        public SceneVideoTimeLine[] newArray(int size) {
            return newTimelineArray(size);
        }
    };
}
