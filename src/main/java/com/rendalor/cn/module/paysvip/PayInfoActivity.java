package com.rendalor.cn.module.paysvip;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rendalor.cn.R;
import com.rendalor.cn.activity.NewLogInActivity;
import com.rendalor.cn.activity.VipPrivilegeDetailsActivity;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.components.info.AppInfo;
import com.rendalor.cn.components.widget.ClickBinder;
import com.rendalor.cn.fragment.CommonVipFragment;
import com.rendalor.cn.fragment.SuperVipFragment;
import com.rendalor.cn.manager.UserManager;
import com.rendalor.cn.model.bean.LinkModel;
import com.rendalor.cn.model.bean.ProductListBean;
import com.rendalor.cn.model.bean.SVipSettingData;
import com.rendalor.cn.model.bean.UserTypeInfo;
import com.rendalor.cn.model.bean.VipSettingData;
import com.rendalor.cn.module.vip.VipProductActivity;
import com.rendalor.cn.module.vip.VipProductMSActivity;
import com.rendalor.cn.netrequest.GetVipListScrollTask;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.DensityUtil;
import com.rendalor.cn.utils.GsonUtil;
import com.rendalor.cn.widget.ScreenUtils;
import com.rendalor.cn.widget.ScrollViewPager;
import com.rendalor.cn.widget.SuperVipHorizontalScrollView;
import com.rendalor.cn.widget.ViewClickHelper.ClickListener;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tendcloud.tenddata.TCAgent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The VIP purchase screen: a pager of the common VIP page (0) and the super VIP page (1), fed with
 * the plan list that the caller hands in ("data") and with the product list from the server; above
 * it the super VIP privilege strip and its plans. "source_type" and "source_id" tell where the user
 * came from, and "select" which page opens first.
 */
public class PayInfoActivity extends BasicActivity {
    public static PayInfoActivity instance;

    int sourceType;
    int sourceId;
    final DecimalFormat priceFormat = new DecimalFormat("0.##");
    SettingAdapter settingAdapter;
    public LinkModel privilegeInfo;
    public int screenSize;
    public float touchDownX;
    public LinearLayout container;
    public int pageIndex;

    public SuperVipHorizontalScrollView scrollView;
    private TextView privilegeDetails;
    private ScrollViewPager viewPager;
    private TextView commonTab;
    private TextView superTab;
    private final Handler handler = new Handler();

    private UpdateCVDataListener updateCVDataListener;
    private UpdateSVDataListener updateSVDataListener;
    private ArrayList<VipSettingData> commonVipData;
    private ArrayList<VipSettingData> superVipData;
    private ProductListBean.UserExtraPayList userExtraPay;

