// Stand-in for the Matisse library (com.zhihu.matisse): where the library's own camera capture
// would store photos. The system picker that stands in for its gallery offers the camera itself,
// so nothing here reads it.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {

    /**
     * Arguments are dropped; Matisse keeps them as fields.
     */
    public CaptureStrategy(boolean isPublic, String authority, String directory) {
    }
}
