package com.caltenor.sunny.utils;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * Image engine handed to the picture picker. The system picker that serves as the picker here
 * draws its own thumbnails, so the engine has nothing to load.
 */
public class Glide4Engine implements ImageEngine {
}
