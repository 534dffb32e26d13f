/*
 * Shows one order's details. The intent carries an order id and a type; initData picks one of two
 * layouts by type and asks OrderDetailPresenter for the order. The presenter reports back through
 * onLoadingChanged, onDetailLoaded or onLoadFailed. onDetailLoaded stores the result in
 * orderDetail, and bindOrderDetail fills the address, logistics, product, price, payment, session
 * and banner views from it. Type 11 uses the package layout with a single product list, and every
 * other type uses the product and price lists. The copy and banner click handlers read the stored
 * orderDetail, so they depend on a successful load.
 */
package com.rendalor.cn.module.order;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.model.bean.OrderDetailBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.module.order.adapter.DiscountItemAdapter;
import com.rendalor.cn.module.order.adapter.OtherProductAdapter;
import com.rendalor.cn.module.order.adapter.ProductItemDetailAdapter;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.plugin.droidassist.PrivacyApiTransform;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evvavo.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends TitleBarActivity implements OrderDetailView, ViewClickHelper.ClickCallback<View> {

    private ConstraintLayout infoLayout;
    private TextView nameView;
    private TextView mobileView;
    private TextView addressView;
    private View lineView;
    private TextView logisticsView;
    private TextView companyView;
    private TextView copyView;
    private SimpleDraweeView bannerView;
    private TextView noAddressView;
    private TextView orderNumberView;
    private TextView userIdView;
    private LinearLayout notOtherLayout;
    private RecyclerView productRecycler;
    private RecyclerView priceRecycler;
    private ConstraintLayout allLayout;

    private LinearLayout otherLayout;
    private TextView productNameView;
    private RecyclerView packageRecycler;
    private TextView actualPaymentView;
    private TextView totalPaymentView;
    private TextView payTypeView;
    private TextView orderTimeView;
    private TextView sessionTimeView;

    private String orderId;
    private int orderType;
    private OrderDetailPresenter presenter;

    private LoadingHelper loadingHelper;
    /**
     * Last loaded order: null until onDetailLoaded runs, then read by bindOrderDetail and by both
     * click cases in accept.
     */
    private OrderDetailBean orderDetail;

    public static Intent newIntent(Context context, String orderId, int orderType) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("order_id",orderId);
        intent.putExtra("type",orderType);
        return intent;
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_order_detail;
    }

    @Override
    public void initViews() {


        infoLayout = (ConstraintLayout) findViewById(R.id.cl_person_info);
        nameView = (TextView) findViewById(R.id.tv_name);
        mobileView = (TextView) findViewById(R.id.tv_mobile);
        addressView = (TextView) findViewById(R.id.tv_address);
        lineView = (View) findViewById(R.id.line);
        logisticsView = (TextView) findViewById(R.id.tv_logistics);
        noAddressView = (TextView) findViewById(R.id.tv_no_input_address);
        companyView = (TextView) findViewById(R.id.tv_company);
        copyView = (TextView) findViewById(R.id.tv_copy);
        orderNumberView = (TextView) findViewById(R.id.tv_order_number);
        userIdView = (TextView) findViewById(R.id.tv_user_id);
        notOtherLayout = (LinearLayout) findViewById(R.id.ll_not_other);
        productRecycler = (RecyclerView) findViewById(R.id.product_recycler_view);
        priceRecycler = (RecyclerView) findViewById(R.id.price_recycler_view);
        allLayout = (ConstraintLayout) findViewById(R.id.cl_all);

        otherLayout = (LinearLayout) findViewById(R.id.ll_other);
        productNameView = (TextView) findViewById(R.id.tv_product_name);
        packageRecycler = (RecyclerView) findViewById(R.id.package_buy_recycler_view);
        actualPaymentView = (TextView) findViewById(R.id.tv_actual_payment);
        totalPaymentView = (TextView) findViewById(R.id.tv_total_payment);
        payTypeView = (TextView) findViewById(R.id.tv_pay_type);
        orderTimeView = (TextView) findViewById(R.id.tv_order_time);
        sessionTimeView = (TextView) findViewById(R.id.tv_session_time);
        bannerView = findViewById(R.id.sdv_banner);

        // Retry hook: when the user is logged in and an order id is present, the helper's login
        // check shows the loading view and reloads the order. The null check skips this if the
        // check runs before the field is assigned.
        loadingHelper = new LoadingHelper(this, R.id.rl_root_layout) {
            @Override
            public boolean isUserLoggedIn() {
                boolean logged = super.isUserLoggedIn();
                if (logged && loadingHelper != null &&!TextUtils.isEmpty(orderId)) {
                    loadingHelper.showLoading();
                    presenter.loadOrderDetail(orderId);
                }
                return true;
            }
        };
    }


    @Override
    public void initData() {
        orderId = getIntent().getStringExtra("order_id");
        orderType = getIntent().getIntExtra("type",0);
        setMiddleTitle(R.string.pay_order_detail);
        // Only the recyclers in the chosen branch get a layout manager, so bindOrderDetail must
        // split on orderType in exactly the same way.
        if(orderType == 11){
            notOtherLayout.setVisibility(View.GONE);
            otherLayout.setVisibility(View.VISIBLE);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            packageRecycler.setLayoutManager(layoutManager);
        }else {
            otherLayout.setVisibility(View.GONE);
            notOtherLayout.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            productRecycler.setLayoutManager(layoutManager);

            LinearLayoutManager priceLayoutManager = new LinearLayoutManager(context);
            priceRecycler.setLayoutManager(priceLayoutManager);
        }
        // The first load uses the order id from the intent, which is null if the order_id extra
        // was never set.
        presenter = new OrderDetailPresenter(this,getLifecycleTransformer(),lifecycle());
        presenter.loadOrderDetail(orderId);
    }


    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public void bindListeners() {
        // One callback serves both views, and accept tells them apart by view id.
        ViewClickHelper.setOnClickListener(this,copyView,bannerView);
    }

    /**
     * Requires orderDetail to be non-null; onDetailLoaded calls this right after storing it.
     */
    private void bindOrderDetail(){
        // Without express_info the contact block is hidden. Package orders (isSkuPackage 1) need
        // needAddress 1 to show anything: the receiver's contact with logistics hidden, or else
        // the defaultAddress text. Other orders show the contact together with logistics whenever
        // a receiver address exists.
        if(orderDetail.express_info != null){
            if(orderDetail.express_info.isSkuPackage == 1){
                if(orderDetail.express_info.needAddress == 1){
                    if(!TextUtils.isEmpty(orderDetail.express_info.receiver_address)){
                        infoLayout.setVisibility(View.VISIBLE);
                        OrderDetailBean.ExpressInfo expressInfo = orderDetail.express_info;
                        nameView.setText(expressInfo.receiver_name);
                        mobileView.setText(expressInfo.receiver_mobile);
                        addressView.setText(expressInfo.receiver_address);

                        lineView.setVisibility(View.GONE);
                        logisticsView.setVisibility(View.GONE);
                        companyView.setVisibility(View.GONE);
                        copyView.setVisibility(View.GONE);
                    } else if(!TextUtils.isEmpty(orderDetail.express_info.defaultAddress)) {
                        noAddressView.setVisibility(View.VISIBLE);
                        infoLayout.setVisibility(View.GONE);
                        noAddressView.setText(orderDetail.express_info.defaultAddress);
                    }else {
                        infoLayout.setVisibility(View.GONE);
                        noAddressView.setVisibility(View.GONE);
                    }
                }else {
                    infoLayout.setVisibility(View.GONE);
                    noAddressView.setVisibility(View.GONE);
                }

            }else {
                // The default-address line is hidden for every non-package order, whether or not a
                // receiver address exists.
                noAddressView.setVisibility(View.GONE);
                if(!TextUtils.isEmpty(orderDetail.express_info.receiver_address)){
                    infoLayout.setVisibility(View.VISIBLE);
                    OrderDetailBean.ExpressInfo expressInfo = orderDetail.express_info;
                    nameView.setText(expressInfo.receiver_name);
                    mobileView.setText(expressInfo.receiver_mobile);
                    addressView.setText(expressInfo.receiver_address);

                    // Without an express id the logistics line shows the no-id text and the
                    // company and copy views stay hidden. So this method makes the copy button
                    // visible only when there is an id to copy.
                    if(TextUtils.isEmpty(orderDetail.express_info.express_id)){
                        logisticsView.setText(String.format(getString(R.string.logistics_info),getString(R.string.no_express_id)));
                        companyView.setVisibility(View.GONE);
                        copyView.setVisibility(View.GONE);
                    }else {
                        logisticsView.setText(String.format(getString(R.string.logistics_info),expressInfo.express_id));
                        companyView.setText(String.format(getString(R.string.logistics_company_info),expressInfo.express_company));
                        companyView.setVisibility(View.VISIBLE);
                        copyView.setVisibility(View.VISIBLE);
                    }
                }else {
                    infoLayout.setVisibility(View.GONE);
                }
            }
        }else {
            infoLayout.setVisibility(View.GONE);
        }

        orderNumberView.setText(orderDetail.order_id);
        // The user id comes from the signed-in member, not from the order.
        userIdView.setText(String.format(getString(R.string.user_id),MemberManager.getInstance().getUserId()));

        // Repeats initData's type-11 split: type 11 fills the package list and shows allLayout,
        // and any other type fills the product and price lists and hides it.
        if(orderType == 11){
            productNameView.setText(orderDetail.product_name);
            OtherProductAdapter otherProductAdapter = new OtherProductAdapter(orderDetail.getOtherProductList());
            packageRecycler.setAdapter(otherProductAdapter);
            allLayout.setVisibility(View.VISIBLE);
        }else {
            if(orderDetail.product_list == null || orderDetail.product_list.isEmpty()){
                productRecycler.setVisibility(View.GONE);
            }else {
                ProductItemDetailAdapter productItemDetailAdapter = new ProductItemDetailAdapter(orderDetail.product_list,orderType);
                productRecycler.setAdapter(productItemDetailAdapter);
                productRecycler.setVisibility(View.VISIBLE);
            }
            // Discount is an inner class, so a throwaway OrderDetailBean is needed to create one.
            // This row carries the product price and goes first, ahead of the server's discounts.
            // For example, a price plus two discounts gives three rows with the price on top.
            OrderDetailBean orderDetailBean = new OrderDetailBean();
            OrderDetailBean.Discount discountBean = orderDetailBean.new Discount();
            discountBean.discount_value = orderDetail.price;
            discountBean.discount_desc = getString(R.string.product_price);
            List<OrderDetailBean.Discount> list = new ArrayList<>();
            list.add(discountBean);
            if(orderDetail.discount_list != null){
                list.addAll(orderDetail.discount_list);
            }
            DiscountItemAdapter discountItemAdapter = new DiscountItemAdapter(list);
            priceRecycler.setAdapter(discountItemAdapter);
            allLayout.setVisibility(View.GONE);
        }
        // Both amounts go through the same discount_value_1 format string.
        totalPaymentView.setText(String.format(context.getString(R.string.discount_value_1), orderDetail.price));
        actualPaymentView.setText(String.format(context.getString(R.string.discount_value_1), orderDetail.total));
        // An empty or missing payment method shows the can_not_know text instead.
        payTypeView.setText(String.format(getString(R.string.pay_type),TextUtils.isEmpty(orderDetail.payment_method)?getString(R.string.can_not_know):orderDetail.payment_method));
        orderTimeView.setText(String.format(getString(R.string.order_time),CommonUtil.formatDateSeconds(orderDetail.create_time)));

        // The session time comes only from the first product; no products, or a start_time of 0,
        // hides the line.
        if(orderDetail.product_list == null || orderDetail.product_list.isEmpty() || orderDetail.product_list.get(0).start_time == 0){
            sessionTimeView.setVisibility(View.GONE);
        }else{
            sessionTimeView.setVisibility(View.VISIBLE);
            sessionTimeView.setText(String.format(getString(R.string.session_start_time),CommonUtil.formatDateSeconds(orderDetail.product_list.get(0).start_time)));
        }

        // The banner is shown only when it has an image link; a missing banner or an empty link
        // hides it.
        if(orderDetail.banner == null || TextUtils.isEmpty(orderDetail.banner.link_image)){
            bannerView.setVisibility(View.GONE);
        }else {
            bannerView.setVisibility(View.VISIBLE);
            FrescoImageLoader2.setImageUri(bannerView ,orderDetail.banner.link_image);
        }


    }

    @Override
    public void accept(View view) throws Exception {
        switch (view.getId()) {
            case R.id.tv_copy:
                // Gets the clipboard service through PrivacyApiTransform with a caller label. If
                // no service comes back, nothing is copied and no toast appears.
                ClipboardManager cm = (ClipboardManager) PrivacyApiTransform.getSystemService("com.rendalor.cn.module.order.OrderDetailActivity.accept(android.view.View)",this, Context.CLIPBOARD_SERVICE);
                ClipData clipDataCopy = ClipData.newPlainText("Expression_number",orderDetail.express_info.express_id);
                if (cm != null) {
                    cm.setPrimaryClip(clipDataCopy);
                    ToastUtil.show(R.string.cn_pay_result_copy_result);
                }
                break;
            case R.id.sdv_banner:
                try {
                    YogaJumpBean bean = new YogaJumpBean();
                    bean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
                    // An empty link_type maps to source type 0, and a non-numeric one makes
                    // parseInt throw. That exception is printed by the catch below, so no jump
                    // happens. link_content fills both the content id and the link, and the other
                    // fields are fixed values.
                    bean.mYogaJumpSourceType = TextUtils.isEmpty(orderDetail.banner.link_type)?0:Integer.parseInt(orderDetail.banner.link_type);
                    bean.mYogaJumpContent.mYogaJumpContentId = orderDetail.banner.link_content;
                    bean.mYogaJumpContent.mYogaJumpContentLink = orderDetail.banner.link_content;
                    bean.mYogaJumpContent.mYogaJumpContentNeedLogin = 0 ;
                    bean.mYogaJumpContent.mYogaJumpConetntTitle = "";
                    bean.mYogaJumpContent.mYogaJumpContentVipSourceType = 0;
                    bean.mYogaJumpContent.mYogaJumpContentVipSourceId = 0;
                    YogaJumpHelper.getInstance().jump(this,bean,0,false);
                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // Follows the presenter's flag, showing or hiding the helper's loading view.
        if(isLoading){
            loadingHelper.showLoading();
        }else {
            loadingHelper.hideLoading();
        }
    }

    @Override
    public void onError2(ApiException e) {

    }

    @Override
    public void onDetailLoaded(OrderDetailBean orderDetail) {
        // Stored before binding because the click handlers in accept read it later.
        this.orderDetail = orderDetail;
        bindOrderDetail();
    }

    @Override
    public void onLoadFailed(ApiException e) {
        // Reports the failure twice: as a toast, and as the helper's network-empty state in place
        // of the content.
        ToastUtil.show(e.getMessage());
        loadingHelper.showEmptyNetwork(e.getMessage());
    }
}
