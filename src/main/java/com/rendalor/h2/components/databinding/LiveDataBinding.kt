package com.rendalor.h2.components.databinding

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/**
 * Binds views to LiveData values: onCreateBinding declares the bindings, bind observes them for as
 * long as the owner lives. A null value leaves the view as it is.
 */
abstract class LiveDataBinding {
    private var owner: LifecycleOwner? = null

    protected abstract fun onCreateBinding()

    fun bind(owner: LifecycleOwner) {
        this.owner = owner
        onCreateBinding()
    }

    protected fun <V : View> bindObservable(view: V, liveData: LiveData<*>, observer: BindingObserver<V>) {
        val lifecycleOwner = owner ?: return
        liveData.observe(lifecycleOwner) { value ->
            if (value != null) {
                observer.onValueChanged(view, value)
            }
        }
    }
}
