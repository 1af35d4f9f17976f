/*
 * A gesture accepted by a touchable area, held as two ints (type and direction) and passed as a
 * Parcelable inside TouchableAreaModel's gesture list. The parcel holds type first, then
 * direction.
 */
package com.sw.playablead.scene.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Event Model<br>
 * Represents gesture event
 */
public class GestureModel implements Parcelable, Serializable {
    private static final long serialVersionUID = -8096299831754286494L;
    public int type;
    public int direction;

    /**
     * TouchableAreaModel reads its gesture list with createTypedArrayList and this creator.
     */
    public static final Parcelable.Creator<GestureModel> CREATOR = new Parcelable.Creator<GestureModel>() {
        public GestureModel readGestureModel(Parcel source) {
            return new GestureModel(source);
        }

        @Override
        public GestureModel createFromParcel(Parcel source) {
            return readGestureModel(source);
        }

        @Override
        public GestureModel[] newArray(int size) {
            return newGestureModelArray(size);
        }

        public GestureModel[] newGestureModelArray(int size) {
            return new GestureModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeInt(this.direction);
    }

    public GestureModel() {
    }

    /**
     * Reads in the same order that writeToParcel writes: type, then direction.
     */
    protected GestureModel(Parcel in) {
        this.type = in.readInt();
        this.direction = in.readInt();
    }
}
