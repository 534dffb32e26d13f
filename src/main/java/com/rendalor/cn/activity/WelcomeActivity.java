/*
 * Runs the first-launch guide: a four-page ViewPager that advances on its own, with buttons to
 * enter as a guest, log in or register. A Timer posts CAROUSEL messages to mHandler every two
 * seconds, and the handler moves the pager forward on the main thread. The timer starts in
 * onResume and stops in onPause. It also stops while the pager is touched and once the last page
 * is selected before its logo has appeared. Back must be pressed twice within two seconds to close
 * the screen, and a successful login or registration opens the main frame. A nested fragment plays
 * a looping asset video scaled to a fixed aspect ratio.
 */
package com.rendalor.cn.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.cn.R;
import com.rendalor.cn.widget.ExpressionAdapter;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.manager.BMmanager;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.module.sign.RegisterActivity;
import com.rendalor.cn.components.banner.BannerViewPager;
import com.fensario.net.utils.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 用户引导页
 */
public class WelcomeActivity extends BasicActivity implements
        View.OnClickListener, View.OnTouchListener {
    /**
     * This is start新手引导界面 ViewPager.
     */
    private ViewPager viewPager;
    /**
     * This is start activity将来的进入UI.
     */
    private TextView startButton;
    /**
     * This is start登陆按钮.
     */
    private Button loginButton;
    /**
     * This is start注册按钮.
     */
    private Button sigeButton;
    /**
     * This is start双击退出消息.
     */
    private static final int EXIT = 1003;
    /**
     * This is start轮播.
     */
    private static final int CAROUSEL = 1004;
    /**
     * This is start版本号. */
    private String verSion = "";
    /**
     * This is start当前page. */
    private int currentPage = 0;

    private RelativeLayout welcome;

    private LinearLayout loginLayout;

    private ImageView logo;

    /**
     * Becomes true once the logo on the last page has faded in. From then on, touches and page
     * selection no longer stop or restart the carousel timer.
     */
    private boolean isShow = false;
    private static final int RESTART = 1002;

    /**
     * Replaced with a new Timer on every setTimer call. A cancelled java.util.Timer cannot
     * schedule again, so each restart needs a fresh one.
     */
    private Timer timer;
    private TimerTask task;

    /**
     * Extra key set to true on both the login and the register intents.
     */
    public static final String EXTRA_RESTART = "EXTRA_RESTART";

    MemberManager _memberManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        _memberManager = MemberManager.getInstance();
        initView();

    }

    // 初始化view
    private void initView() {
        // Logs the guide-shown event once per creation, before any view is set up.
        Stat.stat(this, "welcomepage_show");
        startButton = (TextView) findViewById(R.id.start_Button);
        loginButton = (Button) findViewById(R.id.login);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        sigeButton = (Button) findViewById(R.id.sige);
        loginLayout = (LinearLayout) findViewById(R.id.login_li_show);
        welcome = (RelativeLayout) findViewById(R.id.welcome);

        startButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        sigeButton.setOnClickListener(this);

        // getViewList also fills the logo field. It must run before the page listener below can
        // fade the logo in.
        ExpressionAdapter adapter = new ExpressionAdapter(getViewList(), this);

        // The scroller is swapped before the adapter is attached, so every page change, including
        // the carousel's, uses it.
        setViewPagerScrollSpeed();

        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);

        // Lets onTouch pause the carousel during a drag without consuming the gesture.
        viewPager.setOnTouchListener(this);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrollStateChanged(int state) {
                // Fades the logo in once, when the pager settles on the fourth page. The
                // index 3 matches the four views in getViewList.
                if (viewPager.getCurrentItem() == 3 && !isShow && state == ViewPager.SCROLL_STATE_IDLE) {
                    // Set before the animation starts, so later idle states on page 3 do not
                    // replay the fade.
                    isShow = true;
                    Animation animation = new AlphaAnimation(0.0f, 1.0f);
                    // The fade from transparent to opaque takes 3000 ms.
                    animation.setDuration(3000);
                    logo.setAnimation(animation);
                    logo.setVisibility(View.VISIBLE);
                    animation.start();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {



            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentPage in step with swipes, so the next carousel tick moves on from
                // the page the user actually left.
                currentPage = position;
                // When the last page is reached before the logo is shown, the carousel stops, so
                // ticks never try to move past index 3.
                if (position == 3 && !isShow){
                    timer.cancel();
                }
            }

        });
    }

    /**
     * Starts the carousel, with the first tick after 2000 ms and then one every 2000 ms. The
     * TimerTask runs on the Timer's own thread, so it only posts CAROUSEL, and mHandler changes
     * the pager on the main thread.
     */
    private void setTimer() {
        timer = new Timer();
        task = new TimerTask() {
            public void run() {
                // Posts nothing when currentPage is not below the pager's child count. For
                // example, with three children attached and currentPage 3, the tick is skipped.
                if (viewPager.getChildCount() <= currentPage) {
                    return;
                }
                mHandler.sendMessage(mHandler.obtainMessage(CAROUSEL));
            }
        };
        timer.schedule(task, 2000, 2000);
    }

    /**
     * Uses reflection to replace ViewPager's private mScroller with
     * BannerViewPager.DurationScroller, so page changes animate with that scroller's timing. Any
     * failure, such as a missing field, is ignored and the default scroller stays in place.
     */
    private void setViewPagerScrollSpeed() {
        try {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            BannerViewPager.DurationScroller scroller = new BannerViewPager.DurationScroller(viewPager.getContext(), null);
            mScroller.set(viewPager, scroller);
        } catch (Exception e) {

        }
    }

    /**
     * This is start获取静态view列表.
     */
    private List<View> getViewList() {
        // Builds the four pages: three cropped images on a white background, then an inflated last
        // page whose logo view is kept for the fade-in.
        List<View> viewList = new ArrayList<View>();
        ImageView firView = new ImageView(this);
        ImageView secView = new ImageView(this);
        ImageView thirdView = new ImageView(this);
        firView.setImageResource(R.drawable.welcome_img_first);
        secView.setImageResource(R.drawable.welcome_img_second);
        thirdView.setImageResource(R.drawable.welcome_img_third);
        firView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        secView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thirdView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        firView.setBackgroundResource(R.color.cn_white_base_color);
        secView.setBackgroundResource(R.color.cn_white_base_color);
        thirdView.setBackgroundResource(R.color.cn_white_base_color);

        RelativeLayout rl_last = (RelativeLayout) View.inflate(this,R.layout.welcome_last_page,null);
        logo = (ImageView) rl_last.findViewById(R.id.logo);

        viewList.add(firView);
        viewList.add(secView);
        viewList.add(thirdView);
        viewList.add(rl_last);

        return viewList;
    }

    /**
     * This is start新手引导按钮监听器.
     */
    public void onClick(View v) {
        // Each button logs its own event before navigating. The checks are separate ifs, but a
        // view has a single id, so at most one branch runs.
        if(v.getId()== R.id.start_Button){
            Stat.stat(this, "welcomepage_guestmode_click");
            enterFrame();}
        if(v.getId()== R.id.login){
            Stat.stat(this, "welcomepage_login_click");
            enterLogin();}
        if(v.getId()== R.id.sige){

            Stat.stat(this, "welcomepage_register_click");
            enterRegister();
        }
    }

    /**
     * Guest entry opens the main frame and finishes the guide, so pressing back there does not
     * return here.
     */
    private void enterFrame() {
        Intent in = new Intent(this, FrameworkActivity.class);
        startActivity(in);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);


        this.finish();
    }


    /**
     * Login opens with request code 2 and the guide stays open, so leaving login without success
     * comes back to the guide.
     */
    private void enterLogin() {
        Intent intent = new Intent(getApplicationContext(), NewLogInActivity.class);
        intent.putExtra(EXTRA_RESTART, true);
        startActivityForResult(intent, 2);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Register opens with request code 1; its result goes through onActivityResult like login's
     * does.
     */
    private void enterRegister() {
        Intent intent = new Intent(getApplicationContext(),
                RegisterActivity.class);
        intent.putExtra(EXTRA_RESTART, true);
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK, whatever the request code, opens the main frame and closes the guide.
        // Other results leave the guide showing.
        if (resultCode == Activity.RESULT_OK) {
            Intent in = new Intent(getApplicationContext(), FrameworkActivity.class);
            startActivity(in);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showNetErrDialog(boolean isFinish) {
        // Always passes false to the base class, whatever value the caller gives.
        super.showNetErrDialog(false);
    }

    /**
     * This is start重写的Android退出按钮.
     */
    public void onBackPressed() {
        Logger.d("back", "onBackPressed  ");
        // Back does not close the screen directly; it goes through the two-press check.
        exitBy2Click(); // 调用双击退出函数

    }

    /**
     * This is start双击退出函数.
     */
    private void exitBy2Click() {
        // The first press arms isExit and queues EXIT in 2000 ms to disarm it again. A second
        // press before that message arrives finishes the activity.
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mHandler.sendMessageDelayed(mHandler.obtainMessage(WelcomeActivity.EXIT), 2000);
        } else {
            finish();
        }
    }

    /**
     * This is start是否退出.
     */
    private boolean isExit = false;
    /**
     * This is start处理程序.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread, which is the only place the pager and isExit are changed
            // from timer or delayed messages.
            switch (msg.what) {
                case EXIT:
                    isExit = false;
                    break;
                case CAROUSEL:
                    // Moves one page per tick; for example, from page 1 a tick selects page 2.
                    // onPageSelected then records the same index.
                    currentPage = currentPage + 1;
                    viewPager.setCurrentItem(currentPage);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * This is startnet错误dialog.
     */
    public void showNetErrDialog() {
        // Offers to open the system settings. Because of setCancelable(false), the dialog closes
        // only through its buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.no_networks_found));
        builder.setMessage(getString(R.string.err_net_toast));
        builder.setPositiveButton(getString(R.string.confirm),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent intent = null;
                            // Build.VERSION.SDK is a string and is parsed here. Above API 10 the
                            // general settings screen opens; otherwise the wireless settings
                            // component is named directly. A parse or launch failure is caught and
                            // printed.
                            if (Integer.valueOf(android.os.Build.VERSION.SDK) > 10) {
                                intent = new Intent(
                                        Settings.ACTION_SETTINGS);
                            } else {
                                intent = new Intent();
                                ComponentName comp = new ComponentName(
                                        "com.android.settings",
                                        "com.android.settings.WirelessSettings");
                                intent.setComponent(comp);
                                intent.setAction("android.intent.action.VIEW");
                            }
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        builder.setNegativeButton(getString(R.string.cancal),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.setCancelable(false);
        builder.show();
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // A finger down stops the carousel, and lifting it starts a fresh timer, so the pager does
        // not move on by itself during a drag. Returning false lets the ViewPager still handle the
        // event.
        if (event.getAction() == MotionEvent.ACTION_DOWN && !isShow) {
            timer.cancel();
        }else if (event.getAction() == MotionEvent.ACTION_UP && !isShow) {
            setTimer();
        }

        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHandler.removeMessages(RESTART);
        // Stops the carousel while the screen is not in front; onResume starts a new one.
        timer.cancel();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pauses the app's background music while the guide is showing.
        BMmanager.getBMmanagerInstence(mContext).pauseMusic();
        mHandler.removeMessages(RESTART);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(RESTART), 1500);
        // Starts a new carousel timer on every resume, matching the cancel in onPause.
        setTimer();
    }

    /**
     * Plays the asset splash.mp4 in a loop on a SurfaceView. The video's first frame is shown as
     * the surface background until one second after playback starts.
     */
    public static class SplashVideoFragment extends BaseFragment implements
            SurfaceHolder.Callback {

        private AssetFileDescriptor mFd;

        private SurfaceHolder mHolder;

        private SurfaceView mSurfaceView;

        private MediaPlayer mPlayer;

        private MediaMetadataRetriever retriever;

        private Drawable mDrawable;

        public int mPosition;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            View root = inflater.inflate(R.layout.splash_video, null);

            mSurfaceView = (SurfaceView) root.findViewById(R.id.surface);
            mPlayer = new MediaPlayer();
            mHolder = mSurfaceView.getHolder();
            // Keeps the screen on while this surface is shown.
            mHolder.setKeepScreenOn(true);
            mHolder.addCallback(this);
            mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            retriever = new MediaMetadataRetriever();

            try {
                // The same asset descriptor feeds the metadata retriever, for the first frame, and
                // the player. It is kept in mFd so restart can reuse it.
                mFd = getResources().getAssets().openFd("splash.mp4");
                retriever.setDataSource(mFd.getFileDescriptor(),
                        mFd.getStartOffset(), mFd.getLength());

                Bitmap firstbitmap = retriever.getFrameAtTime(0);
                mDrawable = new BitmapDrawable(getResources(), firstbitmap);
                mSurfaceView.setBackgroundDrawable(mDrawable);

                mPlayer.setDataSource(mFd.getFileDescriptor(),
                        mFd.getStartOffset(), mFd.getLength());
                mPlayer.setLooping(true);
                // Resizing and the edge color both depend on the first frame; without it the
                // surface keeps the size from its layout.
                if (firstbitmap != null) {
                    int width = getResources().getDisplayMetrics().widthPixels;
                    int height = getResources().getDisplayMetrics().heightPixels;

                    fixVideoSize(width, height);

                    // The pixel at (1,1) of the first frame colors the root, filling any margins
                    // around the scaled video.
                    int color = firstbitmap.getPixel(1, 1);
                    root.setBackgroundDrawable(new ColorDrawable(color));

                }
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                try {
                    // Preparation finishes asynchronously. Playback begins in the prepared
                    // listener below, not here.
                    mPlayer.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {

                        start();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            return root;
        }

        /**
         * Fits the video to the screen at a 0.5625 width-to-height ratio. On a narrower screen the
         * width is filled and the height extends past the screen; otherwise the height is filled
         * and the width shrinks. For example, 1080x2400 gives k 0.45 and a size of 1080x1920,
         * while 1200x1920 gives k 0.625 and also 1080x1920.
         */
        private void fixVideoSize(int width, int height) {
            float scale = 0.5625f;

            float k = (float) width / (float) height;// 屏幕宽高比
            float w = 0, h = 0;// 视频实际宽高
            if (k < scale) {
                w = width;
                h = w / scale;
            } else {
                h = height;
                w = h * scale;
            }

            final int realw = (int) w;
            final int realh = (int) h;

            // The new size is applied from the view's message queue, after onCreateView has
            // returned the root.
            mSurfaceView.postDelayed(new Runnable() {

                @Override
                public void run() {

                    ViewGroup.LayoutParams layoutParams = mSurfaceView
                            .getLayoutParams();

                    layoutParams.width = realw;
                    layoutParams.height = realh;
                    mSurfaceView.setLayoutParams(layoutParams);

                }
            }, 1);
        }



        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Binds the player to the surface once the surface exists.
            mPlayer.setDisplay(mHolder);
        }

        /**
         * Stays true when isPlaying throws, so callers treat a player in an unusable state as
         * paused.
         */
        public boolean isPause() {
            boolean res = true;
            try {
                res = !mPlayer.isPlaying();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }

        /**
         * Clears the first-frame background one second after playback starts, so the video itself
         * becomes visible.
         */
        public void start() {
            mPlayer.start();

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                @Override
                public void run() {

                    mSurfaceView
                            .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
            }, 1000);

        }

        /**
         * Releases the current player and prepares a new one from the kept descriptor, with
         * playback starting once it is prepared. The display is attached here because
         * surfaceCreated bound only the player that existed when the surface was created.
         */
        public void restart() {

            mPlayer.release();

            mPlayer = new MediaPlayer();

            try {
                mPlayer.setDataSource(mFd.getFileDescriptor(),
                        mFd.getStartOffset(), mFd.getLength());
                mPlayer.setLooping(true);
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                try {
                    mPlayer.prepareAsync();
                    mPlayer.setDisplay(mHolder);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {

                        start();

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        public void pause() {
            mPlayer.pause();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder hodler) {

        }

        @Override
        public void onDestroy() {
            // Frees the player's native resources when the fragment is destroyed.
            mPlayer.release();
            super.onDestroy();
        }

        @Override
        public void onResume() {
            super.onResume();

            // Puts the first-frame background back over the surface; start clears it again one
            // second after playback begins.
            mSurfaceView.setBackgroundDrawable(mDrawable);
        }

    }

}
