/*
 * Prices an equity-card purchase together with optional membership cards, equipment and discounts.
 * purchaseEquityCard fetches payment settings and then, on success or error, calls checkoutWith,
 * which wraps the card in an EquityPurchaseState and calls submitPayment with no selection.
 * submitPayment posts product and discount lists built from the current list, inverting whatever
 * the user just tapped. On success, handleCheckoutResult stores the response and its privileges,
 * applies the tap and rebuilds the list. buildPayDetails and the privilege getters read that
 * stored response, so they depend on a checkout having succeeded first.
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
import com.rendalor.h2.model.EquityCardDetail;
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

/**
 * 权益卡购买(MatchPurchase)
 */
public class CoursePurchasePresenter extends PurchaseContract.PurchasePresenter {
    private PurchaseContract.PurchaseView view;
    /**
     * Payment settings from purchaseEquityCard. They stay null if that fetch never succeeded and
     * are handed to updatePayType after each checkout.
     */
    private PaymentBean payment;
    private YogaSchoolPrivilegeResultBean result;
    //优币
    private YogaSchoolPrivilegeResultBean.PrivilegeBean pointsPrivilege;
    //代金券
    private YogaSchoolPrivilegeResultBean.PrivilegeBean voucherPrivilege;
    //会员卡
    private YogaSchoolPrivilegeResultBean.PrivilegeBean memberCardPrivilege;


    CoursePurchasePresenter(PurchaseContract.PurchaseView view,
                            LifecycleTransformer lifecycleTransformer,
                            Observable<?> flowable) {
        super(view, lifecycleTransformer, flowable);
        this.view = view;
    }

    public void purchaseEquityCard(EquityCardDetail equityCard) {
        // Turns loading on for the whole chain. submitPayment does not do this for a request with
        // no selection.
        view.onLoadingChanged(true);
        HttpParams params = new HttpParams();
        // Asks for payment settings with order type 2 before the first checkout.
        params.put("payment_order_type", 2);
        YogaHttpCommonRequest.getPayment(lifecycleTransformer, params, new ApiObserver<PaymentBean>() {
            @Override
            public void onNext(PaymentBean paymentBean) {
                CoursePurchasePresenter.this.payment = paymentBean;
                checkoutWith(equityCard);
            }

            @Override
            public void onError(YogaApiException e) {
                // The checkout still runs when the payment fetch fails. payment keeps its previous
                // value, which is null on a first call.
                checkoutWith(equityCard);
            }
        });
    }

    public void checkoutWith(EquityCardDetail equityCard) {
        // Starts a fresh list whose only element is the new state. The builders cast index 0 to
        // EquityPurchaseState, so it must stay first.
        List<Object> contentItems = new ArrayList<>();
        PurchaseContract.EquityPurchaseState purchaseState = new PurchaseContract.EquityPurchaseState();
        purchaseState.equityCard = equityCard;
        contentItems.add(purchaseState);
        submitPayment(contentItems, null);
    }



    /**
     * Builds both lists from the list as it stands, treating selectedItem as the tap still to be
     * applied. Loading is turned on here only for taps. The initial request relies on
     * purchaseEquityCard having called onLoadingChanged(true).
     */
    public void submitPayment(List<Object> items, Object selectedItem) {
        JSONArray productList = buildProductList(items, selectedItem);
        JSONArray discountsList = buildWalletDiscounts(items, selectedItem);
        if (selectedItem != null) {
            view.setLoading(true);
        }
        PurchaseContract.EquityPurchaseState purchaseItem = (PurchaseContract.EquityPurchaseState) items.get(0);

        HttpParams params = new HttpParams();
        params.put("product_list", productList.toString());
        params.put("discounts_list", discountsList.toString());
        // The product id and type come from the equity card. The card itself is not in
        // product_list, which carries only add-ons.
        params.put("product_id", purchaseItem.equityCard.id);
        params.put("product_type", purchaseItem.equityCard.getProductType());
        com.orhanobut.logger.Logger.json(productList.toString());
        com.orhanobut.logger.Logger.json(discountsList.toString());
        YogaHttp.post("pay/order/checkout").params(params)
                .execute(lifecycleTransformer, new HttpCallBack<YogaSchoolPrivilegeResultBean>() {
                    @Override
                    public void onSuccess(YogaSchoolPrivilegeResultBean bean) {
                        // The same items and selection go on to the result handler so the tapped
                        // object can be flipped there. On failure nothing is flipped.
                        handleCheckoutResult(bean, items, selectedItem);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        view.setLoading(false);
                        view.onError2(e);
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }
                });
    }

