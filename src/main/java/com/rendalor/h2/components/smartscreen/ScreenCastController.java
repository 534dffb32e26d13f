/*
 * Contract for casting media to a screen device on the network: browse for devices, connect to
 * one, then play a URL and control playback, with release ending the session. Results arrive
 * through three callback interfaces installed with the setters: one for browsing, one for
 * connecting, and one for player events and progress.
 */
package com.rendalor.h2.components.smartscreen;

import java.util.List;

public interface ScreenCastController {

    void startBrowse();
    void connect(ScreenDevice device);
    void play(String url);
    void resume();
    void pause();
    void stop();
    void release();

    List<ScreenDevice> getDevices();

    ScreenDevice getConnectedDevice();
    String getPlayUrl();

    void setBrowseCallback(BrowseCallback callback);
    void setConnectCallback(ConnectCallback callback);
    void setPlayerCallback(PlayerCallback callback);

    interface BrowseCallback {
        void onSearchStarted();
        void onDevicesFound(List<ScreenDevice> devices);
        void onSearchFailed(String error);
    }

    interface ConnectCallback {
        void onConnectStarted();
        void onConnected(ScreenDevice device, int connectType);
        void onConnectError(String error);
    }

    interface PlayerCallback {
        void onStart();
        void onError(int what, int extra, String error);
        void onPause();
        void onComplete();
        void onStop();
        void onBuffering();

        /**
         * Only these three player methods have empty defaults; every other method must be
         * implemented.
         */
        default void onSeekComplete(int position) {

        }

        default void onInfo(int what, int extra) {

        }

        default void onVolumeChanged(float volume) {

        }

        void onPosition(long duration, long position);
    }
}
