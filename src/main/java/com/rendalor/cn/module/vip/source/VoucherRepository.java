/*
 * Implements the voucher data source by building network tasks and handing them to the shared
 * ProjTaskHandler queue, so both methods return at once and report only through the caller's
 * callback. Responses are parsed with one Gson instance; a reply that parses to null or whose
 * status is not 1 is delivered as onLoaded(null) rather than as an error, while only connection
 * errors reach notAvailable. Callers must therefore null-check the loaded value.
 */
package com.rendalor.cn.module.vip.source;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.CouponSelectListBean;
import com.rendalor.cn.model.bean.ResultInfo;
import com.rendalor.cn.model.bean.VipOrderCheckout;
import com.rendalor.cn.netrequest.BaseNetJsonTask;
import com.rendalor.cn.netrequest.GetVipOrderCheckoutTask;
import com.rendalor.cn.utils.CommonUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashMap;

//代金券的仓库
public class VoucherRepository implements VoucherDataSource {
    /**
     * Shared by both response listeners; it is created once in the constructor.
     */
    private Gson mGson;
    public VoucherRepository(){
        mGson = new Gson();
    }
    @Override
    public void getVoucherResult(final String page, final String productId, final Callback<CouponSelectListBean.ConponSelectResultBean> callback) {
        BaseNetJsonTask task = new BaseNetJsonTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask task, String response, long responseSize) {
                // The anonymous TypeToken subclass gives Gson the bean's type for parsing.
                Type type = new TypeToken<CouponSelectListBean>() {
                }.getType();
                CouponSelectListBean model = mGson.fromJson(response, type);
                if (model != null && model.status == 1) {
                    callback.onLoaded(model.result);
                }else {
                    callback.onLoaded(null);
                }
            }

            @Override
            public void onConnectionError(ProjProtocolTask task, Exception error) {
                callback.notAvailable(error);
            }
        }) {
            @Override
            public String getRequestMethod() {
                return "GET";
            }

            @Override
            public HashMap<String, String> getRequestNameParams() {
                // Insertion order is kept, so the sign helper receives the entries in exactly this
                // order; reordering the puts may change the computed signature.
                LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                map.put("product_id", productId);
                map.put("page", page);
                map.put("product_type", "2");
                map.put("size", "50");
                map.put("sid", MemberManager.getInstance().getSid());
                map.put("deviceId", CommonUtil.getDeviceIds(Yoga.getInstance()));
                map.put("type", CommonUtil.getDeviceType(Yoga.getInstance()));
                map.put("channels", ConstServer.CHANNELSVALUE);
                // Seconds rather than milliseconds, by integer division: 123456 ms becomes "123".
                map.put("time", System.currentTimeMillis() / 1000 + "");
                map.put("timezone", CommonUtil.getTimeZoneText());
                map.put("version", CommonUtil.getVersionName());
                // The sign is computed from the entries put above before it is added itself, so it
                // must stay the last put.
                map.put("sign", CommonUtil.post4linkedHashMap2String(map));
                return map;
            }
        };
        // The URL is set after the anonymous task is built and before it is queued; the query
        // includes the product type "2" and a fixed page size of 50.
        task.setUrl(ConstServer.getBaseAppUrl() + "/mall/voucher/listForProduct");
        ProjTaskHandler.getInstance().addTask(task);
    }

    @Override
    public void getVipCouponResult(String productId, String productType, String couponId, String needVoucher, final Callback<VipOrderCheckout> callback) {
        // The checkout task receives the four arguments unchanged and builds its own URL and
        // parameters from them.
        GetVipOrderCheckoutTask task = new GetVipOrderCheckoutTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask task, String response, long responseSize) {
                Type type = new TypeToken<ResultInfo<VipOrderCheckout>>() {
                }.getType();
                ResultInfo<VipOrderCheckout> resultInfo = mGson.fromJson(response, type);
                if (resultInfo != null && resultInfo.status == 1) {
                    callback.onLoaded(resultInfo.result);
                }else {
                    callback.onLoaded(null);
                }
            }

            @Override
            public void onConnectionError(ProjProtocolTask task, Exception error) {
                callback.notAvailable(error);
            }
        }, productId, productType, couponId, needVoucher);
        ProjTaskHandler.getInstance().addTask(task);
    }
}
