/*
 * Source-only marker for Int action-type values; nothing enforces it at runtime.
 */
package com.rendalor.h2.ui.course.play.common

@Retention(AnnotationRetention.SOURCE)
@MustBeDocumented
annotation class ActionType
