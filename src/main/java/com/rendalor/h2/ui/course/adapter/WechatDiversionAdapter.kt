/*
 * Adapter for WeChat diversion entries. Every item uses the same layout and a
 * WechatDiversionViewHolder that shares this adapter's listener. Attaching a diversion holder also
 * reports a banner impression.
 */
package com.rendalor.h2.ui.course.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.rendalor.cn.R
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.basic.BasicAdapter.BasicViewHolder
import com.rendalor.h2.model.WechatDiversion

/**
 * 微信引流列表适配器。
 */
class WechatDiversionAdapter(private val interaction: WechatDiversionInteraction) : BasicAdapter<WechatDiversion.Diversion>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasicViewHolder<WechatDiversion.Diversion> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_wechat_diversion, parent, false)
        return WechatDiversionViewHolder(view, interaction)
    }

    override fun onViewAttached(holder: BasicViewHolder<WechatDiversion.Diversion>) {
        super.onViewAttached(holder)
        if (holder is WechatDiversionViewHolder) {
            // No item data is passed, and the call runs on every attach, so scrolling a row back
            // into view reports again.
            interaction.onBannerShown()
        }
    }
}
