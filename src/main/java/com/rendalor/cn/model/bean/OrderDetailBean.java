/*
 * Order detail holder that also regroups its products for display. getOtherProductList walks
 * list_info in received order; for each entry it collects the products from getProductList whose
 * source_type equals that entry's list_type, and it titles each non-empty group through a string
 * resource. getProductList and getUnMemAct create and store empty values on first use, so callers
 * avoid null checks. The nested classes carry express, discount, banner and list-layout data
 * without logic.
 */
package com.rendalor.cn.model.bean;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.h2.model.UnionMembers;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderDetailBean implements Serializable {
    /**
     * One display group built by getOtherProductList, holding a formatted title and the products
     * in it.
     */
    public static class OtherOrderProduct implements Serializable{
        public String title;
        public List<OrderProductBean> list;
    }
    /**
     * 订单id
     */
    public String id;
    /**
     * 订单号
     */

    public String order_id;
    /**
     * 商品价格
     */
    public String price;
    /**
     * 支付类型
     * 支付类型 0=支付宝 1=google自动续费 2=google不自动续费 3=微信 4=电信 5=o2o 6=银联支付 7=google支付(ali短期) 8=Apple Store 9=google支付(ali短期) 10=支付宝(ali短期) 11=微信(ali短期) 12=paypal
     */
    public int pay_type;
    /**
     * 订单总价
     */
    public String total;

    /**
     * 商品名
     */
    public String product_name;
    public List<Discount> discount_list;
    /**
     * 联赠订单按顺序展示位置
     */
    public List<ListInfo>list_info;

    private List<OtherOrderProduct> mOOPL;
    public List<OrderProductBean> product_list;

    /**
     * 创建时间
     */
    public long create_time;
    /**
     * 支付方式
     */
    public String payment_method;
    /**
     * 物流信息
     */
    public ExpressInfo express_info;

    @SerializedName("un_mem_act")
    public UnionMembers unMemAct;

    /**
     * Creates and stores an empty UnionMembers when the field is absent, so repeated calls return
     * the same object.
     */
    public UnionMembers getUnMemAct() {
        if(unMemAct == null){
            unMemAct = new UnionMembers();
        }
        return unMemAct;
    }

    public List<OrderProductBean> getProductList(){
        if(product_list == null){
            product_list = new ArrayList<>();
        }
        return product_list;
    }

    /**
     * 根据list_info和product_list 重组联赠订单展示
     * @return 每个list_type类型对应的商品分组，不含空分组
     */
    public List<OtherOrderProduct> getOtherProductList(){
        // For example, list_info types [2, 3] and products with source_type [2, 3, 2] give two
        // groups, the first with two products and the second with one. A product whose source_type
        // matches no list_type is left out, and a product matched by two entries with the same
        // list_type appears in both groups. list_sort is not consulted.
        List<OtherOrderProduct> otherOrderProductList = new ArrayList<>();
        // A null list_info gives an empty result.
        if(list_info != null){
            for (ListInfo info : list_info) {
                List<OrderProductBean> orderProductBeanList = new ArrayList<>();
                for (OrderProductBean orderProductBean : getProductList()){
                    if(info.list_type == orderProductBean.source_type){
                        orderProductBeanList.add(orderProductBean);
                    }
                }

                // Groups with no matching product are dropped, so the result can be shorter than
                // list_info.
                if(orderProductBeanList.size()>0){
                    OtherOrderProduct otherOrderProduct = new OtherOrderProduct();
                    // The format arguments are list_name and then the group size, and the format
                    // text comes from the app's resources through YogaApp.getYoga().
                    otherOrderProduct.title = String.format(YogaApp.getYoga().getString(R.string.other_order_detail_type_title),info.list_name, orderProductBeanList.size());
                    otherOrderProduct.list = orderProductBeanList;
                    otherOrderProductList.add(otherOrderProduct);
                }

            }
        }


        return otherOrderProductList;
    }
    /**
     * banner内容
     */
    public BannerInfo banner;

    /**
     * 拆订单
     */
    public static class ListInfo implements Serializable {
        /**
         * 列表订单标识       1=底部按钮列表      2=计划课程订单商品列表   3=实物商品订单商品列表
         */
        public int list_type;

        /**
         * 列表索引
         */
        public int list_sort;
        /**
         * 列表别名
         */
        public String list_name;
        /**
         * list_key plays no part in the grouping.
         */
        public String list_key;
    }
    /**
     * 物流信息
     */
    public class ExpressInfo implements Serializable {
        /**
         * 物流公司
         */
        public String express_company;

        /**
         * 物流id
         */
        public String express_id;

        /**
         * 收货人姓名
         */
        public String receiver_name;
        /**
         * 收货人手机
         */
        public String receiver_mobile;
        /**
         * 收货人地址
         */
        public String receiver_address;

        /**
         * 是否有地址(1有 0没有)
         */
        @SerializedName("is_address")
        public int needAddress;
        /**
         * 默认地址
         */
        @SerializedName("default_address")
        public String defaultAddress;

        /**
         * 是否是单商品包，用作身份标记时使用 0为多商品，1为单商品
         * 无此字段默认走多商品逻辑
         */
        @SerializedName("is_sku_package")
        public int isSkuPackage;
    }
    /**
     * 显示折扣信息
     */
    public class Discount implements Serializable {
        /**
         * 折扣名称
         */
        public String discount_desc;
        /**
         * 折扣价格
         */
        public String discount_value;
    }
    /**
     * banner内容
     */
    public class BannerInfo implements Serializable {
        /**
         * 是否需要地址：0不需要、1需要
         */
        public int need_address;
        /**
         * 图片链接
         */
        public String link_image;

        /**
         * 图片链接 type：1计划详情 2课程详情 3积分商城 4优惠券列表、5链接
         */
        public String link_type;
        public String link_content;
    }
}
