/*
 * Gson-mapped reaction option with an id, text and three image URLs for the idle, pressed and
 * disabled states; fields are only read after parsing.
 */
package com.garvonor.data.model.dataItems;

import com.google.gson.annotations.SerializedName;

public class Reaction {

    private String id;
    private String text;
    /**
     * Image fields map from snake_case JSON keys; id and text use their field names.
     */
    @SerializedName(value = "image_idle_url")
    private String imageIdleUrl;
    @SerializedName(value = "image_pressed_url")
    private String imagePressedUrl;
    @SerializedName(value = "image_disable_url")
    private String imageDisabledUrl;

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getImageIdleUrl() {
        return imageIdleUrl;
    }

    public String getImagePressedUrl() {
        return imagePressedUrl;
    }

    public String getImageDisabledUrl() {
        return imageDisabledUrl;
    }

}
