/*
 * Sends a code verification request and reports the outcome as a single string on resultLiveData:
 * a fixed success text, or the error's message.
 */
package com.rendalor.cn.module.account.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.rendalor.h2.basic.BasicViewModel
import com.rendalor.h2.components.http.HttpClientHolder
import kotlinx.coroutines.launch

class VerificationCodeViewModel : BasicViewModel() {
    val resultLiveData by lazy {
        MutableLiveData<String>()
    }

    fun confirm(){
        viewModelScope.launch {
            HttpClientHolder.instance.apiService.verifyCode()
                .onSuccess {
                    // Observers can tell success from failure only by matching this exact text.
                    resultLiveData.value="成功"
                }
                .onError {
                    resultLiveData.value=it.message
                }
        }
    }
}
