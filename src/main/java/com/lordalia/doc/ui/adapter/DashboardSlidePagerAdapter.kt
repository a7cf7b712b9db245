/*
 * Holds the fragments and titles shown by a view pager, in the order they were added; the fragment
 * at an index is served as that page and the title at the same index as its label.
 */
package com.lordalia.doc.ui.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class DashboardSlidePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private val listFragment = mutableListOf<Fragment>()
    private val listTitle = mutableListOf<String>()
    override fun getItem(position: Int): Fragment {
        return listFragment[position]
    }

    override fun getCount(): Int {
        return listFragment.size
    }
override fun getPageTitle(position: Int): CharSequence? {
    return listTitle[position]
}
    /**
     * Both lists are appended together, so index i pairs a fragment with its title, which
     * getPageTitle relies on.
     */
    fun addFragment(frg: Fragment, title: String) {
        listFragment.add(frg)
        listTitle.add(title)
    }


}
