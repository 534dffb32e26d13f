/*
 * Base ViewModel that gives each subclass a shared observable loading flag.
 */
package com.rendalor.h2.basic

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

open class BasicViewModel : ViewModel() {
    // 通用loadingState
    val loadingState: MutableLiveData<Boolean> = MutableLiveData()
}
