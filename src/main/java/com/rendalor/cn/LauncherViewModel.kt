/*
 * Runs the launch screen's startup flow and exposes each outcome through LiveData that the screen
 * observes. privacyPolicyUpdate fetches the policy from the server and caches it in DataStore
 * under the class-name key. checkPrivacyPolicy reads that same key and either reports agreement
 * directly or hands the policy to the UI for a prompt. onPrivacyChoice then records the user's
 * answer and initializes the app if needed. Separately, openingScreenPackage fetches an advert
 * package and loads one advert per launch, rotating through the list with an index stored per
 * package key.
 */
package com.rendalor.cn

import android.util.DisplayMetrics
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.rendalor.cn.components.yogahttp.ApiUrls
import com.rendalor.cn.model.bean.OpenAdvertBean
import com.rendalor.cn.utils.CommonUtil
import com.rendalor.cn.utils.StartupConfigManager
import com.rendalor.h2.basic.BasicViewModel
import com.rendalor.h2.components.datastore.DataStore
import com.rendalor.h2.components.observer.ApiObserver
import com.rendalor.h2.model.PrivacyPolicy
import com.rendalor.h2.util.AppInitializer
import com.rendalor.h2.util.PersistenceUtils
import com.rendalor.kotlin.extensions.lifecycle.OnceLiveData
import com.rendalor.plugin.droidassist.LogTransform
import com.rendalor.plugin.droidassist.PrivacyApiTransform
import com.evvavo.http.YogaHttp
import com.evvavo.http.model.HttpParams
import com.evvavo.http.scheduler.RxScheduler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LauncherViewModel : BasicViewModel() {
    val privacyAgreed = MutableLiveData<Boolean>()//隐私政策同意
    val launchReady = MutableLiveData<Boolean>()//初始化完成，可以启动
    val privacyDeclined = MutableLiveData<Boolean>()//隐私政策不同意
    val privacyPolicy = MutableLiveData<PrivacyPolicy?>()//需要提示的隐私政策
    /**
     * Carries the whole package together with the load result of the single advert chosen for this
     * launch.
     */
    val openAdvertPair =
        OnceLiveData<Pair<OpenAdvertBean, OpenAdvertBean.OpenAdvertResult>>()//开屏广告

    fun checkPrivacyPolicy() {
        //与缓存比对
        val policy =
            DataStore.instance[PrivacyPolicy::class.java.name, PrivacyPolicy::class.java]
        // A missing cached policy, or one that needs no notice, skips the prompt. The agreement
        // state then comes from PrivacyApiTransform instead of the user.
        if (policy == null || !policy.isNotify()) {
            privacyAgreed.value = PrivacyApiTransform.agreePrivacyPolicy()
        } else {
            privacyPolicy.value = policy
        }
    }

    fun onPrivacyChoice(agree: Boolean) {
        if (agree) {
            PersistenceUtils.putBoolean("two_launch_privacy_policy_agree", true)
            // launchReady fires only when this call performs the initialization. If the app was
            // already initialized, observers get privacyAgreed alone.
            if (!AppInitializer.initialized) {//尚未初始化时先初始化
                AppInitializer.init()
                launchReady.value = true
            }
            // privacyPolicy is null when checkPrivacyPolicy took the no-prompt branch, so nothing
            // is marked in that case.
            privacyPolicy.value?.notified()
            privacyAgreed.value = true
        } else {
            privacyDeclined.value = true
        }
    }

    fun trackClick(clickId: Int, clickSourceUrl: String) {
        // With an empty page id the page_id field is left out of the reported parameters.
        trackClick(clickId, clickSourceUrl, "")
    }

    fun trackClick(clickId: Int, clickSourceUrl: String, pageId: String) {
        // Values are joined as given. For example, trackClick(3, "home") reports
        // "click_id=3&click_source_url=home".
        var params = "click_id=$clickId&click_source_url=$clickSourceUrl"
        if (pageId.isNotEmpty()) params += "&page_id=$pageId"
        AppInitializer.reportStatistic("click_general", params)
    }

    fun trackPageView(pageId: String) {
        AppInitializer.reportStatistic(
            "pageview_general",
            "page_id=$pageId"
        )
    }

    fun privacyPolicyUpdate() {
        viewModelScope.launch(Dispatchers.IO) {
            YogaHttp.get("protocol/notify").baseUrl(ApiUrls.getApiUrl())
                .generateObservable(PrivacyPolicy::class.java)
                .map {
                    if (it.isNotify()) {
                        PersistenceUtils.putBoolean(
                            "two_launch_privacy_policy_agree",
                            false
                        )
                    }//隐私更新，清除之前的同意记录
                    // Caching under the class name is what lets a later checkPrivacyPolicy see
                    // this result.
                    DataStore.instance[PrivacyPolicy::class.java.name] = it
                    it
                }.subscribe(object : ApiObserver<PrivacyPolicy>() {

                })
        }
    }

    /**
     * The request sends client info and the real screen height and width. RxScheduler decides
     * which threads the work and callbacks run on.
     */
    fun openingScreenPackage(realMetricsWH: DisplayMetrics) {
        val params = HttpParams()
        params.put("meta", CommonUtil.getClientInfo())
        params.put("screen_height", realMetricsWH.heightPixels)
        params.put("screen_width", realMetricsWH.widthPixels)
        YogaHttp.get("ads/ads/openingScreenPackage")
            .params(params).generateObservable(OpenAdvertBean::class.java)
            .compose(RxScheduler.applySchedulers())
            .subscribe(object : ApiObserver<OpenAdvertBean>() {
                override fun onNext(openAdvertBean: OpenAdvertBean) {
                    super.onNext(openAdvertBean)
                    // A package without a key or adverts posts nothing, so openAdvertPair stays
                    // unset for this launch.
                    if (openAdvertBean.package_key == null || openAdvertBean.list.isEmpty()) return
                    openAdvertBean.list.forEachIndexed { index, openAdvert ->
                        openAdvert.index = index
                        // The stored index is read, not written, here. It defaults to -1, which
                        // selects entry 0 on a first launch.
                        var localIndex = PersistenceUtils.getInt(
                            "open_advert_package" + openAdvertBean.package_key,
                            -1
                        )
                        LogTransform.d(
                            "com.rendalor.cn.LauncherViewModel\$openingScreenPackage\$1.onNext(com.rendalor.cn.model.bean.OpenAdvertBean)",
                            "openingScreenPackage",
                            "localIndex:$localIndex"
                        )
                        // A stored index at the last slot wraps to -1, so the rotation restarts
                        // from the first advert. With 3 adverts and a stored 2, entry 0 qualifies
                        // again.
                        if (localIndex == openAdvertBean.list.size - 1) localIndex = -1
                        // Only the entry right after the stored index is loaded.
                        // With a stored 0 and 3 adverts, entry 1 loads and posts its result.
                        if (localIndex + 1 == index) {
                            // The loaded result arrives in a callback. postValue hands it to
                            // observers whatever thread the callback runs on.
                            StartupConfigManager.loadOpenAdvert(openAdvert) { openAdvert2 ->
                                LogTransform.d(
                                    "com.rendalor.cn.LauncherViewModel\$openingScreenPackage\$1.onNext\$lambda-1\$lambda-0(com.rendalor.cn.model.bean.OpenAdvertBean\$OpenAdvertResult,com.rendalor.cn.LauncherViewModel,com.rendalor.cn.model.bean.OpenAdvertBean,com.rendalor.cn.model.bean.OpenAdvertBean\$OpenAdvertResult)",
                                    "openingScreenPackage",
                                    "index:${openAdvert.index}"
                                )
                                openAdvertPair.postValue(openAdvertBean to openAdvert2)
                            }
                        }
                    }
                }
            })
    }

}
