/*
 * Shows the outcome of a finished purchase: product name, price and, when known, an expiry date,
 * then a list of items from the pay result and a tappable customer-service link. Each of the three
 * static factories puts one product extra under its own key, plus the shared "result" extra.
 * renderResult reads these back and uses the first non-null product, checking sku, web_pay and
 * product_info in that order. Without a result extra nothing is rendered. After rendering, it asks
 * a YogaLiveActivity found on the activity stack to reload its sessions.
 */
package com.rendalor.h2.ui.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.CustomBean;
import com.rendalor.cn.model.bean.PayResultBean;
import com.rendalor.cn.model.bean.WebProductPayment;
import com.rendalor.cn.utils.ActivityStackUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.LiveCardDetail;
import com.rendalor.h2.model.ProductInfoBean;
import com.rendalor.h2.ui.live.adapter.LivePaySuccessAdapter;
import com.rendalor.h2.util.CustomUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.scheduler.RxScheduler;

public class LiveSkuPayResultActivity extends BasicActivity {
    private TextView productNameView;
    private TextView priceView;
    private TextView remainingDaysView;
    private TextView customerView;
    private RecyclerView recyclerView;

    /**
     * Launch Intent for a live card purchase; renderResult reads both keys back with
     * getSerializableExtra, so the key strings here must match those reads.
     */
    public static Intent createIntent(Context context, LiveCardDetail sku, PayResultBean response) {
        Intent intent = new Intent(context, LiveSkuPayResultActivity.class);
        intent.putExtra("sku", sku);
        intent.putExtra("result", response);
        return intent;
    }

    /**
     * Web payment variant; renderResult uses it only when no "sku" extra is present.
     */
    public static Intent createWebPayIntent(Context context, WebProductPayment payment, PayResultBean response) {
        Intent intent = new Intent(context, LiveSkuPayResultActivity.class);
        intent.putExtra("web_pay", payment);
        intent.putExtra("result", response);
        return intent;
    }

