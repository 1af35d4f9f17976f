/*
 * Holds a playable ad's audio settings (url, volume and loopCount) and is both Parcelable and
 * Serializable. The parcel constructor reads the fields in the same order that writeToParcel
 * writes them.
 */
package com.sw.playablead.scene.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Audio played with a playable ad.
 */
public class AudioModel implements Parcelable, Serializable {
    /**
     * A fixed id keeps Java-serialized instances readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 5854291513559429951L;
    /**
     * audio sound url
     */
    public String url;
    public int volume;
    public int loopCount;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the parcel constructor, so a new field must be added at the
        // same place in both.
        dest.writeString(this.url);
        dest.writeInt(this.volume);
        dest.writeInt(this.loopCount);
    }

    public AudioModel() {
    }

    protected AudioModel(Parcel in) {
        this.url = in.readString();
        this.volume = in.readInt();
        this.loopCount = in.readInt();
    }

    /**
     * Android finds this static field by name to rebuild instances; createFromParcel and newArray
     * delegate to the helper methods.
     */
    public static final Parcelable.Creator<AudioModel> CREATOR = new Parcelable.Creator<AudioModel>() {
        public AudioModel readAudioModel(Parcel source) {
            return new AudioModel(source);
        }

        @Override
        public AudioModel createFromParcel(Parcel source) {
            return readAudioModel(source);
        }

        @Override
        public AudioModel[] newArray(int size) {
            return newAudioModelArray(size);
        }

        public AudioModel[] newAudioModelArray(int size) {
            return new AudioModel[size];
        }
    };
}
