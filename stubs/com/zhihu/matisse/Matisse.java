// Stand-in for the Matisse library (com.zhihu.matisse): a selection is made in the system picker
// (see SelectionCreator); the result is read here, keeping the items that the selection's filters
// accept, at most as many as it allowed. Items that are not files are copied to the cache folder
// so that each has a path.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zhihu.matisse.filter.Filter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class Matisse {
    // The selection last started, as the picker's result is read after it.
    static Context sContext;
    static List<Filter> sFilters = Collections.emptyList();
    static int sMaxSelectable = Integer.MAX_VALUE;

    private final Activity mActivity;

    private Matisse(Activity activity) {
        mActivity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        // mediaTypeExclusive is ignored in this stub. Matisse uses it to decide whether images and
        // videos may be picked together.
        return new SelectionCreator(mActivity, mimeTypes);
    }

    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                add(uris, clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            add(uris, data.getData());
        }
        return uris;
    }

    private static void add(List<Uri> uris, Uri uri) {
        if (uris.size() >= sMaxSelectable) {
            return;
        }
        for (Filter filter : sFilters) {
            if (!filter.accept(sContext, uri)) {
                return;
            }
        }
        uris.add(uri);
    }

    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        for (Uri uri : obtainResult(data)) {
            paths.add(path(uri));
        }
        return paths;
    }

    private static String path(Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Here a content item yields the path of a cache copy, or null if copying fails. Matisse
        // gives the item's own file path.
        File file = new File(sContext.getCacheDir(), "matisse_" + Integer.toHexString(uri.hashCode()));
        try (InputStream in = sContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        return file.getPath();
    }

    /** The system picker hands back the items as they are, that is the originals. */
    public static boolean obtainOriginalState(Intent data) {
        // Matisse instead reports whether the user ticked the original option in its gallery, and
        // false when it was not chosen.
        return true;
    }
}
