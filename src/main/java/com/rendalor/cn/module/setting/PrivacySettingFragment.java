/*
 * A privacy settings fragment that inflates its layout and opens `PrivacyBlackListActivity` when
 * the block-list row is tapped. It looks up views and sets listeners in `onActivityCreated`, after
 * `onCreateView` has stored the root view.
 */
package com.rendalor.cn.module.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class PrivacySettingFragment extends BaseFragment implements View.OnClickListener {

    private Activity activity=null;
    private View rootView=null;
    private LinearLayout blackListLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.fr_privacy_setting,container,false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // `rootView` from `onCreateView` must already be set for `initView`, and `initView` must
        // run before `setListeners` uses `blackListLayout`.
        super.onActivityCreated(savedInstanceState);
        activity=getActivity();
        initView();
        initData();
        setListeners();
    }

    private void initView(){
        blackListLayout=(LinearLayout)rootView.findViewById(R.id.ll_user_black_list);
    }

    private void initData(){

    }

    private void setListeners(){
        blackListLayout.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.ll_user_black_list){
            // Uses the activity captured in `onActivityCreated` as the intent's context.
            Intent intent=new Intent(activity, PrivacyBlackListActivity.class);
            startActivity(intent);
        }
        // Runs for every click, including ids that open nothing.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


}
