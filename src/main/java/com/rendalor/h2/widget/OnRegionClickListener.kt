/*
 * Callback that receives the hot zone a single tap landed in.
 */
package com.rendalor.h2.widget

import com.rendalor.h2.model.HotZone

interface OnRegionClickListener {
    fun onRegionClick(zone: HotZone)
}
