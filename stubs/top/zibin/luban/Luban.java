// Stand-in for the Luban library (top.zibin.luban): on a background thread, each image larger than
// ignoreBy KB is scaled down by powers of two until its longer side is at most 1280 pixels and
// written again as JPEG into the target folder (smaller ones are kept as they are); each result is
// reported to the listener on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public final class Luban {
    private static final int MAX_SIDE = 1280;
    private final Context mContext;
    private List<String> mPaths;
    private int mIgnoreBy;
    private String mTargetDir;
    private OnCompressListener mListener;

    private Luban(Context context) {
        mContext = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(List<String> paths) {
        mPaths = paths;
        return this;
    }

    public Luban ignoreBy(int size) {
        mIgnoreBy = size;
        return this;
    }

    public Luban setTargetDir(String targetDir) {
        mTargetDir = targetDir;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        mListener = listener;
        return this;
    }

    public void launch() {
        final Handler main = new Handler(mContext.getMainLooper());
        mListener.onStart();
        new Thread() {
            @Override
            public void run() {
                for (int i = 0; i < mPaths.size(); i++) {
                    try {
                        final File file = compress(mPaths.get(i), i);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                mListener.onSuccess(file);
                            }
                        });
                    } catch (final IOException e) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                mListener.onError(e);
                            }
                        });
                    }
                }
            }
        }.start();
    }

    private File compress(String path, int index) throws IOException {
        File source = new File(path);
        if (source.length() <= mIgnoreBy * 1024L) {
            return source;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        // The sample size only doubles until the longer side fits 1280 pixels, unlike the Luban
        // library, whose own size rule also weighs the image's aspect ratio.
        while (side / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = decode(path, options);
        if (bitmap == null) {
            throw new IOException("无法读取图片 " + path);
        }
        // With no target folder set, mTargetDir stays null and the file lands relative to the
        // working directory, unlike Luban, which then falls back to its own cache folder.
        File target = new File(mTargetDir, System.currentTimeMillis() + "_" + index + ".jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
        }
        bitmap.recycle();
        return target;
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
