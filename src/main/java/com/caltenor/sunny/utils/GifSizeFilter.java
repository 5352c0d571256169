/*
 * Decodes only the image bounds, so no pixels are held in memory, then checks the reported MIME
 * type and size before opening a file descriptor to read the byte length. Any read failure lets
 * the item through.
 */
package com.caltenor.sunny.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.zhihu.matisse.filter.Filter;

import java.io.IOException;
import java.io.InputStream;

/**
 * Picture-picker filter: a GIF is accepted only when it is at least minWidth x minHeight pixels
 * and at most maxSize bytes. Other images always pass.
 */
public class GifSizeFilter extends Filter {
    private final int mMinWidth;
    private final int mMinHeight;
    private final int mMaxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        mMinWidth = minWidth;
        mMinHeight = minHeight;
        mMaxSize = maxSizeInBytes;
    }

    @Override
    public boolean accept(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = resolver.openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return true;
        }
        // A stream that isn't an image leaves outMimeType null, so it passes here too.
        if (!"image/gif".equals(options.outMimeType)) {
            return true;
        }
        // With limits of 200x200 and 5 MB, a 150x300 GIF fails on width, and a 300x300 GIF of 6 MB
        // fails the length check below.
        if (options.outWidth < mMinWidth || options.outHeight < mMinHeight) {
            return false;
        }
        try (AssetFileDescriptor fd = resolver.openAssetFileDescriptor(uri, "r")) {
            // A length the provider doesn't know is reported as -1, which is always under the
            // limit, so such a file passes.
            return fd.getLength() <= mMaxSize;
        } catch (IOException e) {
            return true;
        }
    }
}
