/*
 * Stand-in for EasyPhotos (not served by any registry): where a pick starts. createAlbum lets the
 * user choose photos through the system's picker, createCamera takes one with the system camera;
 * both hand back a builder whose start(callback) runs the pick.
 */
package com.huantansheng.easyphotos;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.engine.ImageEngine;

public final class EasyPhotos {

    private EasyPhotos() {
    }

    /**
     * @param isShowCamera also offer the camera beside the album
     * @param useWidth     asks for photo sizes; no caller reads them, so they are not measured
     */
    public static AlbumBuilder createAlbum(FragmentActivity activity, boolean isShowCamera, boolean useWidth,
                                           ImageEngine imageEngine) {
        return new AlbumBuilder(activity, null, false, isShowCamera, imageEngine);
    }

    public static AlbumBuilder createAlbum(Fragment fragment, boolean isShowCamera, boolean useWidth,
                                           ImageEngine imageEngine) {
        return new AlbumBuilder(null, fragment, false, isShowCamera, imageEngine);
    }

    public static AlbumBuilder createCamera(FragmentActivity activity, boolean useWidth) {
        return new AlbumBuilder(activity, null, true, true, null);
    }
}
