/*
 * Banner content for a playable ad, made of drawn items and touchable areas, passed between
 * components as a Parcelable and also Serializable. Both lists are written with writeList, which
 * stores each element's class, and are read back with the matching class loaders.
 */
package com.sw.playablead.scene.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Banner content: drawn items and touchable areas.
 */
public class BannerModel implements Parcelable, Serializable {
    private static final long serialVersionUID = -8661575785558692163L;

    /**
     * Rebuilds a BannerModel through the protected parcel constructor.
     */
    public static final Parcelable.Creator<BannerModel> CREATOR = new Parcelable.Creator<BannerModel>() {
        public BannerModel readBannerModel(Parcel source) {
            return new BannerModel(source);
        }

        @Override
        public BannerModel createFromParcel(Parcel source) {
            return readBannerModel(source);
        }

        @Override
        public BannerModel[] newArray(int size) {
            return newBannerModelArray(size);
        }

        public BannerModel[] newBannerModelArray(int size) {
            return new BannerModel[size];
        }
    };
    /**
     * listenerAreas
     */
    public List<TouchableAreaModel> touchableAreas;
    /**
     * drawnItems 创建 banner 上面的素材 non-touchable
     */
    public List<DrawnModel> drawnItems;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // drawnItems is written first even though touchableAreas is declared first, and the reader
        // follows this order.
        dest.writeList(this.drawnItems);
        dest.writeList(this.touchableAreas);
    }

    public BannerModel() {
    }

    protected BannerModel(Parcel in) {
        // The lists are always created before reading, so an unparceled banner never has null
        // lists.
        this.drawnItems = new ArrayList<DrawnModel>();
        in.readList(this.drawnItems, DrawnModel.class.getClassLoader());
        this.touchableAreas = new ArrayList<TouchableAreaModel>();
        in.readList(this.touchableAreas, TouchableAreaModel.class.getClassLoader());
    }
}
