// Stand-in for Tencent's live player ITXLivePlayListener (com.tencent.rtmp; not served).
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {

    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
