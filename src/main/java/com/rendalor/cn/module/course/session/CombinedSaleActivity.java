/*
 * Shows a bundled course sale. The activity reads a source id from its intent and asks
 * CombinedSalePresenter for the sale on every resume. Results come back through the
 * CombinedSaleView callbacks showDetail, showError, onLoadingChanged and onError2. showDetail
 * stores the form and fills the list adapter and the buy bar, and a tap on the buy bar passes that
 * stored form to the purchase screen. Taps in the nested plan lists come back through onPlanClick,
 * which routes them by row type, and scrolling builds up an offset that drives updateTitleAlpha so
 * the title bar fades as the list moves.
 */
package com.rendalor.cn.module.course.session;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.common.SpacesItemDecoration;
import com.rendalor.cn.components.titlebar.StatusBarUtil;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.CombinedSaleForm;
import com.rendalor.cn.module.course.purchase.CombinedSalePurchaseActivity;
import com.rendalor.cn.module.course.session.a.CombinedSalePresenter;
import com.rendalor.cn.module.course.session.a.CombinedSaleView;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.util.UserUtil;
import com.evvavo.http.exception.ApiException;

public class CombinedSaleActivity extends TitleBarActivity  implements CombinedSaleAdapter.OnPlanClickListener, CombinedSaleView, ViewClickHelper.ClickConsumer<View> {
    private RecyclerView recyclerView;
    private LinearLayout buyLayout;
    private TextView originalPriceView;
    private TextView priceView;

    private CombinedSaleAdapter adapter;
    /**
     * Last form delivered by showDetail. It stays null until the first successful load, and that
     * null gates both the buy click and the full-screen spinner.
     */
    private CombinedSaleForm saleForm;
    private CombinedSalePresenter presenter;
    private String sourceId;

    /**
     * Banner height in pixels, derived from screen width in initViews. Together with the bar
     * height it sets the scroll distance over which the title bar fades.
     */
    private int bannerHeight;
    /**
     * Running sum of negated vertical scroll deltas. It goes negative as the content scrolls up,
     * so its absolute value is the net distance from the top.
     */
    private int scrollOffset = 0;
    private LoadingHelper loadingHelper;


    /**
     * Stores the id under the same extra key that initData reads back, so the two must change
     * together.
     */
    public static Intent newIntent(Context context, String sourceId) {
        Intent intent = new Intent(context, CombinedSaleActivity.class);
        intent.putExtra("", sourceId);
        return intent;
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_combined_sale;
    }

    @Override
    public void initViews() {
        setBackIconRes(R.drawable.icon_menu_back_white_shadow);
        buyLayout = findViewById(R.id.ll_buy);
        originalPriceView = findViewById(R.id.tv_original_price);
        priceView = findViewById(R.id.tv_price);
        recyclerView = findViewById(R.id.recycler_view);
        adapter = new CombinedSaleAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(context, 10.0f, true);
        recyclerView.addItemDecoration(spacesItemDecoration);
        recyclerView.setAdapter(adapter);
        // Keeps a 1125:500 width-to-height ratio; for example, a 1080 px wide screen gives
        // 1080*500/1125 = 480 px.
        bannerHeight = getResources().getDisplayMetrics().widthPixels * 500 / 1125;
        // LoadingHelper subclass whose login check also triggers a reload whenever it finds the
        // user logged in.
        loadingHelper = new LoadingHelper(this, R.id.rl_root_layout) {
            @Override
            public boolean isUserLoggedIn() {
                boolean isUserLoggedIn = super.isUserLoggedIn();
                // The loadingHelper field is assigned only after the constructor returns, so any
                // login check made during construction skips loadData.
                if (isUserLoggedIn && loadingHelper != null) {
                        loadData();
                }
                return super.isUserLoggedIn();
            }
        };
    }

    @Override
    public boolean isStatusBarFullScreenEnabled() {
        return true;
    }

    @Override
    protected void initData() {

        if (getIntent() != null) {
            sourceId = getIntent().getStringExtra("");
        }
        // loadData dereferences presenter, so it must not run before this line has.
        presenter = new CombinedSalePresenter(this, getLifecycleTransformer(), lifecycle());
    }

    @Override
    protected void bindListeners() {
        ViewClickHelper.setOnClick(this, buyLayout);
        adapter.setOnPlanClickListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when content moves up, so scrolling down the page drives the sum
                // negative. Scrolling back reduces it again.
                scrollOffset -= dy;
                // The fade range is the banner height minus the status and title bar height, which
                // is the distance at which the banner's bottom edge meets the bottom of the bars.
                updateTitleAlpha(Math.abs(scrollOffset), bannerHeight - StatusBarUtil.getTotalBarHeight((Context) CombinedSaleActivity.this));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning to this screen fetches the form again, including
        // is_purchase, which controls the buy bar.
        loadData();
    }

