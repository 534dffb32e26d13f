package com.rendalor.kotlin.extensions

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel

/** The ViewModel of the fragment's activity, shared with the activity and its other fragments. */
fun <VM : ViewModel> Fragment.lazyViewModel(modelClass: Class<VM>): Lazy<VM> =
    LazyViewModel(modelClass, { requireActivity().viewModelStore }, { requireActivity().defaultViewModelProviderFactory })