    /**
     * Product info variant; renderResult tries it last, so it shows only when neither "sku" nor
     * "web_pay" is set.
     */
    public static Intent createProductIntent(Context context, ProductInfoBean productInfo, PayResultBean response) {
        Intent intent = new Intent(context, LiveSkuPayResultActivity.class);
        intent.putExtra("product_info", productInfo);
        intent.putExtra("result", response);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_sku_pay_result);
        // initViews must run before renderResult, because renderResult writes into the view
        // fields, which stay null until findViewById assigns them.
        initViews();
        renderResult();
    }

    /**
     * Returns early and leaves the layout's own text when there is no Intent or no "result" extra,
     * even if a product extra was sent.
     */
    public void renderResult() {
        if (getIntent() == null) {
            return;
        }
        LiveCardDetail sku = (LiveCardDetail) getIntent().getSerializableExtra("sku");
        WebProductPayment webPay = (WebProductPayment) getIntent().getSerializableExtra("web_pay");
        ProductInfoBean productInfo = (ProductInfoBean) getIntent().getSerializableExtra("product_info");
        PayResultBean result = (PayResultBean) getIntent().getSerializableExtra("result");
        if (result == null) {
            return;
        }
        // The branches are exclusive, so an Intent carrying both "sku" and "web_pay" shows only
        // the card.
        if (sku != null) {
            productNameView.setText(String.format(getString(R.string.pay_vip_result_name), sku.productName));
            priceView.setText(String.format(getString(R.string.pay_vip_result_price), sku.price));
            // expireTime is in seconds and is multiplied by 1000 to give the milliseconds
            // formatDateWithPattern takes; for example, 86400 becomes 86400000. The L suffix keeps
            // the product in long arithmetic.
            remainingDaysView.setText(String.format(getString(R.string.pay_live_result_time), CommonUtil.formatDateWithPattern(sku.expireTime * 1000L, "yyyy-MM-dd")));
        } else if (webPay != null) {
            productNameView.setText(String.format(getString(R.string.pay_vip_result_name), webPay.name));
            priceView.setText(String.format(getString(R.string.pay_vip_result_price), webPay.price));
            // The expiry comes from the "expire_time" entry of the other map. When the map is null
            // or the entry is empty, the expiry view keeps its layout text.
            if (webPay.other != null) {
                String time = webPay.other.get("expire_time");
                if (!TextUtils.isEmpty(time)) {
                    remainingDaysView.setText(String.format(getString(R.string.pay_live_result_time), CommonUtil.formatDateWithPattern(CommonUtil.parseLongSafe(time) * 1000L, "yyyy-MM-dd")));
                }
            }
        } else if (productInfo != null) {
            productNameView.setText(String.format(getString(R.string.pay_vip_result_name), productInfo.productInfo.name));
            priceView.setText(String.format(getString(R.string.pay_vip_result_price), productInfo.productInfo.price));
            // Product info purchases carry no expiry. INVISIBLE hides the view but keeps its space
            // in the layout, unlike GONE.
            remainingDaysView.setVisibility(View.INVISIBLE);
        }

        LivePaySuccessAdapter adapter = new LivePaySuccessAdapter();
        recyclerView.setAdapter(adapter);
        // Returning false stops the RecyclerView from scrolling its own items vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // Items are set only for a non-null, non-empty list; otherwise the adapter is left as
        // constructed.
        if (result.qrImageIphoneList != null && !result.qrImageIphoneList.isEmpty()) {
            adapter.setItems(result.qrImageIphoneList);
        }

        String text = getString(R.string.common_vip_state);
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        // The color span and the click span both run from offset 33 (11 * 3) to the end of the
        // text, so the string resource must be at least 33 characters long or setSpan throws.
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yoga_base_color)), 11 * 3, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Tries to open customer service directly. The lambda is the failure callback,
                // which falls back to fetchCustomInfo. Click tracking runs after the open request.
                CustomUtil.getInstance().openCustomService(LiveSkuPayResultActivity.this.context, 1, throwable -> fetchCustomInfo(throwable));
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            // Fallback when the customer service can't be opened directly: request its info first
            private void fetchCustomInfo(Throwable throwable) throws Exception {
                // Uses the same type argument 1 as the direct open. onNext hands the returned bean
                // to openCustomServiceByBean, while onError only shows the message as a toast.
                YogaHttpCommonRequest.getCustomInfo(1, "",
                        RxScheduler.applyGlobalSchedulers(LiveSkuPayResultActivity.this.getLifecycleTransformer()),
                        new ApiObserver<CustomBean>() {
                            @Override
                            public void onNext(CustomBean bean) {
                                CustomUtil.getInstance().openCustomServiceByBean(LiveSkuPayResultActivity.this.context, 1, bean);
                            }

                            @Override
                            public void onError(YogaApiException e) {
                                ToastUtil.showToast(e.getMessage());
                            }
                        });
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super runs first so the default link style is applied before the underline is
                // cleared; in the reverse order the underline would come back.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);// 取消下划线
            }
        };
        // LinkMovementMethod, set on the next line, is what lets taps on this span reach onClick.
        style.setSpan(clickableSpan, 11 * 3, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        customerView.setMovementMethod(LinkMovementMethod.getInstance());
        customerView.setText(style);
        // Reached only when a result was present, because both earlier returns skip it.
        refreshLiveActivity();
    }

    private void refreshLiveActivity() {
        // The instanceof check also covers a null result when no such activity is on the stack.
        Activity activity = ActivityStackUtil.findActivity(YogaLiveActivity.class.getName());
        if (activity instanceof YogaLiveActivity) {
            ((YogaLiveActivity) activity).refreshSessions();
        }
    }

    private void initViews() {
        productNameView = findViewById(R.id.tv_product);
        priceView = findViewById(R.id.tv_price);
        remainingDaysView = findViewById(R.id.tv_remaining_days);
        customerView = findViewById(R.id.tv_customer);
        recyclerView = findViewById(R.id.recyclerView);
    }


}
