/*
 * Prepares activities that play video. On create it hides the status and navigation bars in
 * immersive sticky mode, reapplies that state whenever the system bars change, keeps the screen on
 * and sets a translucent window format. createPlayerOptions builds the AVOptions a player is
 * given, taking the codec choice and log level from PersistenceUtils with fallbacks.
 */
package com.rendalor.cn.base;

import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.rendalor.h2.util.PersistenceUtils;
import com.pili.pldroid.player.AVOptions;

/**
 * base activity for video playback.
 *
 */
@Deprecated
public class BasePlayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // The immersive flags are applied only on KITKAT or later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                final View decorView = getWindow().getDecorView();
                if (decorView == null){
                    // Returning here leaves onCreate entirely, so the keep-screen-on flag and
                    // pixel format below are not set either.
                    return;
                }

                //设置隐藏的flag
                decorView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN);
                // Any change in system bar visibility reapplies the same flags, returning the
                // activity to full screen.
                decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

                    //系统栏可见性变化时，再次设置隐藏的flag
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        try {
                            decorView.setSystemUiVisibility(
                                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
                        } catch (Throwable ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }

            // Keeps the display from sleeping while this activity's window is shown.
            this.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }


    public static AVOptions createPlayerOptions() {
        AVOptions options = new AVOptions();
        // Uses the stored mediacodec value when one exists, otherwise 0.
        options.setInteger("mediacodec", PersistenceUtils.getInt3("mediacodec",0));
        // 10 * 1000 gives 10000 for the timeout option.
        options.setInteger("timeout", 10 * 1000);
        // The buffer durations go in as 500 and, on the next line, 4000.
        options.setInteger("cache-buffer-duration", 500);
        options.setInteger("max-cache-buffer-duration", 4000);
        // Uses the stored log-level when one exists, otherwise 5-1, which is 4.
        options.setInteger("log-level", PersistenceUtils.getInt3("log-level",5-1));
        return options;
    }

}
