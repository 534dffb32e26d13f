/*
 * Shows and toggles one server-side message setting, the "letter" flag, and opens the blocked-list
 * screen. The flag is cached in NotificationUtils, and that cached value alone decides which check
 * icon is shown. It is read when the views are set up, refreshed from user/getInformSetup on every
 * resume while the fragment is visible, and flipped by posting the opposite value to
 * user/changeInformSetup. Each successful reply stores the server's value before the icon is
 * redrawn. Both requests are bound to the fragment's DESTROY event. Views are looked up in
 * onActivityCreated, so rootView from onCreateView must already exist.
 */
package com.rendalor.cn.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.activity.PrivacyBlackListActivity;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.components.http.HttpCallback;
import com.rendalor.cn.utils.CommonUtils;
import com.rendalor.cn.utils.NotificationUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.zhouyou.http.EasyHttp;
import com.evvavo.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

/**
 * 隐私设置
 */
@NBSInstrumented
public class PrivacySettingFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Captured in onActivityCreated and used as the Intent context when the blacklist screen is
     * opened.
     */
    private Activity activity = null;
    private View rootView = null;
    //不接受陌生人消息
    View receiveAllMessageView;
    /**
     * Shows the flag: the checked drawable when the cached value is 1, the default drawable for
     * any other value.
     */
    ImageView checkIcon;
    //不看他的人
    private LinearLayout blackListLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_privacy_setting_layout, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        blackListLayout = (LinearLayout) rootView.findViewById(R.id.ll_user_black_list);
        checkIcon = (ImageView) rootView.findViewById(R.id.ischecked);
        checkIcon.setImageResource(R.drawable.check_box_check_icon);
        receiveAllMessageView = rootView.findViewById(R.id.is_recieve_all_message);
        // Only 1 counts as checked, so 0 or any other stored value shows the unchecked icon.
        if (NotificationUtils.getLetterSetting() == 1) {
            checkIcon.setImageResource(R.drawable.check_box_check_icon);
        } else {
            checkIcon.setImageResource(R.drawable.check_box_default_icon);
        }
        receiveAllMessageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Sends the opposite of the cached value (1 becomes 0, anything else becomes 1).
                // The cache is not touched here; it changes only when the server replies.
                int letter = NotificationUtils.getLetterSetting() == 1 ? 0 : 1;
                HttpParams params = new HttpParams();
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("letter", letter);
                    JSONObject prams = jsonObject;
                    // The setting travels as a JSON string in the informSetup parameter, for
                    // example {"letter":0}.
                    params.put("informSetup", NBSJSONObjectInstrumentation.toString(prams));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EasyHttp.post("user/changeInformSetup")
                        .params(params)
                        .execute(bindUntilEvent(FragmentEvent.DESTROY), new HttpCallback<String>() {
                            @Override
                            public void onSuccess(String json) {
                                try {
                                    if (getActivity() != null) {
                                        // Re-enables the row that doOnSubscribe disabled, so a new
                                        // toggle can only start after the previous request has
                                        // answered.
                                        receiveAllMessageView.setEnabled(true);

                                        JSONObject obj = NBSJSONObjectInstrumentation.init(json);
                                        // The reply, not the sent value, becomes the cached flag.
                                        // optInt yields 0 when "letter" is absent, which shows as
                                        // unchecked.
                                        NotificationUtils.setLetterSetting(obj.optInt("letter"));
                                        if (NotificationUtils.getLetterSetting() == 1) {
                                            checkIcon.setImageResource(R.drawable.check_box_check_icon);
                                        } else {
                                            checkIcon.setImageResource(R.drawable.check_box_default_icon);
                                        }

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFail(ApiException e) {
                                // Skips the toast and the re-enable when the fragment is no longer
                                // attached to an activity.
                                if (getActivity() != null) {
                                    receiveAllMessageView.setEnabled(true);
                                    CommonUtils.showToast(getActivity(), e.getMessage());
                                }
                            }

                            @Override
                            public void doOnSubscribe(@NonNull Disposable disposable) {
                                // Disables the row for the lifetime of the request; onSuccess or
                                // onFail enables it again.
                                receiveAllMessageView.setEnabled(false);
                            }
                        });
                NBSEventTraceEngine.onClickEventExit();
            }

        });

        blackListLayout.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment in a show/hide container still gets onResume, so the fetch runs only
        // when it is actually visible.
        if (!isHidden()) {

            EasyHttp.post("user/getInformSetup")
                    .execute(bindUntilEvent(FragmentEvent.DESTROY), new HttpCallback<String>() {
                        @Override
                        public void onSuccess(String json) {
                            try {
                                JSONObject obj = NBSJSONObjectInstrumentation.init(json);
                                // Overwrites the local cache with the server's value on every
                                // visible resume, so changes made elsewhere appear here.
                                NotificationUtils.setLetterSetting(obj.optInt("letter"));
                                if (NotificationUtils.getLetterSetting() == 1) {
                                    checkIcon.setImageResource(R.drawable.check_box_check_icon);
                                } else {
                                    checkIcon.setImageResource(R.drawable.check_box_default_icon);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFail(ApiException e) {
                            if (getActivity() != null) {
                                CommonUtils.showToast(getActivity(), e.getMessage());
                            }
                        }

                        @Override
                        public void doOnSubscribe(@NonNull Disposable disposable) {

                        }
                    });
        }

    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Only the blacklist row is registered with this listener; any other id falls through
        // without action.
        switch (v.getId()) {
            case R.id.ll_user_black_list:

                Intent intent = new Intent(activity, PrivacyBlackListActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }


}
