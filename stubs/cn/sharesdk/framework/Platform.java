// Stand-in for ShareSDK's Platform (cn.sharesdk; not served): a sign-in and share platform. No platform's
// app or SDK is on this device: each action ends in onCancel of the listener, on the main thread, and the
// client is never valid.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

public abstract class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_GETTING_FRIEND_LIST = 2;
    public static final int ACTION_FOLLOWING_USER = 6;
    public static final int ACTION_SHARE = 9;
    public static final int ACTION_USER_INFOR = 8;
    public static final int SHARE_WXMINIPROGRAM = 11;

    private PlatformActionListener listener;
    private PlatformDb db;

    public abstract String getName();

    public abstract int getVersion();

    protected abstract void initDevInfo(DevInfo devInfo);

    protected abstract void getFriendList(int count, int page, String account);

    protected abstract void follow(String account);

    protected abstract void userInfo(String account);

    public abstract void doShare(ShareParams params);

    public PlatformDb getDb() {
        if (db == null) {
            db = new PlatformDb(getName());
        }
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Whether the platform's app is installed: none is here. */
    public boolean isClientValid() {
        return false;
    }

    /** Whether to sign in through the platform's app only; there is no app, so nothing changes. */
    public void SSOSetting(boolean disable) {
    }

    public void showUser(String account) {
        userInfo(account);
    }

    public void share(ShareParams params) {
        doShare(params);
    }

    public void followFriend(String account) {
        follow(account);
    }

    public void listFriend(int count, int page, String account) {
        getFriendList(count, page, account);
    }

    /** Tells the listener, on the main thread, that the action was cancelled. */
    protected void cancel(int action) {
        PlatformActionListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onCancel(this, action));
        }
    }

    /**
     * What a share sends. The stand-in platforms send nothing, so the values are kept only where the
     * app's Kotlin code sets them as properties, which needs a getter.
     */
    public static class ShareParams {
        private String title;
        private Bitmap imageData;
        private int shareType;
        private String wxUserName;
        private String wxPath;
        private int wxMiniProgramType;
        private boolean wxMiniProgramWithShareTicket;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
        }

        public void setTitleUrl(String titleUrl) {
        }

        public void setUrl(String url) {
        }

        public void setImagePath(String imagePath) {
        }

        public void setImageUrl(String imageUrl) {
        }

        public Bitmap getImageData() {
            return imageData;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public String getWxUserName() {
            return wxUserName;
        }

        public void setWxUserName(String wxUserName) {
            this.wxUserName = wxUserName;
        }

        public String getWxPath() {
            return wxPath;
        }

        public void setWxPath(String wxPath) {
            this.wxPath = wxPath;
        }

        public int getWxMiniProgramType() {
            return wxMiniProgramType;
        }

        public void setWxMiniProgramType(int wxMiniProgramType) {
            this.wxMiniProgramType = wxMiniProgramType;
        }

        public boolean getWxMiniProgramWithShareTicket() {
            return wxMiniProgramWithShareTicket;
        }

        public void setWxMiniProgramWithShareTicket(boolean withShareTicket) {
            this.wxMiniProgramWithShareTicket = withShareTicket;
        }
    }
}
