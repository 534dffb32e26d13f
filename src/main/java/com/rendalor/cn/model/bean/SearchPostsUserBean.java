/*
 * Author details for a post search result: account id, display name, authentication value, logo
 * and thumbnail images, fan count and user type, each with a getter and setter.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class SearchPostsUserBean implements Serializable {
    /**
     * AccountId, FirstName, Authentication and Thumbnail start with capitals unlike the rest; if
     * the bean is filled by field-name mapping such as Gson, these names must match the incoming
     * keys exactly, so renaming them breaks parsing.
     */
    private int AccountId;
    private String FirstName;
    private String Authentication;
    private String logo;
    private String Thumbnail;
    private int fans;
    private int userType;

    public int getAccountId() {
        return AccountId;
    }

    public void setAccountId(int accountId) {
        // No this prefix is needed because the parameter name differs from the field in case.
        AccountId = accountId;
    }

    public String getThumbnail() {
        return Thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        Thumbnail = thumbnail;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getAuthentication() {
        return Authentication;
    }

    public void setAuthentication(String authentication) {
        Authentication = authentication;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
