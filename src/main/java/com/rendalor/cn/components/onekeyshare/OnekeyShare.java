package com.rendalor.cn.components.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * One share to one platform: the callers set what to share and the platform's name, and show
 * hands it to that platform, whose listener hears the result. Without a platform nothing is
 * shared, since the app's own share dialogs choose the platform before they get here. The fields
 * that the platforms of this build take no value for (comment, site, venue, place, notification)
 * are accepted and left out.
 */
public class OnekeyShare {
    private final Platform.ShareParams params = new Platform.ShareParams();
    private String platform;
    private String titleUrl;
    private String url;
    private boolean disableSSO;
    private PlatformActionListener callback;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTitle(String title) {
        params.setTitle(title);
    }

    public void setText(String text) {
        params.setText(text);
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImagePath(String imagePath) {
        params.setImagePath(imagePath);
    }

    public void setImageUrl(String imageUrl) {
        params.setImageUrl(imageUrl);
    }

    public void setBitmapToShare(Bitmap bitmap) {
        params.setImageData(bitmap);
    }

    public void setFilePath(String filePath) {
    }

    public void setComment(String comment) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setVenueName(String venueName) {
    }

    public void setVenueDescription(String venueDescription) {
    }

    public void setLatitude(float latitude) {
    }

    public void setLongitude(float longitude) {
    }

    public void setNotification(int icon, String title) {
    }

    /** Shares without showing an editor first; this build shows none either way. */
    public void setSilent(boolean silent) {
    }

    public void setDialogMode() {
    }

    public void setShareFromQQAuthSupport(boolean support) {
    }

    public void disableSSOWhenAuthorize() {
        disableSSO = true;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        if (TextUtils.isEmpty(platform)) return;
        Platform target = ShareSDK.getPlatform(context, platform);
        if (target == null) return;
        params.setTitleUrl(titleUrl);
        params.setUrl(TextUtils.isEmpty(url) ? titleUrl : url);
        target.SSOSetting(disableSSO);
        target.setPlatformActionListener(callback);
        target.share(params);
    }
}
