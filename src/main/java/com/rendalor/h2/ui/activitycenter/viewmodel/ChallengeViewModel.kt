/*
 * Fetches both the full challenge list and the user's own challenges over HTTP. Each result is
 * published to its LiveData and saved in DataStore under the entity class's simple name. Three
 * derived LiveData split the personal result into in-progress, not-started and completed parts, so
 * they stay empty until loadMyChallenge succeeds.
 */
package com.rendalor.h2.ui.activitycenter.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest
import com.rendalor.h2.basic.BasicViewModel
import com.rendalor.h2.components.datastore.DataStore
import com.rendalor.h2.components.observer.ApiObserver
import com.rendalor.h2.model.ChallengeActivityEntity
import com.rendalor.h2.model.MyChallengeActivityEntity
import com.evvavo.http.exception.YogaApiException

class ChallengeViewModel : BasicViewModel() {

    val mAllChallengeLiveData by lazy {
        MutableLiveData<ChallengeActivityEntity>()
    }

    val mMyChallengeLiveData by lazy {
        MutableLiveData<MyChallengeActivityEntity>()
    }

    val mInProgressLiveData by lazy {
        // The map lambda only runs while this LiveData has an active observer, and it yields null
        // when the source value is null.
        Transformations.map(mMyChallengeLiveData) { it?.inProgress }
    }

    val mNoStartLiveData by lazy {
        Transformations.map(mMyChallengeLiveData) { it?.notStart }
    }

    val mFinishedLiveData by lazy {
        Transformations.map(mMyChallengeLiveData) { it?.complete }
    }

    fun loadAllChallenge() {
        YogaHttpCommonRequest.getChallengeActivity(object : ApiObserver<ChallengeActivityEntity>() {
            // Errors go to ApiObserver's default handling, so the LiveData keeps its previous
            // value.
            override fun onError(e: YogaApiException?) {
                super.onError(e)
            }

            override fun onNext(entity: ChallengeActivityEntity) {
                mAllChallengeLiveData.value = entity
                DataStore.getInstance().save(ChallengeActivityEntity::class.java.simpleName, entity)
            }

        })
    }


    fun loadMyChallenge() {
        YogaHttpCommonRequest.getMyChallenge(object : ApiObserver<MyChallengeActivityEntity>() {
            override fun onError(e: YogaApiException?) {
                super.onError(e)
            }

            override fun onNext(entity: MyChallengeActivityEntity) {
                // The entity is saved before it is published here, whereas loadAllChallenge
                // publishes first and saves afterwards.
                DataStore.getInstance().save(MyChallengeActivityEntity::class.java.simpleName, entity)
                mMyChallengeLiveData.value = entity
            }

        })
    }


}
