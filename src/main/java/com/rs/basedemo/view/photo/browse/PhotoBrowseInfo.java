/*
 * What the photo browser shows: the photo paths (URLs or local file paths) and the position to
 * open at. It travels to PhotoBrowseActivity inside the start intent, so it is Parcelable.
 */
package com.rs.basedemo.view.photo.browse;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PhotoBrowseInfo implements Parcelable {
    private final ArrayList<String> photoUrls;
    private final int currentPhotoPosition;

    private PhotoBrowseInfo(List<String> photoUrls, int currentPhotoPosition) {
        this.photoUrls = photoUrls == null ? new ArrayList<>() : new ArrayList<>(photoUrls);
        this.currentPhotoPosition = currentPhotoPosition;
    }

    public static PhotoBrowseInfo create(List<String> photoUrls, int currentPhotoPosition) {
        return new PhotoBrowseInfo(photoUrls, currentPhotoPosition);
    }

    public List<String> getPhotoUrls() {
        return photoUrls;
    }

    /**
     * The start position, kept within the list (0 for an empty list).
     */
    public int getCurrentPhotoPosition() {
        if (photoUrls.isEmpty()) {
            return 0;
        }
        return Math.max(0, Math.min(photoUrls.size() - 1, currentPhotoPosition));
    }

    protected PhotoBrowseInfo(Parcel in) {
        photoUrls = in.createStringArrayList();
        currentPhotoPosition = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(photoUrls);
        dest.writeInt(currentPhotoPosition);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PhotoBrowseInfo> CREATOR = new Creator<PhotoBrowseInfo>() {
        @Override
        public PhotoBrowseInfo createFromParcel(Parcel in) {
            return new PhotoBrowseInfo(in);
        }

        @Override
        public PhotoBrowseInfo[] newArray(int size) {
            return new PhotoBrowseInfo[size];
        }
    };
}
