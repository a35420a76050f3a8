/*
 * Stand-in for EasyPhotos (not served by any registry): one picked photo. path is a file of the
 * app's own (the picked image copied, or the camera's output), uri where it came from, name its
 * display name, type its MIME type and size its length in bytes.
 */
package com.huantansheng.easyphotos.models.album.entity;

import android.net.Uri;

public class Photo {
    public String name;
    public Uri uri;
    public String path;
    public String type;
    public long size;

    public Photo(String name, Uri uri, String path, String type, long size) {
        this.name = name;
        this.uri = uri;
        this.path = path;
        this.type = type;
        this.size = size;
    }

    @Override
    public String toString() {
        return "Photo{name=" + name + ", path=" + path + ", type=" + type + ", size=" + size + "}";
    }
}
