/*
 * Shows the elapsed time of a live stream and its group chat room, and ties the chat to an IM
 * group. setData copies the stream's start, current and end times from LivePlayBean. When the bean
 * has a group id, it logs into the IM SDK, which joins the group and posts an entry message;
 * stopPlayTimer quits the group, and a successful quit logs out. A text-message listener appends
 * this group's messages to the chat and counts entry messages. startPlayTimer runs a one-second
 * RxJava timer that updates the time label, hides the controls after five ticks and reports the
 * end once endTime plus delayTime is reached.
 */
package com.rendalor.h2.ui.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.databinding.LayoutLivePlayTimeBinding;
import com.rendalor.cn.utils.CrashReportUtils;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.components.analytics.ClickAnalytics;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.LiveChatBean;
import com.rendalor.h2.model.LivePlayBean;
import com.rendalor.h2.model.LiveShopBean;
import com.rendalor.h2.ui.live.adapter.LiveImAdapter;
import com.rendalor.h2.ui.live.view2.LivePlayListener;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.plugin.droidassist.LogTransform;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 直播时长和聊天室视图
 */
public class LivePlayTimeView extends ConstraintLayout {
    /**
     * Receives the whole chatList again on each new message; the layout manager stacks from the
     * end, so the list fills from the bottom.
     */
    private final LiveImAdapter adapter;
    private final LayoutLivePlayTimeBinding binding;
    private LivePlayBean livePlayBean;
    /**
     * Grows for the life of the view; every shown message is kept here.
     */
    private final List<LiveChatBean> chatList = new ArrayList<>();
    private LivePlayListener listener;
    private final int hideDelay = 5;
    /**
     * Stream clock, advanced by 1 on each timer tick; the label shows currentTime minus startTime.
     */
    private long currentTime = 0L;
    private long startTime = 0L;
    /**
     * Play ends when currentTime reaches endTime plus delayTime.
     */
    private long endTime = 0L;
    /**
     * Non-null only while the play timer runs; startPlayTimer returns early while it is set.
     */
    private Disposable timerDisposable;
    private boolean autoHide = true;
    /**
     * Counts ticks while autoHide is true; the fifth tick calls hideControls.
     */
    private int hideCount;
    // 进入时距开播时间的差值, 结束时间相应顺延
    private int delayTime;
    /**
     * Ticks counted since startPlayTimer began, whatever value the stream clock started from.
     */
    private int playTime = 0;
    private String liveId;
    private V2TIMSimpleMsgListener simpleMsgListener;

    public LivePlayTimeView(@NonNull Context context) {
        this(context, null);
    }

