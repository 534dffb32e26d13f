/*
 * Builds the signed form for a POST to the pay/createPrePayment endpoint, which asks the server to
 * open a payment for a product. Each constructor only stores the order fields and sets mUrl. The
 * request map is assembled later in getRequestNameParams, from those fields plus session and
 * device values read at that moment. Optional keys go out only when their fields were filled, and
 * the payment order type decides which member and voucher ids are sent. The sign entry is computed
 * last over everything put before it.
 */
package com.rendalor.cn.netrequest;

import androidx.annotation.IntRange;
import android.text.TextUtils;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 调取预支付接口
 */
public class CreatePrePaymentTask extends BaseNetJsonTask {
    /**
     * These defaults mean the eight-argument constructor leaves the receiving-information id
     * empty, the activity id null and mPoints null, so all three optional keys stay out of the
     * request.
     */
    private String mProductId = "";
    private int mPartner = 12;
    private int mSourceType = 0;
    private int mSourceId = 0;
    private int mPaymentOrderType = 1;
    private String mSessionMemberId = "";
    private String mUserVoucherId = "";
    private String user_receiving_information_id = "";
    private String web_product_main_activity_id;
    private String mPoints;

    public CreatePrePaymentTask(ProjJSONNetTaskListener netJsonlistener,
                                String productId,
                                int partner,
                                int sourceType,
                                int sourceId,
                                int paymentOrderType,
                                String sessionMemberId,
                                String userVoucherId) {
        super(netJsonlistener);
        this.mUrl = ConstServer.getBaseAppUrl() + "/pay/createPrePayment";
        mProductId = productId;
        mPartner = partner;
        mSourceType = sourceType;
        mSourceId = sourceId;
        mPaymentOrderType = paymentOrderType;
        mSessionMemberId = sessionMemberId;
        mUserVoucherId = userVoucherId;
    }

    public CreatePrePaymentTask(ProjJSONNetTaskListener netJsonlistener,
                                String productId,
                                int partner,
                                int sourceType,
                                int sourceId,
                                int paymentOrderType,
                                String sessionMemberId,
                                String userVoucherId,
                                String user_receiving_information_id,
                                String web_product_main_activity_id) {
        super(netJsonlistener);
        this.mUrl = ConstServer.getBaseAppUrl() + "/pay/createPrePayment";
        mProductId = productId;
        mPartner = partner;
        mSourceType = sourceType;
        mSourceId = sourceId;
        mPaymentOrderType = paymentOrderType;
        mSessionMemberId = sessionMemberId;
        mUserVoucherId = userVoucherId;
        this.user_receiving_information_id = user_receiving_information_id;
        this.web_product_main_activity_id = web_product_main_activity_id;
    }

    public CreatePrePaymentTask(ProjJSONNetTaskListener netJsonlistener,
                                String productId,
                                int partner,
                                int sourceType,
                                int sourceId,
                                int paymentOrderType,
                                String sessionMemberId,
                                String userVoucherId,
                                @IntRange(from = 0) int useC) {
        this(netJsonlistener, productId, partner, sourceType, sourceId, paymentOrderType, sessionMemberId, userVoucherId);
        // Stores useC as decimal text, e.g. 30 becomes "30". The IntRange annotation is only a
        // lint check, so a negative value is not rejected at runtime.
        mPoints = String.valueOf(useC);
    }

    @Override
    public HashMap<String, String> getRequestNameParams() {
        // LinkedHashMap keeps keys in the order they are put, so the sign helper and the caller
        // both see this fixed sequence.
        LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<String, String>();
        String sid = MemberManager.getInstance().getSid();
        String mUid = MemberManager.getInstance().getUid();
        // Epoch seconds as text: integer division drops the milliseconds, e.g. 12345678 ms gives
        // "12345".
        String time = System.currentTimeMillis() / 1000 + "";
        String deviceid = CommonUtil.getDeviceIds(Yoga.getInstance());
        String type = CommonUtil.getDeviceType(Yoga.getInstance());
        String timezone = CommonUtil.getTimeZoneText();
        String version = CommonUtil.getVersionName();

        mLinkedHashMap.put("sid", sid);
        mLinkedHashMap.put("uid", mUid);
        mLinkedHashMap.put("channels", ConstServer.CHANNELSVALUE);
        mLinkedHashMap.put("deviceId", deviceid);
        mLinkedHashMap.put("time", time);
        mLinkedHashMap.put("timezone", timezone);
        mLinkedHashMap.put("type", type);
        mLinkedHashMap.put("version", version);
        // points is sent only by tasks built with the useC constructor, because no other path sets
        // mPoints.
        if (mPoints != null)
            mLinkedHashMap.put("points", mPoints);
        // TextUtils.isEmpty treats null and "" alike, so these two ids are skipped unless the
        // ten-argument constructor received non-empty values.
        if (!TextUtils.isEmpty(user_receiving_information_id)) {
            mLinkedHashMap.put("user_receiving_information_id", user_receiving_information_id);
        }
        if (!TextUtils.isEmpty(web_product_main_activity_id)) {
            mLinkedHashMap.put("web_product_main_activity_id", web_product_main_activity_id);
        }
        mLinkedHashMap.put("partner", mPartner + "");
        mLinkedHashMap.put("source_type", mSourceType + "");
        mLinkedHashMap.put("source_id", mSourceId + "");
        mLinkedHashMap.put("product_id", mProductId);
        mLinkedHashMap.put("payment_order_type", mPaymentOrderType + "");
        // Type 2 sends both session_member_id and user_voucher_id, and type 1 sends only
        // user_voucher_id. Any other type, for example 3, sends neither, so the stored ids are not
        // used.
        if (mPaymentOrderType == 2) {
            mLinkedHashMap.put("session_member_id", mSessionMemberId);
            mLinkedHashMap.put("user_voucher_id", mUserVoucherId);
        } else if (mPaymentOrderType == 1) {
            mLinkedHashMap.put("user_voucher_id", mUserVoucherId);
        }
        // sign is put last so the helper receives every other key. An entry put after this line
        // would not be reflected in the sign value.
        mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));
        return mLinkedHashMap;
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }
}
