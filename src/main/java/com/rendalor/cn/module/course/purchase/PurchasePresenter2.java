/*
 * Runs the checkout flow of a course purchase page. It loads matching add-on offers, then payment
 * methods, then posts a checkout request and hands the returned display list to the view. The
 * chain runs loadMatchPurchase, then loadPaymentBean, then prepareCheckout, then checkout, and
 * each step continues even when the request before it fails. When a request fails, matchPurchase
 * or paymentBean simply stays null. Every item list keeps the course PurchaseState at index 0.
 * When the user clicks a row, checkout is called again with the current list and that item; the
 * two builders encode the request as if the item were already toggled, and a successful reply then
 * applies the toggle locally. The fields hold state shared across those calls, which
 * buildPayDetails and the two getters read afterwards.
 */
package com.rendalor.cn.module.course.purchase;

import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.JSONObjectProxy;
import com.rendalor.cn.model.bean.MatchPurchase;
import com.rendalor.cn.model.bean.PaymentBean;
import com.rendalor.cn.model.bean.YogaSchoolPrivilegeResultBean;
import com.rendalor.cn.module.course.yogaschool.PurchasePayDetailDialog;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.model.CoursePurchase;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class PurchasePresenter2 extends PurchaseContract2.BasePurchasePresenter {
    /**
     * Typed copy of the view, so the presenter can call the PurchaseView methods directly.
     */
    private PurchaseContract2.PurchaseView view;
    /**
     * Add-on offers from getMatchPurchase. It stays null when that request fails, and then no
     * membership cards or equipment appear in the list.
     */
    private MatchPurchase matchPurchase;
    /**
     * Last successful checkout response. It is null until onCheckoutSuccess first runs, and
     * buildPayDetails and the getters read it.
     */
    private YogaSchoolPrivilegeResultBean privilegeResult;
    /**
     * Points and voucher beans are replaced only when a new response contains them, so they keep
     * the last value seen. The member card bean is overwritten on every success and may become
     * null.
     */
    private YogaSchoolPrivilegeResultBean.PrivilegeBean memberCardPrivilege, pointsPrivilege, voucherPrivilege;

    /**
     * Null when the payment request fails; it is still passed to setPayType.
     */
    private PaymentBean paymentBean;


    public PurchasePresenter2(PurchaseContract2.PurchaseView view, LifecycleTransformer lifecycleTransformer, Observable<?> exitView) {
        super(view, lifecycleTransformer, exitView);
        this.view = view;
    }

    /**
     * Entry point of the load chain. The page-level loading state switched on here is cleared only
     * when a checkout succeeds.
     */
    public void loadMatchPurchase(CoursePurchase coursePurchase) {
        view.onLoadingChanged(true);
        HttpParams httpParams = new HttpParams();
        httpParams.put("product_id", coursePurchase.getPlanId());
        httpParams.put("product_type", String.valueOf(coursePurchase.seriesTypeToProductType()));
        YogaHttp.get("pay/order/getMatchPurchase")
                .params(httpParams)
                .execute(lifecycleTransformer, new HttpCallBack<MatchPurchase>() {
                    @Override
                    public void onSuccess(MatchPurchase result) {
                        onPurchaseLoaded(result);
                    }

                    public void onPurchaseLoaded(MatchPurchase result) {
                        matchPurchase = result;
                        loadPaymentBean(coursePurchase);
                    }

                    @Override
                    public void onFail(ApiException throwable) {
                        // The failure is not reported; the chain goes on with matchPurchase unset,
                        // so the page can still show the main course alone.
                        loadPaymentBean(coursePurchase);
                    }

                    @Override
                    public void doOnSubscribe(Disposable d) {

                    }
                });
    }

    //获取支付方式
    private void loadPaymentBean(CoursePurchase coursePurchase) {
        HttpParams httpParams = new HttpParams();
        // The set of payment methods offered depends on the course's series type.
        httpParams.put("payment_order_type", coursePurchase.seriesTypeToPaymentType());
        YogaHttpCommonRequest.getPayment(lifecycleTransformer, httpParams, new ApiObserver() {
            @Override
            public void onNext(Object res) {
                onPaymentLoaded((PaymentBean) res);
            }

            public void onPaymentLoaded(PaymentBean res) {
                paymentBean = res;
                prepareCheckout(coursePurchase);
            }

            @Override
            public void onError(YogaApiException e) {
                // On error the chain continues without payment methods, leaving paymentBean as it
                // was.
                prepareCheckout(coursePurchase);
            }
        });
    }

    /**
     * Builds the first item list. Index 0 must be the PurchaseState for the main course, because
     * every builder and the checkout callback cast purchaseItems.get(0) to it. Here the equipment
     * group is added even when its product list is empty.
     */
    public void prepareCheckout(CoursePurchase coursePurchase) {
        List<Object> purchaseItems = new ArrayList<>();
        PurchaseContract2.PurchaseState parent = new PurchaseContract2.PurchaseState();
        parent.coursePurchase = coursePurchase;
        purchaseItems.add(parent);

        // Without offers, the list holds only the parent, so the first request carries only the
        // main product.
        if (matchPurchase != null) {
            purchaseItems.addAll(matchPurchase.getMembership_card_list());
            purchaseItems.add(matchPurchase);
        }
        // A null checkedItem marks the first request, so the discounts list sends default flags
        // instead of flipping one.
        checkout(purchaseItems, null);
    }

    public void checkout(List<Object> purchaseItems, Object checkedItem) {
        JSONArray productList = buildProductList(purchaseItems, checkedItem);
        JSONArray discountsList = buildDiscountsList(purchaseItems, checkedItem);
        // The overlay is shown only for rechecks triggered by a click; the first load uses
        // onLoadingChanged instead.
        if (checkedItem != null) {
            view.setLoading(true);
        }
        // The course data for the request parameters is read from the PurchaseState at index 0.
        PurchaseContract2.PurchaseState distillate = (PurchaseContract2.PurchaseState) purchaseItems.get(0);

        HttpParams httpParams = new HttpParams();
        httpParams.put("product_list", productList.toString());
        httpParams.put("discounts_list", discountsList.toString());
        httpParams.put("product_id", distillate.coursePurchase.getPlanId());
        httpParams.put("product_type", String.valueOf(distillate.coursePurchase.seriesTypeToProductType()));

        // Logs both arrays as formatted JSON for inspection.
        com.orhanobut.logger.Logger.json(productList.toString());
        com.orhanobut.logger.Logger.json(discountsList.toString());

        YogaHttp.post("yogao2school/order/checkout")
                .params(httpParams)
                .execute(lifecycleTransformer, new HttpCallBack<YogaSchoolPrivilegeResultBean>() {
                    @Override
                    public void onSuccess(YogaSchoolPrivilegeResultBean privilegeResultBean) {
                        onCheckoutSuccess(privilegeResultBean);
                    }

                    @Override
                    public void onFail(ApiException throwable) {
                        // Clears the recheck overlay and passes the error to the view; the list on
                        // screen is not rebuilt.
                        view.setLoading(false);
                        view.onError2(throwable);
                    }

                    public void onCheckoutSuccess(YogaSchoolPrivilegeResultBean privilegeResultBean) {
                        view.onLoadingChanged(false);
                        view.setLoading(false);
                        privilegeResult = privilegeResultBean;
                        // The guard keeps the previous points bean when this response has none.
                        if (privilegeResult.getPrivilege("POINTS") != null) {
                            pointsPrivilege = privilegeResult.getPrivilege("POINTS");
                        }
                        if (privilegeResult.getPrivilege("VOUCHER") != null) {
                            voucherPrivilege = privilegeResult.getPrivilege("VOUCHER");
                        }
                        // There is no guard here, so a response without MEMBER_CARD clears the
                        // field and drops that row from the pay details.
                        memberCardPrivilege = privilegeResult.getPrivilege("MEMBER_CARD");
                        PurchaseContract2.PurchaseState parent = (PurchaseContract2.PurchaseState) purchaseItems.get(0);
                        parent.wallet = privilegeResult.user_wallet;
                        // Recomputed on every success: with a balance of 0, walletChecked becomes
                        // false, and the next non-wallet click sends WALLET is_use 0 even if
                        // walletEnabled is true.
                        parent.walletChecked = (parent.wallet != null && parent.wallet.balance > 0);


                        // the request was sent with the clicked item toggled, so apply the toggle locally now
                        if (checkedItem instanceof PurchaseContract2.PurchaseState) {
                            parent.walletEnabled = !parent.walletEnabled;
                        } else if (checkedItem instanceof MatchPurchase.MembershipCard) {
                            MatchPurchase.MembershipCard membershipCard = (MatchPurchase.MembershipCard) checkedItem;
                            // Status 1 becomes 0, and any other value becomes 1, matching the
                            // on/off test in buildProductList.
                            membershipCard.member_button_status = membershipCard.member_button_status == 1 ? 0 : 1;
                        } else if (checkedItem instanceof MatchPurchase.Equipment) {
                            MatchPurchase.Equipment equipment = (MatchPurchase.Equipment) checkedItem;
                            equipment.isChecked = !equipment.isChecked;
                        }

                        // Rebuilds the list in the order parent, privilege display items,
                        // membership cards, equipment group; the view then passes this list back
                        // on the next click.
                        List<Object> newPurchaseItems = new ArrayList<>();
                        newPurchaseItems.add(parent);
                        newPurchaseItems.addAll(privilegeResult.getDisplayList(parent.coursePurchase, pointsPrivilege, voucherPrivilege));
                        boolean check = false;
                        if (matchPurchase != null) {
                            newPurchaseItems.addAll(matchPurchase.getMembership_card_list());
                            // Unlike prepareCheckout, the equipment group is added only when it
                            // has products, so no empty group row is shown.
                            if (!matchPurchase.getProduct_list().isEmpty()) {
                                newPurchaseItems.add(matchPurchase);
                            }
                            // True when any equipment or membership card is selected; setPayType
                            // receives it together with the payment methods.
                            check = matchPurchase.isSelectedEquipment() || matchPurchase.isSelectedMembershipCard();
                        }
                        parent.setPayType(paymentBean, check);

                        view.showItems(newPurchaseItems);
                    }

                    @Override
                    public void doOnSubscribe(Disposable d) {

                    }
                });
    }


    /**
     * The main course goes first with is_main "1". Next comes the clicked item if it is being
     * switched on, then every item already on except the clicked one. The array therefore
     * describes the state after the pending toggle.
     */
    public JSONArray buildProductList(List<Object> purchaseItems, Object checkedItem) {
        JSONArray jsonArray = new JSONArray();
        PurchaseContract2.PurchaseState parent = (PurchaseContract2.PurchaseState) purchaseItems.get(0);
        JSONObjectProxy jsonObject = new JSONObjectProxy();
        jsonObject.put("product_id", String.valueOf(parent.coursePurchase.getPlanId()));
        jsonObject.put("product_type", String.valueOf(parent.coursePurchase.seriesTypeToProductType()));
        jsonObject.put("payment_order_type", String.valueOf(parent.coursePurchase.seriesTypeToPaymentType()));
        jsonObject.put("is_main", "1");
        jsonArray.put(jsonObject);

        // A card whose status is not 1 is off, so clicking it switches it on and it is sent here.
        // A card at 1 that is clicked is being switched off and is left out.
        if (checkedItem instanceof MatchPurchase.MembershipCard && ((MatchPurchase.MembershipCard) checkedItem).member_button_status != 1) {
            MatchPurchase.MembershipCard membershipCard = (MatchPurchase.MembershipCard) checkedItem;
            JSONObjectProxy card = new JSONObjectProxy();
            card.put("product_id", membershipCard.product_id);
            card.put("product_type", membershipCard.module_product_type);
            card.put("payment_order_type", membershipCard.payment_order_type);
            card.put("is_main", "0");
            card.put("relation_id", membershipCard.yoga_relation_module_id);
            jsonArray.put(card);
        } else if (checkedItem instanceof MatchPurchase.Equipment && !((MatchPurchase.Equipment) checkedItem).isChecked) {
            MatchPurchase.Equipment equipment = (MatchPurchase.Equipment) checkedItem;
            JSONObjectProxy item = new JSONObjectProxy();
            item.put("product_id", equipment.product_id);
            item.put("product_type", equipment.module_product_type);
            item.put("payment_order_type", equipment.payment_order_type);
            item.put("is_main", "0");
            item.put("relation_id", equipment.yoga_relation_module_id);
            jsonArray.put(item);
        }

        for (Object purchaseItem : purchaseItems) {
            // When the clicked item is a card, every other card is skipped. With card A on and B
            // off, clicking B sends only B, so at most one card is in the request.
            if (purchaseItem instanceof MatchPurchase.MembershipCard && !(checkedItem instanceof MatchPurchase.MembershipCard)) {
                MatchPurchase.MembershipCard membershipCard = (MatchPurchase.MembershipCard) purchaseItem;
                if (membershipCard.member_button_status == 1) {
                    JSONObjectProxy card = new JSONObjectProxy();
                    card.put("product_id", membershipCard.product_id);
                    card.put("product_type", membershipCard.module_product_type);
                    card.put("payment_order_type", membershipCard.payment_order_type);
                    card.put("is_main", "0");
                    card.put("relation_id", membershipCard.yoga_relation_module_id);
                    jsonArray.put(card);
                }
            } else if (purchaseItem instanceof MatchPurchase) {

                MatchPurchase matchPurchase = (MatchPurchase) purchaseItem;
                for (MatchPurchase.Equipment eq : matchPurchase.getProduct_list()) {
                    // equals leaves out the clicked equipment: if it was checked it is being
                    // switched off, and if it was unchecked it was already added above.
                    if (eq.isChecked && !eq.equals(checkedItem)) {
                        JSONObjectProxy equipment = new JSONObjectProxy();
                        equipment.put("product_id", eq.product_id);
                        equipment.put("product_type", eq.module_product_type);
                        equipment.put("payment_order_type", eq.payment_order_type);
                        equipment.put("is_main", "0");
                        equipment.put("relation_id", eq.yoga_relation_module_id);
                        jsonArray.put(equipment);
                    }
                }
            }
        }
        return jsonArray;
    }

    /**
     * Each entry carries code, is_use and value as strings. The wallet entry is chosen by the kind
     * of click, and the privilege entries come from the PrivilegeBean items in the list.
     */
    public JSONArray buildDiscountsList(List<Object> purchaseItems, Object checkedItem) {
        JSONArray jsonArray = new JSONArray();
        PurchaseContract2.PurchaseState parent = (PurchaseContract2.PurchaseState) purchaseItems.get(0);
        // First request: the wallet follows walletEnabled, the voucher is always requested, and
        // points are requested only when the course allows points.
        if (checkedItem == null) {
            JSONObjectProxy walletObj = new JSONObjectProxy();
            walletObj.put("code", "WALLET");
            walletObj.put("is_use", parent.walletEnabled ? "1" : "0");
            walletObj.put("value", "0");
            jsonArray.put(walletObj);
            JSONObjectProxy voucherObj = new JSONObjectProxy();
            voucherObj.put("code", "VOUCHER");
            voucherObj.put("is_use", "1");//优惠券默认使用
            voucherObj.put("value", "0");
            jsonArray.put(voucherObj);
            JSONObjectProxy pointsObj = new JSONObjectProxy();
            pointsObj.put("code", "POINTS");
            // For example, getMaxPayPoints() of 0 sends "0", so no points are applied on first
            // load.
            pointsObj.put("is_use", parent.coursePurchase.getMaxPayPoints() > 0 ? "1" : "0");
            pointsObj.put("value", "0");
            jsonArray.put(pointsObj);
        } else {
            // A click on the PurchaseState row is the wallet toggle, so the opposite of
            // walletEnabled is sent.
            if (checkedItem instanceof PurchaseContract2.PurchaseState) {
                JSONObjectProxy walletObj = new JSONObjectProxy();
                walletObj.put("code", "WALLET");
                walletObj.put("is_use", parent.walletEnabled ? "0" : "1");
                walletObj.put("value", "0");
                jsonArray.put(walletObj);
            } else {
                JSONObjectProxy walletObj = new JSONObjectProxy();
                walletObj.put("code", "WALLET");
                // For other clicks the wallet is used only when the balance check and the user
                // switch both allow it.
                walletObj.put("is_use", parent.walletChecked && parent.walletEnabled ? "1" : "0");
                walletObj.put("value", "0");
                jsonArray.put(walletObj);
            }

            if (memberCardPrivilege != null) {
                JSONObjectProxy card = new JSONObjectProxy();
                card.put("code", memberCardPrivilege.code);
                card.put("value", "0");
                card.put("is_use", "1");
            }
        }

        // Privilege rows appear only in lists rebuilt after a checkout, so on the first request
        // this loop adds nothing.
        for (Object purchaseItem : purchaseItems) {
            if (purchaseItem instanceof YogaSchoolPrivilegeResultBean.PrivilegeBean) {
                JSONObjectProxy item = new JSONObjectProxy();

                YogaSchoolPrivilegeResultBean.PrivilegeBean privilege = (YogaSchoolPrivilegeResultBean.PrivilegeBean) purchaseItem;
                item.put("code", privilege.code);
                if (privilege.isYobi()) {
                    item.put("value", "0");
                    // For the clicked yobi row, the opposite of its current use flag is sent;
                    // other yobi rows keep their flag.
                    if (checkedItem instanceof YogaSchoolPrivilegeResultBean.PrivilegeBean
                            && ((YogaSchoolPrivilegeResultBean.PrivilegeBean) checkedItem).isYobi()) {
                        YogaSchoolPrivilegeResultBean.PrivilegeBean checked = (YogaSchoolPrivilegeResultBean.PrivilegeBean) checkedItem;
                        item.put("is_use", checked.isUseYobi() ? "0" : "1");
                    } else {
                        item.put("is_use", privilege.isUseYobi() ? "1" : "0");
                    }
                    jsonArray.put(item);

                } else if (privilege.isVoucher()) {

                    // The clicked voucher sends its own discount value with its use flag inverted;
                    // other vouchers resend their current value and flag.
                    if (checkedItem instanceof YogaSchoolPrivilegeResultBean.PrivilegeBean
                            && ((YogaSchoolPrivilegeResultBean.PrivilegeBean) checkedItem).isVoucher()) {
                        YogaSchoolPrivilegeResultBean.PrivilegeBean checked = (YogaSchoolPrivilegeResultBean.PrivilegeBean) checkedItem;
                        item.put("value", checked.purchase_discounts_value);
                        item.put("is_use", checked.isUseVoucher() ? "0" : "1");
                    } else {
                        item.put("value", privilege.purchase_discounts_value);
                        item.put("is_use", privilege.isUseVoucher() ? "1" : "0");
                    }

                    jsonArray.put(item);

                } else {
                    // Any other privilege code is always sent as used with value "0".
                    item.put("value", "0");
                    item.put("is_use", "1");
                    jsonArray.put(item);
                }
            }
        }
        return jsonArray;
    }

    /**
     * Rows flagged true are priced purchases: the course, then cards that are on, then checked
     * equipment. Rows flagged false are discounts: the member card, then the list's privileges,
     * then the wallet.
     */
    public List<PurchasePayDetailDialog.PurchaseItem> buildPayDetails(List<Object> purchaseItems) {
        List<PurchasePayDetailDialog.PurchaseItem> details = new ArrayList<>();
        PurchaseContract2.PurchaseState parent = (PurchaseContract2.PurchaseState) purchaseItems.get(0);
        details.add(new PurchasePayDetailDialog.PurchaseItem(parent.coursePurchase.getTitle(), String.valueOf(parent.coursePurchase.getPrice()), true));
        for (Object purchaseItem : purchaseItems) {
            if (purchaseItem instanceof MatchPurchase.MembershipCard) {
                MatchPurchase.MembershipCard membershipCard = (MatchPurchase.MembershipCard) purchaseItem;
                // Only cards switched on (status 1) appear as priced rows.
                if (membershipCard.member_button_status == 1) {
                    details.add(new PurchasePayDetailDialog.PurchaseItem(membershipCard.name, membershipCard.price, true));
                }
            } else if (purchaseItem instanceof MatchPurchase) {
                MatchPurchase matchPurchase = (MatchPurchase) purchaseItem;
                for (MatchPurchase.Equipment equipment : matchPurchase.getProduct_list()) {
                    if (equipment.isChecked)
                        details.add(new PurchasePayDetailDialog.PurchaseItem(equipment.name, String.valueOf(equipment.take_price), true));
                }
            }
        }
        // Member card discount from the latest checkout, listed before the per-item privileges.
        if (memberCardPrivilege != null) {
            details.add(new PurchasePayDetailDialog.PurchaseItem(memberCardPrivilege.title, memberCardPrivilege.getValue_content(), false));
        }
        for (Object purchaseItem : purchaseItems) {
            if (purchaseItem instanceof YogaSchoolPrivilegeResultBean.PrivilegeBean) {
                YogaSchoolPrivilegeResultBean.PrivilegeBean privilege = (YogaSchoolPrivilegeResultBean.PrivilegeBean) purchaseItem;
                // Privileges flagged kolCard get no row here, although buildDiscountsList still
                // sends them.
                if(privilege.kolCard){
                    continue;
                }
                // Yobi and voucher rows are listed only when in use; other privileges are always
                // listed.
                if (privilege.isYobi()) {
                    if (privilege.isUseYobi()) {
                        details.add(new PurchasePayDetailDialog.PurchaseItem(privilege.title, privilege.getValue_content(), false));
                    }
                } else if (privilege.isVoucher()) {
                    if (privilege.isUseVoucher()) {
                        details.add(new PurchasePayDetailDialog.PurchaseItem(privilege.title, privilege.getValue_content(), false));
                    }
                } else {
                    details.add(new PurchasePayDetailDialog.PurchaseItem(privilege.title, privilege.getValue_content(), false));
                }
            }
        }
        // Reads privilegeResult, so this needs a checkout to have succeeded first.
        if (getWalletPrivilege() != null) {
            details.add(new PurchasePayDetailDialog.PurchaseItem(getWalletPrivilege().title, getWalletPrivilege().getValue_content(), false));
        }
        return details;
    }

    /**
     * Only equipment is considered; a selected membership card does not make this true. The loop
     * does not stop early, and the result is the same.
     */
    public boolean hasCheckedEquipment(List<Object> purchaseItems) {
        boolean check = false;
        for (Object item : purchaseItems) {
            if (item instanceof MatchPurchase) {
                MatchPurchase matchPurchase = (MatchPurchase) item;
                for (MatchPurchase.Equipment equipment : matchPurchase.getProduct_list()) {
                    if (equipment.isChecked) {
                        check = true;
                    }
                }
            }
        }
        return check;
    }


    /**
     * Wallet bean from the latest checkout response; privilegeResult must already be set.
     */
    public YogaSchoolPrivilegeResultBean.PrivilegeBean getWalletPrivilege() {
        return privilegeResult.getPrivilege("WALLET");
    }

    /**
     * Total bean from the latest checkout response, under the same condition as the wallet getter.
     */
    public YogaSchoolPrivilegeResultBean.PrivilegeBean getTotalPrivilege() {
        return privilegeResult.getPrivilege("TOTAL");
    }
}
