/*
 * Loads close-account info through the shared api service and pushes it into liveData; only a
 * successful call sets a value.
 */
package com.rendalor.cn.module.account.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.rendalor.h2.basic.BasicViewModel
import com.rendalor.h2.components.http.HttpClientHolder
import com.rendalor.h2.model.CloseAccountEntity
import kotlinx.coroutines.launch

class CloseAccountViewModel : BasicViewModel() {
    val liveData by lazy {
        MutableLiveData<CloseAccountEntity>()
    }

    fun getUserInfoLogoffText() {
        // Runs in viewModelScope, so the request is cancelled once the view model is cleared.
        viewModelScope.launch {
            HttpClientHolder.instance.apiService.closeAccountInfo()
                .onSuccess {
                    liveData.value=it
                }
        }
    }
}
