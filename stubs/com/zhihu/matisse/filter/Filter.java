// Stand-in for the Matisse library (com.zhihu.matisse): a rule an item must pass to be selected.
package com.zhihu.matisse.filter;

import android.content.Context;
import android.net.Uri;

/**
 * Matisse instead filters an Item, returning an IncapableCause.
 */
public abstract class Filter {
    public static final int K = 1024;

    /** Whether the item at the uri may be selected. */
    public abstract boolean accept(Context context, Uri uri);
}
