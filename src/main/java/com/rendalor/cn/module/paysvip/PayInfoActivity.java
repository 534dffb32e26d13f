package com.rendalor.cn.module.paysvip;

import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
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
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.components.widget.ClickBinder;
import com.rendalor.cn.fragment.CommonVipFragment;
import com.rendalor.cn.fragment.SuperVipFragment;
import com.rendalor.cn.model.bean.LinkModel;
import com.rendalor.cn.model.bean.ProductListBean;
import com.rendalor.cn.model.bean.SVipSettingData;
import com.rendalor.cn.model.bean.VipSettingData;
import com.rendalor.cn.netrequest.GetVipListScrollTask;
import com.rendalor.cn.utils.DensityUtil;
import com.rendalor.cn.utils.GsonUtil;
import com.rendalor.cn.widget.ScrollViewPager;
import com.rendalor.cn.widget.SuperVipHorizontalScrollView;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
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
        scrollView.setOnTouchListener(new PayInfoActivity$4(this));
        displayVipPageContent(0);

        ListView settingList = findViewById(R.id.svip_setting_list);
        settingAdapter = new SettingAdapter();
        settingList.setAdapter(settingAdapter);
        settingList.setOnItemClickListener(new PayInfoActivity$1(this));

        privilegeDetails = findViewById(R.id.privilege_details);
        privilegeDetails.setVisibility(View.GONE);
        ClickBinder.setOnClick(new PayInfoActivity$3(this), privilegeDetails);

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

    static void access$2300(PayInfoActivity activity, int x) {
        activity.vipPageContentScroll(x);
    }

    static void access$2500(PayInfoActivity activity, int page) {
        activity.displayVipPageContent(page);
    }

    static void access$3400(PayInfoActivity activity) {
        activity.resetPageScroll();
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
}
