/*
 * Shows the partner-creation entry screen: a list of creation conditions and a create button that
 * submits a creation request. The conditions first come from a comma-joined string cached in a
 * prefs file, so the list can fill before the network answers. getPartnerRole then refreshes them,
 * and handlePartnerRole rewrites both the list and the cache. The role bean it stores in
 * partnerRole is later handed to PartnerCreateDetailsActivity when creation succeeds. A click on
 * the create button passes the login gate and the privilege-message check before
 * submitCreatePartner runs.
 */
package com.rendalor.cn.module.partner.partnercreate;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.CreatePartnerRoleBean;
import com.rendalor.cn.utils.AppPrefs;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.dialog.YogaScaleDialog;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.util.UserUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.utils.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.disposables.Disposable;

import org.json.JSONArray;

/**
 * 创建伙伴
 */
public class PartnerCreateActivity extends TitleBarActivity implements View.OnClickListener {

    private TextView createTeamView;
    private ListView listView;
    /**
     * Rows backing conditionAdapter, each a map with the single key "condition" bound to
     * R.id.condition. The list is cleared and refilled in place rather than replaced, so an
     * existing adapter only needs notifyDataSetChanged to show new rows.
     */
    private List<HashMap<String, String>> conditions = new ArrayList<>();
    private SimpleAdapter conditionAdapter;
    /**
     * Null until the first role response arrives. It is also set when the response fails
     * validation, so it can hold an incomplete bean.
     */
    private CreatePartnerRoleBean partnerRole;
    private LoadingHelper loadingHelper;

