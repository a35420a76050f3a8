/*
 * Stand-in for EasyPhotos (not served by any registry): receives the outcome of a pick, either the
 * chosen photos (copied into the app's own files, see Photo) or a cancel.
 */
package com.huantansheng.easyphotos.callback;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public abstract class SelectCallback {

    public abstract void onResult(ArrayList<Photo> photos, boolean isOriginal);

    public abstract void onCancel();
}
