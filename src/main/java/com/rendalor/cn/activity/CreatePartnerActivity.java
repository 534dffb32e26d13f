/*
 * Shows the rules for creating a partner group and checks whether the user may create one. On
 * start, rows are first filled from a comma-joined string cached in shared preferences. A role
 * request then replaces those rows and rewrites the cache when it returns a non-empty list.
 * Tapping the create button sends an authority request: success opens the partner-info screen with
 * the role data from the first request, and failure lists the server's error texts in a dialog.
 * Both network callbacks do their UI work through runOnUiThread.
 */
package com.rendalor.cn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.model.bean.CreatePartnerRoleBean;
import com.rendalor.cn.model.bean.ResultInfo;
import com.rendalor.cn.module.partner.CompletePartnerInfoActivity;
import com.rendalor.cn.module.partner.PartnerAuthorityDialog;
import com.rendalor.cn.netrequest.CreatePartnerAuthorityTask;
import com.rendalor.cn.netrequest.CreatePartnerRoleTask;
import com.rendalor.cn.utils.GsonUtil;
import com.rendalor.cn.utils.PreferenceUitl;
import com.google.gson.reflect.TypeToken;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 创建搭子规则页
 */
public class CreatePartnerActivity extends BasicActivity implements View.OnClickListener {

    private TextView create_team;
    private TextView titleView;
    private SimpleAdapter adapter;
    private ListView listView;
    /**
     * Backing rows for the list; each map holds one rule text under the key "condition", which the
     * adapter binds to R.id.condition. The same list object is cleared and refilled in place, so
     * an existing adapter only needs notifyDataSetChanged.
     */
    private List<HashMap<String, String>> data = new ArrayList<>();
    /**
     * Role data from the latest status-1 reply of the role request; null until that reply arrives,
     * and handed on to the next screen by checkRule.
     */
    private  CreatePartnerRoleBean mRoleBean;
    public static CreatePartnerActivity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_partner_layout);
        // Stores this instance in the static mActivity field so it can be reached without holding
        // a reference.
        mActivity = this;
        // initView runs before initData so the cached rows and their adapter exist before the
        // network reply can refresh them.
        initView();
        initData();
    }


    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        titleView = findViewById(R.id.titleName);
        findViewById(R.id.order_title).setVisibility(View.GONE);
        create_team = findViewById(R.id.create_team);
        create_team.setOnClickListener(this);
        listView = findViewById(R.id.listView);
        // Rule text cached from the previous successful fetch, stored as one comma-joined string
        // in the "go_with" preferences; an empty value skips the list setup and leaves adapter
        // null.
        String authority_story = PreferenceUitl.getSharedPre(this, "go_with", "authority_story", "");
        if (!TextUtils.isEmpty(authority_story)){
            data.clear();
            // Each comma-separated part becomes one row, e.g. "A,B" gives the rows "A" and "B".
            String[] split = authority_story.split(",");
            for (String condition : split){
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("condition",condition);
                data.add(hashMap);
            }
            adapter = new SimpleAdapter(this, data, R.layout.item_create_partner, new String[]{"condition"}, new int[]{R.id.condition});
            listView.setAdapter(adapter);
        }

    }

    private void initData() {
        titleView.setText(R.string.create_partner_activity);
        // Fetches the current rules; the error callback does nothing, so on failure the cached
        // rows stay on screen.
        CreatePartnerRoleTask createPartnerRoleTask = new CreatePartnerRoleTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask task, String resultJson, long contentLength) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(resultJson)) {
                            ResultInfo<CreatePartnerRoleBean> mResultobject = (ResultInfo<CreatePartnerRoleBean>) GsonUtil.parseJsonWithGson(resultJson, new TypeToken<ResultInfo<CreatePartnerRoleBean>>() {
                            }.getType());
                            // mRoleBean is kept on any status-1 reply, even one whose rule list is
                            // empty.
                            if (mResultobject.status == 1){
                                mRoleBean = mResultobject.result;
                            }
                            if (mResultobject.status == 1 && mResultobject.result.create_partner.size() > 0) {
                                String str = "";
                                data.clear();
                                for (String condition : mResultobject.result.create_partner){
                                    HashMap<String, String> hashMap = new HashMap<>();
                                    hashMap.put("condition",condition);
                                    data.add(hashMap);
                                    // Builds a string with a leading comma, e.g. rules ["A","B"]
                                    // give ",A,B", and substring(1) below removes it to store
                                    // "A,B", the format initView splits again.
                                    str = str + "," + condition;
                                }
                                str = str.substring(1);
                                PreferenceUitl.setSharedPre(CreatePartnerActivity.this, "go_with", "authority_story", str);
                                // The adapter is missing only when no cache was found at startup;
                                // otherwise it already wraps data and just needs a refresh.
                                if ((adapter == null)) {
                                    adapter = new SimpleAdapter(CreatePartnerActivity.this, data, R.layout.item_create_partner, new String[]{"condition"}, new int[]{R.id.condition});
                                    listView.setAdapter(adapter);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onConnectionError(ProjProtocolTask task, Exception error) {

            }
        });
        ProjTaskHandler.getInstance().addTask(createPartnerRoleTask);
    }

    /**
     * 查询创建搭子权限
     */
    private void checkRule() {
        // Without a connection only a toast is shown and no request is sent.
        if (checkNet()) {
            showOrHideLoadingDialog(true);
            CreatePartnerAuthorityTask networkRequestTask = new CreatePartnerAuthorityTask(new ProjJSONNetTaskListener() {
                @Override
                public void onConnectionRecieveData(ProjProtocolTask task, String resultJson, long contentLength) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The loading dialog is hidden before parsing, so it also closes when
                            // the reply is empty or malformed.
                            showOrHideLoadingDialog(false);
                            if (!TextUtils.isEmpty(resultJson)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(resultJson);
                                    if (jsonObject.getInt("status") == 1) {
                                        // Status 1 means creation is allowed; mRoleBean is passed
                                        // as set by initData and is still null if that reply has
                                        // not come in with status 1.
                                        Intent intent = CompletePartnerInfoActivity.createIntent(mContext, mRoleBean);
                                        startActivity(intent);
                                    } else {
                                        ArrayList<String> errList = new ArrayList<>();
                                        // Otherwise "error_desc" is read as an array of objects,
                                        // each with its own "error_desc" text; only non-empty
                                        // texts are kept, e.g. [{"error_desc":"x"},{}] gives
                                        // ["x"].
                                        JSONArray errorAry = jsonObject.getJSONArray("error_desc");
                                        for (int i = 0; i < errorAry.length(); i++) {
                                            JSONObject errInfo =( JSONObject) errorAry.get(i);
                                            if(errInfo.has("error_desc")){
                                                String errStr = errInfo.getString("error_desc");
                                                if(!TextUtils.isEmpty(errStr)){
                                                    errList.add(errStr);
                                                }
                                            }
                                        }

                                        PartnerAuthorityDialog partnerAuthorityDialog = new PartnerAuthorityDialog.Builder(CreatePartnerActivity.this)
                                                .setTitleText(getString(R.string.cn_create_partner_authority_title))
                                                .setErrorList(errList)
                                                .builder();
                                        // Neither the back key nor a touch outside closes the
                                        // dialog; only its own controls can dismiss it.
                                        partnerAuthorityDialog.setCancelable(false);
                                        partnerAuthorityDialog.setCanceledOnTouchOutside(false);
                                        partnerAuthorityDialog.show();
                                    }
                                } catch (Exception e) {
                                    // Any JSON failure, such as a missing field or an array item
                                    // that is not an object, ends here and nothing is shown.
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }

                @Override
                public void onConnectionError(ProjProtocolTask task, Exception error) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Network errors only close the loading dialog, with no message to the
                            // user.
                            showOrHideLoadingDialog(false);
                        }
                    });
                }
            }, "");
            ProjTaskHandler.getInstance().addTask(networkRequestTask);
        } else {
            ShowToast("网络未连接");
        }
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen; the create button starts the authority check.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.create_team:
                checkRule();
                break;
        }
    }
}
