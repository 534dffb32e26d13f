/*
 * Converts several kinds of product records into one payment-option value holding price text,
 * original price text, name, a pay-terminal code and the source record. Each static
 * createPaymentType overload reads a different source type and copies its fields across. The
 * Object overload chooses between the SVipSettingData overload and the course-package overload by
 * runtime type. Instances are plain mutable holders with public fields.
 */
package com.rendalor.h2.model;

import com.rendalor.cn.model.bean.PaymentBean;
import com.rendalor.cn.model.bean.RecommendPackageDetailBean;
import com.rendalor.cn.model.bean.SVipSettingData;
import com.rendalor.cn.model.bean.WebProductPayment;

import java.io.Serializable;

/** 支付方式参数实体. */
public class PaymentType implements Serializable {

  private static final long serialVersionUID = -5283479554367284919L;
  /** 原价. */
  public String original_price;
  /** 支付价格. */
  public String price;
  /** 名称. */
  public String name;
  /** 支付对应的数据对象. */
  public Object object;

  public int otherPlatformPayType;

  /**
   * Prices come from the total list rather than from direct fields: the SUB_TOTAL entry becomes
   * original_price and the TOTAL entry becomes price. A missing list or code leaves the value at
   * 0, which gives the text "0.0". If a code appears twice, the later entry wins. Example:
   * SUB_TOTAL 198 and TOTAL 128 give original_price "198.0" and price "128.0".
   */
  public static PaymentType createPaymentType(SVipSettingData object, int otherPlatformPayType) {
    float oldPrice = 0;
    float newPrice = 0;
    if (object.total_info != null && object.total_info.total_list != null) {
      for (SVipSettingData.TotalPrice price : object.total_info.total_list) {
        if ("SUB_TOTAL".equals(price.code)) {
          oldPrice = price.value;
        } else if ("TOTAL".equals(price.code)) {
          newPrice = price.value;
        }
      }
    }

    PaymentType paymentType = new PaymentType();
    paymentType.otherPlatformPayType = otherPlatformPayType;
    paymentType.price = String.valueOf(newPrice);
    paymentType.original_price = String.valueOf(oldPrice);
    paymentType.name = object.name;
    paymentType.object = object;
    return paymentType;
  }

  /**
   * 创建实体，转换出PaymentType.
   *
   * @param object bean
   * @param otherPlatformPayType pay type
   * @return 实体
   */
  public static PaymentType createPaymentType(Object object, int otherPlatformPayType) {
    // Only SVipSettingData is tested here. Every other object goes to the course-package overload
    // through a cast, so callers must pass one of these two types or the cast throws
    // ClassCastException.
    if (object instanceof SVipSettingData) {
      return createPaymentType((SVipSettingData) object, otherPlatformPayType);
    }
    // 其余全部当做RecommendPackageDetailBean产品处理
    return createPaymentType((RecommendPackageDetailBean) object, otherPlatformPayType);
  }

  public static PaymentType createPaymentType(ProductInfoBean bean, int platCode) {
    PaymentType paymentType = new PaymentType();
    paymentType.otherPlatformPayType = platCode;
    paymentType.price = bean.productInfo.price;
    paymentType.original_price = bean.productInfo.originalPrice;
    paymentType.name = bean.productInfo.name;
    // Stores only the pay info part as the payment object, not the whole bean.
    paymentType.object = bean.payInfo;
    return paymentType;
  }

  public static PaymentType createPaymentType(EquityCardDetail object,PaymentBean paymentBean) {
    PaymentType paymentType = new PaymentType();

    // This overload takes no terminal code. The code becomes 132 only when a payment bean is given
    // and allows it; otherwise it keeps the int default 0.
    if(paymentBean != null && paymentBean.getXiaoMiAllow()){
      paymentType.otherPlatformPayType = 132;
    }

    paymentType.price = object.price;
    paymentType.original_price = object.original_price;
    paymentType.name = object.name;
    paymentType.object = object;
    return paymentType;
  }

  public static PaymentType createPaymentType(WebProductPayment object, int otherPlatformPayType) {
    PaymentType paymentType = new PaymentType();
    paymentType.otherPlatformPayType = otherPlatformPayType;
    paymentType.price = object.price;
    paymentType.original_price = object.original_price;
    paymentType.name = object.name;
    paymentType.object = object;
    return paymentType;
  }

  /**
   * 课程产品转换为PaymentType.
   *
   * @param object RecommendPackageDetailBean
   * @param otherPlatformPayType 支付终端参数
   * @return PaymentType
   */
  public static PaymentType createPaymentType(
      RecommendPackageDetailBean object, int otherPlatformPayType) {
    PaymentType paymentType = new PaymentType();
    paymentType.otherPlatformPayType = otherPlatformPayType;
    // Appending an empty string turns price and original price into text, whatever their declared
    // type.
    paymentType.price = object.price + "";
    paymentType.original_price = object.originalPrice + "";
    paymentType.name = object.name;
    paymentType.object = object;
    return paymentType;
  }

  public static PaymentType createPaymentType(LiveCardDetail object, int otherPlatformPayType) {
    PaymentType paymentType = new PaymentType();
    paymentType.otherPlatformPayType = otherPlatformPayType;
    paymentType.price = object.price + "";
    paymentType.original_price = object.originalPrice + "";
    // The name comes from productName here, not from a name field.
    paymentType.name = object.productName;
    paymentType.object = object;
    return paymentType;
  }
}
