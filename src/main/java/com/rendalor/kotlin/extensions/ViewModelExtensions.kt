/*
 * Java callers get ViewModelExtensions.viewModels(activity, modelClass); the store and factory go
 * in as lambdas, so neither is read here.
 */
@file:JvmName("ViewModelExtensions")

package com.rendalor.kotlin.extensions

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel

@JvmName("viewModels")
fun <VM : ViewModel> ComponentActivity.activityViewModels(modelClass: Class<VM>): Lazy<VM> {
    val factoryPromise = { defaultViewModelProviderFactory }
    return LazyViewModel(modelClass, { viewModelStore }, factoryPromise)
}
