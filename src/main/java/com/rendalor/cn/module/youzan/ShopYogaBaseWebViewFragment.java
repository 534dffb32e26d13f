/*
 * Hosts an ExtendedWebView inside a fragment whose layout and web view id are supplied by
 * subclasses through getLayoutId and getWebViewId. onCreateView destroys any web view left from an
 * earlier view, inflates the layout, looks up the new web view and marks it ready. onViewCreated
 * then calls initData, so subclasses can reach the web view through getWebView there. The ready
 * flag is cleared in onDestroyView, but the field is kept until onDestroy destroys it. Pause and
 * resume are passed on to the web view, and each lifecycle method is wrapped in tracing session
 * calls.
 */
package com.rendalor.cn.module.youzan;

import android.os.Bundle;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendalor.cn.widget.ExtendedWebView;
import com.rendalor.h2.basic.BasicFragment;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public abstract class ShopYogaBaseWebViewFragment extends BasicFragment {
    private ExtendedWebView webView;
    /**
     * True from a successful inflate until onDestroyView. It gates getWebView so callers get null
     * while no view exists, even though the field may still hold the old web view.
     */
    private boolean webViewReady;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(ShopYogaBaseWebViewFragment.this.getClass().getName(),"com.rendalor.cn.module.youzan.ShopYogaBaseWebViewFragment", container);
        // A fragment can rebuild its view after onDestroyView without going through onDestroy, so
        // the web view kept from the last view is destroyed before a new one replaces it.
        if (webView != null) {
            webView.destroy();
        }
        View view = inflater.inflate(getLayoutId(), container, false);
        if (view != null) {
            webView = view.findViewById(getWebViewId());
            webViewReady = true;
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(ShopYogaBaseWebViewFragment.this.getClass().getName(),"com.rendalor.cn.module.youzan.ShopYogaBaseWebViewFragment");
        return view;
    }

    /**
     * Returns null before the first view is made and between onDestroyView and the next
     * onCreateView.
     */
    public ExtendedWebView getWebView() {
        return webViewReady ? webView : null;
    }


    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(ShopYogaBaseWebViewFragment.this.getClass().getName(),isVisible());
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(),"com.rendalor.cn.module.youzan.ShopYogaBaseWebViewFragment");
        if (webView != null) {
            webView.onResume();
        }
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(),"com.rendalor.cn.module.youzan.ShopYogaBaseWebViewFragment");
    }

    @Override
    public void onDestroyView() {
        // Only the flag is cleared here; the web view itself is destroyed later, in onDestroy or
        // in the next onCreateView.
        webViewReady = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the web view lookup in onCreateView, so getWebView already returns the web
        // view when initData runs.
        initData();
    }

    /** Sets the page up once its view, with the web view, is made. */
    public abstract void initData();

    @IdRes
    protected abstract int getWebViewId();

    @LayoutRes
    protected abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(ShopYogaBaseWebViewFragment.this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(ShopYogaBaseWebViewFragment.this.getClass().getName());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(),"com.rendalor.cn.module.youzan.ShopYogaBaseWebViewFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(),"com.rendalor.cn.module.youzan.ShopYogaBaseWebViewFragment");
    }

}
