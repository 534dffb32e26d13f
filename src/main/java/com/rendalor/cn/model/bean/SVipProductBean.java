/*
 * Holds the membership purchase payload: a list of subscription SKUs and a recommended-package
 * list, plus which item of each is selected. The selection lives in each item's tag field (1
 * selected, 0 not), mirrored by mDefaultVip, mDefaultRecommend and the default_select and
 * defaultSelect indices. Call resetProductListData after deserialization: it builds showVipList
 * from svip and tags a default SKU and package when none is tagged. refreshDefaultSku and
 * updateRecommendPackageSelect then move the selection. isSame reports whether two product lists
 * match on the fields it checks.
 */
package com.rendalor.cn.model.bean;

import android.text.TextUtils;

import com.rendalor.h2.model.UnionMembers;
import com.rendalor.h2.util.UserUtil;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SVipProductBean implements Serializable {

  private static final long serialVersionUID = -4191611153456438396L;
  public ProductList product_list;

  public int user_identity;
  /**
   * Selected SKU, set by resetVipList and refreshDefaultSku; when the filtered list comes out
   * empty, the value from an earlier call is kept.
   */
  public SVipSettingData mDefaultVip;
  @SerializedName ("recommend_package")
  public RecommendPackage recommendPackage;
  /**
   * Selected recommended package, set by setRecommendPackageTag and updateRecommendPackageSelect;
   * getDefaultRecommend does not read it.
   */
  public RecommendPackageDetailBean mDefaultRecommend;
  /**
   * Copy of hasImageList() for the selected package, recomputed by setRecommendPackageTag and
   * updateRecommendPackageSelect; RecommendPackage.selectPosition leaves it unchanged.
   */
  public boolean recommendShowImageList;

  /**
   * Creates an empty package on first access so callers never get null; that new package has a
   * null list until its getList is called.
   */
  public RecommendPackage getRecommendPackage() {
    if (recommendPackage == null) {
      recommendPackage = new RecommendPackage();
    }
    return recommendPackage;
  }

  /**
   * True only when the filtered list exists and holds at least one SKU.
   */
  public boolean canShowSku() {
    return product_list != null && product_list.showVipList != null && product_list.showVipList.size() > 0;
  }

  /**
   * Filters the SKUs, then fixes the package selection; the two steps touch separate fields, so
   * their order does not change the result.
   */
  public void resetProductListData() {
    resetVipList();
    setRecommendPackageTag();
  }

  /**
   * style_id为2时按订阅状态筛选sku，否则展示全部
   */
  private void resetVipList() {
    // Built fresh on each call and then assigned to showVipList, so repeated calls replace the
    // earlier filtered list instead of adding to it.
    ArrayList<SVipSettingData> list = new ArrayList<>();
    if (product_list != null && product_list.svip != null) {
      // Style 2 example: svip = [A purchase_type 2, third_part_type 3; B purchase_type 1]; without
      // subscription info the list is [A] and has_auto becomes true, with subscription info it is
      // [B].
      if (product_list.style_id == 2) {
        if (UserUtil.hasSubscribeInfo()) {
          for (SVipSettingData data : product_list.svip) {
            if (data.purchase_type == 1) {
              list.add(data);
            }
          }
        } else {
          //优先取自动续费sku，没有则取purchase_type为1的sku
          for (SVipSettingData data : product_list.svip) {
            // Only auto-renew SKUs whose third_part_type is 3 or 4 qualify here.
            if (data.purchase_type == 2 && data.isAndroidType()) {
              list.add(data);
            }
          }
          // With no qualifying auto-renew SKU, has_auto is cleared and the purchase_type 1 SKUs
          // are shown instead; has_auto is written only on this unsubscribed style 2 path.
          if (list.size() == 0) {
            product_list.has_auto = false;
            for (SVipSettingData data : product_list.svip) {
              if (data.purchase_type == 1) {
                list.add(data);
              }
            }
          } else {
            product_list.has_auto = true;
          }
        }
      } else {
        //自动续费 和 非自动续费 svip
        list.addAll(product_list.svip);
      }
      // Runs before the index search below, so any non-empty list has a tagged SKU for that loop
      // to find.
      setDefaultTag(list);
      product_list.showVipList = list;
      // The first SKU with tag 1 wins even if several are tagged; default_select indexes
      // showVipList, not svip.
      for (int i = 0; i < product_list.showVipList.size(); i++) {
        SVipSettingData data = product_list.showVipList.get(i);
        if (data.tag == 1) {
          product_list.default_select = i;
          product_list.show_update = true;
          mDefaultVip = data;
          break;
        }
      }
      if (mDefaultVip == null && canShowSku()) {
        mDefaultVip = product_list.showVipList.get(0);
      }
    }
  }

  /**
   * 刷新指定product_id 为默认sku
   */
  public void refreshDefaultSku(String product_id) {
    // A null or empty id leaves the selection unchanged.
    if (TextUtils.isEmpty(product_id)) {
      return;
    }
    boolean hasFind = false;
    //先遍历整个列表，如果找到了，再进行赋值，否则不做任何事情
    for (int i = 0; i < product_list.showVipList.size(); i++) {
      if (product_id.equals(product_list.showVipList.get(i).product_id)) {
        hasFind = true;
        break;
      }
    }
    if (!hasFind) {
      return;
    }
    // Every SKU whose id matches gets tag 1 and all others get 0; with duplicate ids the last
    // match sets default_select and mDefaultVip.
    for (int i = 0; i < product_list.showVipList.size(); i++) {
      SVipSettingData sVip = product_list.showVipList.get(i);
      if (product_id.equals(sVip.product_id)) {
        sVip.tag = 1;
        product_list.default_select = i;
        product_list.show_update = true;
        mDefaultVip = sVip;
      } else {
        sVip.tag = 0;
      }
    }
  }

  /**
   * Tags the first item only when no item is tagged yet; existing tags, even several, stay as they
   * are, and an empty list is untouched.
   */
  private void setDefaultTag(ArrayList<SVipSettingData> list) {
    boolean is_select_default = true;
    for (SVipSettingData data : list) {
      if (data.tag == 1) {
        is_select_default = false;
        break;
      }
    }
    if (is_select_default && list.size() > 0) {
      list.get(0).tag = 1;
    }
  }

  /**
   * Same defaulting as for SKUs: keep the first tagged package or tag the first one, take
   * recommendShowImageList from it, then record its index and set showUpdate. Returns with nothing
   * changed when there is no package list.
   */
  private void setRecommendPackageTag() {
    if (recommendPackage == null || recommendPackage.list == null) {
      return;
    }
    boolean is_select_default = true;
    for (RecommendPackageDetailBean data : recommendPackage.list) {
      if (data.tag == 1) {
        is_select_default = false;
        recommendShowImageList = data.hasImageList();
        break;
      }
    }
    if (is_select_default && recommendPackage.list.size() > 0) {
      recommendPackage.list.get(0).tag = 1;
      recommendShowImageList = recommendPackage.list.get(0).hasImageList();
    }

    // For list [P0, P1 tagged], defaultSelect becomes 1 and mDefaultRecommend becomes P1.
    for (int i = 0; i < recommendPackage.list.size(); i++) {
      RecommendPackageDetailBean data = recommendPackage.list.get(i);
      if (data.tag == 1) {
        recommendPackage.defaultSelect = i;
        recommendPackage.showUpdate = true;
        mDefaultRecommend = data;
        break;
      }
    }
  }

  /**
   * Matches by id rather than by reference, so a copy of a package still selects the list entry;
   * defaultSelect and showUpdate are not updated here.
   */
  public void updateRecommendPackageSelect(RecommendPackageDetailBean data) {
    if (data == null) {
      return;
    }
    for (RecommendPackageDetailBean selectData : recommendPackage.list) {
      if (data.id.equals(selectData.id)) {
        selectData.tag = 1;
        recommendShowImageList = selectData.hasImageList();
        mDefaultRecommend = selectData;
      } else {
        selectData.tag = 0;
      }
    }
  }

  /**
   * Returns an empty string when the SKU section is missing; a present section can still return a
   * null tabTitle.
   */
  public String getVipTabTitle() {
    if (product_list == null) {
      return "";
    }
    return product_list.tabTitle;
  }

  public String getRecommendTabTitle() {
    if (recommendPackage == null) {
      return "";
    }
    return recommendPackage.tabTitle;
  }

  /**
   * Returns the first package whichever one is tagged, and a new empty bean instead of null when
   * there are none.
   */
  public RecommendPackageDetailBean getDefaultRecommend() {
    if (recommendPackage == null || recommendPackage.list == null || recommendPackage.list.isEmpty()) {
      return new RecommendPackageDetailBean();
    }
    return recommendPackage.list.get(0);
  }

  /**
   * Compares items pairwise by position, so the same SKUs in another order count as different;
   * both showVipList fields must be non-null. It checks style_id, size, product_id, union
   * activity, tag and price entries, and ignores price, name and other fields.
   */
  public static boolean isSame(ProductList one, ProductList two) {
    if (one.style_id != two.style_id) {
      return false;
    }
    if (one.showVipList.size() != two.showVipList.size()) {
      return false;
    }
    for (int i = 0; i < one.showVipList.size(); i++) {
      SVipSettingData oneData = one.showVipList.get(i);
      SVipSettingData twoData = two.showVipList.get(i);
      if (!TextUtils.equals(oneData.product_id, twoData.product_id)) {
        return false;
      }
      if (!UnionMembers.equals(oneData.getUnMemAct(), twoData.getUnMemAct())) {
        return false;
      }
      // Price entries are checked only when both SKUs have a total list; then the sizes must
      // match, and where the codes at a position agree the values must be equal. For example,
      // [TOTAL 30] vs [TOTAL 25] differs, while [TOTAL 30] vs [VOUCHER 25] passes this check.
      if (oneData.total_info != null && oneData.total_info.total_list != null &&
          twoData.total_info != null && twoData.total_info.total_list != null) {
        if (oneData.total_info.total_list.size() != twoData.total_info.total_list.size()) {
          return false;
        }
        for (int j = 0; j < oneData.total_info.total_list.size(); j++) {
          if (oneData.total_info.total_list.get(j).code.equals(twoData.total_info.total_list.get(j).code)) {
            if (oneData.total_info.total_list.get(j).value != twoData.total_info.total_list.get(j).value) {
              return false;
            }
          }
        }
      }
      if (oneData.tag != twoData.tag) {
        return false;
      }
    }
    return true;
  }

  public static class ProductList implements Serializable {

    private static final long serialVersionUID = 8578213251698258825L;

    /**
     * 2 switches resetVipList to filtering by subscription state; any other value shows every SKU.
     */
    public int style_id;
    public String due_reminder;
    public ArrayList<SVipSettingData> svip;
    /**
     * Filled by resetVipList; default_select is an index into this list.
     */
    public ArrayList<SVipSettingData> showVipList;
    public int default_select;
    /**
     * Set true whenever a default SKU is chosen; nothing in this file clears it.
     */
    public boolean show_update;
    @SerializedName ("tab_title")
    public String tabTitle;
    /**
     * Starts true and is lowered only when the style 2 filter falls back to purchase_type 1 SKUs.
     */
    public boolean has_auto = true;
  }

  public static class RecommendPackage implements Serializable {

    private static final long serialVersionUID = -2910015670519731813L;
    @SerializedName ("style_id")
    public int styleId = 1;
    @SerializedName ("app_title")
    public String appTitle;
    @SerializedName ("app_subtitle")
    public String appSubtitle;
    @SerializedName ("tab_title")
    public String tabTitle;
    public ArrayList<RecommendPackageDetailBean> list;

    /**
     * Index into list of the selected package, written by setRecommendPackageTag.
     */
    public int defaultSelect;
    public boolean showUpdate;

    /**
     * Creates the list on first access so iteration needs no null check; after this call the field
     * is non-null, so setRecommendPackageTag no longer returns early on it.
     */
    public ArrayList<RecommendPackageDetailBean> getList() {
      if (list == null) {
        list = new ArrayList<>();
      }
      return list;
    }

    /**
     * Moves tag 1 to the items matching data's id and sets the rest to 0; unlike
     * updateRecommendPackageSelect it leaves the outer bean's selected package and image flag
     * alone.
     */
    public void selectPosition(RecommendPackageDetailBean data) {
      if (getList().isEmpty() || data == null) {
        return;
      }
      for (RecommendPackageDetailBean item : getList()) {
        if (item.id.equals(data.id)) {
          item.tag = 1;
        } else {
          item.tag = 0;
        }
      }
    }
  }
}
