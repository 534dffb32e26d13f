/*
 * Shows a union-member order. Each time the screen resumes it fetches the order, fills the summary
 * texts, and lists every benefit record as received, expired or claimable. Before binding, each
 * record gets the order id and the server's current time copied in. A copy of the records is kept
 * for the key exchange screen, whose button appears only when some record can be claimed in the
 * app. Row buttons open either a web or a native exchange screen. Because onResume reloads the
 * order, returning from any of those screens refreshes the record states.
 */
package com.rendalor.h2.ui.members.union;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.OrderDetailBean;
import com.rendalor.cn.model.bean.OrderProductBean;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.components.analytics.PageviewAnalytics;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.UnionMembers;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.ui.widget.AttributeTextView;
import com.rendalor.ui.widget.AttributeView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

public class UnionMembersOrderDetailActivity extends BasicActivity {
    private RecyclerView detailList;
    private InnerAdapter adapter;
    private LoadingHelper loadingController;
    private View loadingRootView;

    private TextView orderIdText, userIdText, orderNameText, totalMoneyText, realPaymentText, payTypeText, payTimeText;
    private TextView keyReceiveButton;
    /**
     * Read in onCreate from the "order_id" extra set by createIntent; onResume runs after
     * onCreate, so the id is set before the first load.
     */
    private String orderId;

    // 记录一份，在一键领取的时候使用
    private ArrayList<UnionMembers.RecordList> recordList;

    public static Intent createIntent(Context context, String orderId) {
        Intent intent = new Intent();
        intent.setClass(context, UnionMembersOrderDetailActivity.class);
        intent.putExtra("order_id", orderId);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_members_order_detail);

        initViews();
        bindActions();

        adapter = new InnerAdapter();
        detailList.setLayoutManager(new LinearLayoutManager(getContext()));
        detailList.setAdapter(adapter);
        detailList.setNestedScrollingEnabled(false);

