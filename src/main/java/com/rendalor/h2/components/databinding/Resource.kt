package com.rendalor.h2.components.databinding

/** The state of a load that a screen observes: loading, its data, or the error's message. */
sealed class Resource<T>(val data: T? = null) {
    class Loading<T> : Resource<T>()

    class Success<T>(data: T) : Resource<T>(data)

    class Error<T>(message: String? = null) : Resource<T>() {
        val errorMessage: String? = message
    }
}
