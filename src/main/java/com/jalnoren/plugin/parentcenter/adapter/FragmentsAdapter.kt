/*
 * Serves a list of fragments to a ViewPager through FragmentPagerAdapter, one page per entry in
 * list order.
 */
package com.jalnoren.plugin.parentcenter.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 * @描述 放在viewpager的fragment的适配器
 */
class FragmentsAdapter(fm: FragmentManager, private var fragments: List<Fragment>) : FragmentPagerAdapter(fm) {
    fun getFragments(): List<Fragment> {
        return fragments
    }

    /**
     * Replaces the list without calling notifyDataSetChanged; the caller has to do that for the
     * pager to see the change.
     */
    fun setFragments(fragments: List<Fragment>) {
        this.fragments = fragments
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]

    }

    override fun getCount(): Int {
        return fragments.size
    }
}
