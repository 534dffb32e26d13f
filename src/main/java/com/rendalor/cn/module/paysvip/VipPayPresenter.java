/*
 * Drives an SVIP purchase. startPurchase either resolves a product through
 * pay/pay/individualProduct and restarts itself with it, or loads matching add-on equipment, then
 * payment options, then calls prepareOrder. prepareOrder seeds the item list and hands it to
 * submitOrder, which turns it into product and discount JSON arrays, posts pay/order/checkout, and
 * sends the rebuilt display list to the view. Each lookup step continues on error too, so its part
 * is simply left out. Results are kept in fields that later steps and the public helpers read.
 * Every item list here must hold a VipContract.PayInfo2 at index 0.
 */
package com.rendalor.cn.module.paysvip;

import android.text.TextUtils;

import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.JSONObjectProxy;
import com.rendalor.cn.model.bean.BoughtSvip;
import com.rendalor.cn.model.bean.IndividualProductBean;
import com.rendalor.cn.model.bean.MatchPurchase;
import com.rendalor.cn.model.bean.PaymentBean;
import com.rendalor.cn.model.bean.SVipSettingData;
import com.rendalor.cn.model.bean.VipOrderCheckout;
import com.rendalor.cn.module.course.yogaschool.PurchasePayDetailDialog;
import com.rendalor.cn.module.wallet.PayTypeDialog;
import com.rendalor.h2.components.observer.ApiObserver;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class VipPayPresenter extends VipContract.BasePresenter2 {

    private VipContract.VipView view;
    /**
     * Add-on equipment from getMatchPurchase; stays null, or keeps an earlier result, when that
     * request fails, and prepareOrder then leaves it out of the order.
     */
    private MatchPurchase matchPurchase;
    /**
     * Latest checkout response; getWalletCoupon and getTotalCoupon read it, so they need a
     * successful submitOrder first.
     */
    private VipOrderCheckout checkout;
    /**
     * VOUCHER privilege from the most recent checkout that returned one; a checkout without it
     * leaves the previous value, which getDisplayList still receives.
     */
    private VipOrderCheckout.VipCoupon voucher;
    /**
     * Set asynchronously by checkBoughtSvip; submitOrder copies whatever value it holds when the
     * checkout returns into PayInfo2.isPaying.
     */
    private boolean boughtSvip;
    /**
     * Payment options used when the setting asks for automatic pay type selection (payType -1);
     * null if the lookup failed.
     */
    private PaymentBean paymentBean;
    public VipPayPresenter(VipContract.VipView view, LifecycleTransformer transformer, Observable<?>
            observable) {
        super(view, transformer, observable);
        this.view = view;
    }

    /**
     * Asks for equipment that can be bought with the SVIP product; product_type 2 is the same
     * value buildProductList sends for the main product.
     */
    private Observable<MatchPurchase> requestMatchPurchase(SVipSettingData setting) {
        HttpParams params = new HttpParams();
        params.put("product_id", setting.product_id);
        params.put("product_type", String.valueOf(2));
        return YogaHttp.get("pay/order/getMatchPurchase")
                .params(params)
                .generateObservable(MatchPurchase.class);
    }

    /**
     * Entry point. fromSkuList true first resolves the real product through
     * purchaseIndividualProduct, which calls back here with false; false runs getMatchPurchase,
     * then requestPayment, then prepareOrder. Loading is switched on here and off when the
     * checkout answers or the individual product request fails.
     */
    public void startPurchase(SVipSettingData setting, boolean fromSkuList) {
        view.onLoadingChanged(true);
        // Fired in parallel and not awaited; nothing orders it before the checkout response that
        // reads boughtSvip.
        checkBoughtSvip();
        if (fromSkuList) {
            purchaseIndividualProduct(setting);
        } else {
            requestMatchPurchase(setting)
                    .compose(RxScheduler.<MatchPurchase>applyGlobalSchedulers(lifecycleTransformer))
                    .subscribe(new ApiObserver<MatchPurchase>() {
                        @Override
                        public void onNext(MatchPurchase purchase) {
                            super.onNext(purchase);
                            matchPurchase = purchase;
                            requestPayment(setting);
                        }

                        @Override
                        public void onError(YogaApiException e) {
                            super.onError(e);
                            // A failed equipment lookup still proceeds, with matchPurchase
                            // unchanged.
                            requestPayment(setting);
                        }
                    });
        }
    }

    /**
     * Stores is_bought_svip in boughtSvip; a null body or a failure leaves the previous value,
     * which starts as false.
     */
    private void checkBoughtSvip() {
        YogaHttp.get("pay/pay/isBoughtSvip").execute(lifecycleTransformer, new HttpCallBack<BoughtSvip>() {
            @Override
            public void onSuccess(BoughtSvip svip) {
                if (svip == null) {
                    return;
                }
                boughtSvip = svip.is_bought_svip;
            }

            @Override
            public void doOnSubscribe(Disposable d) {

            }

            @Override
            public void onFail(ApiException e) {

            }
        });
    }

    /**
     * Loads payment options for payment_order_type 1 and continues to prepareOrder on success and
     * on error, storing the options only on success.
     */
    private void requestPayment(SVipSettingData setting) {
        HttpParams params = new HttpParams();
        params.put("payment_order_type", 1);
        YogaHttpCommonRequest.getPayment(lifecycleTransformer, params, new ApiObserver<PaymentBean>() {
            @Override
            public void onNext(PaymentBean paymentBean) {
                VipPayPresenter.this.paymentBean = paymentBean;
                prepareOrder(setting);
            }

            @Override
            public void onError(YogaApiException e) {
                super.onError(e);
                prepareOrder(setting);
            }
        });
    }

    /**
     * Builds the first item list with PayInfo2 at index 0, as the build helpers require, then
     * matchPurchase if present; selected is null, so discounts use the initial wallet and voucher
     * flags.
     */
    public void prepareOrder(SVipSettingData setting) {
        List<Object> products = new ArrayList<>();
        VipContract.PayInfo2 data = new VipContract.PayInfo2();
        data.setting = setting;
        products.add(data);
        if (matchPurchase != null) {
            products.add(matchPurchase);
        }
        submitOrder(products, null);
    }

    /**
     * Resolves the product for a SKU list entry. When a product_id comes back, a new setting is
     * filled from product_info with useVoucher forced on and unMemAct carried over from the
     * caller's setting, and the normal flow restarts; otherwise the view falls back to its default
     * SKU.
     */
    private void purchaseIndividualProduct(final SVipSettingData setting) {
        YogaHttp.post("pay/pay/individualProduct")
                .params("product_id", setting.product_id)
                .execute(lifecycleTransformer, new HttpCallBack<IndividualProductBean>() {
                    @Override
                    public void onSuccess(IndividualProductBean bean) {
                        if (bean.product_info != null && !TextUtils.isEmpty(bean.product_info.product_id)) {
                            SVipSettingData setting1 = new SVipSettingData();
                            setting1.useVoucher = true;
                            setting1.product_id = bean.product_info.product_id;
                            setting1.name = bean.product_info.name;
                            setting1.price = bean.product_info.price;
                            setting1.gift_goods_title = bean.product_info.gift_goods_title;
                            setting1.gift_link_img = bean.product_info.gift_link_img;
                            setting1.gift_link_type = bean.product_info.gift_link_type;
                            setting1.gift_link_content = bean.product_info.gift_link_content;
                            setting1.need_address = bean.product_info.need_address;
                            setting1.unMemAct = setting.unMemAct;
                            // Passing false ends the recursion, since that branch of startPurchase
                            // never comes back here.
                            startPurchase(setting1, false);
                        } else {
                            view.showDefaultSku();
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        view.onLoadingChanged(false);
                    }

                    @Override
                    public void doOnSubscribe(Disposable d) {

                    }
                });
    }

    private Observable<VipOrderCheckout> requestCheckout(HttpParams params) {
        return YogaHttp.post("pay/order/checkout")
                .params(params)
                .generateObservable(VipOrderCheckout.class);
    }

    /**
     * Runs a checkout for the given items. selected is null on the first load, or the item the
     * user toggled (the PayInfo2 row for the wallet, an Equipment or a VipCoupon); the request is
     * built as if that toggle were already applied, and the local flag is flipped only once the
     * server accepts it.
     */
    public void submitOrder(final List<Object> item, final Object selected) {
        //表示触发了checkout，触发源可以是装备和券
        if (selected != null) {
            view.setLoading(true);
        }
        JSONArray product_list = buildProductList(item, selected);
        JSONArray discounts_list = buildDiscountsList(item, selected);
        final VipContract.PayInfo2 payInfo = (VipContract.PayInfo2) item.get(0);
        HttpParams params = new HttpParams();
        params.put("product_list", product_list.toString());
        params.put("discounts_list", discounts_list.toString());
        params.put("product_id", payInfo.setting.product_id);
        com.orhanobut.logger.Logger.json(product_list.toString());
        com.orhanobut.logger.Logger.json(discounts_list.toString());
        requestCheckout(params)
                .compose(RxScheduler.<VipOrderCheckout>applyGlobalSchedulers(lifecycleTransformer))
                .subscribe(new ApiObserver<VipOrderCheckout>() {
                    @Override
                    public void onNext(VipOrderCheckout data) {
                        super.onNext(data);
                        view.onLoadingChanged(false);
                        view.setLoading(false);
                        checkout = data;
                        if (checkout.getPrivilege("VOUCHER") != null) {
                            voucher = checkout.getPrivilege("VOUCHER");
                        }
                        VipContract.PayInfo2 payInfo2 = (VipContract.PayInfo2) item.get(0);
                        // isWalletChecked is true only with a wallet whose balance is above zero;
                        // a balance of 0 gives false.
                        payInfo2.isPaying = boughtSvip;
                        payInfo2.wallet = checkout.user_wallet;
                        payInfo2.isWalletChecked = payInfo2.wallet != null && payInfo2.wallet.balance > 0;
                        // Applies the toggle now that checkout succeeded, matching the inverted
                        // value the build methods already sent. A VipCoupon selection has no local
                        // flag flipped here.
                        if (selected instanceof VipContract.PayInfo2) {
                            payInfo2.vipSkuEnabled = !payInfo2.vipSkuEnabled;
                        } else if (selected instanceof MatchPurchase.Equipment) {
                            ((MatchPurchase.Equipment) selected).isChecked = !((MatchPurchase.Equipment) selected).isChecked;
                        }
                        List<Object> checkoutItem = new ArrayList<>();
                        checkoutItem.add(payInfo2);
                        checkoutItem.addAll(checkout.getDisplayList(voucher, boughtSvip));
                        boolean hasSelectedEquipment = false;
                        if (matchPurchase != null && !matchPurchase.getProduct_list().isEmpty()) {
                            // The top space is shown when anything besides PayInfo2 sits above the
                            // equipment block, or the user has not bought SVIP.
                            matchPurchase.showTopSpace = checkoutItem.size() > 1 || !boughtSvip;
                            checkoutItem.add(matchPurchase);
                            hasSelectedEquipment = matchPurchase.isSelectedEquipment() || matchPurchase.isSelectedMembershipCard();
                        }
                        // payType -1 picks automatically from paymentBean and whether any
                        // equipment or membership card is selected; 11 forces Weixin pay and 12
                        // Alipay; any other value keeps the existing payType.
                        if (payInfo2.setting.payType == -1) {
                            payInfo2.selectPayType(paymentBean, hasSelectedEquipment);
                        } else if (payInfo2.setting.payType == 11) {
                            payInfo2.payType = PayTypeDialog.PayType.createWeixinPay();
                        } else if (payInfo2.setting.payType == 12) {
                            payInfo2.payType = PayTypeDialog.PayType.createAlipayPay();
                        }
                        view.showProducts(checkoutItem);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        view.onLoadingChanged(false);
                        view.setLoading(false);
                        // The view's onApiError takes an ApiException, so the error code and
                        // message are copied into one.
                        view.onApiError(new ApiException(e.getErrorCode(), e.getMessage()));
                    }
                });
    }

    /**
     * Builds discounts_list as {code, is_use, value} objects. With selected null it sends WALLET
     * from vipSkuEnabled and VOUCHER from setting.useVoucher. A PayInfo2 selection sends the
     * inverse of vipSkuEnabled, e.g. true becomes "0", matching the flip submitOrder applies
     * afterwards; any other selection uses the wallet only when isWalletChecked and vipSkuEnabled
     * both hold. Every VipCoupon in item is then appended.
     */
    public JSONArray buildDiscountsList(List<Object> item, Object selected) {
        JSONArray params = new JSONArray();
        VipContract.PayInfo2 payInfo = (VipContract.PayInfo2) item.get(0);

        if (selected == null) {
            //set wallet
            JSONObjectProxy object1 = new JSONObjectProxy();
            object1.put("code", "WALLET");
            object1.put("is_use", payInfo.vipSkuEnabled ? "1" : "0");
            object1.put("value", "0");
            params.put(object1);

            //set voucher
            JSONObjectProxy object2 = new JSONObjectProxy();
            object2.put("code", "VOUCHER");
            object2.put("is_use", payInfo.setting.useVoucher ? "1" : "0");
            object2.put("value", "0");
            params.put(object2);
        } else {
            if (selected instanceof VipContract.PayInfo2) {
                //wallet的is_use反向修改
                JSONObjectProxy object1 = new JSONObjectProxy();
                object1.put("code", "WALLET");
                object1.put("is_use", payInfo.vipSkuEnabled ? "0" : "1");
                object1.put("value", "0");
                params.put(object1);
            } else {
                JSONObjectProxy object1 = new JSONObjectProxy();
                object1.put("code", "WALLET");
                object1.put("is_use", payInfo.isWalletChecked && payInfo.vipSkuEnabled ? "1" : "0");
                object1.put("value", "0");
                params.put(object1);
            }

        }

        for (Object obj : item) {
            if (obj instanceof VipOrderCheckout.VipCoupon) {
                JSONObjectProxy object = new JSONObjectProxy();
                VipOrderCheckout.VipCoupon v = (VipOrderCheckout.VipCoupon) obj;
                object.put("code", v.code);

                // Vouchers carry their discount value. When the toggled item is itself a voucher,
                // each voucher entry takes the selected coupon's value and the inverse of its use
                // flag, so tapping an unused voucher sends is_use "1".
                if (v.isVoucher()) {
                    if (selected instanceof VipOrderCheckout.VipCoupon) {
                        VipOrderCheckout.VipCoupon selectedCoupon = (VipOrderCheckout.VipCoupon) selected;
                        if (selectedCoupon.isVoucher()) {
                            object.put("value", selectedCoupon.purchase_discounts_value);
                            object.put("is_use", selectedCoupon.isUseVoucher() ? "0" : "1");
                        } else {
                            object.put("value", v.purchase_discounts_value);
                            object.put("is_use", v.isUseVoucher() ? "1" : "0");
                        }
                    } else {
                        object.put("value", v.purchase_discounts_value);
                        object.put("is_use", v.isUseVoucher() ? "1" : "0");
                    }
                    params.put(object);
                } else {
                    // Non-voucher coupons are always sent as used, with value 0.
                    object.put("value", "0");
                    object.put("is_use", "1");
                    params.put(object);
                }
            }
        }
        return params;
    }

    /**
     * Builds product_list: the main product first with is_main "1", then checked equipment with
     * is_main "0" and its relation_id. A selected Equipment is treated as already toggled: an
     * unchecked one is added, a checked one is skipped in the loop. With A checked and B
     * unchecked, tapping B gives main, B, A; tapping A gives main only.
     */
    public JSONArray buildProductList(List<Object> item, Object selected) {
        JSONArray params = new JSONArray();
        VipContract.PayInfo2 payInfo = (VipContract.PayInfo2) item.get(0);
        JSONObjectProxy object2 = new JSONObjectProxy();
        object2.put("product_id", payInfo.setting.product_id);
        object2.put("product_type", String.valueOf(2));
        object2.put("payment_order_type", String.valueOf(1));
        object2.put("is_main", "1");
        params.put(object2);

        //切换装备时,规则变了
        if (selected instanceof MatchPurchase.Equipment) {
            //如果选择的装备是没选中的,则加入
            MatchPurchase.Equipment select = (MatchPurchase.Equipment) selected;
            if (!select.isChecked) {
                JSONObjectProxy object = new JSONObjectProxy();
                object.put("product_id", select.product_id);
                object.put("product_type", select.module_product_type);
                object.put("payment_order_type", select.payment_order_type);
                object.put("is_main", "0");
                object.put("relation_id", select.yoga_relation_module_id);
                params.put(object);
            }
        }

        for (Object obj : item) {
            if (obj instanceof MatchPurchase) {
                for (MatchPurchase.Equipment equipment : ((MatchPurchase) obj).getProduct_list()) {
                    if (equipment.isChecked) {
                        //如果当前的选中的就是selected则不需要加入列表,否则就需要加入列表
                        if (!equipment.equals(selected)) {
                            JSONObjectProxy object = new JSONObjectProxy();
                            object.put("product_id", equipment.product_id);
                            object.put("product_type", equipment.module_product_type);
                            object.put("payment_order_type", equipment.payment_order_type);
                            object.put("is_main", "0");
                            object.put("relation_id", equipment.yoga_relation_module_id);
                            params.put(object);
                        }
                    }
                }
            }
        }

        return params;
    }

    /**
     * Builds rows for the payment detail dialog: the main product's name and price, each checked
     * equipment with its take_price, vouchers only while in use, every other coupon, and last the
     * WALLET privilege of the latest checkout. Product rows pass true and discount rows false as
     * the third argument. Needs checkout to be set, since getWalletCoupon reads it.
     */
    public List<PurchasePayDetailDialog.PurchaseItem> buildPayDetails(List<Object> items) {
        List<PurchasePayDetailDialog.PurchaseItem> result = new ArrayList<>();
        VipContract.PayInfo2 payInfo = (VipContract.PayInfo2) items.get(0);
        result.add(new PurchasePayDetailDialog.PurchaseItem(payInfo.setting.name, payInfo.setting.price, true));

        for (Object item : items) {
            if (item instanceof MatchPurchase) {
                for (MatchPurchase.Equipment e : ((MatchPurchase) item).getProduct_list()) {
                    if (e.isChecked) {
                        result.add(new PurchasePayDetailDialog.PurchaseItem(e.name, String.valueOf(e.take_price), true));
                    }
                }
            }
        }
        for (Object item : items) {
            if (item instanceof VipOrderCheckout.VipCoupon) {
                VipOrderCheckout.VipCoupon coupon = (VipOrderCheckout.VipCoupon) item;
                if (coupon.isVoucher()) {
                    if (coupon.isUseVoucher()) {
                        result.add(new PurchasePayDetailDialog.PurchaseItem(coupon.title, coupon.getValue_content(), false));
                    }
                } else {
                    result.add(new PurchasePayDetailDialog.PurchaseItem(coupon.title, coupon.getValue_content(), false));
                }
            }
        }
        if (getWalletCoupon() != null) {
            result.add(new PurchasePayDetailDialog.PurchaseItem(getWalletCoupon().title, getWalletCoupon().getValue_content(), false));
        }
        return result;
    }

    /**
     * True when any equipment of any MatchPurchase in items is checked; false for an empty list or
     * when none is.
     */
    public boolean hasCheckedEquipment(List<Object> items) {
        boolean flag = false;
        for (Object obj : items) {
            if (obj instanceof MatchPurchase) {
                for (MatchPurchase.Equipment item : ((MatchPurchase) obj).getProduct_list()) {
                    if (item.isChecked) {
                        flag = true;
                    }
                }
            }
        }
        return flag;
    }

    /**
     * Both privilege getters read checkout, which is null until a checkout has succeeded.
     */
    public VipOrderCheckout.VipCoupon getWalletCoupon() {
        return checkout.getPrivilege("WALLET");
    }

    public VipOrderCheckout.VipCoupon getTotalCoupon() {
        return checkout.getPrivilege("TOTAL");
    }

}
