/*
 * Wraps one read-only Boolean, hasMore, in an object of its own.
 */
package com.rendalor.h2.ui.course.adapter

class LoadMoreFlag(val hasMore: Boolean)
