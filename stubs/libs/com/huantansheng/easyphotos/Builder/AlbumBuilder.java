/*
 * Stand-in for EasyPhotos (not served by any registry): the settings of one pick and its start.
 * start(callback) adds a small headless fragment that opens the system's picker
 * (ACTION_GET_CONTENT, image/*; with the camera offered beside it when asked) or the system camera
 * (MediaStore.ACTION_IMAGE_CAPTURE into a cache file shared through the FileProvider authority set
 * here). The result comes back to that fragment: each picked image is copied into the app's cache
 * (cacheDir/photos) and delivered as a Photo through onResult; backing out, or picking nothing
 * that fits the settings, calls onCancel. Picks below the minimum file size, GIFs when GIFs are
 * off and videos when videos are off are left out, and at most count photos are delivered.
 */
package com.huantansheng.easyphotos.Builder;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Settings live in this builder until start(), which adds the headless fragment at once and hands
 * it the builder and callback; its result handler keeps the camera file first, then copies and
 * filters each picked URI, and finish() hands the callback the list once before removing the
 * fragment. EasyPhotos shows its own album screen with original-image and preview options; this
 * stub has none of these.
 */
public class AlbumBuilder {

    private static final String TAG = "EasyPhotos.pick";

    private final FragmentActivity activity;
    private final Fragment fragment;
    private final boolean cameraOnly;
    private final boolean showCamera;
    /** Kept for the builder; the system picker draws its own thumbnails. */
    private final ImageEngine imageEngine;
    private int count = 1;
    private String fileProviderAuthority;
    private boolean showGif = true;
    private boolean showVideo = false;
    private long minFileSize;

    public AlbumBuilder(FragmentActivity activity, Fragment fragment, boolean cameraOnly, boolean showCamera,
                        ImageEngine imageEngine) {
        this.activity = activity;
        this.fragment = fragment;
        this.cameraOnly = cameraOnly;
        this.showCamera = showCamera;
        this.imageEngine = imageEngine;
    }

    public AlbumBuilder setCount(int count) {
        this.count = Math.max(1, count);
        return this;
    }

    public AlbumBuilder setFileProviderAuthority(String fileProviderAuthority) {
        this.fileProviderAuthority = fileProviderAuthority;
        return this;
    }

    public AlbumBuilder setGif(boolean showGif) {
        this.showGif = showGif;
        return this;
    }

    public AlbumBuilder setVideo(boolean showVideo) {
        this.showVideo = showVideo;
        return this;
    }

    /** Bytes; smaller picks are left out. */
    public AlbumBuilder setMinFileSize(long minFileSize) {
        this.minFileSize = minFileSize;
        return this;
    }

    public void start(SelectCallback callback) {
        FragmentManager manager = fragment != null ? fragment.getChildFragmentManager()
                : activity.getSupportFragmentManager();
        PickFragment pick = new PickFragment();
        pick.builder = this;
        pick.callback = callback;
        manager.beginTransaction().add(pick, TAG).commitNowAllowingStateLoss();
        pick.launch();
    }

    /** Headless fragment that starts the system's picker or camera and receives its result. */
    public static class PickFragment extends Fragment {
        private static final int REQUEST_ALBUM = 0x2E1;
        private static final int REQUEST_CAMERA = 0x2E2;

        AlbumBuilder builder;
        SelectCallback callback;
        private File cameraFile;

        public PickFragment() {
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (builder == null) {
                // Re-created by the system without its pick: nothing to deliver to.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }

        void launch() {
            try {
                if (builder.cameraOnly) {
                    startActivityForResult(cameraIntent(), REQUEST_CAMERA);
                } else {
                    Intent album = new Intent(Intent.ACTION_GET_CONTENT)
                            .addCategory(Intent.CATEGORY_OPENABLE)
                            .setType(builder.showVideo ? "*/*" : "image/*");
                    if (builder.showVideo) {
                        album.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
                    }
                    if (builder.count > 1) {
                        album.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    }
                    Intent intent = album;
                    if (builder.showCamera) {
                        intent = Intent.createChooser(album, null)
                                .putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent()});
                    }
                    startActivityForResult(intent, REQUEST_ALBUM);
                }
            } catch (ActivityNotFoundException | IOException | IllegalArgumentException | SecurityException e) {
                finish(null);
            }
        }

