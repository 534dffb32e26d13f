/*
 * Holds a featured course with its container and its list of course entries, mapping snake_case
 * JSON keys to camelCase fields through Gson.
 */
package com.rendalor.h2.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FeatureCourseDetailBean implements Serializable {
    public int id;
    public String title;
    @SerializedName("sub_title")
    public String subTitle;
    @SerializedName("container_type")
    public String containerType;
    @SerializedName("container_id")
    public String containerId;
    @SerializedName("logo_cover")
    public String logoCover;
    public List<ContainerListBean.ContainerCourseBean> content;

}
