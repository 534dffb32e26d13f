package com.rendalor.h2.ui.base;

/**
 * Presenter side of a view pair; T is the model type it serves. Callers use it only as a type.
 */
public interface BasePresenter<T> {
}
