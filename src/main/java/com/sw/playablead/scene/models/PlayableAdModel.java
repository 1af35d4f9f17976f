/*
 * One playable ad: identity and store data, resource URLs and local paths, layout settings, and
 * the banner, audio and scene models that make up its content. It travels to the playing activity
 * as a Parcelable, so writeToParcel and the parcel constructor list 32 values in one shared order.
 * Banner and audio are nested with writeParcelable, and scenes with a typed list.
 * MetaDataModel.applyToAds fills the sourceTag, layout, template and tracking fields and then
 * calls updateCacheFileName.
 */
package com.sw.playablead.scene.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.sw.playablead.util.HashUtil;

import java.io.Serializable;
import java.util.List;

/**
 * A single playable ad with its resources, scenes and layout settings.
 */
public class PlayableAdModel implements Parcelable, Serializable {
    private static final long serialVersionUID = 3135316700626483589L;


    /**
     * Declared first but written second to last; a field's place in the parcel follows
     * writeToParcel, not the declaration order.
     */
    public String campaignId;


    public String sourceTag;


    /**
     * playable ad timeout milliseconds value
     */
    public long timeoutMillis;
    public String previewUrl;
    public String cacheFileName;
    /**
     * PlayableAdLauncher.isReady requires both this and localFilePath to be non-null, and the file
     * at localFilePath to exist.
     */
    public String sourcePath;

    public String localFilePath;
    public int templateType;
    public int adType;
    public double widthRatio;
    public double heightRatio;
    public double offset;

    public BannerModel banner;
    public AudioModel audio;
    /**
     * PlayableAdLauncher.isReady also requires at least one scene here.
     */
    public List<SceneModel> scenes;
    public String description;
    public String category;
    public String iconUrl;
    public String packageName;
    /**
     * creator or developer name
     */
    public String developer;
    /**
     * namePrefix + name is hashed into {@link #cacheFileName}
     */
    public String namePrefix;
    public int orientation;
    public String name;
    /**
     * subtitle or summary description
     */
    public String subtitle;
    public List<String> backupUrls;
    public List<String> fallbackUrls;
    public int width;
    public int height;
    public int duration;
    /**
     * playable priority
     */
    public int priority;
    public String trackingId;

    /**
     * Media affkey
     */
    public String affkey;

    /**
     * Java string concatenation turns a null part into "null", so a null namePrefix with name "a"
     * hashes "nulla". Call this again after changing either field to keep cacheFileName in step.
     */
    public void updateCacheFileName() {
        cacheFileName = HashUtil.hash(namePrefix + name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sourceTag);
        dest.writeLong(this.timeoutMillis);
        dest.writeString(this.previewUrl);
        dest.writeString(this.cacheFileName);
        dest.writeString(this.sourcePath);
        dest.writeString(this.localFilePath);
        dest.writeInt(this.templateType);
        dest.writeInt(this.adType);
        dest.writeDouble(this.widthRatio);
        dest.writeDouble(this.heightRatio);
        dest.writeDouble(this.offset);
        // writeParcelable stores the class name before the fields, so the reader passes class
        // loaders that can find BannerModel and AudioModel.
        dest.writeParcelable(this.banner, flags);
        dest.writeParcelable(this.audio, flags);
        // A typed list stores no class name per element, so the reader must use
        // SceneModel.CREATOR.
        dest.writeTypedList(this.scenes);
        dest.writeString(this.description);
        dest.writeString(this.category);
        dest.writeString(this.iconUrl);
        dest.writeString(this.packageName);
        dest.writeString(this.developer);
        dest.writeString(this.namePrefix);
        dest.writeInt(this.orientation);
        dest.writeString(this.name);
        dest.writeString(this.subtitle);
        // A null string list is written as a marker that createStringArrayList reads back as null.
        dest.writeStringList(this.backupUrls);
        dest.writeStringList(this.fallbackUrls);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.duration);
        dest.writeInt(this.priority);
        dest.writeString(this.affkey);
        dest.writeString(this.campaignId);
        dest.writeString(this.trackingId);
    }

    public PlayableAdModel() {
    }

    /**
     * Any field added to writeToParcel must be read here at the same position; one missed read
     * shifts every later value.
     */
    protected PlayableAdModel(Parcel in) {
        this.sourceTag = in.readString();
        this.timeoutMillis = in.readLong();
        this.previewUrl = in.readString();
        this.cacheFileName = in.readString();
        this.sourcePath = in.readString();
        this.localFilePath = in.readString();
        this.templateType = in.readInt();
        this.adType = in.readInt();
        this.widthRatio = in.readDouble();
        this.heightRatio = in.readDouble();
        this.offset = in.readDouble();
        this.banner = in.readParcelable(BannerModel.class.getClassLoader());
        this.audio = in.readParcelable(AudioModel.class.getClassLoader());
        this.scenes = in.createTypedArrayList(SceneModel.CREATOR);
        this.description = in.readString();
        this.category = in.readString();
        this.iconUrl = in.readString();
        this.packageName = in.readString();
        this.developer = in.readString();
        this.namePrefix = in.readString();
        this.orientation = in.readInt();
        this.name = in.readString();
        this.subtitle = in.readString();
        this.backupUrls = in.createStringArrayList();
        this.fallbackUrls = in.createStringArrayList();
        this.width = in.readInt();
        this.height = in.readInt();
        this.duration = in.readInt();
        this.priority = in.readInt();
        this.affkey = in.readString();
        this.campaignId = in.readString();
        this.trackingId = in.readString();
    }

    public static final Creator<PlayableAdModel> CREATOR = new Creator<PlayableAdModel>() {
        public PlayableAdModel readPlayableAdModel(Parcel source) {
            return new PlayableAdModel(source);
        }

        @Override
        public PlayableAdModel createFromParcel(Parcel source) {
            return readPlayableAdModel(source);
        }

        @Override
        public PlayableAdModel[] newArray(int size) {
            return newPlayableAdModelArray(size);
        }

        public PlayableAdModel[] newPlayableAdModelArray(int size) {
            return new PlayableAdModel[size];
        }
    };
}