    public LivePlayTimeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivePlayTimeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = LayoutLivePlayTimeBinding.bind(LayoutInflater.from(context).inflate(R.layout.layout_live_play_time, this, true));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setStackFromEnd(true);
        binding.recyclerView.setLayoutManager(layoutManager);
        adapter = new LiveImAdapter();
        binding.recyclerView.setAdapter(adapter);
        initListener();
    }

    private void initListener() {
        ViewClickHelper.setOnClickListener(v -> {
            toggleChat();
        }, binding.ivChatSwitch);

        ViewClickHelper.setOnClickListener(v -> {
            onShopClick();
        }, binding.sdvShop);

        ViewClickHelper.setOnClickListener(v -> {
            onChatInputClick();
        }, binding.tvChatInput);

        registerMessageListener();
    }

    private void onShopClick() {
        if (this.listener != null) {
            this.listener.refreshLive();
        }

        // Logs a click analytics event with this live's id. Beyond that, the view only asks the
        // listener to refresh and changes nothing itself.
        ClickAnalytics.create(498).setPageInfo(liveId)
                .setPageInfoExtra("直播")
                .track();
    }

    private void onChatInputClick() {
        if (this.listener != null) {
            this.listener.onCommentClick();
        }
    }

    private void registerMessageListener() {
        // Made in the constructor, added on attach and removed on detach; it receives text
        // messages of every group the IM account is in and keeps only this live's group.
        simpleMsgListener = new V2TIMSimpleMsgListener() {
            @Override
            public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
                super.onRecvGroupTextMessage(msgID, groupID, sender, text);
                // Drops messages from other groups and any that arrive before setData has stored a
                // bean.
                if (LivePlayTimeView.this.livePlayBean == null
                        || !TextUtils.equals(groupID, LivePlayTimeView.this.livePlayBean.groupId)) {
                    return;
                }
                // An entry message adds one to the bean's reservationCount in place and passes the
                // new count to the listener; the message is still added to the chat below.
                if (LivePlayTimeView.this.listener != null && LivePlayTimeView.this.livePlayBean != null
                        && !TextUtils.isEmpty(text) && text.endsWith("进入直播间")) {
                    LivePlayTimeView.this.livePlayBean.reservationCount = LivePlayTimeView.this.livePlayBean.reservationCount + 1;
                    LivePlayTimeView.this.listener.updateControlProgress(LivePlayTimeView.this.livePlayBean.reservationCount);
                }

                String nickName;
                if (sender == null) {
                    nickName = "";
                } else {
                    nickName = sender.getNickName();
                }
                // Messages with no sender nickname or no text are not shown; they go to crash
                // reporting with the sender and text instead.
                if (!TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(text)) {
                    LivePlayTimeView.this.addChatMessage(nickName, text);
                } else {
                    String errMsg = "onRecvGroupTextMessage,sender:" + (sender == null ? "sender==null" : sender.toString()) + ",text:" + text;
                    CrashReportUtils.reportCatchedMessage(errMsg);
                }
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removal in onDetachedFromWindow, so a detached view stops receiving
        // group messages.
        V2TIMManager.getInstance().addSimpleMsgListener(simpleMsgListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        V2TIMManager.getInstance().removeSimpleMsgListener(simpleMsgListener);
        super.onDetachedFromWindow();
    }

    /**
     * The second argument is the text shown, not an id. The method appends it, hands the whole
     * list to the adapter and scrolls to the last item.
     */
    private void addChatMessage(String nickName, String msgID) {
        if (adapter != null && binding != null) {
            chatList.add(new LiveChatBean(nickName, msgID));
            adapter.setItems(chatList);
            binding.recyclerView.scrollToPosition(this.adapter.getItemCount() - 1);
        }
    }

    public void setListener(LivePlayListener listener, String liveId) {
        this.listener = listener;
        this.liveId = liveId;
    }

    public void setData(LivePlayBean item) {
        // A viewer who arrives before the scheduled start gets the gap stored in delayTime, and
        // the bean's currentTime moves up to startTime. The clock then starts at 00:00 and the end
        // shifts by the same gap. Example: startTime 1000 and currentTime 940 give delayTime 60,
        // currentTime 1000 and an end at endTime + 60. The bean passed in is changed in place.
        if (item.currentTime < item.startTime) {
            this.delayTime = (int) Math.abs(item.currentTime - item.startTime);
            item.currentTime = item.startTime;
        }
        this.livePlayBean = item;
        this.currentTime = item.currentTime;
        this.startTime = item.startTime;
        this.endTime = item.endTime;

        // IM login happens only when the bean names a group, and the group join and entry message
        // follow from it.
        if (!TextUtils.isEmpty(item.groupId)) {
            loginIm();
        }
    }

    public void setShopInfo(LiveShopBean liveShopBean) {
        if (liveShopBean.isShow()) {
            binding.sdvShop.setVisibility(View.VISIBLE);
            FrescoImageLoader2.setResImage(binding.sdvShop, R.drawable.icon_live_shopping);
        } else {
            binding.sdvShop.setVisibility(View.GONE);
        }
    }

    public void sendGroupMessage(String content) {
        // Does nothing before setData. On success the text is added to the local chat under the
        // nickname the sent message carries; on failure the SDK's description is shown as a toast.
        if (livePlayBean == null) {
            return;
        }
        V2TIMManager.getInstance().sendGroupTextMessage(content, livePlayBean.groupId, 1, new V2TIMValueCallback() {
            @Override
            public void onSuccess(Object o) {
                V2TIMMessage message = (V2TIMMessage) o;
                LivePlayTimeView.this.addChatMessage(message.getNickName(), content);
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtil.show(desc);
            }
        });
    }

    private void loginIm() {
        if (this.livePlayBean == null) {
            return;
        }
        // Logs in with the current user's uid and the signature from the bean. After success the
        // nickname update is sent without waiting for its result, and the group join starts right
        // away. A login failure is only logged, so no join follows.
        V2TIMManager.getInstance().login(UserUtil.getUid(), this.livePlayBean.userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                V2TIMUserFullInfo info = new V2TIMUserFullInfo();
                if (UserUtil.getCurrentUser() != null) {
                    info.setNickname(UserUtil.getCurrentUser().nickName);
                }
                V2TIMManager.getInstance().setSelfInfo(info, new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(int code, String desc) {
                    }
                });

                LivePlayTimeView.this.joinGroup();
            }

            @Override
            public void onError(int code, String desc) {
                LogTransform.e("com.rendalor.h2.ui.live.view.LivePlayTimeView$3.onError(int,java.lang.String)", "Live",
                        "IM_login:" + code + "_" + desc);
            }
        });
    }

    public void joinGroup() {
        if (this.livePlayBean == null) {
            return;
        }
        // Joins with an empty message; success posts the entry text, which ends with the suffix
        // the message listener counts.
        V2TIMManager.getInstance().joinGroup(this.livePlayBean.groupId, "", new V2TIMCallback() {
            @Override
            public void onSuccess() {
                LivePlayTimeView.this.sendGroupMessage("进入直播间");
            }

            @Override
            public void onError(int code, String desc) {
                LogTransform.e("com.rendalor.h2.ui.live.view.LivePlayTimeView$4.onError(int,java.lang.String)", "Live",
                        "IM_Join_group:" + code + "_" + desc);
            }
        });
    }

    private void quitGroup() {
        if (this.livePlayBean == null) {
            return;
        }

        // Logout runs only after a successful quit; a failed quit leaves the IM session logged in.
        V2TIMManager.getInstance().quitGroup(this.livePlayBean.groupId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                LivePlayTimeView.this.logout();
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    private void logout() {
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    public void toggleChat() {
        // The input's alpha decides the direction. Exactly 1 means the chat is shown, so both
        // views fade to 0 and the icon switches to the closed image. Any other value, including
        // one caught mid-fade, fades both views from 0 to 1.
        binding.ivChatSwitch.setImageResource(
                binding.tvChatInput.getAlpha() == 1f ?
                        R.drawable.icon_live_chat_close : R.drawable.icon_live_chat_open
        );

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator chatInputAnim = ObjectAnimator
                .ofFloat(binding.tvChatInput, "alpha",
                        binding.tvChatInput.getAlpha() == 1f ? 1f : 0f,
                        binding.tvChatInput.getAlpha() == 1f ? 0f : 1f);
        ObjectAnimator recyclerViewAnim = ObjectAnimator
                .ofFloat(binding.recyclerView, "alpha"
                        , binding.tvChatInput.getAlpha() == 1f ? 1f : 0f,
                        binding.tvChatInput.getAlpha() != 1f ? 1f : 0f);

        chatInputAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Hides both views only after a fade-out has finished, so they keep their layout
                // space but are no longer drawn.
                if (binding.tvChatInput.getAlpha() == 0) {
                    binding.tvChatInput.setVisibility(View.INVISIBLE);
                    binding.recyclerView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // At the start of a fade-in the alpha is 0, so views hidden by an earlier fade-out
                // are made visible again before they brighten.
                if (binding.tvChatInput.getAlpha() == 0) {
                    binding.tvChatInput.setVisibility(View.VISIBLE);
                    binding.recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });

        animatorSet.play(chatInputAnim).with(recyclerViewAnim);
        // Both animators share this 500 ms duration because they run together in one set.
        animatorSet.setDuration(500);
        animatorSet.start();
        ClickAnalytics.create(497).setPageInfo(liveId).setPageInfoExtra("直播")
                .setClickSourceUrl(binding.tvChatInput.getAlpha() == 1f ? "关闭" : "开启")
                .track();
    }

    public void startPlayTimer() {
        if (timerDisposable != null) {
            return;
        }
        // The first label and the onWatchTimeChanged callback happen only here; later ticks update
        // the label alone.
        String timeString = formatTime(currentTime - startTime);
        if (listener != null) {
            listener.onWatchTimeChanged(timeString);
        }
        binding.tvPlayTime.setText(timeString);
        binding.tvPlayTime.setVisibility(VISIBLE);
        binding.clChat.setVisibility(VISIBLE);

        Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        timerDisposable = disposable;
                    }

                    @Override
                    public void onNext(Long value) {
                        // currentTime and playTime both advance by one per second; the label shows
                        // minutes and seconds since startTime.
                        currentTime++;
                        playTime++;
                        binding.tvPlayTime.setText(formatTime(currentTime - startTime));
                        // With autoHide on, the fifth tick fires hideControls once and turns
                        // autoHide off; setAutoHide(true) starts the count again from zero.
                        if (autoHide) {
                            hideCount++;
                            if (hideCount == 5) {
                                setAutoHide(false);
                                if (listener != null) {
                                    listener.hideControls();
                                }
                            }
                        }

                        // The finish check uses the end shifted by delayTime. onPlayFinished and
                        // stopPlayTimer both run only when a listener is set, so without one the
                        // timer keeps ticking.
                        if (currentTime >= (endTime + delayTime)) {
                            if (listener != null) {
                                listener.onPlayFinished();
                                stopPlayTimer();
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Formats as mm:ss with two-digit padding. Minutes are not wrapped into hours, so 3725 gives
     * minute 62 and second 5, which is "62:05".
     */
    private String formatTime(long time) {
        String minute = "" + ((int) (time / 60L));
        String second = "" + ((int) time % 60);

        StringBuilder sb = new StringBuilder();
        if (TextUtils.isEmpty(minute)) {
            sb.append("00");
        } else if (minute.length() == 1) {
            sb.append("0");
            sb.append(minute);
        } else {
            sb.append(minute);
        }
        sb.append(":");
        if (TextUtils.isEmpty(second)) {
            sb.append("00");
        } else if (second.length() == 1) {
            sb.append("0");
            sb.append(second);
        } else {
            sb.append(second);
        }
        return sb.toString();
    }

    public String getTime() {
        // Returns the label text, so the value reflects the last tick rather than a fresh
        // calculation.
        return binding.tvPlayTime.getText().toString();
    }

    public String getPlayTime() {
        return this.playTime + "";
    }

    public void setAutoHide(boolean isVisibility) {
        // Resets hideCount on every call, so setAutoHide(true) restarts the five-tick wait and
        // false stops the counting.
        this.autoHide = isVisibility;
        this.hideCount = 0;
    }

    public void stopPlayTimer() {
        // Hides the chat views and leaves the IM group on every call, even when no timer is
        // running; only the dispose step depends on the timer.
        binding.recyclerView.setVisibility(INVISIBLE);
        binding.tvChatInput.setVisibility(INVISIBLE);
        binding.ivChatSwitch.setVisibility(INVISIBLE);
        binding.sdvShop.setVisibility(INVISIBLE);
        quitGroup();


        if (timerDisposable == null) {
            return;
        }

        timerDisposable.dispose();
        timerDisposable = null;
    }
}
