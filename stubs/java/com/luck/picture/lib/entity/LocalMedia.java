package com.luck.picture.lib.entity;

import java.io.Serializable;

/**
 * Stand-in for PictureSelector 2.x's LocalMedia (com.github.LuckSiege.PictureSelector, not served on
 * Maven Central): one picked image, by its file path (or a URL for previews).
 */
public class LocalMedia implements Serializable {

    private String path;

    public LocalMedia() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
