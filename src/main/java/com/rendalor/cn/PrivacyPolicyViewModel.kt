/*
 * Runs the privacy-policy prompt flow and reports each outcome through LiveData. checkPolicy reads
 * the cached PrivacyPolicy from DataStore and either publishes it to policy so it can be shown, or
 * publishes the stored agreement through agreeState. submitAgreement records the answer in
 * preferences, starts a statistics sync if one has not happened yet, and marks the shown policy as
 * notified. updatePrivacyPolicy fetches the latest policy in the background, and savePolicy caches
 * it for the next checkPolicy call, resetting the agreement flag when the policy must be shown
 * again. The track methods build key=value strings for Statistics.track.
 */
package com.rendalor.cn

import androidx.lifecycle.MutableLiveData
import com.rendalor.h2.basic.BasicViewModel
import com.rendalor.h2.components.rxjava.BaseObserver
import com.rendalor.h2.components.datastore.DataStore
import com.rendalor.h2.model.PrivacyPolicy
import com.rendalor.h2.util.PreferenceHelper
import com.rendalor.h2.util.Statistics
import com.rendalor.plugin.droidassist.PrivacyApiTransform
import com.evvavo.http.YogaHttp
import com.rendalor.cn.components.yogahttp.YogaHttpConfig
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 隐私协议
 * **/
class PrivacyPolicyViewModel : BasicViewModel() {
    //隐私协议同意状态
    val agreeState = MutableLiveData<Boolean>()
    //统计数据同步状态
    val syncing = MutableLiveData<Boolean>()
    //拒绝状态
    val disagreeState = MutableLiveData<Boolean>()
    //隐私协议
    val policy = MutableLiveData<PrivacyPolicy>()

    /**
     * 判断是否弹出隐私协议
     * **/
    fun checkPolicy() {
        val privacyPolicy = DataStore.getInstance().get(PrivacyPolicy::class.java.name, PrivacyPolicy::class.java)

        // The policy is shown only when a cached policy exists and asks to notify; with no cached
        // policy, the saved agreement state is used instead.
        if (privacyPolicy != null && privacyPolicy.isNotify()) {
            //弹出
            policy.value = privacyPolicy
        }else {
            //不用弹出，直接使用已保存的同意状态
            agreeState.value = PrivacyApiTransform.agreePrivacyPolicy()
        }
    }

    /**
     * 同意协议
     * @param agree 同意状态
    * **/
    fun submitAgreement(agree: Boolean) {
        if (agree) {
            //保存同意状态
            PreferenceHelper.put("two_launch_privacy_policy_agree", true)

            // The sync starts at most once per agreement while Statistics.synced is false, and
            // syncing reports that it began.
            if (!Statistics.synced) {
                //同意后，若尚未同步统计数据则进行同步
                Statistics.sync()
                syncing.value = true
            }

            // Does nothing when policy holds no value, for example when checkPolicy took the
            // agreeState branch.
            policy.value?.notified()
            //通知已同意
            agreeState.value = true
        }else {
            //已拒绝
            disagreeState.value = true
        }
    }

    fun trackClick(clickId: Int, clickSourceUrl: String) {
        trackClick(clickId, clickSourceUrl, "")
    }

    /**
     * 点击统计
     * @param clickId 点击的id
     * @param clickSourceUrl 点击跳转的链接
     * @param pageId 页面id，为空时不上报
     * **/
    fun trackClick(clickId: Int, clickSourceUrl: String, pageId: String) {
        val parameter = StringBuilder().apply {
            //点击相关统计
            append("click_id=$clickId")
            append("&click_source_url=$clickSourceUrl")

            // For example, trackClick(3, "a") sends "click_id=3&click_source_url=a"; the
            // two-argument overload passes "", so page_id is left out.
            if (pageId.isNotEmpty()) append("&page_id=$pageId")
        }

        Statistics.track("click_general", parameter.toString())
    }

    /**
     * 页面浏览统计
     * @param pageId 页面的id
     * **/
    fun trackPageView(pageId: String) {
        val parameter = StringBuilder().apply {
            //pageview 相关统计
            append("page_id=$pageId")
        }

        Statistics.track("pageview_general", parameter.toString())
    }

    /**
     * 更新隐私政策
     * **/
    fun updatePrivacyPolicy() {
        GlobalScope.launch {
            YogaHttp.get("protocol/notify")
                .baseUrl(YogaHttpConfig.baseUrl())
                .generateObservable(PrivacyPolicy::class.java)
                .map {
                    // savePolicy runs as a side effect inside map and passes the same policy on to
                    // the observer.
                    savePolicy(it)
                }.subscribe(object: BaseObserver<PrivacyPolicy>(){})
        }
    }

    /**
     * 保存隐私协议
     * @param policy 隐私协议
     * **/
    private fun savePolicy(policy: PrivacyPolicy): PrivacyPolicy {
        if (policy.isNotify()) {
            //需要重新提示时重置协议同意状态
            PreferenceHelper.put("two_launch_privacy_policy_agree", false)
        }

        DataStore.getInstance().put(PrivacyPolicy::class.java.name, policy)

        return policy
    }
}
