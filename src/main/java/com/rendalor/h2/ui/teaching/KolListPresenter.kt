/*
 * Fetches the kol list and hands it to the view through host.showKolList, either straight from
 * DataStore or from the kol/module endpoint. A network result passes through cacheKolList before
 * it reaches the view, so the cache holds the last successful response and a later cache load
 * returns it. The loading indicator is switched on before the request and off again on both error
 * and success.
 */
package com.rendalor.h2.ui.teaching

import com.rendalor.cn.components.yogahttp.ApiUrls
import com.rendalor.h2.basic.ViewReleaser
import com.rendalor.h2.components.datastore.DataStore
import com.rendalor.h2.components.observer.ApiObserver
import com.rendalor.h2.components.toast.ToastUtil
import com.rendalor.h2.model.KolListEntity
import com.evvavo.http.YogaHttp
import com.evvavo.http.exception.YogaApiException
import com.evvavo.http.scheduler.RxScheduler

class KolListPresenter(private val mView: KolListView) : ViewReleaser<KolListView>(mView) {
    fun loadKolList(loadFromCache: Boolean, loadMore: Boolean = false) {
        // A cache load never touches the network; with nothing cached the view receives nothing at
        // all.
        if (loadFromCache) {
            getCachedKolList()?.let {
                host.showKolList(it, true, loadMore)
            }
        } else {
            host.setLoading(true)
            YogaHttp.get("kol/module").baseUrl(ApiUrls.getApiUrl())
                .generateObservable(KolListEntity::class.java)
                .map { cacheKolList(it) }
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer<KolListEntity>()))
                .subscribe(object : ApiObserver<Any>() {
                    override fun onError(e: YogaApiException) {
                        ToastUtil.showToast(e.message)
                        host.setLoading(false)
                    }

                    // The observer is typed Any, so the value returned by cacheKolList is cast
                    // back to KolListEntity here.
                    override fun onNext(data: Any) =
                        onKolListLoaded(data as KolListEntity)

                    fun onKolListLoaded(
                        kolListEntity: KolListEntity
                    ) {
                        host.setLoading(false)
                        host.showKolList(kolListEntity, false, loadMore)
                    }
                })
        }
    }

    private fun cacheKolList(
        success: KolListEntity
    ): KolListEntity {
        // The simple class name is the only key, so each successful load overwrites the previously
        // cached list.
        DataStore.instance.put(KolListEntity::class.java.simpleName, success)
        return success
    }

    fun getCachedKolList(): KolListEntity? {
        return DataStore.instance.get(
            KolListEntity::class.java.simpleName,
            KolListEntity::class.java
        )
    }
}
