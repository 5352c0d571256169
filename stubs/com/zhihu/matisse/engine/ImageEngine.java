// Stand-in for the Matisse library (com.zhihu.matisse): the image loader of the library's own
// gallery. The system picker that stands in for that gallery draws its own thumbnails, so it asks
// nothing of the engine.
package com.zhihu.matisse.engine;

/**
 * No methods, unlike Matisse's loaders.
 */
public interface ImageEngine {
}
