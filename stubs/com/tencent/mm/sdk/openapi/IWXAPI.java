// Stand-in for the old WeChat SDK's IWXAPI (com.tencent.mm.sdk; not served): what the code calls of it, handed
// on to the served open SDK (see WXAPIFactory).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean sendReq(PayReq req);
}
