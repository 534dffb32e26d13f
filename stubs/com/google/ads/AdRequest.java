// Stand-in for the old AdMob SDK's AdRequest (com.google.ads; not served): a request for an ad.
package com.google.ads;

public class AdRequest {
}
