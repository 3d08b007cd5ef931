/*
 * Supplies the three home tabs to a ViewPager2, creating a fresh fragment for each position when
 * the pager asks.
 */
package com.go.further.wifi.fragments.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class SectionsPagerAdapter (lifecycle: Lifecycle, fragmentManager: FragmentManager) :
    FragmentStateAdapter(fragmentManager,lifecycle) {


    override fun createFragment(position: Int): Fragment {

        // Position 0 is features and 1 is the speed test; any other position falls back to
        // HomeMeFragment.
        return when(position) {
            0->{
                HomeFeatureFragment()
            }
            1->{
                HomeSpeedTestFragment()
            }
            else ->{
                HomeMeFragment()
            }
        }
    }

    override fun getItemCount(): Int {
        // Must equal the number of positions handled in createFragment.
        return 3
    }
}
