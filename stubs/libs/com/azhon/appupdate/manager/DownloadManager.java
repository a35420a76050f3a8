/*
 * Stand-in for AppUpdate (not served by any registry): download() shows a prompt with the new
 * version's name and description; when the user confirms, it downloads apkUrl (http/https) into
 * the app's cache folder (getCacheDir) under apkName, showing the progress, and then hands the APK
 * to the system installer (ACTION_VIEW with a content URI from the app's FileProvider,
 * "<package>.fileprovider", which must share the cache folder). A forced upgrade cannot be closed.
 * An APK whose version code is not above the installed one is not offered.
 */
package com.azhon.appupdate.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.core.content.pm.PackageInfoCompat;

import com.azhon.appupdate.config.UpdateConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Setters only store the fields, which download() reads when it runs; confirming the prompt starts
 * a background thread that writes a ".part" file, then renames it and posts progress, the install
 * or a failure toast back through mainHandler. Unlike AppUpdate, which reports progress in a
 * notification, this stub shows it in a dialog, and smallIcon only sets that prompt's icon.
 */
public class DownloadManager {

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String apkName = "update.apk";
    private String apkUrl;
    private int smallIcon;
    private UpdateConfiguration configuration = new UpdateConfiguration();
    private String apkVersionName = "";
    private int apkVersionCode;
    private String apkDescription = "";

    private DownloadManager(Context context) {
        this.context = context;
    }

    /** A manager that prompts in this context (an activity). */
    public static DownloadManager getInstance(Context context) {
        // Each call returns a new manager in this stub, unlike AppUpdate, which keeps one shared
        // instance, so settings made on one call are not seen by a later getInstance.
        return new DownloadManager(context);
    }

    public DownloadManager setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public DownloadManager setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public DownloadManager setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    public DownloadManager setConfiguration(UpdateConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    public DownloadManager setApkVersionName(String apkVersionName) {
        this.apkVersionName = apkVersionName;
        return this;
    }

    public DownloadManager setApkVersionCode(int apkVersionCode) {
        this.apkVersionCode = apkVersionCode;
        return this;
    }

    public DownloadManager setApkDescription(String apkDescription) {
        this.apkDescription = apkDescription;
        return this;
    }

    /** Shows the prompt, unless the APK is not newer than this app; confirming downloads and installs it. */
    public void download() {
        if (TextUtils.isEmpty(apkUrl) || apkVersionCode <= installedVersionCode()) {
            return;
        }
        boolean forced = configuration != null && configuration.isForcedUpgrade();
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + (apkVersionName == null ? "" : apkVersionName))
                .setMessage(apkDescription)
                .setCancelable(!forced)
                .setPositiveButton("立即更新", (dialog, which) -> startDownload(forced));
        if (smallIcon != 0) {
            builder.setIcon(smallIcon);
        }
        if (!forced) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    private long installedVersionCode() {
        try {
            return PackageInfoCompat.getLongVersionCode(context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private void startDownload(boolean forced) {
        AlertDialog progress = new AlertDialog.Builder(context)
                .setTitle("正在下载 " + (apkVersionName == null ? "" : apkVersionName))
                .setMessage("0%")
                .setCancelable(!forced)
                .show();
        File apk = new File(context.getCacheDir(), apkName);
        new Thread(() -> {
            try {
                // Progress goes only to this dialog; the library's notification progress and its
                // download service are not imitated.
                fetch(apk, percent -> mainHandler.post(() -> progress.setMessage(percent + "%")));
                mainHandler.post(() -> {
                    progress.dismiss();
                    install(apk);
                });
            } catch (IOException e) {
                mainHandler.post(() -> {
                    progress.dismiss();
                    Toast.makeText(context, "下载失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                });
            }
        }, "apk-download").start();
    }

    private interface Progress {
        void onProgress(int percent);
    }

    private void fetch(File apk, Progress progress) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(apkUrl).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            long total = connection.getContentLengthLong();
            File part = new File(apk.getPath() + ".part");
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        progress.onProgress(percent);
                    }
                }
            }
            if (apk.exists() && !apk.delete() || !part.renameTo(apk)) {
                throw new IOException("cannot write " + apk);
            }
        } finally {
            connection.disconnect();
        }
    }

    private void install(File apk) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
