/*
 * A drawn item of a banner or scene: a z-index, a position and size as doubles, type and name
 * strings, and an int scale type. It crosses component boundaries as a Parcelable, with eight
 * values written and read in one fixed order.
 */
package com.sw.playablead.scene.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A drawn item (such as an image or text) with its position and size.
 */
public class DrawnModel implements Parcelable, Serializable {
    private static final long serialVersionUID = -3948107933172335160L;
    /**
     * z-axis index
     */
    public int zIndex;
    public double x;
    public double y;
    public double width;
    public double height;
    public String type;
    public String name;
    public int scaleType;

    /**
     * SceneModel uses this creator through createTypedArrayList, and BannerModel reaches it when
     * readList is given this class's loader.
     */
    public static final Parcelable.Creator<DrawnModel> CREATOR = new Parcelable.Creator<DrawnModel>() {
        public DrawnModel readDrawnModel(Parcel source) {
            return new DrawnModel(source);
        }

        @Override
        public DrawnModel createFromParcel(Parcel source) {
            return readDrawnModel(source);
        }

        @Override
        public DrawnModel[] newArray(int size) {
            return newDrawnModelArray(size);
        }

        public DrawnModel[] newDrawnModelArray(int size) {
            return new DrawnModel[size];
        }
    };

    public DrawnModel() {
    }

    /**
     * @See android.os.Parcelable
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is zIndex, x, y, width, height, type, name, scaleType. The parcel constructor
        // must read the same sequence, or every later value comes from the wrong bytes.
        dest.writeInt(this.zIndex);
        dest.writeDouble(this.x);
        dest.writeDouble(this.y);
        dest.writeDouble(this.width);
        dest.writeDouble(this.height);
        dest.writeString(this.type);
        dest.writeString(this.name);
        dest.writeInt(this.scaleType);
    }

    /**
     * Reads an int, four doubles, two strings and an int, matching writeToParcel.
     */
    protected DrawnModel(Parcel in) {
        this.zIndex = in.readInt();
        this.x = in.readDouble();
        this.y = in.readDouble();
        this.width = in.readDouble();
        this.height = in.readDouble();
        this.type = in.readString();
        this.name = in.readString();
        this.scaleType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
