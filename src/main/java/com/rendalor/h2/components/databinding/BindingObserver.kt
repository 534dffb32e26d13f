package com.rendalor.h2.components.databinding

import android.view.View

/** Shows a bound value on its view whenever the value changes. */
interface BindingObserver<V : View> {
    fun onValueChanged(view: V, target: Any)
}
