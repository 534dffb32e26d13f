/*
 * Shows the result page after a union-membership order is paid: it fetches the order by the id
 * passed in the launching intent, fills the summary fields and a list of per-partner records, and
 * leads the user toward claiming what is still unclaimed. onCreate binds the views and the
 * adapter, and onResume calls requestOrderInfo, whose callback hides the loading view and hands
 * the PayOrderInfo to showOrderInfo. showOrderInfo gives each record a status text before passing
 * the list to InnerAdapter, and sets pendingReceiveTips, which onBackPressed reads to choose
 * between leaving and showing a confirm dialog.
 */
package com.rendalor.h2.ui.members.union;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.PayOrderInfo;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.UnionMembers;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.ui.widget.AttributeTextView;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

public class UnionMembersPurchaseSuccessActivity extends BasicActivity {
    private String orderId;
    private LoadingHelper loadingHelper;
    private RecyclerView recyclerView;
    private View contentLayout;
    private TextView payTimeView;
    private TextView receiveTimeView;
    private TextView userIdView;
    private TextView productNameView;
    private TextView payTypeView;
    private TextView purchaseMoneyView;
    private TextView orderIdView;
    private AttributeTextView gotoReceiveView;
    private InnerAdapter recordAdapter;
    private UnionMembers unionMembers;
    /**
     * Null means nothing is left to claim, so back leaves at once; any non-null value, empty text
     * included, makes back show the dialog with this text as its body.
     */
    private String pendingReceiveTips;

    /**
     * The extra key must match the one read in onCreate; orderId is stored as given, even if null.
     */
    public static Intent createIntent(Context context,String orderId){
        Intent intent = new Intent();
        intent.setClass(context,UnionMembersPurchaseSuccessActivity.class);
        intent.putExtra("order_id",orderId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_members_purchase_success);

        // Used unchanged both as the request parameter and as the id handed to the detail screen.
        orderId = getIntent().getStringExtra("order_id");

        initViews();

        recordAdapter = new InnerAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(recordAdapter);
        // Keeps the list from scrolling on its own inside the page layout.
        recyclerView.setNestedScrollingEnabled(false);

        // A tap runs hideNavigationBar, which opens the order detail screen; triggerGotoReceive
        // reuses this same path.
        ViewClickHelper.setOnClickListener(this::hideNavigationBar,gotoReceiveView);

        UserUtil.getMeInfo("2",null,null,null);
    }

    private void hideNavigationBar(View view) throws Exception {
        startActivity(UnionMembersOrderDetailActivity.createIntent(getContext(),orderId));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched on every resume, so each return to this screen, for example from the detail
        // screen, redraws the record statuses from fresh data.
        requestOrderInfo();
    }

