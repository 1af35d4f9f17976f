/*
 * Describes a playable ad response: a timeout, layout ratios and offset, size limits, a category
 * and the list of ads. applyToAds needs the ads list filled; it pushes the shared settings and
 * caller-supplied ids into each ad and refreshes that ad's cache file name. Parcelling writes the
 * scalars first, then the ads as a typed list, then category.
 */
package com.sw.playablead.scene.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * Metadata of a playable ad response: the ads and the layout settings shared by them.
 */
public class MetaDataModel implements Parcelable, Serializable {
    private static final long serialVersionUID = 5709321695891770743L;
    /**
     * playable max timeout milliseconds value
     */
    public long timeoutMillis;
    public int adType;
    public double widthRatio;
    public double heightRatio;
    public double offset;
    public int minWidth;
    public int minHeight;
    public int maxWidth;
    public int maxHeight;
    public List<PlayableAdModel> ads;
    public String category;


    public static final Creator<MetaDataModel> CREATOR = new Creator<MetaDataModel>() {
        public MetaDataModel readMetaDataModel(Parcel source) {
            return new MetaDataModel(source);
        }

        @Override
        public MetaDataModel createFromParcel(Parcel source) {
            return readMetaDataModel(source);
        }

        @Override
        public MetaDataModel[] newArray(int size) {
            return newMetaDataModelArray(size);
        }

        public MetaDataModel[] newMetaDataModelArray(int size) {
            return new MetaDataModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timeoutMillis);
        dest.writeInt(this.adType);
        dest.writeDouble(this.widthRatio);
        dest.writeDouble(this.heightRatio);
        dest.writeDouble(this.offset);
        dest.writeInt(this.minWidth);
        dest.writeInt(this.minHeight);
        dest.writeInt(this.maxWidth);
        dest.writeInt(this.maxHeight);
        // writeTypedList writes each ad through PlayableAdModel.writeToParcel; a null list is
        // written as a marker that createTypedArrayList reads back as null.
        dest.writeTypedList(this.ads);
        dest.writeString(this.category);
    }

    public MetaDataModel() {
    }

    protected MetaDataModel(Parcel in) {
        this.timeoutMillis = in.readLong();
        this.adType = in.readInt();
        this.widthRatio = in.readDouble();
        this.heightRatio = in.readDouble();
        this.offset = in.readDouble();
        this.minWidth = in.readInt();
        this.minHeight = in.readInt();
        this.maxWidth = in.readInt();
        this.maxHeight = in.readInt();
        // Uses PlayableAdModel.CREATOR directly, matching the writeTypedList call in
        // writeToParcel.
        this.ads = in.createTypedArrayList(PlayableAdModel.CREATOR);
        this.category = in.readString();
    }

    /**
     * Copies the shared settings onto every ad. Template types 1 and 3 get ad type 1
     * and full width and height ratios; all others get ad type 2 and this model's ratios.
     */
    public void applyToAds(String affkey, String trackingId, int templateType, String sourceTag) {
        // A null or empty ads list leaves nothing to update; a null element would throw
        // NullPointerException on the first assignment.
        if (ads != null && ads.size() > 0) {
            int adSize = ads.size();
            for (int i = 0; i < adSize; i++) {
                PlayableAdModel currentAD = ads.get(i);

                // Example: templateType 3 gives adType 1 with widthRatio and heightRatio of 1.
                // templateType 2 with this model's widthRatio of 0.8 gives adType 2 and widthRatio
                // 0.8.
                currentAD.adType = templateType == 1 || templateType == 3
                        ? 1
                        : 2;

                currentAD.sourceTag = sourceTag;
                currentAD.widthRatio = templateType == 1 || templateType == 3 ? 1 : widthRatio;
                currentAD.heightRatio = templateType == 1 || templateType == 3 ? 1 : heightRatio;
                // offset and category are copied for every template type; this model's
                // timeoutMillis, adType and min and max sizes are not copied.
                currentAD.offset = offset;
                currentAD.category = category;


                currentAD.templateType = templateType;

                currentAD.affkey = affkey;
                currentAD.trackingId = trackingId;

                // Runs after the other fields are set; it hashes the ad's own namePrefix and name,
                // which this loop does not change.
                currentAD.updateCacheFileName();
            }
        }
    }
}
