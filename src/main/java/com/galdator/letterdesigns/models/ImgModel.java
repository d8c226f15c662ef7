package com.galdator.letterdesigns.models;

/**
 * A letterhead design preview: image is its file name in assets.
 */
public class ImgModel {

    private String image;
    private boolean flag;

    public ImgModel(String image, boolean flag) {
        this.image = image;
        this.flag = flag;
    }

    public String getImage() {
        return image;
    }

    public boolean isFlag() {
        return flag;
    }
}
