/*
 * Shows a non-cancellable exit prompt during practice, with a consecutive-practice message. Cached
 * sign data for the current uid is parsed first and rendered at once. A server fetch then replaces
 * the text unless the cached day difference is exactly 1. The submit and cancel views dismiss the
 * dialog and forward the choice to the ExitListener given through setListener.
 */
package com.rendalor.h2.ui.now_meditation;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rendalor.cn.R;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.ContinuesSignBean;
import com.rendalor.cn.utils.AppUtils;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.cn.widget.ViewClickBinder;
import com.rendalor.h2.basic.BasicDialogFragment;
import com.rendalor.h2.components.observer.ResponseObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.util.ConnectionUtils;
import com.rendalor.ui.widget.AttributeTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.scheduler.RxScheduler;
import com.evvavo.http.utils.GsonUtil;

public class PracticeSignExitFragment extends BasicDialogFragment {
    private TextView contentView;
    private AttributeTextView submitView;
    private TextView cancelView;
    private ContinuesSignBean signBean;
    private ExitListener listener;

    public static PracticeSignExitFragment newInstance() {
        return new PracticeSignExitFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.TransDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_practice_sign_exit, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Back presses and outside touches cannot close the prompt, so it only goes away through
        // submit or cancel.
        setCancelable(false);
        // This default string stays when there is no cache entry or the cache fails to parse.
        SpannableString spannableString = new SpannableString(getString(R.string.default_practice_exit_sign));
        boolean showContent = false;
        boolean refresh = true;
        int day = 0;
        // cached sign data of the current user
        String value = CacheStore.getInstance().getString("ContinuesSignCompleteFragment" + ConnectionUtils.getUid());
        if (!TextUtils.isEmpty(value)) {
            signBean = GsonUtil.parseJson(value, ContinuesSignBean.class);
            if (signBean != null) {
                // The stored date is multiplied by 1000 to get milliseconds, and the long literal
                // makes that product a long.
                int diff = AppUtils.getDayDiff(signBean.lastest_practice_date * 1000l);
                // Only a difference of exactly 1 skips the network refresh; 0, 2 or any other
                // value triggers fetchSignData.
                refresh = diff != 1;
                day = signBean.continue_practice_day;
                showContent = diff == 1 ? true : false;
                spannableString = AppUtils.buildSignText(signBean.continue_practice_day, diff);
            }

        }
        showContent(day, showContent, spannableString);
        // The cached text is already on screen, so a slow or failed fetch still leaves a message
        // visible.
        if (refresh) {
            fetchSignData();
        }
        ViewClickBinder.bind(this::handleClick, submitView, cancelView);
    }

    private void handleClick(View view) throws Exception {
        switch (view.getId()) {
            case R.id.tv_submit:
                // The dialog is dismissed before the callback. If no listener was set, a tap only
                // dismisses.
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onSubmit();
                }
                break;
            case R.id.tv_cancel:
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onCancel();
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void showContent(int day, boolean showContent, SpannableString spannableString) {
        contentView.setText(spannableString);
    }

    /**
     * The request goes through RxScheduler with this fragment's lifecycle transformer, and the
     * response arrives in onNext or onError below.
     */
    private void fetchSignData() {
        YogaHttpCommonRequest.send(RxScheduler.<ContinuesSignBean>applyGlobalSchedulers(getLifecycleTransformer()), new ResponseObserver<ContinuesSignBean>() {
            @Override
            public void onNext(ContinuesSignBean continuesSignBean) {
                continuesSignBean.initData();
                // The fresh bean replaces signBean in memory; nothing here writes it back to
                // CacheStore.
                signBean = continuesSignBean;
                int refreshDay = AppUtils.getDayDiff(signBean.lastest_practice_date * 1000l);
                // Any difference other than 0 or 1 resets the streak before the text is built. For
                // example, a difference of 3 with a stored count of 5 renders text for 0 days,
                // while a difference of 0 keeps the 5.
                if (refreshDay != 1 && refreshDay != 0) {
                    continuesSignBean.continue_practice_day = 0;
                }
                SpannableString spannableString = AppUtils.buildSignText(continuesSignBean.continue_practice_day, refreshDay);
                showContent(continuesSignBean.continue_practice_day, refreshDay == 1, spannableString);
            }

            @Override
            public void onError(YogaApiException apiException) {
                // On failure the message is shown as a toast, and the cached or default text stays
                // in place.
                ToastUtil.show(apiException.getMessage());
            }
        });
    }

    /**
     * The listener lives only in this field and is not put into the arguments. A recreated
     * fragment therefore has no listener until this is called again, and its buttons only dismiss.
     */
    public void setListener(ExitListener listener) {
        this.listener = listener;
    }

    private void initViews(View view) {
        contentView = (TextView) view.findViewById(R.id.tv_content);
        submitView = (AttributeTextView) view.findViewById(R.id.tv_submit);
        cancelView = (TextView) view.findViewById(R.id.tv_cancel);
    }

    /**
     * submit and cancel each get their own callback, matching the two buttons bound in
     * onActivityCreated.
     */
    public interface ExitListener {
        void onSubmit();

        void onCancel();
    }
}
