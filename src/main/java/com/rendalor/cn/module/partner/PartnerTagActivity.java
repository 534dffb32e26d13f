/*
 * Lets the user pick partner tags for a team and save them. onCreate builds the presenter, which
 * registers itself through setPresenter, copies the team fields from the launch intent into an
 * ordered map and parses the preselected tag ids. It then asks the presenter for the team info and
 * the list of available tags. The tag view's callback keeps the checked ids, and Save sends the
 * whole map with the new tag string. A successful update refetches the team, so Back can return
 * the latest Partner as the activity result.
 */
package com.rendalor.cn.module.partner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.widget.partnertag.PartnerTagView;
import com.rendalor.cn.model.bean.CreatePartnerRoleBean;
import com.rendalor.cn.model.bean.Partner;
import com.rendalor.cn.model.bean.PartnerTag;
import com.rendalor.cn.model.bean.ResultStringBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class PartnerTagActivity extends BasicActivity implements
        View.OnClickListener, PartnerTeamInfoContract.View {
    private PartnerTagView mTagView;
    /**
     * Checked tag ids: seeded from the intent string in onCreate, then replaced by whatever list
     * the tag view reports on each change.
     */
    private List<Integer> mTagIdList = new ArrayList<>();
    private List<PartnerTag> mTagsList;
    private Partner mPartner;
    private PartnerTeamInfoContract.Presenter mPresenter;
    private String mId = "";
    /**
     * Body of the update request, holding the six intent fields in insertion order; Save
     * overwrites only partner_tag_array before sending it.
     */
    private LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<>();

    /**
     * The extra keys written here are the ones onCreate reads back, so a renamed key must change
     * in both places.
     */
    public static Intent createIntent(Context context, String partner_tag_array, String activity_id,
            String team_id, String team_name, String team_image, String team_description) {
        final Intent intent = new Intent(context, PartnerTagActivity.class);
        intent.putExtra("partner_tag_array", partner_tag_array);
        intent.putExtra("activity_id", activity_id);
        intent.putExtra("team_id", team_id);
        intent.putExtra("team_name", team_name);
        intent.putExtra("team_image", team_image);
        intent.putExtra("team_description", team_description);
        return intent;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_tag);
        // The presenter's constructor calls setPresenter on this activity, so mPresenter is set
        // before initData runs; calling initData above this line would leave it null.
        new PartnerTeamInfoPresenter(this);
        findViewById(R.id.order_title).setVisibility(View.GONE);
        findViewById(R.id.back).setOnClickListener(this);
        TextView titleName = findViewById(R.id.titleName);
        titleName.setText(getString(R.string.create_partner_txt44));
        findViewById(R.id.tv_save).setOnClickListener(this);
        mTagView = findViewById(R.id.tv_tag_view);
        mTagView.setOnPartnerTagClickListener(
                new PartnerTagView.OnPartnerTagClickListener() {
                    @Override
                    public void onTagChoseChanged(boolean isLimit,
                            List<Integer> check_partner_tag_array) {
                        if (isLimit) {
                            ShowToast(getString(R.string.create_partner_txt33));
                        }
                        // The view's list replaces the seeded one, so from the first change on the
                        // intent ids no longer matter here.
                        mTagIdList = check_partner_tag_array;
                    }
                });
        mId = getIntent().getStringExtra("activity_id");
        String team_id = getIntent().getStringExtra("team_id");
        String team_name = getIntent().getStringExtra("team_name");
        String team_image = getIntent().getStringExtra("team_image");
        String team_description = getIntent().getStringExtra("team_description");
        String PartnerTagArray = getIntent().getStringExtra("partner_tag_array");
        mLinkedHashMap.put("activity_id", mId);
        mLinkedHashMap.put("team_id", team_id);
        mLinkedHashMap.put("team_name", team_name);
        mLinkedHashMap.put("team_image", team_image);
        mLinkedHashMap.put("team_description", team_description);
        mLinkedHashMap.put("partner_tag_array", PartnerTagArray);
        // Parses a comma list of ints: "3,7" gives [3,7] and "5" gives [5]. A null extra, an empty
        // string or a non-numeric entry throws and is swallowed, keeping only the ids parsed
        // before it, so "3,x,7" gives [3] and null gives [].
        try {
            if (PartnerTagArray.contains(",")) {
                String[] split = PartnerTagArray.split(",");
                for (String s : split) {
                    mTagIdList.add(Integer.parseInt(s));
                }
            } else {
                mTagIdList.add(Integer.parseInt(PartnerTagArray));
            }
        } catch (Exception ignored) {}
        initData();
    }

    private void initData() {
        // The two requests run independently; getPartnerRoleSuccess later fills the tag view using
        // the ids already parsed in onCreate.
        mPresenter.getPartnerTeamInfo(mId);
        mPresenter.getPartnerRoleInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Returns mPartner as the result even if the user never saved; it stays null until a
            // team-info request succeeds.
            case R.id.back:
                Intent intent = new Intent();
                Bundle mExtra = new Bundle();
                mExtra.putSerializable("partner", mPartner);
                intent.putExtras(mExtra);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.tv_save:
                // An empty selection is rejected with a toast and nothing is sent.
                String chose = mTagView.getChose();
                if (TextUtils.isEmpty(chose)) {
                    ShowToast(getString(R.string.create_partner_txt43));
                } else {
                    if (mPresenter != null) {
                        mLinkedHashMap.put("partner_tag_array", chose);
                        mPresenter.updatePartnerTeamInfo(mLinkedHashMap);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setPresenter(PartnerTeamInfoContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        showOrHideLoadingDialog(active);
    }

    @Override
    public void getPartnerTeamInfo(Partner partner) {
        mPartner = partner;
    }

    /**
     * Exceptions from the presenter are not shown here; only onFail shows a toast.
     */
    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onFail(int code, String failReason) {
        ShowToast(failReason);
    }

    @Override
    public void getPartnerRoleSuccess(CreatePartnerRoleBean createPartnerRoleBean) {
        mTagsList = createPartnerRoleBean.partner_tag_array;
        // Hands the view both the available tags and the ids to mark as checked.
        mTagView.setTagList(mTagsList, mTagIdList);
    }

    @Override
    public void uploadPicSuccess(String path) {

    }

    @Override
    public void joinPartnerApplySuccess(ResultStringBean bean) {

    }

    @Override
    public void updateInfoSuccess() {
        // Refetching refreshes mPartner for the Back result and, through that request's callbacks,
        // turns off the loading indicator that the update's success branch leaves on.
        ShowToast(getString(R.string.load_session_succ));
        if (mPresenter != null)
            mPresenter.getPartnerTeamInfo(mId);
    }
}
