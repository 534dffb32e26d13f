// Stand-in for JPush's CustomMessage (cn.jpush; not served): a pushed in-app message.
package cn.jpush.android.api;

public class CustomMessage {
    public String title;
    public String message;
    public String extra;
}
