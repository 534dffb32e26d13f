// Stand-in for the Domob ad SDK's DomobSplashAd (cn.domob; not served): the code only holds a field of it.
package cn.domob.android.ads;

public class DomobSplashAd {
}
