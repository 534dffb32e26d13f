// Stand-in for the old Youzan shop SDK's IBridgeEnv (com.youzan.sdk; not served): the page's JavaScript bridge
// that an event came through; the stand-in browser has none.
package com.youzan.sdk.web.bridge;

public interface IBridgeEnv {
}
