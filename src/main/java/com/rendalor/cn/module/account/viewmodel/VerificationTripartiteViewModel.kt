/*
 * Keeps a lazily created private string LiveData and exposes no other members.
 */
package com.rendalor.cn.module.account.viewmodel

import androidx.lifecycle.MutableLiveData
import com.rendalor.h2.basic.BasicViewModel

class VerificationTripartiteViewModel : BasicViewModel() {
    private val resultLiveData by lazy {
        MutableLiveData<String>()
    }
}
