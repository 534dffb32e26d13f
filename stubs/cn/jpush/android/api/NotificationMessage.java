// Stand-in for JPush's NotificationMessage (cn.jpush; not served): a pushed notification.
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;
}
