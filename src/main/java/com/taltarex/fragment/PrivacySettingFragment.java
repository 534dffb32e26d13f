/*
 * Shows and changes the user's "receive all messages" privacy setting and opens the blacklist
 * screen. The setting is a single stored integer, PreferenceUitl's letter, where 1 means checked.
 * Both network callbacks write it, and the UI runnables read it back to pick the checkbox icon.
 * onCreateView must run before onActivityCreated, because initView looks up its views inside
 * mParentView. Each resume while the fragment is visible pulls the current value from the server.
 * A tap on the row sends the inverted value and then shows whatever value the server returns.
 */
package com.taltarex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.login.MemberManager;
import com.rendalor.cn.netrequest.ChangeInformSetupTask;
import com.rendalor.cn.netrequest.GetInfoSetupTask;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.rendalor.cn.utils.PreferenceUitl;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacySettingFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "PrivacySettingFragment";
    private LinearLayout mLLUserBlackList;
    /**
     * Set in onActivityCreated and used as the Intent context in onClick, so it is null until the
     * fragment's activity is created.
     */
    private Activity mAdvantageActivity = null;
    /**
     * Root view inflated in onCreateView; initView finds every child view through it.
     */
    private View mParentView = null;
    private View mRecievemessageview;
    private ImageView mIsRecieve;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mParentView = inflater.inflate(R.layout.fragment_privacy_setting_layout, container, false);
        return mParentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAdvantageActivity = getActivity();
        // initView must run before initListener, since initListener attaches a listener to
        // mLLUserBlackList, which initView assigns.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mLLUserBlackList = (LinearLayout) mParentView.findViewById(R.id.ll_user_black_list);
        mIsRecieve = (ImageView) mParentView.findViewById(R.id.ischecked);
        mIsRecieve.setImageResource(R.drawable.check_box_check_icon);
        mRecievemessageview = mParentView.findViewById(R.id.is_recieve_all_message);
        // Only a stored value of exactly 1 shows the checked icon; 0 or any other value shows the
        // default icon, so this overrides the icon set just above.
        if (PreferenceUitl.getLetter() == 1) {
            mIsRecieve.setImageResource(R.drawable.check_box_check_icon);
        } else {
            mIsRecieve.setImageResource(R.drawable.check_box_default_icon);
        }
        mRecievemessageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row stays disabled until one of the two callbacks re-enables it, so repeated
                // taps cannot queue overlapping toggle requests.
                mRecievemessageview.setEnabled(false);
                // The requested value is the inverse of the stored one: a stored 1 sends 0, and a
                // stored 0 or any other value sends 1.
                int letter = 0;
                if (PreferenceUitl.getLetter() == 1) {
                    letter = 0;
                } else {
                    letter = 1;
                }
                ChangeInformSetupTask changeInformSetupTask = new ChangeInformSetupTask(new ProjJSONNetTaskListener() {
                    @Override
                    public void onConnectionRecieveData(ProjProtocolTask pptask, String contentString, long responseSize) {
                        // Callbacks may arrive off the UI thread and after the fragment has
                        // detached; the null check skips UI work in that case.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mRecievemessageview.setEnabled(true);
                                }
                            });
                        }
                        // The row is re-enabled before parsing, so it becomes tappable again even
                        // when the body is empty or not valid JSON.
                        if (!TextUtils.isEmpty(contentString)) {
                            try {
                                JSONObject obj = new JSONObject(contentString);
                                obj.optInt("status");
                                JSONObject result = obj.optJSONObject("result");
                                // The stored value comes from the server's reply, not from the
                                // value requested. A reply without "letter" stores 0, and a
                                // missing "result" object throws, which the catch below logs.
                                int letter = result.optInt("letter");
                                PreferenceUitl.setLetter(letter);
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The icon is chosen by reading the preference again,
                                            // not by using the local variable, so it always
                                            // matches what was just stored.
                                            if (PreferenceUitl.getLetter() == 1) {
                                                mIsRecieve.setImageResource(R.drawable.check_box_check_icon);
                                            } else {
                                                mIsRecieve.setImageResource(R.drawable.check_box_default_icon);
                                            }
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onConnectionError(ProjProtocolTask pptask, Exception e) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mRecievemessageview.setEnabled(true);
                                }
                            });
                        }
                    }
                }, letter, MemberManager.getInstance().getSid());

                ProjTaskHandler.getInstance().addTask(changeInformSetupTask);
            }
        });
    }

    /**
     * Fetches the server's current setting. Only a reply with status 1 updates the stored value
     * and the icon; any other status leaves both unchanged.
     */
    private void loadState() {
        GetInfoSetupTask changeInformSetupTask = new GetInfoSetupTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask pptask, String contentString, long responseSize) {
                if (!TextUtils.isEmpty(contentString)) {
                    try {
                        JSONObject obj = new JSONObject(contentString);
                        int status = obj.optInt("status");
                        if (status == 1) {
                            JSONObject result = obj.optJSONObject("result");
                            int letter = result.optInt("letter");
                            PreferenceUitl.setLetter(letter);
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (PreferenceUitl.getLetter() == 1) {
                                            mIsRecieve.setImageResource(R.drawable.check_box_check_icon);
                                        } else {
                                            mIsRecieve.setImageResource(R.drawable.check_box_default_icon);
                                        }
                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onConnectionError(ProjProtocolTask pptask, Exception e) {
                // A failed fetch is only logged, and the icon keeps showing the value stored
                // locally.
                e.printStackTrace();
            }
        });

        ProjTaskHandler.getInstance().addTask(changeInformSetupTask);
    }

    private void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden fragments skip the fetch, so only a visible privacy page triggers a request on
        // resume.
        if(!isHidden()){
            loadState();
        }
    }

    private void initListener() {
        mLLUserBlackList.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_user_black_list:
                Intent intent = new Intent(mAdvantageActivity, PrivacyBlackListActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

}
