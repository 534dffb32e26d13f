/*
 * Receives a kol list, flagged as cached or fresh and as a load-more or not.
 */
package com.rendalor.h2.ui.teaching

import com.rendalor.h2.basic.LifecycleView
import com.rendalor.h2.model.KolListEntity

interface KolListView : LifecycleView {
    fun showKolList(
        entities: KolListEntity,
        showCache: Boolean,
        loadMore: Boolean = false
    )
}
