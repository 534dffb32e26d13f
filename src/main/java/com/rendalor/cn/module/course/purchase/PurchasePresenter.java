/*
 * Drives the yoga-school purchase page. requestMatchPurchase fetches add-on cards and equipment,
 * then, by session type, either the payment config or the payment method list; every path ends in
 * prepareCheckout whether those requests succeed or fail. prepareCheckout seeds an item list whose
 * element 0 is the YogaSchoolPurchaseState. checkout turns that list plus an optional tapped item
 * into product and discount JSON, posts it, and on success stores the returned privileges and
 * hands a rebuilt list to the view. The fields hold results of earlier requests that later steps
 * read, so this call order matters.
 */
package com.rendalor.cn.module.course.purchase;

import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.JSONObjectProxy;
import com.rendalor.cn.model.bean.MatchPurchase;
import com.rendalor.cn.model.bean.MatchPurchase.MembershipCard;
import com.rendalor.cn.model.bean.PaymentBean;
import com.rendalor.cn.model.bean.PaymentTypeBean;
import com.rendalor.cn.model.bean.YogaSchoolDetailResultBean;
import com.rendalor.cn.model.bean.YogaSchoolDetailResultBean.SkuValue;
import com.rendalor.cn.model.bean.YogaSchoolPrivilegeResultBean;
import com.rendalor.cn.model.bean.YogaSchoolPrivilegeResultBean.PrivilegeBean;
import com.rendalor.cn.module.course.purchase.YogaSchoolPurchaseContract.YogaSchoolPurchasePresenter;
import com.rendalor.cn.module.course.purchase.YogaSchoolPurchaseContract.YogaSchoolPurchaseState;
import com.rendalor.cn.module.course.yogaschool.PurchasePayDetailDialog;
import com.rendalor.cn.module.course.yogaschool.PurchasePayDetailDialog.PurchaseItem;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.model.CoursePurchase;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class PurchasePresenter extends YogaSchoolPurchasePresenter {

    /**
     * Same object passed to super, kept with its specific type so the callbacks can call
     * showPurchaseItems, setLoading and onError2.
     */
    private YogaSchoolPurchaseContract.YogaSchoolPurchaseView view;
    /**
     * Filled only on the session_type 1 path and stays null otherwise or when that request fails;
     * it is passed as is to updatePayType.
     */
    private PaymentBean payment;
    /**
     * Filled only on the other session path, when a matching payment method exists;
     * prepareCheckout copies it into each new state.
     */
    private PaymentTypeBean paymentType;
    /**
     * Null until getMatchPurchase succeeds; while null, no cards or equipment are offered or sent.
     */
    private MatchPurchase matchPurchase;
    /**
     * Last successful checkout response; it is null before the first success, so the getters at
     * the end need one to have happened.
     */
    private YogaSchoolPrivilegeResultBean privilegeResult;
    /**
     * This field and the next are kept from the last response that had them: a later response
     * without POINTS or VOUCHER leaves the old value in place.
     */
    private YogaSchoolPrivilegeResultBean.PrivilegeBean pointsPrivilege;
    private YogaSchoolPrivilegeResultBean.PrivilegeBean voucherPrivilege;
    /**
     * Unlike the two above, this is replaced on every successful checkout and may become null.
     */
    private YogaSchoolPrivilegeResultBean.PrivilegeBean memberCardPrivilege;


    public PurchasePresenter(YogaSchoolPurchaseContract.YogaSchoolPurchaseView view, LifecycleTransformer lifecycleTransformer, Observable<?> lifeCycleObservable) {
        super(view, lifecycleTransformer, lifeCycleObservable);
        this.view = view;
    }

    /**
     * 加载匹配的购买列表
     */
    public void requestMatchPurchase(final YogaSchoolDetailResultBean detail) {
        // Shows the page loader; it is cleared in checkout's success callback.
        view.onLoadingChanged(true);
        HttpParams params = new HttpParams();
        params.put("product_id", detail.id);
        params.put("product_type", String.valueOf(detail.sessionTypeToProductType()));
        // Failure here is not fatal: both callbacks go on to the payment step, so checkout still
        // runs without matching add-ons.
        YogaHttp.get("pay/order/getMatchPurchase").params(params).execute(lifecycleTransformer, new HttpCallBack<MatchPurchase>() {
            @Override
            public void onSuccess(MatchPurchase o) {
                onMatchPurchaseLoaded((MatchPurchase) o);
            }

            public void onMatchPurchaseLoaded(MatchPurchase matchPurchase) {
                PurchasePresenter.this.matchPurchase = matchPurchase;
                // Session type 1 needs the PaymentBean that updatePayType reads later; other types
                // need the payment method list that fills paymentType.
                if (detail.getSession_type() == 1) {
                    loadPaymentBean(detail);
                } else {
                    loadPaymentTypes(detail);
                }
            }

            @Override
            public void onFail(ApiException exception) {
                if (detail.getSession_type() == 1) {
                    loadPaymentBean(detail);
                } else {
                    loadPaymentTypes(detail);
                }
            }

            @Override
            public void doOnSubscribe(io.reactivex.disposables.Disposable disposable) {

            }
        });
    }

    /**
     * 请求支付相关配置
     */
    private void loadPaymentBean(final YogaSchoolDetailResultBean detail) {
        HttpParams params = new HttpParams();
        params.put("payment_order_type", 2);
        // Both outcomes reach prepareCheckout, so a failed config request only leaves payment
        // null.
        YogaHttpCommonRequest.getPayment(lifecycleTransformer, params, new ApiObserver() {
            @Override
            public void onNext(Object o) {
                onPaymentLoaded((PaymentBean) o);
            }

            public void onPaymentLoaded(PaymentBean paymentBean) {
                PurchasePresenter.this.payment = paymentBean;
                prepareCheckout(detail);
            }

            @Override
            public void onError(YogaApiException exception) {
                prepareCheckout(detail);
            }
        });
    }

    /**
     * 请求支付相关配置
     */
    private void loadPaymentTypes(final YogaSchoolDetailResultBean detail) {
        HttpParams params = new HttpParams();
        params.put("payment_order_type", 12);
        // The TypeToken makes the response deserialize as a list of PaymentTypeBean.
        YogaHttp.get("pay/paymentMethodList").params(params).generateObservable(new TypeToken<List<PaymentTypeBean>>() {
        }.getType())
                .compose(RxScheduler.applyGlobalSchedulers(lifecycleTransformer))
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        onPaymentTypesLoaded((List<PaymentTypeBean>) o);
                    }

                    public void onPaymentTypesLoaded(List<PaymentTypeBean> paymentTypes) {
                        // Takes the first entry with partner 16 and a non-empty extend_params; if
                        // none matches, paymentType keeps its previous value.
                        for (PaymentTypeBean bean : paymentTypes) {
                            if (bean.partner == 16) {
                                if (bean.extend_params != null && bean.extend_params.size() > 0) {
                                    paymentType = bean;
                                    break;
                                }
                            }
                        }
                        prepareCheckout(detail);
                    }

                    @Override
                    public void onError(YogaApiException exception) {
                        prepareCheckout(detail);
                    }
                });
    }


    /**
     * Builds the initial list (new state first, then membership cards and the MatchPurchase when
     * loaded) and runs a checkout with no toggle, so the default selections are sent.
     */
    public void prepareCheckout(YogaSchoolDetailResultBean schoolDetail) {
        List<Object> purchaseItems = new ArrayList<>();
        YogaSchoolPurchaseState purchaseState = new YogaSchoolPurchaseState();
        purchaseState.schoolDetail = schoolDetail;
        purchaseState.paymentType = paymentType;
        // Must stay at index 0: checkout and every build method cast items.get(0) to
        // YogaSchoolPurchaseState.
        purchaseItems.add(purchaseState);
        if (matchPurchase != null) {
            purchaseItems.addAll(matchPurchase.getMembership_card_list());
            purchaseItems.add(matchPurchase);
        }
        checkout(purchaseItems, null);
    }

    /**
     * toggleItem is the item the user just tapped, or null on the initial load. The JSON builders
     * send its new state by inverting its current flag, and the flag itself is flipped only after
     * the server answers. A failed request therefore leaves the local selection unchanged.
     */
    public void checkout(List<Object> purchaseItems, Object toggleItem) {
        JSONArray productArray = buildProductsJson(purchaseItems, toggleItem);
        JSONArray discountsArray = buildDiscountsJson(purchaseItems, toggleItem);
        // Only user toggles show the inline loader; the initial load relies on onLoadingChanged
        // from requestMatchPurchase.
        if (toggleItem != null) {
            view.setLoading(true);
        }
        YogaSchoolPurchaseState purchaseState = (YogaSchoolPurchaseState) purchaseItems.get(0);
        HttpParams params = new HttpParams();
        params.put("product_list", productArray.toString());
        params.put("discounts_list", discountsArray.toString());
        params.put("product_id", purchaseState.schoolDetail.id);
        params.put("product_type", String.valueOf(purchaseState.schoolDetail.sessionTypeToProductType()));
        com.orhanobut.logger.Logger.json(productArray.toString());
        com.orhanobut.logger.Logger.json(discountsArray.toString());
        YogaHttp.post("yogao2school/order/checkout").params(params).execute(lifecycleTransformer, new HttpCallBack<YogaSchoolPrivilegeResultBean>() {
            @Override
            public void onSuccess(YogaSchoolPrivilegeResultBean o) {
                onCheckoutSuccess((YogaSchoolPrivilegeResultBean) o);
            }

            public void onCheckoutSuccess(YogaSchoolPrivilegeResultBean privilegeResultBean) {
                // Clears both loaders, since either may be showing depending on whether this was a
                // toggle.
                view.onLoadingChanged(false);
                view.setLoading(false);
                privilegeResult = privilegeResultBean;
                if (privilegeResult.getPrivilege("POINTS") != null) {
                    pointsPrivilege = privilegeResult.getPrivilege("POINTS");
                }
                if (privilegeResult.getPrivilege("VOUCHER") != null) {
                    voucherPrivilege = privilegeResult.getPrivilege("VOUCHER");
                }
                memberCardPrivilege = privilegeResult.getPrivilege("MEMBER_CARD");
                // Reuses the caller's state object, so wallet and toggle changes carry into the
                // next checkout.
                YogaSchoolPurchaseState purchaseState = (YogaSchoolPurchaseState) purchaseItems.get(0);
                purchaseState.wallet = privilegeResult.user_wallet;
                // Example: a wallet with balance 0 gives walletUsed false, and later non-wallet
                // toggles then send WALLET is_use 0 whatever useWalletByDefault says.
                purchaseState.walletUsed = purchaseState.wallet != null && purchaseState.wallet.balance > 0;
                // Applies the toggle now that the server has priced it, so the local state matches
                // the inverted value the builders sent. A card's status 1 becomes 0 and any other
                // value becomes 1.
                if (toggleItem instanceof YogaSchoolPurchaseState) {
                    purchaseState.useWalletByDefault = !purchaseState.useWalletByDefault;
                } else if (toggleItem instanceof MembershipCard) {
                    ((MembershipCard) toggleItem).member_button_status = ((MembershipCard) toggleItem).member_button_status == 1 ? 0 : 1;
                } else if (toggleItem instanceof MatchPurchase.Equipment) {
                    ((MatchPurchase.Equipment) toggleItem).isChecked = !((MatchPurchase.Equipment) toggleItem).isChecked;
                }
                // The rebuilt list keeps the state at index 0, so it can be passed straight back
                // into checkout.
                List<Object> items = new ArrayList<>();
                items.add(purchaseState);
                items.addAll(privilegeResult.getDisplayList(new CoursePurchase(), pointsPrivilege, voucherPrivilege));
                boolean selectedEquipment = false;
                if (matchPurchase != null) {
                    items.addAll(matchPurchase.getMembership_card_list());
                    // Unlike prepareCheckout, this shows the MatchPurchase entry only when it has
                    // equipment; its cards are listed either way.
                    if (!matchPurchase.getProduct_list().isEmpty()) {
                        items.add(matchPurchase);
                    }
                    // A selected equipment item or a selected membership card both count; the flag
                    // goes to updatePayType together with the stored payment.
                    selectedEquipment = matchPurchase.isSelectedEquipment() || matchPurchase.isSelectedMembershipCard();
                }
                purchaseState.updatePayType(payment, selectedEquipment);
                view.showPurchaseItems(items);
            }

            @Override
            public void onFail(ApiException exception) {
                // Only the inline loader is cleared here; the toggled item keeps its old flag
                // because the flip happens only on success.
                view.setLoading(false);
                view.onError2(exception);
            }

            @Override
            public void doOnSubscribe(io.reactivex.disposables.Disposable disposable) {

            }
        });

    }

    /**
     * 构建discount json
     */
    public JSONArray buildDiscountsJson(List<Object> items, Object toggleItem) {
        // Produces one entry per discount, each with code, is_use as "1" or "0", and value as a
        // string.
        JSONArray discountsArray = new JSONArray();
        YogaSchoolPurchaseState coursePurchase = (YogaSchoolPurchaseState) items.get(0);
        // On the initial load, the wallet follows the user's default, vouchers are always
        // requested, and points only when the course allows them; for example, max_pay_points 0
        // gives POINTS is_use 0. The loop below only adds entries for PrivilegeBean items, and
        // prepareCheckout adds none itself.
        if (toggleItem == null) {
            JSONObjectProxy walletProxy = new JSONObjectProxy();
            walletProxy.put("code", "WALLET");
            walletProxy.put("is_use", coursePurchase.useWalletByDefault ? "1" : "0");
            walletProxy.put("value", "0");
            discountsArray.put(walletProxy);

            JSONObjectProxy voucherProxy = new JSONObjectProxy();
            voucherProxy.put("code", "VOUCHER");
            voucherProxy.put("is_use", "1");
            voucherProxy.put("value", "0");
            discountsArray.put(voucherProxy);

            JSONObjectProxy pointProxy = new JSONObjectProxy();
            pointProxy.put("code", "POINTS");
            pointProxy.put("is_use", coursePurchase.schoolDetail.max_pay_points > 0 ? "1" : "0");
            pointProxy.put("value", "0");
            discountsArray.put(pointProxy);
        } else {
            // Tapping the wallet sends the opposite of useWalletByDefault; checkout flips that
            // flag after success.
            if (toggleItem instanceof YogaSchoolPurchaseState) {
                JSONObjectProxy walletProxy = new JSONObjectProxy();
                walletProxy.put("code", "WALLET");
                walletProxy.put("is_use", coursePurchase.useWalletByDefault ? "0" : "1");
                walletProxy.put("value", "0");
                discountsArray.put(walletProxy);
            } else {
                JSONObjectProxy walletProxy = new JSONObjectProxy();
                walletProxy.put("code", "WALLET");
                // For any other toggle, the wallet stays on only if it has a balance and is
                // currently chosen.
                walletProxy.put("is_use", coursePurchase.walletUsed && coursePurchase.useWalletByDefault ? "1" : "0");
                walletProxy.put("value", "0");
                discountsArray.put(walletProxy);
            }
            if (memberCardPrivilege != null) {
                JSONObjectProxy memberCardProxy = new JSONObjectProxy();
                memberCardProxy.put("code", memberCardPrivilege.code);
                memberCardProxy.put("value", "0");
                memberCardProxy.put("is_use", "1");
            }
        }

        // Privilege entries come from the previous checkout's display list; each is sent with its
        // current flag, or inverted if it is of the toggled kind.
        for (Object item : items) {
            if (item instanceof YogaSchoolPrivilegeResultBean.PrivilegeBean) {
                JSONObjectProxy discountProxy = new JSONObjectProxy();
                YogaSchoolPrivilegeResultBean.PrivilegeBean bean = (YogaSchoolPrivilegeResultBean.PrivilegeBean) item;
                discountProxy.put("code", bean.code);
                if (bean.isYobi()) {
                    discountProxy.put("value", "0");
                    // A yobi toggle inverts the toggle's own flag and applies that result to every
                    // yobi entry.
                    if (toggleItem instanceof YogaSchoolPrivilegeResultBean.PrivilegeBean &&
                            ((YogaSchoolPrivilegeResultBean.PrivilegeBean) toggleItem).isYobi()) {
                        discountProxy.put("is_use", ((YogaSchoolPrivilegeResultBean.PrivilegeBean) toggleItem).isUseYobi() ? "0" : "1");
                    } else {
                        discountProxy.put("is_use", bean.isUseYobi() ? "1" : "0");
                    }
                    discountsArray.put(discountProxy);
                } else if (bean.isVoucher()) {
                    // With a voucher toggle, each voucher entry gets the toggle's value and
                    // inverted flag; otherwise each keeps its own value and flag.
                    if (toggleItem instanceof YogaSchoolPrivilegeResultBean.PrivilegeBean &&
                            ((YogaSchoolPrivilegeResultBean.PrivilegeBean) toggleItem).isVoucher()) {
                        discountProxy.put("value", ((YogaSchoolPrivilegeResultBean.PrivilegeBean) toggleItem).purchase_discounts_value);
                        discountProxy.put("is_use", ((YogaSchoolPrivilegeResultBean.PrivilegeBean) toggleItem).isUseVoucher() ? "0" : "1");
                    } else {
                        discountProxy.put("value", bean.purchase_discounts_value);
                        discountProxy.put("is_use", bean.isUseVoucher() ? "1" : "0");
                    }
                    discountsArray.put(discountProxy);
                } else {
                    // Any other privilege code is always requested, with value 0.
                    discountProxy.put("value", "0");
                    discountProxy.put("is_use", "1");
                    discountsArray.put(discountProxy);
                }
            }
        }
        return discountsArray;
    }

    /**
     * 构建productJson
     */
    public JSONArray buildProductsJson(List<Object> items, Object toggleItem) {
        // Main products come first, then the toggled add-on if it is being switched on, then
        // add-ons that are already selected.
        JSONArray productsArray = new JSONArray();
        YogaSchoolPurchaseState coursePurchase = (YogaSchoolPurchaseState) items.get(0);
        // session_type 2 sends the course itself as the single main product. session_type 1 sends
        // each entry of the selected SKU as given, and nothing if no SKU is selected. Any other
        // type sends no main product.
        if (coursePurchase.schoolDetail.session_type == 2) {
            JSONObjectProxy productProxy = new JSONObjectProxy();
            productProxy.put("product_id", String.valueOf(coursePurchase.schoolDetail.id));
            productProxy.put("product_type", String.valueOf(coursePurchase.schoolDetail.sessionTypeToProductType()));
            productProxy.put("payment_order_type", String.valueOf(2));
            productProxy.put("is_main", "1");
            productsArray.put(productProxy);
        } else if (coursePurchase.schoolDetail.session_type == 1) {
            if (coursePurchase.schoolDetail.select_sku != null) {
                for (SkuValue value : coursePurchase.schoolDetail.select_sku.sku_list_value) {
                    JSONObjectProxy productProxy = new JSONObjectProxy();
                    productProxy.put("product_id", value.product_id);
                    productProxy.put("product_type", value.product_type);
                    productProxy.put("payment_order_type", value.payment_order_type);
                    productProxy.put("is_main", value.is_main);
                    productProxy.put("sku_type", value.sku_type);
                    productProxy.put("sku_id", value.sku_id);
                    productsArray.put(productProxy);
                }
            }
        }

        // The toggle is added only when it is currently off, since this checkout will switch it
        // on: a card with status other than 1, or unchecked equipment.
        if (toggleItem instanceof MembershipCard && ((MembershipCard) toggleItem).member_button_status != 1) {
            JSONObjectProxy productProxy = new JSONObjectProxy();
            productProxy.put("product_id", ((MembershipCard) toggleItem).product_id);
            productProxy.put("product_type", ((MembershipCard) toggleItem).module_product_type);
            productProxy.put("payment_order_type", ((MembershipCard) toggleItem).payment_order_type);
            productProxy.put("is_main", "0");
            productProxy.put("relation_id", ((MembershipCard) toggleItem).yoga_relation_module_id);
            productsArray.put(productProxy);
        } else if (toggleItem instanceof MatchPurchase.Equipment && !((MatchPurchase.Equipment) toggleItem).isChecked) {
            JSONObjectProxy productProxy = new JSONObjectProxy();
            productProxy.put("product_id", ((MatchPurchase.Equipment) toggleItem).product_id);
            productProxy.put("product_type", ((MatchPurchase.Equipment) toggleItem).module_product_type);
            productProxy.put("payment_order_type", ((MatchPurchase.Equipment) toggleItem).payment_order_type);
            productProxy.put("is_main", "0");
            productProxy.put("relation_id", ((MatchPurchase.Equipment) toggleItem).yoga_relation_module_id);
            productsArray.put(productProxy);
        }

        for (Object item : items) {
            // When a card is the toggle, every card is skipped here, so the request carries only
            // the toggled card, and only if it is being switched on.
            if (item instanceof MembershipCard && !(toggleItem instanceof MembershipCard)) {
                if (((MembershipCard) item).member_button_status == 1) {
                    JSONObjectProxy productProxy = new JSONObjectProxy();
                    productProxy.put("product_id", ((MembershipCard) item).product_id);
                    productProxy.put("product_type", ((MembershipCard) item).module_product_type);
                    productProxy.put("payment_order_type", ((MembershipCard) item).payment_order_type);
                    productProxy.put("is_main", "0");
                    productProxy.put("relation_id", ((MembershipCard) item).yoga_relation_module_id);
                    productsArray.put(productProxy);
                }
            } else if (item instanceof MatchPurchase) {
                for (MatchPurchase.Equipment equipment : ((MatchPurchase) item).getProduct_list()) {
                    // The toggled equipment is excluded through equals, so a checked item being
                    // switched off drops out while other checked items stay.
                    if (equipment.isChecked && !equipment.equals(toggleItem)) {
                        JSONObjectProxy productProxy = new JSONObjectProxy();
                        productProxy.put("product_id", equipment.product_id);
                        productProxy.put("product_type", equipment.module_product_type);
                        productProxy.put("payment_order_type", equipment.payment_order_type);
                        productProxy.put("is_main", "0");
                        productProxy.put("relation_id", equipment.yoga_relation_module_id);
                        productsArray.put(productProxy);
                    }
                }
            }
        }
        return productsArray;
    }


    /**
     * 构建购买详情条目
     */
    public List<PurchaseItem> buildPayDetails(List<Object> items) {
        // Charges come first: the course, selected cards and checked equipment at take_price.
        // Deductions follow, marked false: the member card, used yobi and vouchers, every other
        // privilege, and the wallet last.
        List<PurchaseItem> payDetails = new ArrayList<>();
        YogaSchoolPurchaseState coursePurchase = (YogaSchoolPurchaseState) items.get(0);
        // The first row is always the course at its listed price, taken from the state at index 0.
        payDetails.add(new PurchasePayDetailDialog.PurchaseItem(coursePurchase.schoolDetail.session_name, coursePurchase.schoolDetail.price, true));
        for (Object item : items) {
            if (item instanceof MembershipCard) {
                if (((MembershipCard) item).member_button_status == 1) {
                    payDetails.add(new PurchaseItem(((MembershipCard) item).name, ((MembershipCard) item).price, true));
                }
            } else if (item instanceof MatchPurchase) {
                for (MatchPurchase.Equipment equipment : ((MatchPurchase) item).getProduct_list()) {
                    if (equipment.isChecked) {
                        payDetails.add(new PurchaseItem(equipment.name, String.valueOf(equipment.take_price), true));
                    }
                }
            }
        }
        // Read from the last checkout rather than from items, so it reflects the server's latest
        // answer.
        if (memberCardPrivilege != null) {
            payDetails.add(new PurchasePayDetailDialog.PurchaseItem(memberCardPrivilege.title, memberCardPrivilege.getValue_content(), false));
        }
        for (Object item : items) {
            if (item instanceof YogaSchoolPrivilegeResultBean.PrivilegeBean) {
                YogaSchoolPrivilegeResultBean.PrivilegeBean privilegeBean = (YogaSchoolPrivilegeResultBean.PrivilegeBean) item;
                if (privilegeBean.isYobi()) {
                    if (privilegeBean.isUseYobi()) {
                        payDetails.add(new PurchaseItem(privilegeBean.title, privilegeBean.getValue_content(), false));
                    }
                } else if (privilegeBean.isVoucher()) {
                    if (privilegeBean.isUseVoucher()) {
                        payDetails.add(new PurchaseItem(privilegeBean.title, privilegeBean.getValue_content(), false));
                    }
                } else {
                    payDetails.add(new PurchaseItem(privilegeBean.title, privilegeBean.getValue_content(), false));
                }
            }
        }
        // Needs a prior successful checkout, since getWalletPrivilege reads privilegeResult.
        if (getWalletPrivilege() != null) {
            payDetails.add(new PurchaseItem(getWalletPrivilege().title, getWalletPrivilege().getValue_content(), false));
        }
        return payDetails;
    }


    /**
     * 是否有装备选中
     */
    public boolean hasCheckedEquipment(List<Object> purchaseItems) {
        // True if any MatchPurchase entry holds checked equipment; an empty list or no
        // MatchPurchase gives false. The loop does not stop at the first match.
        boolean selectedEquipment = false;
        for (Object item : purchaseItems) {
            if (item instanceof MatchPurchase) {
                for (MatchPurchase.Equipment equipment : ((MatchPurchase) item).getProduct_list()) {
                    if (equipment.isChecked) {
                        selectedEquipment = true;
                    }
                }
            }
        }
        return selectedEquipment;
    }

    /**
     * This and the two getters below read the last checkout response, so they need a prior
     * success; each returns whatever getPrivilege gives for its code, which can be null.
     */
    public PrivilegeBean getWalletPrivilege() {
        return privilegeResult.getPrivilege("WALLET");
    }

    public PrivilegeBean getTotalPrivilege() {
        return privilegeResult.getPrivilege("TOTAL");
    }

    public PrivilegeBean getRepurchasedPrivilege() {
        return privilegeResult.getPrivilege("REPURCHASED");
    }
}
