/*
 * Entry point for a tapped push notification. It reads the payload from the intent's data URI, or
 * from the JMessageExtra extra when the URI is empty, and parses it as JSON. It then logs the
 * click with its channel, forwards the notice to JumpActivity and reports the open to JPush. An
 * empty payload or any throwable still starts JumpActivity, only without extras, and finally
 * always closes this activity.
 */
package com.rendalor.cn.module.welcome

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import cn.jpush.android.api.JPushInterface
import com.rendalor.cn.model.bean.PushBean
import com.rendalor.cn.utils.AnalyticsUtil
import com.rendalor.h2.basic.BasicActivity
import com.rendalor.h2.components.analytics.PushAnalytics
import com.evvavo.http.utils.GsonUtil
import org.json.JSONObject

// 极光推送通知点击后的中转页
class PushClickActivity : BasicActivity() {
    private val simpleName = PushClickActivity::class.java.simpleName

    /** 推送数据中的字段**/
    private val msgIdKey = "msg_id"
    /**
     * n_extras holds a JSON string that is parsed a second time into PushBean.
     */
    private val romTypeKey = "rom_type"
    private val titleKey = "n_title"
    private val contentKey = "n_content"
    private val extrasKey = "n_extras"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handlePushIntent()
    }

    /**
     * 处理推送来源的intent
     */
    private fun handlePushIntent() {
        val data = intent.data?.toString() ?: ""
        val jMessageExtra = if (TextUtils.isEmpty(data) && intent.extras != null) {
            intent.extras?.getString("JMessageExtra") ?: ""
        } else {
            data
        }
        try {
            if (jMessageExtra.isNotEmpty()) {
                val json = JSONObject(jMessageExtra)
                val msgId = json.optString(msgIdKey)
                // A missing rom_type reads as 0, which maps to the "jpush" channel, and the same
                // byte is passed to reportNotificationOpened.
                val romType = json.optInt(romTypeKey).toByte()
                val title = json.optString(titleKey)
                val extras = json.optString(extrasKey)
                val content = json.optString(contentKey)
                // Anything thrown from here to the end of the block falls through to the catch
                // fallback.
                val pushBean = GsonUtil.parseJson(extras, PushBean::class.java)
                pushBean.title = title
                PushAnalytics.create(pushBean.notice_push_log_id).withTitle(title).withBody(extras).withChannel(getChannelName(romType)).withContent(content).trackClick()
                val intentNew = Intent(context, JumpActivity::class.java)
                val bundle = Bundle()
                // The bean, with its title taken from n_title, is forwarded as JSON under
                // "content".
                bundle.putString("content", GsonUtil.toJson(pushBean))
                bundle.putString("title", pushBean.title)
                bundle.putInt("from", 2)
                bundle.putBoolean("upload", true)
                intentNew.putExtras(bundle)
                intentNew.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                context.startActivity(intentNew)
                AnalyticsUtil.setAppStartWay(-2)
                JPushInterface.reportNotificationOpened(this, msgId, romType)
            } else {
                startActivity(Intent(context, JumpActivity::class.java))
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            // The fallback starts JumpActivity with no push data.
            startActivity(Intent(context, JumpActivity::class.java))
        } finally {
            finish()
        }
    }

    /**
     * 根据rom_type返回推送通道名称
     */
    private fun getChannelName(romType: Byte): String {
        // Codes 1, 2, 4 and 5 map to named channels, and any other value, including 3 and 0, maps
        // to "jpush".
        return when (romType.toInt()) {
            1 -> {
                "xiao_mi"
            }
            2 -> {
                "hua_wei"
            }
            4 -> {
                "oppo"
            }
            5 -> {
                "vivo"
            }
            else -> {
                "jpush"
            }
        }
    }
}