    private void handleCheckoutResult(YogaSchoolPrivilegeResultBean result, List<Object> contentItems, Object selected) {
        view.onLoadingChanged(false);
        view.setLoading(false);
        this.result = result;
        // Each getPrivilege call searches the response again. POINTS and VOUCHER are assigned only
        // when present, while MEMBER_CARD is always assigned.
        if (this.result.getPrivilege("POINTS") != null) {
            this.pointsPrivilege = this.result.getPrivilege("POINTS");
        }
        if (this.result.getPrivilege("VOUCHER") != null) {
            this.voucherPrivilege = this.result.getPrivilege("VOUCHER");
        }
        this.memberCardPrivilege = this.result.getPrivilege("MEMBER_CARD");
        // Reuses the state from the request, so walletUsed and equityCard persist across
        // checkouts.
        PurchaseContract.EquityPurchaseState item = (PurchaseContract.EquityPurchaseState) contentItems.get(0);
        item.wallet = this.result.user_wallet;
        item.walletEnough = item.wallet != null && item.wallet.balance > 0;
        // Flips the tapped object only after the server accepted the inverted request. For a
        // membership card, status 1 becomes 0 and any other value becomes 1, which matches
        // buildProductList including the card only when its status was not 1.
        if (selected instanceof PurchaseContract.EquityPurchaseState) {
            item.walletUsed = !item.walletUsed;
        } else if (selected instanceof MatchPurchase.MembershipCard) {
            MatchPurchase.MembershipCard membershipCard = (MatchPurchase.MembershipCard) selected;
            membershipCard.member_button_status = membershipCard.member_button_status == 1 ? 0 : 1;
        } else if (selected instanceof MatchPurchase.Equipment) {
            MatchPurchase.Equipment equipment = (MatchPurchase.Equipment) selected;
            equipment.isChecked = !equipment.isChecked;
        }
        // The new list holds the state first, then the rows getDisplayList derives from the
        // response using the retained points and voucher privileges.
        List<Object> items = new ArrayList<>();
        items.add(item);
        items.addAll(this.result.getDisplayList(new CoursePurchase(), pointsPrivilege, voucherPrivilege));
        // Recomputes the pay type from payment with convert false after every checkout. payment
        // may be null here.
        item.updatePayType(payment, false);
        this.view.showPurchaseItems(items);
    }

    /**
     * Builds the discounts for the pending choice. With no selection it sends WALLET as stored
     * plus a VOUCHER entry marked unused. When the state row was tapped it sends WALLET inverted.
     * For any other tap it sends WALLET as "1" only when the wallet is both enough and used. Every
     * privilege row in items then adds its own entry.
     */
    public JSONArray buildWalletDiscounts(List<Object> items, Object selected) {
        JSONArray array = new JSONArray();
        PurchaseContract.EquityPurchaseState purchaseState = (PurchaseContract.EquityPurchaseState) items.get(0);
        if (selected == null) {
            JSONObjectProxy object = new JSONObjectProxy();
            object.put("code", "WALLET");
            object.put("is_use", purchaseState.walletUsed ? "1" : "0");
            object.put("value", "0");
            array.put(object);
            JSONObjectProxy voucherObject = new JSONObjectProxy();
            voucherObject.put("code", "VOUCHER");
            voucherObject.put("is_use", "0");
            voucherObject.put("value", "0");
            array.put(voucherObject);
        } else {
            if (selected instanceof PurchaseContract.EquityPurchaseState) {
                JSONObjectProxy object = new JSONObjectProxy();
                object.put("code", "WALLET");
                object.put("is_use", purchaseState.walletUsed ? "0" : "1");
                object.put("value", "0");
                array.put(object);
            } else {
                JSONObjectProxy wallet = new JSONObjectProxy();
                wallet.put("code", "WALLET");
                wallet.put("is_use", purchaseState.walletEnough && purchaseState.walletUsed ? "1" : "0");
                wallet.put("value", "0");
                array.put(wallet);
            }
            if (memberCardPrivilege != null) {
                JSONObjectProxy member_card = new JSONObjectProxy();
                member_card.put("code", memberCardPrivilege.code);
                member_card.put("value", "0");
                member_card.put("is_use", "1");
            }
        }
        // On the first request items holds only the state, so this loop adds nothing. Later it
        // covers the privilege rows of the rebuilt list.
        for (Object privilege : items) {
            if (privilege instanceof YogaSchoolPrivilegeResultBean.PrivilegeBean) {
                JSONObjectProxy object = new JSONObjectProxy();
                YogaSchoolPrivilegeResultBean.PrivilegeBean item = (YogaSchoolPrivilegeResultBean.PrivilegeBean) privilege;
                object.put("code", item.code);
                // For points the value is always "0". If the tap was on a points privilege, every
                // points row sends the opposite of the tapped row's use flag, so a used row sends
                // "0". Otherwise each row sends its own current flag.
                if (item.isYobi()) {
                    object.put("value", "0");
                    if (selected instanceof YogaSchoolPrivilegeResultBean.PrivilegeBean) {
                        final YogaSchoolPrivilegeResultBean.PrivilegeBean selectedPrivilege = (YogaSchoolPrivilegeResultBean.PrivilegeBean) selected;
                        if (selectedPrivilege.isYobi()) {
                            object.put("is_use", selectedPrivilege.isUseYobi() ? "0" : "1");
                        } else {
                            object.put("is_use", item.isUseYobi() ? "1" : "0");
                        }
                    } else {
                        object.put("is_use", item.isUseYobi() ? "1" : "0");
                    }
                    array.put(object);
                } else if (item.isVoucher()) {
                    if (selected instanceof YogaSchoolPrivilegeResultBean.PrivilegeBean) {
                        final YogaSchoolPrivilegeResultBean.PrivilegeBean selectedPrivilege = (YogaSchoolPrivilegeResultBean.PrivilegeBean) selected;
                        if (selectedPrivilege.isVoucher()) {
                            object.put("value", selectedPrivilege.purchase_discounts_value);
                            object.put("is_use", selectedPrivilege.isUseVoucher() ? "0" : "1");
                        } else {
                            object.put("value", item.purchase_discounts_value);
                            object.put("is_use", item.isUseVoucher() ? "1" : "0");
                        }
                    } else {
                        object.put("value", item.purchase_discounts_value);
                        object.put("is_use", item.isUseVoucher() ? "1" : "0");
                    }
                    array.put(object);
                } else {
                    object.put("value", "0");
                    object.put("is_use", "1");
                    array.put(object);
                }
            }
        }
        return array;
    }