    @Override
    public void initViews() {
        createTeamView = (TextView) findViewById(R.id.create_team);
        listView = (ListView) findViewById(R.id.listView);
        // LoadingHelper bound to the root layout. The override reloads the role whenever the
        // superclass reports a logged-in user, and returns true in every case.
        loadingHelper = new LoadingHelper(this, R.id.rl_root_layout) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn()) {
                    // The field is assigned only after this anonymous object's constructor
                    // returns, so a call made during construction sees null and skips the reload.
                    if (loadingHelper != null) {
                        loadCreatePartnerRole();
                    }
                }
                return true;
            }
        };
    }

    @Override
    public void initData() {
        setMiddleTitle(R.string.create_partner_activity);
        // Reads the string that handlePartnerRole stores. If it is empty, no adapter is created
        // here and the list stays blank until the server replies.
        String goWith = AppPrefs.getStringFromFile(this, "go_with", "authority_story", "");
        if (!TextUtils.isEmpty(goWith)) {
            conditions.clear();
            String[] splits = goWith.split(",");
            for (String split : splits) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("condition", split);
                conditions.add(hashMap);
            }
            conditionAdapter = new SimpleAdapter(this, conditions, R.layout.item_create_partner, new String[]{"condition"}, new int[]{R.id.condition});
            listView.setAdapter(conditionAdapter);
        }

        // Runs even when cached conditions were shown, so the server copy always replaces them.
        loadCreatePartnerRole();
    }

    @Override
    public void bindListeners() {
        createTeamView.setOnClickListener(this);
    }


    private void loadCreatePartnerRole() {

        YogaHttpCommonRequest.getPartnerRole(getLifecycleTransformer(), new HttpCallBack<CreatePartnerRoleBean>() {
            @Override
            public void onSuccess(CreatePartnerRoleBean data) {
                handlePartnerRole(data);
            }

            @Override
            public void doOnSubscribe(Disposable d) {
                // The spinner shown here is hidden in onFail or at the start of handlePartnerRole.
                loadingHelper.showLoading();
            }

            @Override
            public void onFail(ApiException e) {
                loadingHelper.hideLoading();
                loadingHelper.showEmptyNetwork(e.getMessage());
            }

            // Stores the bean for the details screen and caches the tag array and the condition
            // list. The empty-network state is shown and the method returns when required fields
            // are missing.
            public void handlePartnerRole(CreatePartnerRoleBean partnerRoleBean) {
                loadingHelper.hideLoading();
                PartnerCreateActivity.this.partnerRole = partnerRoleBean;
                if (PartnerCreateActivity.this.partnerRole == null || PartnerCreateActivity.this.partnerRole.partner_tag_array == null
                        || PartnerCreateActivity.this.partnerRole.partner_tag_array.size() == 0 || PartnerCreateActivity.this.partnerRole.create_info == null
                        || PartnerCreateActivity.this.partnerRole.create_partner == null) {
                    loadingHelper.showEmptyNetwork(getString(R.string.service_error));
                    return;
                }
                // The tag array is serialized as JSON for other screens. The array is non-null
                // here.
                AppPrefs.putStringPref(context, "partner_tag_array", GsonUtil.toJson(PartnerCreateActivity.this.partnerRole.partner_tag_array));
                // When create_partner is empty, the cached rows and the stored string are left as
                // they were.
                if (partnerRoleBean.create_partner.size() > 0) {
                    conditions.clear();
                    String local = "";
                    for (String s : partnerRoleBean.create_partner) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("condition", s);
                        conditions.add(hashMap);
                        // Each item is prefixed with a comma. For ["A","B"] this builds ",A,B",
                        // and substring(1) turns it into "A,B", the form initData splits.
                        local = local + "," + s;
                    }
                    local = local.substring(1);
                    AppPrefs.putStringInFile(context, "go_with", "authority_story", local);
                    // The adapter exists only if initData found a non-empty cache; otherwise it is
                    // created here.
                    if (conditionAdapter == null) {
                        conditionAdapter = new SimpleAdapter(PartnerCreateActivity.this, conditions, R.layout.item_create_partner, new String[]{"condition"}, new int[]{R.id.condition});
                        listView.setAdapter(conditionAdapter);
                    } else {
                        conditionAdapter.notifyDataSetChanged();
                    }
                }


            }
        });
    }

    private void submitCreatePartner() {

        YogaHttpCommonRequest.createPartnerAuthority(getLifecycleTransformer(), "", new HttpCallBack() {
            @Override
            public void onSuccess(Object data) {
                onCreateSuccess((String) data);
            }

            @Override
            public void doOnSubscribe(Disposable d) {
                setLoadingVisible(true);
            }

            @Override
            public void onFail(ApiException e) {
                setLoadingVisible(false);
                // With error_type 0 the message is parsed as a JSON array of objects. Every
                // non-empty "error_desc" goes into a type-11 dialog. Any exception while parsing
                // is only printed, so no dialog appears.
                if (e.getError_type() == 0) {
                    try {
                        ArrayList<CharSequence> list = new ArrayList<>();
                        JSONArray jsonArray = new JSONArray(e.getMessage());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String error_desc = jsonArray.optJSONObject(i).optString("error_desc");
                            if (!TextUtils.isEmpty(error_desc)) {
                                list.add(error_desc);
                            }

                        }
                        YogaScaleDialog.create(PartnerCreateActivity.this).setType(11).setContentList(list).build().show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    ToastUtil.show(e.getMessage());
                }
            }

            public void onCreateSuccess(String data) {
                setLoadingVisible(false);
                // Passes the role bean loaded earlier, which is null if no role response has
                // arrived.
                Intent intent =PartnerCreateDetailsActivity.newIntent(PartnerCreateActivity.this,partnerRole);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.create_team) {
            // When requireLogin returns false, the click does nothing except the tracking call
            // below.
            if (UserUtil.requireLogin(context)) {
                // A non-empty privilege message blocks creation. It shows a dialog whose submit
                // button opens the growth-value web page. An empty message submits directly.
                String dialogMsg = CommonUtil.getPrivilegeDialogMessage(this, 3);
                if (!TextUtils.isEmpty(dialogMsg)) {
                    YogaCommonDialog.newBuilder(this).setMessage(dialogMsg).setCancelText(getString(R.string.cancel))
                            .setSubmitText(getString(R.string.cn_look_grow_strategy_txt)).
                            setSubmitListener(new YogaCommonDialog.SubmitListener() {
                                @Override
                                public void onClick() {
                                    // Builds the page URL with appendUrlParams(…, 1) and then
                                    // appends "&android_is_out=0".
                                    String url = CommonUtil.appendUrlParams(ApiUrls.getGrowthValueUrl(), 1)
                                            + "&android_is_out=" + 0;
                                    ActivityRouter.openWebBrowser(context, url, false, getString(R.string.cn_my_level), 0, 0,false);
                                }
                            }).build().show();
                } else {
                    submitCreatePartner();
                }


            }
        }
        // Runs for every click, whichever view was clicked and whatever happened above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_create_partner;
    }
}
