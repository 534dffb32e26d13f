/*
 * Turns one recommendation module in JSON into a VipRecommendSource, choosing the bean class from
 * the integer module_type. The whole object is written back to a string and parsed again with
 * GsonUtil into that class. The result is stored in source.object, and the bean's hasData result
 * becomes source.canShow. Types 6 to 9 share one bean that needs initData before hasData. An
 * unknown type, or a parse that yields null, returns a source whose object and canShow stay as the
 * constructor left them.
 */
package com.rendalor.h2.model.deserializer;

import com.rendalor.cn.model.bean.RecommendOpenFree;
import com.rendalor.cn.model.bean.VipRecommendBean;
import com.rendalor.cn.model.bean.recommend.RecommendBanner;
import com.rendalor.cn.model.bean.recommend.RecommendStyle;
import com.rendalor.cn.model.bean.recommend.RecommendVipActive;
import com.rendalor.cn.model.bean.recommend.RecommendVipSku;
import com.rendalor.cn.model.deserialize.JsonObjectProxy;
import com.rendalor.h2.model.RecommendDiscount;
import com.rendalor.h2.model.RecommendPrivilege;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.evvavo.http.utils.GsonUtil;

import java.lang.reflect.Type;

public class VipRecommendSourceDeserializer implements JsonDeserializer<VipRecommendBean.VipRecommendSource> {
    /**
     * Module type codes matched against module_type in deserialize; each case selects one bean
     * class, and types 6 to 9 share one.
     */
    public static final int VIP_PRODUCT = 1;
    public static final int VIP_PRIVILEGE = 2;
    public static final int DISCOUNT = 3;
    public static final int VIP_BANNER = 4;
    public static final int DIFFERENCE = 5;
    /**
     * 首页推荐横向单列推荐位
     */
    public static final int VIP_HOR_SINGLE = 6;
    /**
     * 首页推荐横向双列推荐位
     */
    public static final int VIP_HOR_DOUBLE = 7;

    /**
     * 首页推荐竖向单列推荐位
     */
    public static final int VIP_VER_SINGLE = 8;
    /**
     * 首页推荐运营单列
     */
    public static final int VIP_SINGLE = 9;

    /**
     * 限时活动模块
     */
    public static final int VIP_ACTIVE = 10;

    @Override
    public VipRecommendBean.VipRecommendSource deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Expects the element to be a JSON object; Gson's getAsJsonObject throws for any other
        // kind of element.
        JsonObject jsonObject = json.getAsJsonObject();
        JsonObjectProxy jsonProxy = new JsonObjectProxy(jsonObject);
        // The type picks the bean; for example, 3 parses the object as RecommendDiscount, and that
        // module shows only if its detail_list is non-empty.
        int type = jsonProxy.get("module_type").getAsInt();
        VipRecommendBean.VipRecommendSource source = new VipRecommendBean.VipRecommendSource();
        switch (type) {
            case VIP_PRODUCT:
                // Product modules set only object, so canShow keeps whatever value
                // VipRecommendSource starts with.
                RecommendVipSku recommendVipSku = GsonUtil.parseJson(jsonObject.toString(), RecommendVipSku.class);
                if (recommendVipSku != null) {
                    source.object = recommendVipSku;
                }
                break;
            case VIP_PRIVILEGE:
                RecommendPrivilege recommendPrivilege = GsonUtil.parseJson(jsonObject.toString(), RecommendPrivilege.class);
                if (recommendPrivilege != null) {
                    source.object = recommendPrivilege;
                    source.canShow = recommendPrivilege.hasData();
                }
                break;
            case DISCOUNT:
                RecommendDiscount recommendDiscount = GsonUtil.parseJson(jsonObject.toString(), RecommendDiscount.class);
                if (recommendDiscount != null) {
                    source.canShow = recommendDiscount.hasData();
                    source.object = recommendDiscount;
                }
                break;
            case VIP_BANNER:
                RecommendBanner recommendBanner = GsonUtil.parseJson(jsonObject.toString(), RecommendBanner.class);
                if (recommendBanner != null) {
                    source.canShow = recommendBanner.hasData();
                    source.object = recommendBanner;
                }
                break;
            case DIFFERENCE:
                RecommendOpenFree recommendOpenFree = GsonUtil.parseJson(jsonObject.toString(), RecommendOpenFree.class);
                if (recommendOpenFree != null) {
                    source.canShow = recommendOpenFree.hasData();
                    source.object = recommendOpenFree;
                }
                break;
            case VIP_HOR_SINGLE:
            case VIP_HOR_DOUBLE:
            case VIP_SINGLE:
            case VIP_VER_SINGLE:
                //会员推荐位模块Json 统一处理
                RecommendStyle recommendStyle = GsonUtil.parseJson(jsonObject.toString(), RecommendStyle.class);
                // initData is called before hasData, and this order is kept so that hasData sees
                // what initData prepares.
                if (recommendStyle != null) {
                    recommendStyle.initData();
                    source.canShow = recommendStyle.hasData();
                    source.object = recommendStyle;
                }
                break;
            case VIP_ACTIVE:
                RecommendVipActive activeBean = GsonUtil.parseJson(jsonObject.toString(), RecommendVipActive.class);
                if(activeBean != null){
                    source.canShow = activeBean.hasData();
                    source.object = activeBean;
                }
                break;

        }

        // For a module_type outside 1 to 10 no case matches, and the returned source carries no
        // object.
        return source;
    }
}
