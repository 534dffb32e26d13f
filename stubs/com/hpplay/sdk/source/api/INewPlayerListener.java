// Stand-in for the Lebo screen-cast SDK's INewPlayerListener (com.hpplay; not served): how a cast plays on the
// TV.
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.bean.CastBean;

public interface INewPlayerListener {

    void onLoading(CastBean castBean);

    void onStart(CastBean castBean);

    void onPause(CastBean castBean);

    void onCompletion(CastBean castBean, int reason);

    void onStop(CastBean castBean);

    void onSeekComplete(CastBean castBean, int millisecond);

    void onInfo(CastBean castBean, int what, int extra);

    void onInfo(CastBean castBean, int what, String data);

    void onError(CastBean castBean, int what, int extra);

    void onVolumeChanged(CastBean castBean, float volume);

    void onPositionUpdate(CastBean castBean, long duration, long position);
}
