/*
 * Plays a scripted opening animation for the notebook, then hands off to the detail screen, while
 * reporting the joined state to the server alongside it. onCreate reads the guide bean, fires the
 * status request, sizes the description margin and starts the animation chain. Each stage starts
 * the next from an animation-end listener or a delayed schedule: an instant scale-up, then for
 * each image a 600 ms fade followed one second later by a 600 ms shrink-and-move, then the
 * description fade, then a 300 ms dot ticker that opens NotebookDetailActivity and finishes. The
 * type number passed to applyImmersiveFlags decides which step follows each fade.
 */
package com.rendalor.h2.ui.notebook;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.utils.ActivityStackUtil;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.model.NotebookBaseBean;
import com.rendalor.h2.model.NotebookGuideBean;
import com.rendalor.h2.ui.badge.BadgeWallActivity;
import com.rendalor.h2.util.NotebookManager;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class NotebookOpenActivity extends BasicActivity {

    private ImageView firstImage;//第一张图，先淡入再缩小位移
    private ImageView secondImage;//第二张图
    private ImageView thirdImage;//第三张图
    private TextView descText;//描述文字
    private TextView pointText;//加载进度小点点
    private int dotIndex;//加载小点
    /**
     * Set in onSubscribe when the dot ticker starts. While non-null, runLoadingDots refuses a
     * second start, and onTick uses it to launch the next screen only once.
     */
    private Disposable timerDisposable;
    /**
     * Handed to NotebookDetailActivity at the end. It falls back to a new bean with mSource -1
     * when the intent has no "data" extra, and it is marked open when the status request succeeds.
     */
    private NotebookGuideBean guideBean;

    /**
     * Stores the bean under the "data" key, which onCreate reads back with getSerializableExtra.
     */
    public static Intent createIntent(Context context, NotebookGuideBean notebookBean) {
        Intent intent = new Intent(context, NotebookOpenActivity.class);
        intent.putExtra("data", notebookBean);
        return intent;
    }

    /**
     * Without the extra, onCreate builds the fallback bean.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, NotebookOpenActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, or every findViewById lookup returns null.
        setContentView(R.layout.act_notebook_open);
        bindViews();
        guideBean = (NotebookGuideBean) getIntent().getSerializableExtra("data");
        if (guideBean == null) {
            guideBean = new NotebookGuideBean();
            guideBean.mSource = -1;
        }
        // Sent before the animation starts and runs independently of it. If it has not succeeded
        // by the time the dots finish, the bean is passed on without isOpen having been set here.
        onPreDownloadFinish();
        displayMetrics = getResources().getDisplayMetrics();
        // Returning here skips the whole animation, so the move methods, which read
        // displayMetrics, only ever run with it non-null.
        if (displayMetrics == null) return;
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) descText.getLayoutParams();
        // Keeps the description 10% of screen height above the bottom edge; on a 2000 px tall
        // screen the margin is 200 px.
        layoutParams.bottomMargin = (int) ((double) displayMetrics.heightPixels * 0.1);
        descText.setLayoutParams(layoutParams);
        playPulseAnimation();
    }

    //打开动画开始处理逻辑
    private void playPulseAnimation() {
        // 为每个 ImageView 设置缩放动画
        ObjectAnimator firstScaleX = ObjectAnimator.ofFloat(firstImage, View.SCALE_X, 1, 1.3f);
        ObjectAnimator firstScaleY = ObjectAnimator.ofFloat(firstImage, View.SCALE_Y, 1, 1.3f);
        ObjectAnimator sedondScaleX = ObjectAnimator.ofFloat(secondImage, View.SCALE_X, 1, 1.3f);
        ObjectAnimator secondScaleY = ObjectAnimator.ofFloat(secondImage, View.SCALE_Y, 1, 1.3f);
        ObjectAnimator thirdScaleX = ObjectAnimator.ofFloat(thirdImage, View.SCALE_X, 1, 1.3f);
        ObjectAnimator thirdScaleY = ObjectAnimator.ofFloat(thirdImage, View.SCALE_Y, 1, 1.3f);
        // Zero duration makes this an instant jump to 1.3x, the size each later shrink animation
        // starts from, so all three images are already enlarged before they fade in.
        AnimatorSet scaleUpSet = new AnimatorSet();
        scaleUpSet.setDuration(0);
        scaleUpSet.play(firstScaleX).with(firstScaleY).with(sedondScaleX).with(secondScaleY).with(thirdScaleX).with(thirdScaleY);
        scaleUpSet.start();
        //放大动画完成回调
        scaleUpSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                //1秒后第一张图开始淡入
                AndroidSchedulers.mainThread().createWorker().schedule(() -> {
                    applyImmersiveFlags(firstImage, 1);
                }, 1, TimeUnit.SECONDS);
            }
        });
    }

    /**
     * Fades targetView from transparent to opaque over 600 ms, then one second later runs the step
     * picked by type: 1 moves the first image, 2 the second, 3 the third, and 4 starts the loading
     * dots. Any other type stops after the fade.
     */
    private void applyImmersiveFlags(View targetView, int type) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(targetView, View.ALPHA, 0, 1f);
        alpha.setDuration(600);
        alpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The outer check keeps unknown types from scheduling anything; inside it, any
                // value that is not 1, 2 or 3 is 4.
                if (type == 1 || type == 2 || type == 3 || type == 4) {
                    RxScheduler.main().createWorker().schedule(() -> {
                        if (type == 1) {
                            moveFirstImage();
                        } else if (type == 2) {
                            moveSecondImage();
                        } else if (type == 3) {
                            moveThirdImage();
                        } else {
                            runLoadingDots();
                        }
                    }, 1, TimeUnit.SECONDS);
                }
            }
        });
        alpha.start();
    }


    //第一张图动画（缩小和位移）
    private void moveFirstImage() {
        //缩小和位移动画
        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(firstImage, View.SCALE_X, 1.3f, 0.8f);
        ObjectAnimator secondScaleDownY = ObjectAnimator.ofFloat(firstImage, View.SCALE_Y, 1.3f, 0.8f);
        // Offsets are fractions of the screen, so the end position scales with the device. On a
        // 1080 x 2000 px screen, the first image ends 270 px left of and 500 px above its layout
        // position, at 0.8x size.
        ObjectAnimator translateX = ObjectAnimator.ofFloat(firstImage, View.TRANSLATION_X, -0.25f * (float) displayMetrics.widthPixels);
        ObjectAnimator translateY = ObjectAnimator.ofFloat(firstImage, View.TRANSLATION_Y, -0.25f * (float) displayMetrics.heightPixels);
        AnimatorSet scaleDownSet = new AnimatorSet();
        scaleDownSet.setDuration(600);
        scaleDownSet.play(scaleDownX).with(secondScaleDownY).with(translateX).with(translateY);
        scaleDownSet.start();
        // When this move ends, the second image fades in with type 2, which continues the chain.
        scaleDownSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                //第二张图开始淡入
                applyImmersiveFlags(secondImage, 2);
            }
        });
    }

    /**
     * Shared by all three move methods and assigned in onCreate before the animation chain can
     * begin.
     */
    private DisplayMetrics displayMetrics;

    //第二张图移动
    private void moveSecondImage() {
        //缩小和位移动画
        ObjectAnimator scaleDownXSecond = ObjectAnimator.ofFloat(secondImage, View.SCALE_X, 1.3f, 0.8f);
        ObjectAnimator scaleDownYSecond = ObjectAnimator.ofFloat(secondImage, View.SCALE_Y, 1.3f, 0.8f);
        // The second image goes right and up. On 1080 x 2000 px that is 0.21 x 1080 = 226.8 px
        // right and 0.1 x 2000 = 200 px up.
        ObjectAnimator translateXSecond = ObjectAnimator.ofFloat(secondImage, View.TRANSLATION_X, 0.21f * (float) displayMetrics.widthPixels);
        ObjectAnimator translateYSecond = ObjectAnimator.ofFloat(secondImage, View.TRANSLATION_Y, -0.1f * (float) displayMetrics.heightPixels);
        AnimatorSet scaleDownSetSecond = new AnimatorSet();
        scaleDownSetSecond.setDuration(600);
        scaleDownSetSecond.play(scaleDownXSecond).with(scaleDownYSecond).with(translateXSecond).with(translateYSecond);
        scaleDownSetSecond.start();
        scaleDownSetSecond.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                //第三张图开始淡入
                applyImmersiveFlags(thirdImage, 3);
            }
        });
    }

    //第三张图动画
    private void moveThirdImage() {
        ObjectAnimator scaleDownXThird = ObjectAnimator.ofFloat(thirdImage, View.SCALE_X, 1.3f, 0.8f);
        ObjectAnimator scaleDownYThird = ObjectAnimator.ofFloat(thirdImage, View.SCALE_Y, 1.3f, 0.8f);
        // The third image shifts slightly right and down: 0.04 x 1080 = 43.2 px right and 0.1 x
        // 2000 = 200 px down on the same screen.
        ObjectAnimator translateXThird = ObjectAnimator.ofFloat(thirdImage, View.TRANSLATION_X, 0.04f * (float) displayMetrics.widthPixels);
        ObjectAnimator translateYThird = ObjectAnimator.ofFloat(thirdImage, View.TRANSLATION_Y, 0.1f * (float) displayMetrics.heightPixels);
        AnimatorSet scaleDownSetThird = new AnimatorSet();
        scaleDownSetThird.setDuration(600);
        scaleDownSetThird.play(scaleDownXThird).with(scaleDownYThird).with(translateXThird).with(translateYThird);
        scaleDownSetThird.start();
        scaleDownSetThird.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                //描述文字淡入，1秒后开始加载小点
                applyImmersiveFlags(descText, 4);
            }
        });
    }

    //加载小点动画，结束后进入详情页
    private void runLoadingDots() {
        // Guards against a second ticker. Once subscribed, the field holds the disposable until
        // the final tick clears it.
        if (timerDisposable != null) {
            return;
        }
        pointText.setText(".");
        // The first frame is shown at once, so the ticker starts with dotIndex at 1 and its first
        // tick shows two dots.
        dotIndex++;
        // Ticks are observed on the main thread, where the text view and startActivity are
        // touched.
        Observable.interval(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                timerDisposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                onTick(aLong);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            public void onTick(Long aLong) {
                // Worked run: dotIndex 1 to 5 shows "..", "...", ".", "..", "..." on the ticks at
                // 300 to 1500 ms. The tick at 1800 ms sees 6 and leaves the screen.
                if (dotIndex < 6) {
                    String dot = "";
                    switch (dotIndex % 3) {
                        case 0:
                            dot = ".";
                            break;
                        case 1:
                            dot = "..";
                            break;
                        default:
                            dot = "...";
                            break;
                    }
                    pointText.setText(dot);
                    dotIndex++;
                } else if (timerDisposable != null) {
                    timerDisposable.dispose();
                    timerDisposable = null;
                    // guideBean carries isOpen only if the status request has already succeeded.
                    startActivity(NotebookDetailActivity.createGuideIntent(getContext(), guideBean));
                    finish();
                }
            }
        });
    }

    /**
     * Back is swallowed so the sequence cannot be cut short; the screen leaves only through the
     * finish after the dots.
     */
    @Override
    public void onBackPressed() {
        //屏蔽返回
    }

    //上报开通状态，失败时重试
    private void onPreDownloadFinish() {
        HttpParams httpParams = new HttpParams();
        // Reports the join with joint_status 1. On success, the cached base bean gets join_status
        // 1 so that later readers of NotebookManager see the notebook as joined.
        httpParams.put("joint_status", 1);
        YogaHttpCommonRequest.practiceFeel(httpParams,
                getLifecycleTransformer(), new ApiObserver<String>() {
                    @Override
                    public void onNext(String o) {
                        super.onNext(o);
                        NotebookBaseBean notebookBaseBean = NotebookManager.getInstance().getBaseBean();
                        notebookBaseBean.join_status = 1;
                        NotebookManager.getInstance().setBaseBean(notebookBaseBean);
                        // Marks the bean that will be passed to the detail screen and returns
                        // RESULT_OK to the caller.
                        guideBean.isOpen = true;
                        setResult(Activity.RESULT_OK);
                        //如果徽章墙页面显示中，关闭弹窗
                        Activity badgeWallAct = ActivityStackUtil.findActivity(BadgeWallActivity.class.getName());
                        if (badgeWallAct instanceof BadgeWallActivity) {
                            ((BadgeWallActivity) badgeWallAct).dismissListDialog();
                        }
                    }

                    @Override
                    public void onError(YogaApiException exception) {
                        super.onError(exception);
                        // Any failure re-sends the same request at once, with no delay or count,
                        // until one call succeeds.
                        onPreDownloadFinish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticker if the screen is destroyed mid-count, so no later tick can start the
        // detail screen.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }


    /**
     * Fills every view field. onCreate calls it right after setContentView and before anything
     * else reads these fields.
     */
    private void bindViews() {
        firstImage = (ImageView) findViewById(R.id.iv_1);
        secondImage = (ImageView) findViewById(R.id.iv_2);
        thirdImage = (ImageView) findViewById(R.id.iv_3);
        descText = (TextView) findViewById(R.id.tv_desc);
        pointText = (TextView) findViewById(R.id.tv_point);
    }
}
