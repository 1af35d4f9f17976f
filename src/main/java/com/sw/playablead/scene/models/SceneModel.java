/*
 * One scene of a playable ad: a z-index, a scene type, flags for auto close, skipping and looping,
 * background and click URLs, and its touchable areas and drawn items. isEndScene tests the type
 * against -3. Parcelling writes the booleans as single bytes and the two lists in different
 * formats, and the parcel constructor reads them back in the same order.
 */
package com.sw.playablead.scene.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A scene of a playable ad. A scene type of -3 marks the end scene.
 */
public class SceneModel implements Parcelable, Serializable {
    private static final long serialVersionUID = -689528313391535138L;
    /**
     * z-axis index
     */
    public int zIndex;
    public int sceneType;
    public boolean autoClose;
    public String backgroundUrl;
    public String clickUrl;
    /**
     * can be skipped or not
     */
    public boolean skippable;
    public boolean looping;
    public List<TouchableAreaModel> touchableAreas;
    public List<DrawnModel> drawnItems;

    /**
     * Only the exact value -3 counts; any other type, including the default 0, is not an end
     * scene.
     */
    public boolean isEndScene() {
        return sceneType == -3;
    }

    public static final Parcelable.Creator<SceneModel> CREATOR = new Parcelable.Creator<SceneModel>() {
        public SceneModel readSceneModel(Parcel source) {
            return new SceneModel(source);
        }

        @Override
        public SceneModel createFromParcel(Parcel source) {
            return readSceneModel(source);
        }

        @Override
        public SceneModel[] newArray(int size) {
            return newSceneModelArray(size);
        }

        public SceneModel[] newSceneModelArray(int size) {
            return new SceneModel[size];
        }

    };

    public SceneModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.zIndex);
        dest.writeInt(this.sceneType);
        // Booleans are written as one byte each, true as 1 and false as 0, and the reader treats
        // any non-zero byte as true.
        dest.writeByte(this.autoClose ? (byte) 1 : (byte) 0);
        dest.writeString(this.backgroundUrl);
        dest.writeString(this.clickUrl);
        dest.writeByte(this.skippable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.looping ? (byte) 1 : (byte) 0);
        // touchableAreas uses writeList, which stores class names, while drawnItems uses
        // writeTypedList, and each side of the parcel must keep its matching reader.
        dest.writeList(this.touchableAreas);
        dest.writeTypedList(this.drawnItems);
    }

    protected SceneModel(Parcel in) {
        this.zIndex = in.readInt();
        this.sceneType = in.readInt();
        this.autoClose = in.readByte() != 0;
        this.backgroundUrl = in.readString();
        this.clickUrl = in.readString();
        this.skippable = in.readByte() != 0;
        this.looping = in.readByte() != 0;
        // This list is created before reading, so touchableAreas is never null after unparceling,
        // while drawnItems can be null when a null list was written.
        this.touchableAreas = new ArrayList<TouchableAreaModel>();
        in.readList(this.touchableAreas, TouchableAreaModel.class.getClassLoader());
        this.drawnItems = in.createTypedArrayList(DrawnModel.CREATOR);
    }
}
