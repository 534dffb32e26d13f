package com.rendalor.h2.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The live card's button info from the user's properties ("live_card"); status 1 means the card
 * texts and image given here replace the head view's default card.
 */
public class LiveCardBean implements Serializable {

    private int status;
    private String title;
    @SerializedName("sub_title")
    private String subTitle;
    @SerializedName("button_title")
    private String buttonTitle;
    private String img;

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public String getImg() {
        return img;
    }
}
