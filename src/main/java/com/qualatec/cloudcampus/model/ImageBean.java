package com.qualatec.cloudcampus.model;

/**
 * One picture of a user's album.
 */
public class ImageBean {
    public String path;

    public ImageBean(String path) {
        this.path = path;
    }
}
