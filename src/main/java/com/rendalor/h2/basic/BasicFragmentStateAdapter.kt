/*
 * ViewPager2 adapter backed by fixed lists of fragments and titles given at construction. Pages
 * come from the fragment list and tab titles from the title list, both looked up by the same
 * position.
 */
package com.rendalor.h2.basic

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Fragments and titles must be assigned before the pager asks for a count.
 */
class BasicFragmentStateAdapter protected constructor(fragment: Fragment) : FragmentStateAdapter(fragment) {

    /** 页面集合 */
    private lateinit var fragments: List<Fragment>

    /** 标题集合 */
    private lateinit var titles: List<String>

    /**
     * This constructor sets both lateinit lists, and the count and every lookup depend on them.
     */
    constructor(fragment: Fragment, fragments: List<Fragment>, titles: List<String>) : this(fragment) {
        this.fragments = fragments
        this.titles = titles
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

    /**
     * Returns the stored instance at that position instead of creating a new fragment.
     */
    override fun createFragment(position: Int): Fragment {
        return fragments[position].also {
            fragments[position]
        }
    }

    /**
     * Titles share positions with fragments, so a title list shorter than the fragment list throws
     * here.
     */
    fun getPageTitle(position: Int): CharSequence {
        return titles[position]
    }
}