        orderId = getIntent().getStringExtra("order_id");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads on every resume, so claim results made on other screens show up when the user
        // comes back.
        loadOrderDetail();
    }

    private void initViews() {
        // The override shows loading and reloads the order when the base check passes and the
        // helper exists; it reports true either way.
        this.loadingController = new LoadingHelper(this, R.id.recyclerView) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn() && UnionMembersOrderDetailActivity.this.loadingController != null) {
                    UnionMembersOrderDetailActivity.this.loadingController.showLoading();
                    UnionMembersOrderDetailActivity.this.loadOrderDetail();
                }

                return true;
            }
        };
        detailList = findViewById(R.id.recyclerView);

        this.loadingRootView = findViewById(R.id.fl_root_loading_view);
        // The loading area gets an opaque background while loading; onSuccess makes it
        // transparent.
        this.loadingRootView.setBackgroundColor(getResources().getColor(R.color.cn_yoga_base_bg_color));

        orderIdText = findViewById(R.id.tv_order_id);
        userIdText = findViewById(R.id.tv_user_id);
        orderNameText = findViewById(R.id.tv_order_name);
        totalMoneyText = findViewById(R.id.tv_order_total_money);
        realPaymentText = findViewById(R.id.tv_order_real_payment_money);
        payTypeText = findViewById(R.id.tv_pay_type);
        payTimeText = findViewById(R.id.tv_pay_time);
        keyReceiveButton = findViewById(R.id.tv_key_receive);
    }

    private void bindActions() {
        ViewClickHelper.bindClick(v -> onKeyReceiveClick(v), keyReceiveButton);
    }

    private void onKeyReceiveClick(View v) throws Exception {
        // Passes the copy made in handleRecords, which is also the only place that makes this
        // button visible.
        startActivity(UnionMembersKeyExchangeActivity.createIntent(getContext(), recordList));
    }

    private void loadOrderDetail() {
        HttpParams params = new HttpParams();
        params.put("order_id", orderId);
        loadingController.showLoading();
        YogaHttpCommonRequest.getClassifiedOrderInfo(getLifecycleTransformer(), params, new HttpCallBack<OrderDetailBean>() {

            @Override
            public void doOnSubscribe(Disposable d) {

            }

            @Override
            public void onFail(ApiException e) {
                ToastUtil.show(e.getMessage());
                // Both callbacks check the helper for null before touching it.
                if (UnionMembersOrderDetailActivity.this.loadingController == null) {
                    return;
                }
                // The error message appears both in a toast and in the helper's network-error
                // state.
                UnionMembersOrderDetailActivity.this.loadingController.showEmptyNetwork(e.getMessage());
            }

            @Override
            public void onSuccess(OrderDetailBean orderDetailBean) {
                if (UnionMembersOrderDetailActivity.this.loadingController == null) {
                    return;
                }
                UnionMembersOrderDetailActivity.this.loadingController.hideLoading();
                // The loading root background is cleared only after a successful load, so the
                // content underneath shows.
                UnionMembersOrderDetailActivity.this.loadingRootView.setBackgroundColor(getResources().getColor(R.color.transparent));
                bindOrder(orderDetailBean);
            }
        });
    }

    private void bindOrder(OrderDetailBean order) {
        // 联合会员基本权益
        UnionMembers unMemAct = order.getUnMemAct();
        // An empty record list returns early, so none of the order texts below are filled and the
        // key button's visibility is left as it was.
        if (unMemAct.getRecordList().isEmpty()) {
            return;
        }

        // Each record gets the order id and the server time; bind2 compares currentTime with
        // validTime, and the key exchange request uses orderId.
        for (UnionMembers.RecordList record : unMemAct.getRecordList()) {
            record.orderId = order.order_id;
            record.currentTime = unMemAct.currentTime;
        }

        // 处理联合会员基本权益数据
        handleRecords(unMemAct.getRecordList());
        adapter.setItems(unMemAct.getRecordList());

        //订单基本内容
        orderIdText.setText(String.format("订单编号：%s", order.order_id));
        userIdText.setText(String.format("用户ID：%s", UserUtil.getUid()));

        // The first product's name is used as the order name; "未知" is shown when there are no
        // products.
        if (!order.getProductList().isEmpty()) {
            orderNameText.setText(((OrderProductBean) order.getProductList().get(0)).product_name);
        } else {
            orderNameText.setText("未知");
        }

        totalMoneyText.setText(String.format("¥%s", order.price));
        realPaymentText.setText(String.format("¥%s", order.total));
        // When the payment method is empty, the can-not-know string is put into the pay-type
        // format.
        payTypeText.setText(String.format(getString(R.string.pay_type),
                TextUtils.isEmpty(order.payment_method) ? getString(R.string.can_not_know) : order.payment_method));
        payTimeText.setText(String.format(getString(R.string.order_time), CommonUtil.formatDateSeconds(order.create_time)));
    }

    private void handleRecords(List<UnionMembers.RecordList> recordList) {
        boolean isContainKeyExchange = false;
        // Scans every record; one claimable record is enough to show the key button.
        for (UnionMembers.RecordList recordList1 : recordList) {
            if (recordList1.canGetInApp()) {
                isContainKeyExchange = true;
            }
        }

        // The pageview's page info says whether a one-key claim was offered.
        PageviewAnalytics.create("373")
                .setPageInfo(isContainKeyExchange ? "一键领取联合会员" : "无").track();

        keyReceiveButton.setVisibility(isContainKeyExchange ? View.VISIBLE : View.GONE);
        // The field is reused and cleared rather than appended to, so repeated loads on resume
        // don't duplicate records.
        if (this.recordList == null) {
            this.recordList = new ArrayList<>();
        } else {
            this.recordList.clear();
        }
        this.recordList.addAll(recordList);
    }

    public static class ViewHolder extends BasicAdapter.BasicViewHolder<UnionMembers.RecordList> {
        private SimpleDraweeView logoView;
        private TextView productNameText, descText, receiveNameText, receiveTipsText, receiveTimeText;
        private AttributeTextView receiveButton;
        private AttributeView bgView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.bgView = itemView.findViewById(R.id.view_bg);
            this.logoView = itemView.findViewById(R.id.sdv_logo);
            this.productNameText = itemView.findViewById(R.id.tv_product_name);
            this.descText = itemView.findViewById(R.id.tv_product_describe);
            this.receiveNameText = itemView.findViewById(R.id.tv_receive_name);
            this.receiveTipsText = itemView.findViewById(R.id.tv_receive_tips);
            this.receiveTimeText = itemView.findViewById(R.id.tv_receive_time);
            this.receiveButton = itemView.findViewById(R.id.tv_receive);
        }

        @Override
        public void bind2(UnionMembers.RecordList data, int position) {
            // 是否已过期
            boolean expired = false;
            // Both backgrounds are recolored for each row according to its state.
            GradientDrawable layoutBg = (GradientDrawable) bgView.getBackground();
            GradientDrawable buttonBg = (GradientDrawable) receiveButton.getBackground();

            receiveNameText.setText(data.productName);
            // Resets for recycled rows: the tips line starts hidden and the button starts enabled.
            // Only the expired branch shows tips, and only the claimable branch leaves the button
            // enabled.
            receiveTipsText.setVisibility(View.GONE);
            receiveButton.setEnabled(true);
            // States in priority order. Received (receiveResult 1) wins even if the record is past
            // its validity. Expired needs validTime > 0 and currentTime > validTime, e.g. 1000 and
            // 1200. Everything else is claimable.
            if (data.receiveResult == 1) {
                layoutBg.setColor(getResources2().getColor(R.color.cn_black_5_color));
                receiveButton.setText("已领取");
                receiveButton.setEnabled(false);
                buttonBg.setColor(getResources2().getColor(R.color.transparent));
                buttonBg.setStroke((int) getResources2().getDimension(R.dimen.dp_0_5), getResources2().getColor(R.color.color_e5));
                receiveButton.setTextColor(getResources2().getColor(R.color.cn_textview_remind_color));

                // 领取后展示领取账号
                receiveTimeText.setText(String.format("领取账号：%s", data.receiveMobile));
            } else if (data.validTime > 0 && data.currentTime > data.validTime) {
                expired = true;
                layoutBg.setColor(getResources2().getColor(R.color.cn_black_5_color));
                receiveButton.setText("已失效");
                receiveTipsText.setText("已超过领取时间");
                receiveTipsText.setVisibility(View.VISIBLE);
                receiveButton.setEnabled(false);
                buttonBg.setColor(getResources2().getColor(R.color.transparent));
                buttonBg.setStroke((int) getResources2().getDimension(R.dimen.dp_0_5), getResources2().getColor(R.color.color_e5));
                receiveButton.setTextColor(getResources2().getColor(R.color.cn_textview_remind_color));

                // 领取时间
                receiveTimeText.setText(String.format("领取有效期至：%s", CommonUtil.formatChineseDateSeconds(data.validTime)));
            } else {
                // Claimable rows include validTime 0, shown as permanent, and a validTime not yet
                // passed, e.g. validTime 2000 with currentTime 1500.
                layoutBg.setColor(getResources2().getColor(R.color.yoga_base_10_color));
                receiveButton.setText("立即领取");
                buttonBg.setColor(getResources2().getColor(R.color.yoga_base_color));
                buttonBg.setStroke((int) getResources2().getDimension(R.dimen.dp_0_5), getResources2().getColor(R.color.yoga_base_color));
                receiveButton.setTextColor(getResources2().getColor(R.color.cn_white_base_color));

                // 领取时间
                if (data.validTime == 0) {
                    receiveTimeText.setText("领取时间：永久");
                } else {
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    builder.append("领取有效期至: ");
                    // start marks where the date begins, so only the date is colored.
                    int start = builder.length();
                    builder.append(CommonUtil.formatChineseDateSeconds(data.validTime));
                    builder.setSpan(new ForegroundColorSpan(getResources2().getColor(R.color.yoga_base_color)), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    receiveTimeText.setText(builder);
                }
            }

            // Expired rows get the taller background, since they also show the tips line.
            bgView.getLayoutParams().height = (int) getResources2().getDimension(
                    expired ? R.dimen.dp_146 : R.dimen.dp_126);

            FrescoImageLoader2.setImageUri(logoView, data.partnerLogo);
            productNameText.setText(data.partnerName);
            descText.setText(data.getProductDescStr());

            // The click is rebound on every bind, including rows whose button is disabled.
            ViewClickHelper.bindClick(view -> openReceivePage(data, view), receiveButton);
        }

        private void openReceivePage(UnionMembers.RecordList record, View view) throws Exception {
            // An empty receiveUrl opens the native exchange screen; otherwise the web exchange
            // screen opens with the same record.
            startActivitySafely(TextUtils.isEmpty(record.receiveUrl) ?
                    UnionMembersExchangeActivity.createIntent(getContext2(), record) :
                    UnionMembersExchangeWebActivity.createIntent(getContext2(), record));
        }
    }

    public static class InnerAdapter extends BasicAdapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return buildHolder(parent, viewType);
        }

        /**
         * Every row uses the same layout and ViewHolder, with no view types.
         */
        public BasicViewHolder<UnionMembers.RecordList> buildHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_union_members_order_detail, parent, false);
            return new ViewHolder(view);
        }
    }
}
