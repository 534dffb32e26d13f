/*
 * Holds the partner-challenge screen state as LiveData and runs its two network calls.
 * loadChallengeInfo publishes Loading, then on success stores the whole PartnerChallenge and
 * splits its fields into the per-field LiveData that PartnerChallengeBinder observes; on error it
 * stores an Error and shows a toast. The refresh methods republish cached data on demand: the bind
 * status of the current user's account 5, or the challenge description from the last successful
 * load. bindWechat posts a bind request, writes the returned account back into the current user
 * and signals success through wechatBound or accountBound, depending on fromSharePage.
 */
package com.rendalor.h2.ui.partnerchallenge

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.rendalor.cn.R
import com.rendalor.cn.components.yogahttp.ApiUrls
import com.rendalor.cn.model.bean.ResultInfo
import com.rendalor.cn.model.bean.SharePlatform
import com.rendalor.cn.model.bean.User
import com.rendalor.cn.model.bean.User.Account
import com.rendalor.h2.basic.BasicViewModel
import com.rendalor.h2.components.databinding.Resource
import com.rendalor.h2.components.observer.ApiObserver
import com.rendalor.h2.components.toast.ToastUtil
import com.rendalor.h2.model.PartnerChallenge
import com.rendalor.h2.util.UserUtil
import com.google.gson.reflect.TypeToken
import com.evvavo.http.YogaHttp
import com.evvavo.http.exception.YogaApiException
import com.evvavo.http.model.HttpParams
import com.evvavo.http.request.GetRequest
import com.evvavo.http.request.PostRequest
import com.evvavo.http.scheduler.RxScheduler
import com.evvavo.http.utils.GsonUtil
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PartnerChallengeViewModel : BasicViewModel() {
    val shareSubject: PublishSubject<SharePlatform> = PublishSubject.create<SharePlatform>()
    /**
     * Observers can read it, but only this class replaces it; it holds Loading, Success or Error
     * from the last loadChallengeInfo call.
     */
    var challengeResult = MutableLiveData<Resource<PartnerChallenge?>?>()
        private set
    val wechatBound = MutableLiveData<Boolean?>()
    val bindResult = MutableLiveData<Account?>()
    val historyTotalCount = MutableLiveData<Int?>()
    val remainDays2 = MutableLiveData<String?>()
    val taskDesc2 = MutableLiveData<String?>()
    val challengeDescription = MutableLiveData<String?>()
    val ingGroupCount = MutableLiveData<Int?>()
    val finishGroupCount = MutableLiveData<Int?>()
    val accountBound = MutableLiveData<Boolean?>()
    /**
     * Set before bindWechat runs: true sends a successful bind to wechatBound, false sends it to
     * accountBound.
     */
    var fromSharePage: Boolean = false

    private fun readBindStatus(): Boolean {
        // With no current user, a new User() is read instead, so the status comes from that new
        // object.
        val user = UserUtil.getCurrentUser() ?: User()
        val wechatAccount = user.getAccount(5)
        return wechatAccount.bind_status
    }

    /**
     * Both bound refreshes publish the same status and differ only in which LiveData, and so which
     * observers, receive it.
     */
    fun refreshWechatBound() {
        wechatBound.setValue(readBindStatus())
    }

    fun refreshAccountBound() {
        accountBound.setValue(readBindStatus())
    }

    fun refreshChallengeDescription() {
        val currentData = challengeResult.getValue()
        // Nothing is published while challengeResult is unset or its data is null, so a
        // description appears only after a successful load.
        if (currentData != null) {
            val currentChallenge = currentData.data
            if (currentChallenge != null) {
                challengeDescription.setValue(currentChallenge.challengeConfig.challengeDesc)
            }
        }
    }

    fun bindWechat(uid: String, unionId: String, nickname: String) {
        val params = HttpParams()
        val user = UserUtil.getCurrentUser()
        params.put("type", user.accountType.toString())
        params.put("login_type", 5)
        params.put("username", uid)
        params.put("nickname", nickname)
        if (!TextUtils.isEmpty(unionId)) {
            params.put("unionId", unionId)
        }

        // Dispatchers.Main runs this setValue on the main thread, where LiveData.setValue must be
        // called.
        viewModelScope.launch(Dispatchers.Main) { loadingState.setValue(true) }
        val request = YogaHttp.post("User/user/bind").params(params) as PostRequest
        request.generateObservable()
            .compose<String>(RxScheduler.applySchedulers<String>())
            .subscribe(object : ApiObserver<String>() {
                override fun onNext(t: String) {
                    super.onNext(t)
                    val data = GsonUtil.parseJson<ResultInfo<Account>>(
                        t,
                        object : TypeToken<ResultInfo<Account>>() {}.type
                    )
                    // Loading is cleared before the error code is checked, so success and failure
                    // both end the loading state.
                    loadingState.setValue(false)
                    // An error_code of 0 counts as success; any other code leaves the cached user
                    // unchanged.
                    if (data.error_code == 0) {
                        ToastUtil.show(R.string.wechat_bind_success)

                        val account: Account? = data.result
                        // Storing the account under key 5 is what lets a later readBindStatus see
                        // it, and setUser saves the updated user.
                        user.accountMap
                            .put(5, account)
                        UserUtil.getInstance().setUser(user)

                        if (fromSharePage) {
                            wechatBound.setValue(true)
                        } else {
                            accountBound.setValue(true)
                        }
                    } else {
                        // On failure the result is still published to bindResult, even when it is
                        // null.
                        bindResult.setValue(data.result)
                    }
                }

                override fun onError(e: YogaApiException) {
                    super.onError(e)
                    loadingState.setValue(false)
                }
            })
    }

    fun loadChallengeInfo() {
        // Loading is published before the request starts and stays until onNext or onError
        // replaces it.
        challengeResult.setValue(Resource.Loading<PartnerChallenge?>())
        val request = YogaHttp.get("challenge/user/index").baseUrl(ApiUrls.getPartnerUrl()) as GetRequest

        request
            .generateObservable<PartnerChallenge>(PartnerChallenge::class.java)
            .compose<PartnerChallenge>(RxScheduler.applySchedulers<PartnerChallenge>())
            .subscribe(object : ApiObserver<PartnerChallenge>() {
                override fun onNext(t: PartnerChallenge) {
                    super.onNext(t)
                    // The full object is kept for refreshChallengeDescription, and the fields
                    // below feed the binder's views, with remainDays turned into text.
                    challengeResult.setValue(Resource.Success<PartnerChallenge?>(t))
                    historyTotalCount.setValue(t.historyTotalCount)
                    remainDays2.setValue(t.challengeConfig.remainDays.toString())
                    taskDesc2.setValue(t.challengeConfig.taskDesc)
                    ingGroupCount.setValue(t.ingGroupCount)
                    finishGroupCount.setValue(t.finishGroupCount)
                }

                override fun onError(e: YogaApiException) {
                    super.onError(e)
                    // The same error message is stored in the Resource and shown as a toast.
                    challengeResult.setValue(Resource.Error<PartnerChallenge?>(message = e.message))
                    ToastUtil.show(e.message)
                }
            })
    }
}