    /**
     * Returns only add-on products, each with is_main "0". A tapped membership card is added only
     * when its status is not yet 1, that is, when it is about to be switched on. Tapped equipment
     * is added only when it is still unchecked. Example: checked equipment A is tapped, so the
     * first block skips it because it is checked, the loop skips it because it equals selected,
     * and A is dropped from the order.
     */
    public JSONArray buildProductList(List<Object> items, Object selected) {
        JSONArray array = new JSONArray();
        if (selected instanceof MatchPurchase.MembershipCard) {
            MatchPurchase.MembershipCard membershipCard = (MatchPurchase.MembershipCard) selected;
            if (membershipCard.member_button_status != 1) {
                JSONObjectProxy obj = new JSONObjectProxy();
                obj.put("product_id", membershipCard.product_id);
                obj.put("product_type", membershipCard.module_product_type);
                obj.put("payment_order_type", membershipCard.payment_order_type);
                obj.put("is_main", "0");
                obj.put("relation_id", membershipCard.yoga_relation_module_id);
                array.put(obj);
            }
        } else if (selected instanceof MatchPurchase.Equipment) {
            MatchPurchase.Equipment equipment = (MatchPurchase.Equipment) selected;
            if (!equipment.isChecked) {
                JSONObjectProxy obj = new JSONObjectProxy();
                obj.put("product_id", equipment.product_id);
                obj.put("product_type", equipment.module_product_type);
                obj.put("payment_order_type", equipment.payment_order_type);
                obj.put("is_main", "0");
                obj.put("relation_id", equipment.yoga_relation_module_id);
                array.put(obj);
            }

        }
        for (Object item : items) {
            // When the tap was on a membership card, the loop adds no membership cards at all. The
            // tapped card has already been decided above.
            if (item instanceof MatchPurchase.MembershipCard && !(selected instanceof MatchPurchase.MembershipCard)) {
                MatchPurchase.MembershipCard membershipCard = (MatchPurchase.MembershipCard) item;
                if (membershipCard.member_button_status == 1) {
                    JSONObjectProxy obj = new JSONObjectProxy();
                    obj.put("product_id", membershipCard.product_id);
                    obj.put("product_type", membershipCard.module_product_type);
                    obj.put("payment_order_type", membershipCard.payment_order_type);
                    obj.put("is_main", "0");
                    obj.put("relation_id", membershipCard.yoga_relation_module_id);
                    array.put(obj);
                    continue;
                }
            }
            if (item instanceof MatchPurchase) {
                for (MatchPurchase.Equipment equipment : ((MatchPurchase) item).getProduct_list()) {
                    // Already-checked equipment stays in the order unless it is the tapped item,
                    // whose new state the first block handles.
                    if (equipment.isChecked && !equipment.equals(selected)) {
                        JSONObjectProxy obj = new JSONObjectProxy();
                        obj.put("product_id", equipment.product_id);
                        obj.put("product_type", equipment.module_product_type);
                        obj.put("payment_order_type", equipment.payment_order_type);
                        obj.put("is_main", "0");
                        obj.put("relation_id", equipment.yoga_relation_module_id);
                        array.put(obj);
                    }
                }
            }
        }
        return array;
    }

