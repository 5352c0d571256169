/*
 * Maps addresses to grid entries one for one, in their order, in a new list. An empty list gives
 * an empty result, a null list throws, and a null address is passed into both slots unchanged.
 */
package com.caltenor.sunny.utils;

import com.assionhonty.lib.assninegridview.ImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns image addresses into the entries of a nine-image grid; each address serves as both the
 * thumbnail and the full-size image.
 */
public class AssNineGridViewTools {

    public static List<ImageInfo> getImageInfos(List<String> urls) {
        List<ImageInfo> infos = new ArrayList<>();
        for (String url : urls) {
            ImageInfo info = new ImageInfo();
            info.setThumbnailUrl(url);
            info.setBigImageUrl(url);
            infos.add(info);
        }
        return infos;
    }
}
