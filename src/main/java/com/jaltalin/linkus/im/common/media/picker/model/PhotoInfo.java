/*
 * Serializable holder for one picked photo: two path strings, an image id, the file size, a Uri
 * stored as a String, and a selection flag. The class has only plain getters and setters. No field
 * is validated or derived from another, so callers must keep the paths, Uri and size consistent
 * themselves.
 */
package com.jaltalin.linkus.im.common.media.picker.model;

import java.io.Serializable;

public class PhotoInfo implements Serializable {

    /**
     * Fixed serialization version; data serialized under a different value fails to deserialize
     * with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String absolutePath;

    /**
     * 照片的绝对路径
     */
    private String filePath;

    private int imageId;

    /**
     * 照片文件的大小
     */
    private long size;

    /**
     * 照片Uri
     */
    private String uriString;

    /**
     * 是否被选中（默认：fasle）
     */
    private boolean choose = false;

    public String getAbsolutePath() {
        return absolutePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getImageId() {
        return imageId;
    }

    public long getSize() {
        return size;
    }

    public String getUriString() {
        return uriString;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setUriString(String uriString) {
        this.uriString = uriString;
    }
}
