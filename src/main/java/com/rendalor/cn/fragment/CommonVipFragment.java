/*
 * Shows the VIP price options as page 0 of the host PayInfoActivity's pager, keeps the chosen
 * option, and sends the pay button to login or to a product screen. The host pushes option lists
 * through onUpdate, which initListener registers. resetVipDataList preselects entries and refills
 * the adapter's list. setPayData caches the chosen option's fields, copies them to the host and
 * updates the price labels. The pay button reads those cached fields, so the values it sends come
 * from whichever option setPayData handled last.
 */
package com.rendalor.cn.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.activity.NewLogInActivity;
import com.rendalor.cn.module.paysvip.PayInfoActivity;
import com.rendalor.cn.activity.VipPrivilegeDetailsActivity;
import com.rendalor.cn.module.webbrowser.WebBrowserActivity;
import com.rendalor.cn.adapter.VipPayListAdapter;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.common.Dispatch;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.VipSettingData;
import com.rendalor.cn.module.vip.VipProductActivity;
import com.rendalor.cn.module.vip.VipProductMSActivity;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.MyListView;
import com.rendalor.cn.widget.ScrollViewPager;

import java.util.ArrayList;

/**
 * 常规VIP预览
 */
public class CommonVipFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PayInfoActivity.UpdateCVDataListener {
    private LinearLayout mEmptyLayout;
    private TextView mTvNeedPayCount, mTvLiSheng, privilege_details;
    private TextView mTvVipAgreement,credits_exchange;
    private Button pay_bt;
    private MyListView mVipListView;
    private VipPayListAdapter mVipPayListAdapter;
    private MemberManager mMemberManager;
    /**
     * Host activity, cast in onCreateView; the fragment calls it to reload data, reach its pager
     * and store the chosen product's details.
     */
    private PayInfoActivity payInfosActivity;
    /**
     * The adapter holds this same instance, so resetVipDataList refills it in place instead of
     * replacing it.
     */
    private ArrayList<VipSettingData> mVipSettingDataList = new ArrayList<>();
    private ScrollViewPager viewPager;
    /**
     * Details of the chosen option, written only by setPayData; until then the pay button passes
     * these empty strings and 0.
     */
    private String mProductId = "", mProductName = "", mFreeGift = "", mProductPrice = "", mProductImgUrl = "";
    private int mProductLinkType = 0;
    private String mProductLinkContent = "";
    /**
     * Copied from the chosen option's need_address; picks which product activity the pay button
     * opens.
     */
    private boolean isNeedAdress = false;
    /**
     * Built once when the class loads, from the server base URL plus a fixed encoded path; opened
     * by enterExchange.
     */
    public static final String URL = ConstServer.getBaseAppUrl() + "/duiba/direct?dbredirect=http%3A%2F%2Fwww.duiba.com.cn%2Fbutton%2Fclassify%3Fid%3D937%26";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast requires the host to be PayInfoActivity; any other host throws
        // ClassCastException here.
        payInfosActivity = (PayInfoActivity) getActivity();
        View view = inflater.inflate(R.layout.common_vip_layout, container, false);
        viewPager = payInfosActivity.getViewPager();
        // Registers this view as page 0 of the host's pager.
        viewPager.setObjectForPosition(view, 0);
        mVipListView = (MyListView) view.findViewById(R.id.vip_mylist);
        mEmptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout);
        mTvNeedPayCount = (TextView) view.findViewById(R.id.need_pay_count);
        mTvLiSheng = (TextView) view.findViewById(R.id.tx_js);
        privilege_details = (TextView) view.findViewById(R.id.privilege_details);
        mTvVipAgreement = (TextView) view.findViewById(R.id.tx_vip_agreenment);
        credits_exchange = (TextView) view.findViewById(R.id.credits_exchange);
        pay_bt = (Button) view.findViewById(R.id.pay_bt);
        credits_exchange.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        credits_exchange.getPaint().setAntiAlias(true);
        mMemberManager = MemberManager.getInstance();
        // Users who are logged in and have a user type of 2 or more get the xf_vip label on the
        // pay button.
        if (mMemberManager.isLogin()&&mMemberManager.getUserType()>=2){
            pay_bt.setText(getString(R.string.xf_vip));
        }
        // The adapter wraps mVipSettingDataList itself, not a copy made here.
        mVipPayListAdapter = new VipPayListAdapter(getActivity(), mVipSettingDataList);
        mVipListView.setAdapter(mVipPayListAdapter);
        // Runs after every view has been found, because it attaches listeners to them and
        // registers this fragment with the host.
        initListener();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Records a show event only when the fragment becomes visible, not when it is hidden.
        if (!hidden) {
            Stat.stat(getActivity(), "basicvip_show");
        }
    }

    private void initListener() {
        mVipListView.setOnItemClickListener(this);
        mEmptyLayout.setOnClickListener(this);
        privilege_details.setOnClickListener(this);
        mTvVipAgreement.setOnClickListener(this);
        credits_exchange.setOnClickListener(this);
        pay_bt.setOnClickListener(this);
        // After this call the host can deliver option lists through onUpdate.
        payInfosActivity.setUpdateCVDataListener(this);
    }

    //对listview 数据进行重新设置,方便重复绑定数据
    private void resetVipDataList(ArrayList<VipSettingData> mVipSettingDataList) {
        // A null or empty input leaves the current list as it is, but the adapter below is still
        // refreshed.
        if (mVipSettingDataList != null && mVipSettingDataList.size() > 0) {
            for (int i = 0; i < mVipSettingDataList.size(); i++) {
                VipSettingData mVipSettingData = mVipSettingDataList.get(i);
                if (mVipSettingData != null) {
                    // Tag 1 marks an option as preselected, and setPayData runs for each such
                    // entry. With tags [0,1,1], entries 1 and 2 are both marked selected, and the
                    // cached details come from entry 2.
                    if (mVipSettingData.getTag() == 1) {
                        mVipSettingData.setSelected(true);
                        setPayData(mVipSettingData);
                    } else {
                        mVipSettingData.setSelected(false);
                    }
                }
            }
            // Clearing and then refilling keeps the list instance the adapter was built with.
            this.mVipSettingDataList.clear();
            this.mVipSettingDataList.addAll(mVipSettingDataList);
        }
        if (mVipPayListAdapter != null) {
            mVipPayListAdapter.notifyDataSetChanged();
            // The adapter's row count, not the input, decides whether the list or the empty
            // placeholder is shown.
            int mAdapterCount = mVipPayListAdapter.getCount();
            if (mAdapterCount > 0) {
                hideEmptyView();
            } else {
                showEmptyView();
            }
        }

    }




    private void hideEmptyView() {
        mEmptyLayout.setVisibility(View.GONE);
        mVipListView.setVisibility(View.VISIBLE);
    }

    private void showEmptyView() {
        mEmptyLayout.setVisibility(View.VISIBLE);
        mVipListView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.empty_layout:
                // Tapping the empty placeholder asks the host to fetch the option list again.
                payInfosActivity.getVipListData();
                break;
            case R.id.pay_bt:
                Stat.stat(getActivity(), "basicvip_pay_click");
                // An empty session id counts as not logged in.
                if (CommonUtil.isEmpty(mMemberManager.getSid())){
                    enterLogin();
                }else{
                    // Both branches send the cached product fields and the source type and id from
                    // PayInfoActivity.instance. This branch opens VipProductMSActivity with
                    // separate extras. The other branch builds its intent through
                    // VipProductActivity.createIntent.
                    if (isNeedAdress){
                        Intent intent = new Intent(getActivity(), VipProductMSActivity.class);
                        intent.putExtra("name",mProductName);
                        intent.putExtra("gift",mFreeGift);
                        intent.putExtra("price",mProductPrice);
                        intent.putExtra("img",mProductImgUrl);
                        intent.putExtra("id",mProductId);

                        intent.putExtra("linkType",mProductLinkType);
                        intent.putExtra("linkContent",mProductLinkContent);
                        intent.putExtra("sourceType",PayInfoActivity.instance.getSourceType());
                        intent.putExtra("sourceId",PayInfoActivity.instance.getSourceId());
                        intent.putExtra("isShowCoupon",true);
                        startActivity(intent);
                    }else{
                        Intent intent = VipProductActivity.createIntent(getActivity(), mProductId, mProductName, mFreeGift, mProductPrice, mProductImgUrl,mProductLinkType,mProductLinkContent,PayInfoActivity.instance.getSourceType(),PayInfoActivity.instance.getSourceId(),true);
                        startActivity(intent);
                    }

                }

                break;
            case R.id.tx_vip_agreenment:
                enterVipAgreenMent();
                break;
            case R.id.privilege_details:
                enterPrivilegeDetails();
                break;
            case R.id.credits_exchange:
                enterExchange();
                break;
            default:
                break;
        }
    }

    private void enterPrivilegeDetails() {
        Stat.stat(getActivity(), "privilege_click");
        Intent privilegeIntent = new Intent(getActivity(),VipPrivilegeDetailsActivity.class);
        startActivity(privilegeIntent);
    }

    private void enterVipAgreenMent() {
        Intent mIntent = new Intent(getActivity(), WebBrowserActivity.class);
        mIntent.putExtra("title", "会员协议");
        mIntent.putExtra("instructor_url",
                "https://www.app.example/agreement.html");
        mIntent.putExtra("NEED_TITLE_BAR", true);
        startActivity(mIntent);
    }


    private void enterExchange() {
        // Any exception from opening the exchange page is caught and printed, so a failure only
        // leaves the user on this screen.
        try {
            Dispatch.enterDuiba(getActivity(), URL, 0,false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows that are already selected are skipped. This method does not clear other rows'
        // flags; it hands the new item to the adapter's notifyDataSetChanged overload.
        if (mVipPayListAdapter != null && mVipPayListAdapter.getCount() > 0) {
            VipSettingData mVipSettingData = (VipSettingData) mVipPayListAdapter.getItem(position);
            if (mVipSettingData != null && !mVipSettingData.isSelected()) {
                setPayData(mVipSettingData);
                mVipSettingData.setSelected(true);
                mVipPayListAdapter.notifyDataSetChanged(mVipSettingData);
            }
        }
    }

    private void setPayData(VipSettingData mVipSettingData) {
        if (mVipSettingData != null) {
            // Appending "" turns the product id into a String.
            mProductId = mVipSettingData.getProduct_id()+"";
            mProductName = mVipSettingData.getName();
            mFreeGift = mVipSettingData.gift_goods_title;
            mProductPrice = mVipSettingData.getPrice();
            mProductImgUrl = mVipSettingData.gift_link_img;
            mProductLinkContent = mVipSettingData.gift_link_content;
            mProductLinkType = mVipSettingData.gift_link_type;
            // Only need_address equal to 1 sets the flag; any other value clears it.
            if (mVipSettingData.need_address == 1){
                isNeedAdress =true;
            }else {
                isNeedAdress =false;
            }
            // Copies the choice to the host so the host holds the same product id, image and link.
            payInfosActivity.setCommonVipProductId(mProductId);
            payInfosActivity.setProductImageUrl(mVipSettingData.gift_link_img);
            payInfosActivity.setProductLinkContent(mVipSettingData.gift_link_content);
            payInfosActivity.setProductLinkType(mVipSettingData.gift_link_type);
            // The price is shown with a 元 suffix; for example, "198" becomes "198元".
            mTvNeedPayCount.setText(mVipSettingData.getPrice() + "元");
            String mLiShengStr = mVipSettingData.getTotal_save_text();
            // The savings line is hidden when its text is empty, so no blank row is left.
            if (CommonUtil.isEmpty(mLiShengStr)) {
                mTvLiSheng.setVisibility(View.GONE);
            } else {
                mTvLiSheng.setVisibility(View.VISIBLE);
                mTvLiSheng.setText(mLiShengStr);
            }
        }
    }

    private void enterLogin() {
        Stat.statSign(getActivity(), "155");
        startActivity(new Intent(getActivity(), NewLogInActivity.class));
    }

    @Override
    public void onUpdate(ArrayList<VipSettingData> mCVData) {
        // A null or empty update shows the placeholder without touching the current list or the
        // adapter.
        if (mCVData != null && mCVData.size() > 0) {
            resetVipDataList(mCVData);
        } else {
            showEmptyView();
        }
    }

}
