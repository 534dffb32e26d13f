/*
 * Overlay with close, try and open-VIP buttons for mirror playback. All three buttons share one
 * click handler that dispatches by view id. Without a listener it only records the click. Try
 * shows loading and posts a deduct request through the listener's lifecycle provider. On success
 * it stores the remaining count, sets playMirror and closes the overlay. On failure it hides
 * loading and toasts the error. Open-VIP opens the VIP page, passing 0 as the last argument for a
 * VIP member whose membership is paused and 1 for everyone else.
 */
package com.rendalor.cn.module.course.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityNavigator;
import com.rendalor.cn.components.yogahttp.HttpCallback;
import com.rendalor.cn.model.bean.UserDeductBean;
import com.rendalor.cn.widget.ViewClickBinder;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.util.ConnectionUtils;
import com.rendalor.ui.widget.AttributeTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

public class PlayMirrorView extends LinearLayout {

    private ImageView closeButton;
    private AttributeTextView tryButton;
    private AttributeTextView openVipButton;
    private PlayMirrorListener listener;
    /**
     * Holds remain_num from the latest successful deduct response.
     */
    private int remainNum;
    /**
     * Set by setPlayMirror or by a successful deduct with needDeduct 1.
     */
    private boolean playMirror;
    private int sourceType;
    private int sourceId;

    public PlayMirrorView(Context context) {
        this(context, null);
    }


    public PlayMirrorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayMirrorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.view_play_mirror, this, true);
        bindViews(view);
        ViewClickBinder.bind(v -> onClick(v), closeButton, tryButton, openVipButton);
    }

    /**
     * The analytics click call runs for every path, including the early return when no listener is
     * set and ids that match no case.
     */
    private void onClick(View v) throws Exception {
        if (listener == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.iv_mirror_close:
                listener.onClose();
                break;
            case R.id.tv_mirror_open_vip:
                // The user is checked for null before the VIP and pause checks are read.
                if (ConnectionUtils.getUser() != null && ConnectionUtils.getUser().userIsVip() && ConnectionUtils.getUser().getVipPause().is_pause) {
                    ActivityNavigator.openVipPage(getContext(), 27, sourceType, sourceId, true, 0);
                } else {
                    ActivityNavigator.openVipPage(getContext(), 27, sourceType, sourceId, true, 1);
                }
                break;
            case R.id.tv_mirror_try:
                // Loading is turned on here and turned off again in both request callbacks.
                listener.showLoading(true);
                requestDeduct(1);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setPlayMirror(boolean playMirror) {
        this.playMirror = playMirror;
    }

    /**
     * With needDeduct 1, success closes the overlay and failure shows a toast; any other value
     * only updates remainNum or quietly hides loading.
     */
    private void requestDeduct(int needDeduct) {
        if (listener == null) return;
        HttpParams httpParams = new HttpParams();
        httpParams.put("need_deduct", needDeduct + "");
        httpParams.put("deduct_type", "2");
        YogaHttp.post("user/Yocurrency/deduct").params(httpParams)
                .execute(listener.lifecycleProvider(), new HttpCallback<UserDeductBean>() {
                    @Override
                    public void onSuccess(UserDeductBean userDeductBean) {
                        // The listener is checked again because the response arrives
                        // asynchronously.
                        if (listener == null) return;
                        listener.showLoading(false);
                        remainNum = userDeductBean.remain_num;
                        if (needDeduct == 1) {
                            playMirror = true;
                            listener.onClose();
                        }
                    }

                    @Override
                    public void onFail(ApiException apiException) {
                        if (listener == null) return;
                        listener.showLoading(false);
                        if (needDeduct == 1) {
                            ToastUtil.show(apiException.getMessage());
                        }
                    }

                    @Override
                    public void doOnSubscribe(Disposable d) {

                    }
                });
    }

    private void bindViews(View view) {
        closeButton = view.findViewById(R.id.iv_mirror_close);
        tryButton = view.findViewById(R.id.tv_mirror_try);
        openVipButton = view.findViewById(R.id.tv_mirror_open_vip);

    }

}
