/*
 * Pairs an int image value with a title; both are fixed at construction and only read back
 * afterwards.
 */
package com.caltenor.sunny.bean;

public class Poster {
    private int img;
    private String title;

    public Poster(int img, String title) {
        this.img = img;
        this.title = title;
    }

    public int getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }
}
