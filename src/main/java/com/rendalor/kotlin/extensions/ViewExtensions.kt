package com.rendalor.kotlin.extensions

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager2.widget.ViewPager2

/** The app's lists: no overscroll glow, and no blink when an item changes. */
fun RecyclerView.applyDefaults() {
    overScrollMode = View.OVER_SCROLL_NEVER
    (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
}

fun Fragment.setupRecyclerView(recyclerView: RecyclerView) = recyclerView.applyDefaults()

/** The RecyclerView that a ViewPager2 pages with. */
fun ViewPager2.getChildRecyclerView(): RecyclerView = getChildAt(0) as RecyclerView

fun RecyclerView.createScrollDirectionEnforcer(): DynamicScrollDirectionEnforcer =
    DynamicScrollDirectionEnforcer().also { addOnItemTouchListener(it) }
