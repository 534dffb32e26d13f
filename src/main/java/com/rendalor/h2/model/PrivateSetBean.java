/*
 * Maps privacy settings JSON into two named switches, each with an on_off integer, plus two
 * description strings bound to privacyDesc1 and privacyDesc2 through SerializedName.
 */
package com.rendalor.h2.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PrivateSetBean implements Serializable {
    public SetBean recommend;
    public SetBean communication;
    @SerializedName("privacy_desc_one")
    public String privacyDesc1;
    @SerializedName("privacy_desc_two")
    public String privacyDesc2;

    public class SetBean implements Serializable{
        public String name;
        @SerializedName("on_off")
        public int onOff;
    }
}