    private void initViews() {
        // When the base login check passes, the override shows loading and requests the order
        // again; both branches report true.
        loadingHelper = new LoadingHelper(this, R.id.ll_content) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn()) {
                    if (loadingHelper != null) {
                        loadingHelper.showLoading();
                        requestOrderInfo();
                    }
                    return true;
                }
                return true;
            }
        };

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        contentLayout = findViewById(R.id.ll_content);
        payTimeView = (TextView) findViewById(R.id.tv_pay_time);
        receiveTimeView = (TextView) findViewById(R.id.tv_receive_time);
        userIdView = (TextView) findViewById(R.id.tv_user_id);
        productNameView = (TextView) findViewById(R.id.tv_product_name);
        payTypeView = (TextView) findViewById(R.id.tv_pay_type);
        purchaseMoneyView = (TextView) findViewById(R.id.tv_purchase_money);
        orderIdView = (TextView) findViewById(R.id.tv_order_id);
        gotoReceiveView = (AttributeTextView) findViewById(R.id.tv_goto_receive);
    }

    private void showOrderInfo(PayOrderInfo payOrderInfo) {
        contentLayout.setVisibility(View.VISIBLE);
        gotoReceiveView.setVisibility(View.VISIBLE);

        // The order id from the payload is copied onto unionMembers so the loop below can pass it
        // on to each record.
        unionMembers = payOrderInfo.getUnMemAct();
        unionMembers.orderId = payOrderInfo.order_id;

        payTimeView.setText(String.format("\u652f\u4ed8\u65e5\u671f\uff1a%s", CommonUtil.formatChineseDateSeconds(unionMembers.currentTime)));
        if(payOrderInfo.userinfo!=null && !TextUtils.isEmpty(payOrderInfo.userinfo.endTime)){
            // Only the text before the first space of endTime is shown, e.g. "A B" becomes "A".
            String date = payOrderInfo.userinfo.endTime.split(" ")[0];
            receiveTimeView.setText(String.format("\u793a\u4f8b\u5e94\u7528\u4f1a\u5458\u6709\u6548\u671f\u81f3\uff1a%s",date));
        }
        userIdView.setText(String.format("\u793a\u4f8b\u5e94\u7528\u8d26\u53f7\uff1a%s",UserUtil.getUid()));

        // With no records the method stops here: product name, pay type, price and order id stay
        // unset, the receive button stays visible, and pendingReceiveTips keeps its previous
        // value.
        if(unionMembers.getRecordList().isEmpty()){
            return;
        }
        // Each record is claimed, expired or still unclaimed; any unclaimed one keeps the receive button shown
        boolean receiveAll = true;
        for (UnionMembers.RecordList recordList : unionMembers.getRecordList()) {
            // Each record gets the parent's order id and server time so it can be used on its own
            // after being handed to the adapter.
            recordList.orderId = unionMembers.orderId;
            recordList.currentTime = unionMembers.currentTime;

            if(recordList.receiveResult==1){
                recordList.receiveStatusTips = "\u5df2\u9886\u53d6";
                continue;
            }
            // A validTime of zero or less never expires here. Example: validTime 100 with
            // currentTime 200 is expired; with currentTime 100 it is not greater, so the record
            // counts as unclaimed.
            if(recordList.validTime>0 && unionMembers.currentTime>recordList.validTime){
                recordList.receiveStatusTips = "\u5df2\u5931\u6548";
                continue;
            }
            recordList.receiveStatusTips = "\u672a\u9886\u53d6";
            receiveAll = false;
        }
        // Set after the loop so that ViewHolder.bind2 reads status texts already filled in.
        recordAdapter.setItems(unionMembers.getRecordList());

        gotoReceiveView.setVisibility(receiveAll?View.GONE:View.VISIBLE);
        // With one record, the button names its partner and the dialog text comes from
        // getOffsetDay; with several, a fixed label is used and an empty but non-null text still
        // makes back prompt. Example: two records with one unclaimed leave receiveAll false, so
        // the button shows and pendingReceiveTips is "".
        if(unionMembers.getRecordList().size()==1){
            UnionMembers.RecordList recordList = unionMembers.getRecordList().get(0);
            gotoReceiveView.setText(String.format("\u53bb\u9886\u53d6%s\u4f1a\u5458",recordList.partnerName));
            pendingReceiveTips = receiveAll?null:recordList.getOffsetDay();
        }else{
            gotoReceiveView.setText("\u53bb\u9886\u53d6");
            pendingReceiveTips = receiveAll?null:"";
        }

        productNameView.setText(String.format("\u8d2d\u4e70\u5957\u9910\uff1a%s",unionMembers.activityName));
        payTypeView.setText(String.format("\u8d2d\u4e70\u65b9\u5f0f\uff1a%s",payOrderInfo.payment_type));
        purchaseMoneyView.setText(String.format("\u8d2d\u4e70\u4ef7\u683c\uff1a%s",payOrderInfo.price));
        // Shows the intent's orderId, not payOrderInfo.order_id.
        orderIdView.setText(String.format("\u8ba2\u5355\u7f16\u53f7\uff1a%s",orderId));
    }

    private void requestOrderInfo() {
        HttpParams params = new HttpParams();
        params.put("order_id",orderId);
        // Loading is shown before every request, including the one made on each resume.
        loadingHelper.showLoading();

        YogaHttpCommonRequest.getPayOrderInfo(getLifecycleTransformer(), params, new HttpCallBack<PayOrderInfo>() {
            @Override
            public void doOnSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(PayOrderInfo data) {
                showOrderInfo((PayOrderInfo)data);
            }

            @Override
            public void onFail(ApiException e) {
                ToastUtil.showToast(e.getMessage());
                if (loadingHelper == null) {
                    return;
                }
                loadingHelper.showEmptyNetwork(e.getMessage());
            }

            // Hides loading and then calls the activity's method through the qualified this; the
            // bare name would resolve to this callback method itself.
            public void showOrderInfo(PayOrderInfo data) {
                if (loadingHelper == null) {
                    return;
                }
                loadingHelper.hideLoading();
                UnionMembersPurchaseSuccessActivity.this.showOrderInfo(data);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back is held back only while something is still unclaimed, as decided by showOrderInfo.
        if(pendingReceiveTips!=null){
            showUnreceivedDialog();
        }else{
            super.onBackPressed();
        }
    }

    private void showUnreceivedDialog() {
        // The negative button leaves through exitPage and the positive one repeats the
        // receive-button tap; the body text is pendingReceiveTips.
        YogaCommonDialog dialog = new YogaCommonDialog.CommonDialogBuilder(this)
                .setTitle("\u4f60\u8fd8\u6709\u4f1a\u5458\u672a\u9886\u53d6\uff0c\u786e\u8ba4\u8fd4\u56de\u5417\uff1f").setContent(pendingReceiveTips).setNegativeText("\u6682\u4e0d\u9886\u53d6")
                .setPositiveText("\u53bb\u9886\u53d6").setCancelListener(this::exitPage)
                .setSubmitListener(this::triggerGotoReceive).build();
        if(dialog!=null){
            dialog.show();
        }
    }

    private void exitPage() {
        // Calls super directly, because this.onBackPressed would find pendingReceiveTips still set
        // and open the dialog again.
        super.onBackPressed();
    }

    private void triggerGotoReceive() {
        // Runs the listener set in onCreate, so it opens the detail screen just as a real tap
        // would.
        gotoReceiveView.performClick();
    }

    /**
     * Uses a single row type; each row is built by the ViewHolder class below.
     */
    public static class InnerAdapter extends BasicAdapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        public BasicViewHolder<UnionMembers.RecordList> createItemViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_union_members_purchase_success, parent, false);
            return new ViewHolder(itemView);
        }
    }

    public static class ViewHolder extends BasicAdapter.BasicViewHolder<UnionMembers.RecordList> {
        TextView receiveNameView;
        TextView bindNameView;

        public ViewHolder(View itemView) {
            super(itemView);
            receiveNameView = itemView.findViewById(R.id.tv_receive_name);
            bindNameView = itemView.findViewById(R.id.tv_bind_name);
        }

        @Override
        public void bind2(UnionMembers.RecordList data, int position) {
            // The status text is the one set in showOrderInfo before the list was handed to the
            // adapter.
            receiveNameView.setText(String.format("%s\u4f1a\u5458\uff1a%s",data.partnerName,data.receiveStatusTips));
            // A receiveResult of 1 picks the first label; any other value picks the second.
            bindNameView.setText(String.format("%s\u8d26\u53f7\uff1a%s",data.partnerName,data.receiveResult==1?"\u5df2\u7ed1\u5b9a":"\u672a\u7ed1\u5b9a"));
        }
    }
}
