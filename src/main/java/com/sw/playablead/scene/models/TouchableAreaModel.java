/*
 * A touchable area within a banner or scene: a z-index, a position and size as doubles, and the
 * gestures it accepts. It is parcelled as five numbers followed by a typed list of GestureModel,
 * read back in the same order.
 */
package com.sw.playablead.scene.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * A touchable area with its position, size and accepted gestures.
 */
public class TouchableAreaModel implements Parcelable, Serializable {
    private static final long serialVersionUID = 3704302965050797492L;
    /**
     * z-axis index
     */
    public int zIndex;
    public double x;
    public double y;
    public double width;
    public double height;
    /**
     * Read with GestureModel.CREATOR, so a list written as null stays null after unparceling.
     */
    public List<GestureModel> gestures;

    /**
     * SceneModel and BannerModel read lists of this type with readList and this class's loader,
     * which finds this creator.
     */
    public static final Parcelable.Creator<TouchableAreaModel> CREATOR = new Parcelable.Creator<TouchableAreaModel>() {
        public TouchableAreaModel readTouchableAreaModel(Parcel source) {
            return new TouchableAreaModel(source);
        }

        @Override
        public TouchableAreaModel createFromParcel(Parcel source) {
            return readTouchableAreaModel(source);
        }

        @Override
        public TouchableAreaModel[] newArray(int size) {
            return newTouchableAreaModelArray(size);
        }

        public TouchableAreaModel[] newTouchableAreaModelArray(int size) {
            return new TouchableAreaModel[size];
        }
    };

    public TouchableAreaModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.zIndex);
        dest.writeDouble(this.x);
        dest.writeDouble(this.y);
        dest.writeDouble(this.width);
        dest.writeDouble(this.height);
        // Gestures go last as a typed list, and each element is written by
        // GestureModel.writeToParcel without its class name.
        dest.writeTypedList(this.gestures);
    }

    /**
     * Reads an int, four doubles, then the gesture list; any new field must go at the same
     * position here and in writeToParcel.
     */
    protected TouchableAreaModel(Parcel in) {
        this.zIndex = in.readInt();
        this.x = in.readDouble();
        this.y = in.readDouble();
        this.width = in.readDouble();
        this.height = in.readDouble();
        this.gestures = in.createTypedArrayList(GestureModel.CREATOR);
    }
}
