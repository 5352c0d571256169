// Stand-in for the Matisse library (com.zhihu.matisse): the kinds of media a selection may hold,
// as the MIME types handed to the system picker.
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

/**
 * Two wildcard kinds here; Matisse lists each format.
 */
public enum MimeType {
    IMAGE("image/*"),
    VIDEO("video/*");

    final String mType;

    MimeType(String type) {
        mType = type;
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(IMAGE);
    }

    public static Set<MimeType> ofAll() {
        return EnumSet.allOf(MimeType.class);
    }
}