    /**
     * Lists the rows of the price breakdown. The equity card comes first, then membership cards
     * with status 1 and checked equipment, all flagged true. Discount rows follow, flagged false:
     * the member card privilege, used points, selected vouchers, every other privilege, and last
     * the wallet privilege. Index 0 must be the state. result must be set, because the wallet
     * lookup reads it.
     */
    public List<PurchasePayDetailDialog.PurchaseItem> buildPayDetails(List<Object> items) {
        List<PurchasePayDetailDialog.PurchaseItem> targetItems = new ArrayList<>();
        PurchaseContract.EquityPurchaseState purchaseState = (PurchaseContract.EquityPurchaseState) items.get(0);
        targetItems.add(new PurchasePayDetailDialog.PurchaseItem(purchaseState.equityCard.name, purchaseState.equityCard.price, true));

        for (Object object : items) {
            if (object instanceof MatchPurchase.MembershipCard) {
                MatchPurchase.MembershipCard membershipCard = (MatchPurchase.MembershipCard) object;
                if (membershipCard.member_button_status == 1) {
                    targetItems.add(new PurchasePayDetailDialog.PurchaseItem(membershipCard.name, membershipCard.price, true));
                }
            } else if (object instanceof MatchPurchase) {
                for (MatchPurchase.Equipment equipment : ((MatchPurchase) object).getProduct_list()) {
                    if (equipment.isChecked) {
                        // Equipment shows take_price converted to text, while the card rows pass
                        // their price fields directly.
                        targetItems.add(new PurchasePayDetailDialog.PurchaseItem(equipment.name, String.valueOf(equipment.take_price), true));
                    }
                }
            }
        }
        if (memberCardPrivilege != null) {
            //会员卡
            targetItems.add(new PurchasePayDetailDialog.PurchaseItem(memberCardPrivilege.title, memberCardPrivilege.getValue_content(), false));
        }
        for (Object privilege : items) {
            if (privilege instanceof YogaSchoolPrivilegeResultBean.PrivilegeBean) {
                YogaSchoolPrivilegeResultBean.PrivilegeBean item = (YogaSchoolPrivilegeResultBean.PrivilegeBean) privilege;
                if (item.isYobi()) {
                    if (item.isUseYobi()) {
                        targetItems.add(new PurchasePayDetailDialog.PurchaseItem(item.title, item.getValue_content(), false));
                    }

                } else if (item.isVoucher()) {
                    //如果是代金券的话，选中的才展示
                    if (item.isUseVoucher()) {
                        targetItems.add(new PurchasePayDetailDialog.PurchaseItem(item.title, item.getValue_content(), false));
                    }
                } else {
                    targetItems.add(new PurchasePayDetailDialog.PurchaseItem(item.title, item.getValue_content(), false));
                }
            }
        }

        // Each getWalletPrivilege call searches the stored response again. A missing WALLET entry
        // adds no row.
        if (getWalletPrivilege() != null) {
            targetItems.add(new PurchasePayDetailDialog.PurchaseItem(getWalletPrivilege().title, getWalletPrivilege().getValue_content(), false));
        }
        return targetItems;
    }

    /**
     * 判断是否有选中的配套设备
     */
    public boolean hasCheckedEquipment(List<Object> items) {
        // Scans every equipment row of every MatchPurchase entry without stopping early. An empty
        // list, or lists with nothing checked, return false.
        boolean isChecked = false;

        for (Object object : items) {
            if (object instanceof MatchPurchase) {
                for (MatchPurchase.Equipment equipment : ((MatchPurchase) object).getProduct_list()) {
                    if (equipment.isChecked) {
                        isChecked = true;
                    }
                }
            }
        }
        return isChecked;
    }

    /**
     * 获取钱包特权对象
     */
    public YogaSchoolPrivilegeResultBean.PrivilegeBean getWalletPrivilege() {
        // Returns the WALLET entry of the last response, or whatever getPrivilege gives when it is
        // absent. result is null until a checkout succeeds.
        return this.result.getPrivilege("WALLET");
    }

    public YogaSchoolPrivilegeResultBean.PrivilegeBean getTotalPrivilege() {
        // Returns the TOTAL entry of the last successful checkout. It has the same need for result
        // to be set.
        return this.result.getPrivilege("TOTAL");
    }
}