    private String commonVipProductId = "";
    private String superVipProductId = "";
    private String productImageUrl = "";
    private String productLinkContent = "";
    private int productLinkType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_pay_info);
        sourceType = getIntent().getIntExtra("source_type", 0);
        sourceId = getIntent().getIntExtra("source_id", 0);
        commonVipData = (ArrayList<VipSettingData>) getIntent().getSerializableExtra("data");

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenSize = dm.widthPixels;

        ((TextView) findViewById(R.id.titleName)).setText(getString(R.string.kt_vip));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        scrollView = findViewById(R.id.horizontalScrollView);
        container = findViewById(R.id.indicator_layout);
        scrollView.setOnTouchListener(new PrivilegeSwipeListener(this));
        displayVipPageContent(0);

        ListView settingList = findViewById(R.id.svip_setting_list);
        settingAdapter = new SettingAdapter();
        settingList.setAdapter(settingAdapter);
        settingList.setOnItemClickListener(new SettingItemClickListener(this));

        privilegeDetails = findViewById(R.id.privilege_details);
        privilegeDetails.setVisibility(View.GONE);
        ClickBinder.setOnClick(new PrivilegeClickListener(this), privilegeDetails);

        commonTab = findViewById(R.id.common_vip_tab);
        superTab = findViewById(R.id.super_vip_tab);
        commonTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPagerSelect(0);
            }
        });
        superTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPagerSelect(1);
            }
        });
        viewPager = findViewById(R.id.vip_pager);
        viewPager.setAdapter(new VipPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        setPagerSelect(getIntent().getIntExtra("select", 0));

        getVipListData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (instance == this) {
            instance = null;
        }
    }

    public ScrollViewPager getViewPager() {
        return viewPager;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setPagerSelect(int position) {
        viewPager.setCurrentItem(position);
        selectTab(position);
    }

    private void selectTab(int position) {
        viewPager.updateCurrentPage(position);
        commonTab.setSelected(position == 0);
        superTab.setSelected(position == 1);
    }

    public void setUpdateCVDataListener(UpdateCVDataListener listener) {
        updateCVDataListener = listener;
        if (commonVipData != null) {
            listener.onUpdate(commonVipData);
        }
    }

    public void setUpdateSVDataListener(UpdateSVDataListener listener) {
        updateSVDataListener = listener;
        if (superVipData != null) {
            listener.onUpdate(superVipData, userExtraPay);
        }
    }

    public void setCommonVipProductId(String productId) {
        commonVipProductId = productId;
    }

    public void setSuperVipProductId(String productId) {
        superVipProductId = productId;
    }

    public void setProductImageUrl(String url) {
        productImageUrl = url;
    }

    public void setProductLinkContent(String linkContent) {
        productLinkContent = linkContent;
    }

    public void setProductLinkType(int linkType) {
        productLinkType = linkType;
    }

    /**
     * The plan chosen on the page that shows now, or null when none is chosen.
     */
    public VipSettingData getData() {
        boolean superPage = viewPager.getCurrentItem() == 1;
        ArrayList<VipSettingData> list = superPage ? superVipData : commonVipData;
        String productId = superPage ? superVipProductId : commonVipProductId;
        if (list != null) {
            for (VipSettingData data : list) {
                if (data != null && productId.equals(data.getProduct_id() + "")) {
                    return data;
                }
            }
        }
        return null;
    }

    /**
     * Loads the plans: an object result holds both lists, the upgrade offer, the super VIP plans
     * and the privilege link; an array result is the common VIP list alone.
     */
    public void getVipListData() {
        GetVipListScrollTask task = new GetVipListScrollTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask task, final String data, long elapsed) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject response = new JSONObject(data);
                            if (response.optInt("error_code") != 0) {
                                dealTaskRequestFail(data);
                                notifyPages();
                                return;
                            }
                            JSONObject result = response.optJSONObject("result");
                            if (result == null) {
                                JSONArray list = response.optJSONArray("result");
                                commonVipData = VipSettingData.parsePayListInfo(list);
                            } else {
                                ProductListBean bean = GsonUtil.parseJsonWithGson(result.toString(), ProductListBean.class);
                                if (bean != null && bean.product_list != null) {
                                    commonVipData = bean.product_list.vip;
                                    superVipData = bean.product_list.svip;
                                }
                                userExtraPay = bean == null ? null : bean.user_extra_pay_list;
                                JSONObject products = result.optJSONObject("product_list");
                                JSONArray svip = products == null ? null : products.optJSONArray("svip");
                                if (svip != null) {
                                    List<SVipSettingData> settings = GsonUtil.parseJsonWithGson(svip.toString(),
                                            new TypeToken<List<SVipSettingData>>() {
                                            }.getType());
                                    settingAdapter.setSettings(settings);
                                }
                                JSONObject privilege = result.optJSONObject("privilege");
                                if (privilege != null) {
                                    privilegeInfo = GsonUtil.parseJsonWithGson(privilege.toString(), LinkModel.class);
                                }
                                privilegeDetails.setVisibility(privilegeInfo == null ? View.GONE : View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            dealTaskRequestFail(data);
                        }
                        notifyPages();
                    }
                });
            }

            @Override
            public void onConnectionError(ProjProtocolTask task, Exception error) {
                error.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyPages();
                    }
                });
            }
        });
        ProjTaskHandler.getInstance().addTask(task);
    }

    private void notifyPages() {
        if (updateCVDataListener != null) {
            updateCVDataListener.onUpdate(commonVipData);
        }
        if (updateSVDataListener != null) {
            updateSVDataListener.onUpdate(superVipData, userExtraPay);
        }
    }

    /**
     * Scrolls the privilege strip to x once the touch that asked for it is over.
     */
    public void vipPageContentScroll(final int x) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(x, 0);
            }
        });
    }

    /**
     * Marks the privilege page that shows with the three indicator dots.
     */
    public void displayVipPageContent(int page) {
        pageIndex = page;
        container.removeAllViews();
        for (int i = 0; i < 3; i++) {
            ImageView point = new ImageView(this);
            point.setImageResource(i == page ? R.drawable.icon_svip_point_select : R.drawable.icon_svip_point_normal);
            container.addView(point);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) point.getLayoutParams();
            lp.setMargins(20, 0, 0, 10);
            point.setLayoutParams(lp);
        }
    }

    /**
     * A short drag snaps back to the page that shows.
     */
    public void resetPageScroll() {
        vipPageContentScroll(DensityUtil.dp2px(this, 330.0F) * pageIndex);
    }

    public interface UpdateCVDataListener {
        void onUpdate(ArrayList<VipSettingData> data);
    }

    public interface UpdateSVDataListener {
        void onUpdate(ArrayList<VipSettingData> data, ProductListBean.UserExtraPayList userExtraPay);
    }

    /**
     * The super VIP plans by name.
     */
    class SettingAdapter extends ArrayAdapter<String> {
        private final List<SVipSettingData> settings = new ArrayList<>();

        SettingAdapter() {
            super(PayInfoActivity.this, android.R.layout.simple_list_item_1);
        }

        void setSettings(List<SVipSettingData> list) {
            settings.clear();
            clear();
            if (list != null) {
                for (SVipSettingData data : list) {
                    settings.add(data);
                    add(data == null ? "" : data.name);
                }
            }
        }

        SVipSettingData getSetting(int position) {
            return position >= 0 && position < settings.size() ? settings.get(position) : null;
        }
    }

    private static class VipPagerAdapter extends FragmentPagerAdapter {
        VipPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? new CommonVipFragment() : new SuperVipFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    @NBSInstrumented
    private static final class SettingItemClickListener implements AdapterView.OnItemClickListener {
        final PayInfoActivity activity;

        SettingItemClickListener(PayInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NBSEventTraceEngine.onItemClickEnter(view, position, this);
            // Users who are not logged in go to login and come back with request code 111, and nothing
            // is reported.
            if (UserManager.isLoggedIn()) {
                SVipSettingData data;
                // Items without a price list are ignored entirely, so no event is sent and no page
                // opens.
                if ((data = this.activity.settingAdapter.getSetting(position)) != null && data.total_info != null && data.total_info.total_list != null) {
                    AnalyticsUtil.reportVipEvent("VIP", "15", 1,
                            data.product_id, this.activity.sourceType, this.activity.sourceId);
                    Iterator<SVipSettingData.TotalPrice> iterator = data.total_info.total_list.iterator();

                    // If no SUB_TOTAL entry exists, price stays empty. If several exist, the last one
                    // wins because the loop does not break.
                    String price = "";
                    while (iterator.hasNext()) {
                        SVipSettingData.TotalPrice totalPrice = iterator.next();
                        if ("SUB_TOTAL".equals(totalPrice.code)) {
                            price = this.activity.priceFormat.format(totalPrice.value);
                        }
                    }

                    TCAgent.onEvent(this.activity, "personalvippage_vipset_click", data.product_id);
                    Intent intent;
                    // need_address 1 opens the product screen that also collects an address; both
                    // paths pass the same fields, and coupons are always shown.
                    if (data.need_address == 1) {
                        (intent = new Intent(this.activity, VipProductMSActivity.class)).putExtra("id", data.product_id);
                        intent.putExtra("name", data.name);
                        intent.putExtra("gift", data.gift_goods_title);
                        intent.putExtra("price", price);
                        intent.putExtra("img", data.gift_link_img);
                        intent.putExtra("linkType", data.gift_link_type);
                        intent.putExtra("linkContent", data.gift_link_content);
                        intent.putExtra("sourceType", this.activity.sourceType);
                        intent.putExtra("sourceId", this.activity.sourceId);
                        intent.putExtra("isShowCoupon", true);
                        this.activity.startActivity(intent);
                    } else {
                        intent = VipProductActivity.createIntent(this.activity, data.product_id, data.name, data.gift_goods_title, price,
                                data.gift_link_img, data.gift_link_type, data.gift_link_content, this.activity.sourceType, this.activity.sourceId, true);
                        this.activity.startActivity(intent);
                    }
                }
            } else {
                this.activity.startActivityForResult(new Intent(this.activity, NewLogInActivity.class), 111);
            }

            NBSEventTraceEngine.onItemClickExit();
        }
    }

    private static final class PrivilegeClickListener implements ClickListener {
        final PayInfoActivity activity;

        PrivilegeClickListener(PayInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(Object o) throws Exception {
            // Reports the page event before opening the privilege details page for the user's current
            // VIP type.
            AnalyticsUtil.reportPageEvent("pay_info_activity", 64, 0, AppInfo.getUserVipType(), 0);
            // privilegeInfo must be set before this click, since its link fields are read without a
            // null check.
            Intent intent = VipPrivilegeDetailsActivity.newIntent(this.activity.context, this.activity.privilegeInfo.link_type,
                    this.activity.privilegeInfo.link_title, this.activity.privilegeInfo.link_content,
                    this.activity.getString(R.string.svip_privilege_introduce), AppInfo.getUserVipType());
            this.activity.startActivity(intent);
        }
    }

    private static final class PrivilegeSwipeListener implements View.OnTouchListener {
        final PayInfoActivity activity;

        PrivilegeSwipeListener(PayInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public final boolean onTouch(View view, MotionEvent event) {
            // Swipe handling only applies on narrow screens
            if (ScreenUtils.px2dp(this.activity.context, this.activity.screenSize) < 580)
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Action 0 is ACTION_DOWN and records where the swipe starts; action 1 is
                    // ACTION_UP and ends it.
                    this.activity.touchDownX = event.getX();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    float distance = Math.abs(this.activity.touchDownX - event.getX());
                    // Moving left advances a page and moving right goes back; pages are 330 dp apart,
                    // so page n scrolls to n × 330 dp.
                    if (this.activity.touchDownX > event.getX()) {
                        // Movements of 50 dp or less are treated as taps and do not change pages.
                        if (distance > DensityUtil.dp2px(this.activity.context, 50.0F)) {
                            this.activity.container.removeAllViews();

                            // Advancing from page 0 goes to 1, and from any other page goes to 2, the
                            // last.
                            if (this.activity.pageIndex == 0) {
                                this.activity.vipPageContentScroll(DensityUtil.dp2px(this.activity.context, 330.0F));
                                this.activity.displayVipPageContent(1);
                            } else {
                                this.activity.vipPageContentScroll(DensityUtil.dp2px(this.activity.context, 330.0F) * 2);
                                this.activity.displayVipPageContent(2);
                            }
                        } else {
                            this.activity.resetPageScroll();
                        }
                    } else if (distance > DensityUtil.dp2px(this.activity.context, 50.0F)) {
                        this.activity.container.removeAllViews();

                        if (this.activity.pageIndex == 2) {
                            this.activity.vipPageContentScroll(DensityUtil.dp2px(this.activity.context, 330.0F));
                            this.activity.displayVipPageContent(1);
                        } else {
                            this.activity.vipPageContentScroll(0);
                            this.activity.displayVipPageContent(0);
                        }
                    } else {
                        this.activity.resetPageScroll();
                    }
                }

            // The touch is never consumed, so the view under it still receives the events.
            return false;
        }
    }

    /**
     * The subclass keeps the generic type List<UserTypeInfo> at runtime so Gson can parse
     * the list.
     */
    private static final class UserTypeListToken extends TypeToken<List<UserTypeInfo>> {
        final PayInfoActivity activity;

        UserTypeListToken(PayInfoActivity activity) {
            this.activity = activity;
        }
    }
}
