/*
 * Key, hash and url are set once by the constructor, and no getter reads them back.
 */
package com.caltenor.sunny.bean;

public class Photo {
    private String key;
    private String hash;
    private String url;

    public Photo(String key, String hash, String url) {
        this.key = key;
        this.hash = hash;
        this.url = url;
    }
}
