/*
 * Stand-in for EasyPhotos (not served by any registry): how the picker draws a photo into an
 * ImageView; the app supplies one backed by its image loader.
 */
package com.huantansheng.easyphotos.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;

public interface ImageEngine {
    void loadPhoto(@NonNull Context context, @NonNull Uri uri, @NonNull ImageView imageView);
}
