// Stand-in for ShareSDK's CustomPlatform (cn.sharesdk; not served): the base of the app's own platforms. Their
// apps are not here either: every action is cancelled (see Platform).
package cn.sharesdk.framework;

public abstract class CustomPlatform extends Platform {

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    protected void initDevInfo(DevInfo devInfo) {
    }

    @Override
    protected void getFriendList(int count, int page, String account) {
        cancel(ACTION_GETTING_FRIEND_LIST);
    }

    @Override
    protected void follow(String account) {
        cancel(ACTION_FOLLOWING_USER);
    }

    @Override
    protected void userInfo(String account) {
        cancel(ACTION_USER_INFOR);
    }

    @Override
    public void doShare(ShareParams params) {
        cancel(ACTION_SHARE);
    }
}
