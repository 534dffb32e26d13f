/*
 * Holds a container's heading data and maps containerType to the codes used for that container.
 * hasTitle decides whether a heading exists. getId, getVipSourceType and getDetail each translate
 * containerType through their own switch, and an unlisted type falls back to 0 or an empty string.
 */
package com.rendalor.h2.model;

import android.text.TextUtils;

import com.rendalor.cn.model.bean.Link;

import java.io.Serializable;

public class ContainerTitleBean implements Serializable {

    public String containerId;
    public int containerType;
    public String title;
    public String subTitle;
    public String titleImageBefore;
    public String titleImageAfter;

    public boolean hasMore;
    public String hasMoreTitle;
    public Link linkInfo;
    public String bgImage;

    public String imageUrl;

    public boolean hasTitle() {
        // A heading counts as present when there is title text or a more link, even if the title
        // is empty.
        return !TextUtils.isEmpty(title) || hasMore;
    }

    public int getId() {
        int id = 0;
        // Types 3, 11, 12, 14, 16, 17 and any other unlisted value leave id at 0; for example type
        // 13 gives 101.
        switch (containerType) {
            case 1:
                id = 89;
                break;
            case 2:
                id = 90;
                break;
            case 4:
                id = 92;
                break;
            case 5:
                id = 93;
                break;
            case 6:
                id = 94;
                break;
            case 7:
                id = 95;
                break;
            case 8:
                id = 96;
                break;
            case 9:
                id = 97;
                break;
            case 10:
                id = 98;
                break;
            case 13:
                id = 101;
                break;
            case 15:
                id = 103;
                break;
        }
        return id;
    }

    public int getVipSourceType(){
        // Types 1 to 10 map to consecutive codes starting at 30129, and 13, 16 and 17 continue the
        // run. For example type 5 gives 30133, and any other type gives 0.
        switch (containerType) {
            case 1:
                return 30129;
            case 2:
                return 30130;
            case 3:
                return 30131;
            case 4:
                return 30132;
            case 5:
                return 30133;
            case 6:
                return 30134;
            case 7:
                return 30135;
            case 8:
                return 30136;
            case 9:
                return 30137;
            case 10:
                return 30138;
            case 13:
                return 30139;
            case 16:
                return 30140;
            case 17:
                return 30141;
            default:
                return 0;
        }
    }

    public String getDetail() {
        String locationDetailName = "";
        // Types 1, 2, 5 and 16 append the container id to the title, so title Yoga with id 7 gives
        // Yoga_7. The other listed types use the title alone, and unlisted types yield an empty
        // string.
        switch (containerType) {
            case 4:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 13:
            case 15:
                locationDetailName = "" + title;
                break;
            case 1:
            case 2:
            case 5:
            case 16:
                locationDetailName = title + "_" + containerId;
                break;
        }
        return locationDetailName;
    }

}
