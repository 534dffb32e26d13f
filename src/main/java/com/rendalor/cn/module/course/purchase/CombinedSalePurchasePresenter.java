/*
 * Prices a combined sale that holds a single product and shows the result as a list. checkout
 * wraps the form in a PurchaseItem and hands it to submitCheckout, which posts a product list and
 * a wallet-discount list to the order checkout endpoint. On success, handleCheckoutResult stores
 * the response in result, refreshes the item's wallet flags and rebuilds the shown list, with one
 * container for each non-empty sub-list named in the form's list_info. Every items list passed in
 * must have the PurchaseItem at index 0, because each builder casts items.get(0). The privilege
 * getters read result, which is set only after a checkout succeeds.
 */
package com.rendalor.cn.module.course.purchase;

import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.model.JSONObjectProxy;
import com.rendalor.cn.model.bean.CombinedSaleForm;
import com.rendalor.cn.model.bean.YogaSchoolPrivilegeResultBean;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class CombinedSalePurchasePresenter extends CombinedSalePurchaseContact.PurchasePresenter {
    private CombinedSalePurchaseContact.PurchaseView view;
    /**
     * Holds the last checkout response. It stays null until handleCheckoutResult first runs.
     */
    private YogaSchoolPrivilegeResultBean result;
    public CombinedSalePurchasePresenter(CombinedSalePurchaseContact.PurchaseView view,
                                         LifecycleTransformer lifecycleTransformer, Observable<?> flowable) {
        super(view, lifecycleTransformer, flowable);
        this.view = view ;
    }

    /**
     * Starts the first request with no selection. buildWalletDiscounts then sends the item's
     * stored walletChecked value as it is, without inverting it.
     */
    public void checkout(CombinedSaleForm saleForm) {
        List<Object> contentItems = new ArrayList<>();
        CombinedSalePurchaseContact.PurchaseItem purchaseItem= new CombinedSalePurchaseContact.PurchaseItem();
        purchaseItem.saleForm = saleForm;
        contentItems.add(purchaseItem);
        submitCheckout(contentItems,null);
    }
    /**
     * selectedItem is the row the user just tapped, or null for a plain reload. The request is
     * built from the state before the tap, with the tapped choice inverted. The tap is written
     * into the item only once the server answers with a success.
     */
    public void submitCheckout(List<Object> items, Object selectedItem) {

        this.view.setLoading(true);
        JSONArray productList = buildProductList(items, selectedItem);
        JSONArray discountsList = buildWalletDiscounts(items, selectedItem);
        if (selectedItem != null) {
            view.setLoading(true);
        }
        // Index 0 must be the PurchaseItem, or this cast throws. The same product id and the fixed
        // type "11" are also sent inside product_list.
        CombinedSalePurchaseContact.PurchaseItem purchaseItem = (CombinedSalePurchaseContact.PurchaseItem) items.get(0);

        HttpParams params = new HttpParams();
        // Both lists are sent as JSON text in form parameters, not as nested objects.
        params.put("product_list", productList.toString());
        params.put("discounts_list", discountsList.toString());
        params.put("product_id", purchaseItem.saleForm.combined_sale_id);
        params.put("product_type", String.valueOf(11));
        com.orhanobut.logger.Logger.json(productList.toString());
        com.orhanobut.logger.Logger.json(discountsList.toString());
        // The success path passes the same items and selection on, so the pending toggle can be
        // applied. The failure path only clears loading and reports the error, so a failed tap
        // leaves walletChecked unchanged.
        YogaHttp.post("yogao2school/order/checkout").params(params)
                .execute(lifecycleTransformer, new HttpCallBack<YogaSchoolPrivilegeResultBean>() {
                    @Override
                    public void onSuccess(YogaSchoolPrivilegeResultBean bean) {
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
        this.view.setLoading(false);
        this.view.onLoadingChanged(false);
        this.result = result;
        // Reuses the PurchaseItem instance from the request, so saleForm and walletChecked carry
        // over from one checkout to the next.
        CombinedSalePurchaseContact.PurchaseItem item = (CombinedSalePurchaseContact.PurchaseItem) contentItems.get(0);
        item.wallet = this.result.user_wallet;
        // The wallet is offered only when the response includes one with a positive balance. For
        // example, a balance of 0 or a missing wallet gives false.
        item.walletEnabled = item.wallet != null && item.wallet.balance > 0;
        // Applies the toggle now that the server has priced it. This matches the inverted is_use
        // that buildWalletDiscounts sent for this selection.
        if (selected instanceof CombinedSalePurchaseContact.PurchaseItem) {
            item.walletChecked = !item.walletChecked;
        }
        // Builds a fresh list: the purchase item first, then any containers, in list_info order.
        List<Object> items = new ArrayList<>();
        items.add(item);
        addContainers(item.saleForm,items);

        this.view.showProducts(items);
    }

    /**
     * Always returns exactly one WALLET entry with value "0". With no selection it sends
     * walletChecked as stored. When the PurchaseItem itself was tapped it sends the opposite, so
     * walletChecked true becomes is_use "0". For any other selection it sends "1" only when the
     * wallet is both enabled and checked.
     */
    public JSONArray buildWalletDiscounts(List<Object> items, Object selected) {
        JSONArray array = new JSONArray();
        CombinedSalePurchaseContact.PurchaseItem item = (CombinedSalePurchaseContact.PurchaseItem) items.get(0);
        if (selected == null) {
            JSONObjectProxy object = new JSONObjectProxy();
            object.put("code", "WALLET");
            object.put("is_use", item.walletChecked ? "1" : "0");
            object.put("value", "0");
            array.put(object);

        } else if (selected instanceof CombinedSalePurchaseContact.PurchaseItem) {
            JSONObjectProxy object = new JSONObjectProxy();
            object.put("code", "WALLET");
            object.put("is_use", item.walletChecked ? "0" : "1");
            object.put("value", "0");
            array.put(object);
        } else {
            JSONObjectProxy object = new JSONObjectProxy();
            object.put("code", "WALLET");
            object.put("is_use", item.walletEnabled && item.walletChecked ? "1" : "0");
            object.put("value", "0");
            array.put(object);
        }
        return array;
    }

    /**
     * 组合销售项中，只有一个商品
     */
    public JSONArray buildProductList(List<Object> items, Object selected) {
        // Produces a one-entry array that marks the combined sale as the main product (is_main
        // "1"), with product type and payment order type both "11". selected is not read.
        JSONArray array = new JSONArray();
        CombinedSalePurchaseContact.PurchaseItem item1 = (CombinedSalePurchaseContact.PurchaseItem) items.get(0);
        JSONObjectProxy main = new JSONObjectProxy();
        main.put("product_id", item1.saleForm.combined_sale_id);
        main.put("product_type", String.valueOf(11));
        main.put("payment_order_type", String.valueOf(11));
        main.put("is_main", "1");
        array.put(main);
        return array;

    }

    /**
     * Looks up the TOTAL entry in the last response. result must already be set by a successful
     * checkout.
     */
    public YogaSchoolPrivilegeResultBean.PrivilegeBean getTotalPrivilege() {
        return this.result.getPrivilege("TOTAL");
    }

    /**
     * 获取钱包特权对象
     */
    public YogaSchoolPrivilegeResultBean.PrivilegeBean getWalletPrivilege() {
        // Same lookup with the WALLET code. It has the same need for a prior successful checkout.
        return this.result.getPrivilege("WALLET");
    }

    /**
     * 添加各种分类集合
     *
     * @param saleForm 课程详情信息
     * @param items 列表数据集合
     */
    public void addContainers(CombinedSaleForm saleForm, List<Object> items) {
        // Without list_info, no containers are added and the list shows only the purchase item.
        if(saleForm.list_info == null) {
            return ;
        }
        // Container order follows list_info, not field order. Unknown keys are ignored, as are
        // keys whose list is null or empty. A key that appears twice adds two containers.
        for(CombinedSaleForm.ListInfo listInfo : saleForm.list_info) {
            if("kol_list".equals(listInfo.list_key) && saleForm.kol_list != null && saleForm.kol_list.size() > 0) {
                CombinedSalePurchaseContact.Container container1 = new CombinedSalePurchaseContact.Container();
                // The title is a fixed label followed by "x" and the entry count. For example, 3
                // entries give the label plus "x3".
                container1.title = "名师课堂x"+saleForm.kol_list.size();
                container1.plans = saleForm.kol_list;
                items.add(container1);
            } else if("elective_course_list".equals(listInfo.list_key) && saleForm.elective_course_list != null && saleForm.elective_course_list.size() > 0) {
                CombinedSalePurchaseContact.Container container2 = new CombinedSalePurchaseContact.Container();
                container2.title = "选修课x"+saleForm.elective_course_list.size();
                container2.plans = saleForm.elective_course_list;
                items.add(container2);
            } else if("training_camp_list".equals(listInfo.list_key) && saleForm.training_camp_list != null && saleForm.training_camp_list.size() > 0) {
                CombinedSalePurchaseContact.Container container3 = new CombinedSalePurchaseContact.Container();
                container3.title = "训练营x"+saleForm.training_camp_list.size();
                container3.plans = saleForm.training_camp_list;
                items.add(container3);
            } else if("ryt_list".equals(listInfo.list_key) && saleForm.ryt_list != null && saleForm.ryt_list.size() > 0) {
                CombinedSalePurchaseContact.Container container4 = new CombinedSalePurchaseContact.Container();
                container4.title = "线下教培x"+saleForm.ryt_list.size();
                container4.plans = saleForm.ryt_list;
                items.add(container4);
            }
        }
    }
}
