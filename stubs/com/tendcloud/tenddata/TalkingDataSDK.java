// Stand-in for TalkingData's TalkingDataSDK (com.tendcloud; not served): the code only names the class, to
// list it among the app's libraries.
package com.tendcloud.tenddata;

public final class TalkingDataSDK {

    private TalkingDataSDK() {
    }
}