        private Intent cameraIntent() throws IOException {
            File dir = new File(requireContext().getCacheDir(), "photos");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            Uri output = FileProvider.getUriForFile(requireContext(), builder.fileProviderAuthority, cameraFile);
            return new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, output)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_ALBUM && requestCode != REQUEST_CAMERA) {
                return;
            }
            ArrayList<Photo> photos = new ArrayList<>();
            if (resultCode == Activity.RESULT_OK) {
                List<Uri> picked = pickedUris(data);
                if (picked.isEmpty() && cameraFile != null && cameraFile.length() > 0) {
                    // The camera wrote its photo into the file it was given.
                    photos.add(new Photo(cameraFile.getName(),
                            FileProvider.getUriForFile(requireContext(), builder.fileProviderAuthority, cameraFile),
                            cameraFile.getAbsolutePath(), "image/jpeg", cameraFile.length()));
                }
                for (Uri uri : picked) {
                    Photo photo = copy(uri);
                    if (photo != null && fits(photo) && photos.size() < builder.count) {
                        photos.add(photo);
                    }
                }
            }
            if (cameraFile != null && cameraFile.length() == 0) {
                // The camera was not used: drop its empty file.
                cameraFile.delete();
            }
            finish(photos);
        }

        private static List<Uri> pickedUris(@Nullable Intent data) {
            List<Uri> uris = new ArrayList<>();
            if (data == null) {
                return uris;
            }
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int index = 0; index < clip.getItemCount(); index++) {
                    if (clip.getItemAt(index).getUri() != null) {
                        uris.add(clip.getItemAt(index).getUri());
                    }
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            return uris;
        }

        private boolean fits(Photo photo) {
            String type = photo.type == null ? "" : photo.type;
            if (type.startsWith("video/")) {
                return builder.showVideo;
            }
            if (!builder.showGif && "image/gif".equals(type)) {
                return false;
            }
            return photo.size >= builder.minFileSize;
        }

        /** Copies the picked content into cacheDir/photos; null when it cannot be read. */
        @Nullable
        private Photo copy(Uri uri) {
            Context context = requireContext();
            ContentResolver resolver = context.getContentResolver();
            String type = resolver.getType(uri);
            String name = displayName(resolver, uri);
            if (type == null) {
                String extension = MimeTypeMap.getFileExtensionFromUrl(name);
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
            }
            File dir = new File(context.getCacheDir(), "photos");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return null;
            }
            File target = new File(dir, System.currentTimeMillis() + "_" + name);
            try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(target)) {
                if (in == null) {
                    return null;
                }
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException | SecurityException e) {
                target.delete();
                return null;
            }
            // The path is that of the cache copy, unlike EasyPhotos, whose Photo path names the
            // picked media file itself.
            return new Photo(name, uri, target.getAbsolutePath(), type, target.length());
        }

        private static String displayName(ContentResolver resolver, Uri uri) {
            String name = null;
            if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                        name = cursor.getString(0);
                    }
                } catch (RuntimeException ignored) {
                    // no name column: fall back to the path below
                }
            }
            if (TextUtils.isEmpty(name)) {
                name = uri.getLastPathSegment();
            }
            if (TextUtils.isEmpty(name)) {
                name = "photo";
            }
            return name.replace('/', '_');
        }

        /** Delivers the photos (none: a cancel) and removes this fragment. */
        private void finish(@Nullable ArrayList<Photo> photos) {
            SelectCallback target = callback;
            callback = null;
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (target == null) {
                return;
            }
            if (photos == null || photos.isEmpty()) {
                target.onCancel();
            } else {
                // The second argument is always false in this stub, unlike EasyPhotos, where it
                // tells whether the user chose the original-image option.
                target.onResult(photos, false);
            }
        }
    }
}