    @Override
    public void onPlanClick(CombinedSaleForm.PlanInfo plan, int viewType) {
        // Row types 1 and 2 open a plan detail with different second arguments, and types 3 and 4
        // open a training detail; any other type does nothing. Integer.parseInt throws for a
        // non-numeric id, and the catch turns that, or any other routing failure, into a printed
        // stack trace instead of a crash.
        try {
            if (viewType == 1) {
                ActivityRouter.openPlanDetail(context, plan.id, 2, "", 0, false, ABTestBean.getInstance(plan.test_version_id));
            } else if (viewType == 2) {
                ActivityRouter.openPlanDetail(context, plan.id, 5, "", 0, false, ABTestBean.getInstance(plan.test_version_id));
            } else if (viewType == 3) {
                ActivityRouter.openTrainingDetail(context, 1, Integer.parseInt(plan.id), plan.title, 69, 0, false, ABTestBean.getInstance());
            } else if (viewType == 4) {
                ActivityRouter.openTrainingDetail(context, 2, Integer.parseInt(plan.id), plan.title, 69, 0, false, ABTestBean.getInstance(plan.test_version_id));
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void accept(View view) throws Exception {
        switch (view.getId()) {
            case R.id.ll_buy:
                // When requireLogin returns false the click ends here.
                if (!UserUtil.requireLogin(context)) {
                    return;
                }
                // Ignores taps before the first detail has arrived, because the purchase intent is
                // built from the stored form.
                if (saleForm == null) {
                    return;
                }
                AnalyticsUtil.trackDealDetailClickBase("package_course", sourceId, 1, sourceId, "", "-1", "-1");
                startActivity(CombinedSalePurchaseActivity.createIntent(context, saleForm, 69));
                break;
            default:
        }
    }

    @Override
    public void setLoading(boolean loading) {

    }


    @Override
    public int getContentPosition() {
        return 2;
    }

    @Override
    public void showDetail(CombinedSaleForm saleForm) {
        AnalyticsUtil.trackDealDetailView("package_course", sourceId, "","-1", saleForm.test_version_id);
        this.saleForm = saleForm;
        setMiddleTitle(saleForm.combined_sale_name);

        // The adapter copies the list. isSameKind decides how every nested plan list is laid out.
        adapter.setData(this.saleForm.isSameKind(), this.saleForm.getPerfectDataList());

        // When is_purchase is 1 the buy bar is hidden. Any other value shows the bar with the
        // original and sale prices from the form.
        if (saleForm.is_purchase == 1) {
            buyLayout.setVisibility(View.GONE);
        } else {
            buyLayout.setVisibility(View.VISIBLE);
            originalPriceView.setText(String.format(getString(R.string.discount_value_1), this.saleForm.combined_sale_original_price));
            originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            priceView.setText(String.format(getString(R.string.combined_sale_txt), this.saleForm.combined_sale_price));
        }
    }

    @Override
    public void showError(ApiException e) {
        ToastUtil.show(e.getMessage());
    }

    @Override
    public void onLoadingChanged(boolean loading) {
        // The full-screen spinner is shown only while nothing has loaded yet. Once a form is on
        // screen, reloads from onResume hide it instead, so the content stays visible.
        if (saleForm == null&&loading) {
            loadingHelper.showLoading();
        } else {
            loadingHelper.hideLoading();
        }
    }

    @Override
    public void onError2(ApiException e) {
        // Replaces the content with the helper's network-error view carrying the message, whereas
        // showError only shows a toast.
        loadingHelper.showEmptyNetwork(e.getMessage());
    }

    private void loadData() {
        presenter.loadDetail(sourceId);
    }

    /**
     * Maps scroll distance to title bar styling in three bands. With maxOffset 400 the midpoint is
     * 200. Offset 100 gives 255 - 100/200*255 = 127 on the first style, offset 300 gives
     * (300-200)/200*255 = 127 on the second style, and anything past 400 is fully opaque.
     */
    public void updateTitleAlpha(float offset, float maxOffset) {
        // ImageView.setImageAlpha needs API 16, so older devices keep the initial bar look.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }
        if (offset <= maxOffset) {
            int maxAlpha = 255;
            float halfDistance = maxOffset / 2;
            // First half: the background set from cn_black_0_color and the white back icon fade
            // out as offset grows, while the title text stays fully transparent.
            if (offset < halfDistance) {
                setTitleBarBackgroundColor(R.color.cn_black_0_color);
                Drawable backgroundDrawable = getTitleBarLayout().getBackground().mutate();
                int progress = (int) (maxAlpha - offset / halfDistance * maxAlpha);
                backgroundDrawable.setAlpha(progress);

                getMiddleTitleView().setTextColor(Color.argb(0, 0x33, 0x33, 0x33));
                setBackIconRes(R.drawable.icon_menu_back_white_shadow);
                getBackIcon().setImageAlpha(progress);
            } else if (offset == halfDistance) {// 一半
                getTitleBarLayout().getBackground().mutate().setAlpha(0);
                getMiddleTitleView().setTextColor(Color.argb(0, 0x33, 0x33, 0x33));
                getBackIcon().setImageAlpha(0);
            } else {
                setTitleBarBackgroundColor(R.color.cn_white_base_color);
                Drawable backgroundDrawable = getTitleBarLayout().getBackground().mutate();
                int progress = (int) ((offset - halfDistance) / halfDistance * maxAlpha);
                backgroundDrawable.setAlpha(progress);
                getMiddleTitleView().setTextColor(Color.argb(progress, 0x33, 0x33, 0x33));

                setBackIconRes(R.drawable.icon_menu_back_black);
                getBackIcon().setImageAlpha(progress);
            }
        } else {
            setTitleBarBackgroundColor(R.color.cn_white_base_color);
            getTitleBarLayout().getBackground().mutate().setAlpha(255);
            getMiddleTitleView().setTextColor(Color.argb(255, 0x33, 0x33, 0x33));
            setBackIconRes(R.drawable.icon_menu_back_black);
            getBackIcon().setImageAlpha(255);
        }

    }
}
