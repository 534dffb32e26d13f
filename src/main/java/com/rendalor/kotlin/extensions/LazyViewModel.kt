package com.rendalor.kotlin.extensions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

/**
 * Gets the ViewModel from its store on first use, and keeps it.
 */
class LazyViewModel<VM : ViewModel>(
    private val modelClass: Class<VM>,
    private val storeProducer: () -> ViewModelStore,
    private val factoryProducer: () -> ViewModelProvider.Factory
) : Lazy<VM> {
    private var cached: VM? = null

    override val value: VM
        get() = cached ?: ViewModelProvider(storeProducer(), factoryProducer()).get(modelClass).also { cached = it }

    override fun isInitialized(): Boolean = cached != null
}
