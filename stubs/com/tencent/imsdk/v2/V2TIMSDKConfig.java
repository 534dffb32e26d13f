// Stand-in for Tencent IM's V2TIMSDKConfig (com.tencent.imsdk; not served): the settings that initSDK takes.
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {
}
