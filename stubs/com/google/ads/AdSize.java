// Stand-in for the old AdMob SDK's AdSize (com.google.ads; not served): the banner sizes that the code names.
package com.google.ads;

public final class AdSize {

    public static final AdSize IAB_MRECT = new AdSize();

    private AdSize() {
    }
}
