// Stand-in for the Tingyun APM agent's NBSWebViewClient (com.networkbench; not served): a WebViewClient
// that the agent would time; here a plain WebViewClient.
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebViewClient;

public class NBSWebViewClient extends WebViewClient {
}
