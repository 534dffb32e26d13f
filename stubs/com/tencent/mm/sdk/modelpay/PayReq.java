// Stand-in for the old WeChat SDK's PayReq (com.tencent.mm.sdk; not served): the same request as the served
// open SDK's PayReq, which it is.
package com.tencent.mm.sdk.modelpay;

public class PayReq extends com.tencent.mm.opensdk.modelpay.PayReq {
}
