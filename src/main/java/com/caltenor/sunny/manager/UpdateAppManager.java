/*
 * A caller builds it with an activity and the version record from the server, then calls
 * showUpdateDialog, and only the positive button starts download. The package is fetched from its
 * URL on OkHttp's background thread and written into the activity's external files folder, and
 * every outcome is shown as a toast posted to the UI thread. Once the file is fully written,
 * install runs on the UI thread and hands the file over through a FileProvider whose authority is
 * the package name plus ".fileprovider".
 */
package com.caltenor.sunny.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.caltenor.sunny.bean.CheckAppVersion;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Offers the new version the server announced, downloads its package into the app's external
 * files folder and hands it to the system installer.
 */
public class UpdateAppManager {
    private final Activity activity;
    private final CheckAppVersion.DataBean dataBean;

    public UpdateAppManager(Activity activity, CheckAppVersion.DataBean dataBean) {
        this.activity = activity;
        this.dataBean = dataBean;
    }

    public void showUpdateDialog(String info) {
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage(info)
                .setPositiveButton("立即更新", (dialog, which) -> download())
                .setNegativeButton("以后再说", null)
                .show();
    }

    private void download() {
        String url = dataBean.getAppurl();
        // A URL ending in /pkg/app.apk is saved as app.apk, and one with no path segment is saved
        // as update.apk; a file already there with that name is overwritten.
        String name = Uri.parse(url).getLastPathSegment();
        final File file = new File(activity.getExternalFilesDir(null), name == null ? "update.apk" : name);
        Toast.makeText(activity, "正在下载新版本", Toast.LENGTH_SHORT).show();
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                done("下载失败");
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing the response releases its body on every way out. A non-2xx status is
                // thrown into the catch below, so it shows the same failure toast as a broken
                // stream.
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code());
                    }
                    try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                        }
                    }
                    done("下载完成");
                    // Both streams are already closed at this point, so the installer gets the
                    // whole file.
                    activity.runOnUiThread(() -> install(file));
                } catch (IOException e) {
                    done("下载失败");
                }
            }
        });
    }

    private void install(File file) {
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The installer needs this grant to read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    private void done(final String msg) {
        activity.runOnUiThread(() -> Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show());
    }
}
