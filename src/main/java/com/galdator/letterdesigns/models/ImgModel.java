package com.galdator.letterdesigns.models;

/**
 * A letterhead design preview: image is its file name in assets.
 */
public class ImgModel {

    private String image;

    /** The flag is taken and not kept: nothing reads it. */
    public ImgModel(String image, boolean flag) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }
}
