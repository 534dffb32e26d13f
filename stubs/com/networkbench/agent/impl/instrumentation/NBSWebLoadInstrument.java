// Stand-in for the Tingyun APM agent's NBSWebLoadInstrument (com.networkbench; not served): sets the
// client on the web view, as the agent does after hooking it.
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class NBSWebLoadInstrument {

    private NBSWebLoadInstrument() {
    }

    public static void setWebViewClient(WebView webView, WebViewClient client) {
        webView.setWebViewClient(client);
    }
}
