/*
 * Shows a session's meditation teaching text, held as HTML, in a WebView inside a list item. The
 * init block configures the WebView once per holder. It turns off zoom controls, caching, file
 * access and password saving, allows mixed content from API 21 on, and sets a client that cancels
 * loads with certificate errors. Each bind then loads the session's HTML into that WebView.
 */
package com.rendalor.h2.ui.course.session.adapter

import android.os.Build
import android.net.http.SslError
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.rendalor.cn.databinding.ItemSessionDetailMeditationBinding
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.model.Session

class MeditationViewHolder(view: View): BasicAdapter.BasicViewHolder<Session>(view) {
    private val binding = ItemSessionDetailMeditationBinding.bind(view)
    init {
        binding.wvMeditationTeach.settings.builtInZoomControls = false
        binding.wvMeditationTeach.settings.setAppCacheEnabled(false)
        binding.wvMeditationTeach.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        binding.wvMeditationTeach.settings.allowFileAccessFromFileURLs = false
        binding.wvMeditationTeach.settings.allowFileAccess = false
        binding.wvMeditationTeach.settings.savePassword = false
        // The mixed-content setting exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            binding.wvMeditationTeach.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }

        binding.wvMeditationTeach.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                // Reject resources served with an invalid certificate
                handler.cancel()
            }
        }
    }

    override fun bind2(session: Session, position: Int) {

        // Loads the HTML string itself as page content, replacing whatever the previous bind
        // showed.
        binding.wvMeditationTeach.loadDataWithBaseURL(
            "",
            session.descTeach,
            "text/html",
            "utf-8",
            null
        )
    }

}
