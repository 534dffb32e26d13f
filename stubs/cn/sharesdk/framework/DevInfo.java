// Stand-in for ShareSDK's DevInfo (cn.sharesdk; not served): a platform's developer settings, which a
// platform class is handed to read; the stand-in platforms keep none.
package cn.sharesdk.framework;

public class DevInfo {
}
