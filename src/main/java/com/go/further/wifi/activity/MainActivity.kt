/*
 * Hosts a ViewPager2 whose pages come from SectionsPagerAdapter, with a TabLayout kept in step by
 * TabLayoutMediator. As the FragmentHost, it does not swap a page when a feature asks to switch
 * fragments; instead it launches ContainerActivity with the same name and arguments.
 */
package com.go.further.wifi.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import ads.adcore.FragmentHost
import com.go.further.wifi.R
import com.go.further.wifi.fragments.home.SectionsPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * Three tabs (home, speed test, me) over SectionsPagerAdapter; results open in ContainerActivity.
 */
class MainActivity : AppCompatActivity(), FragmentHost {

    /**
     * Indexed by page position, so it needs one entry for each page the adapter supplies; a
     * position past its end throws.
     */
    private val tabTitles = intArrayOf(R.string.tab_home, R.string.speed_test, R.string.txt_me)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val pager = findViewById<ViewPager2>(R.id.view_pager)
        pager.adapter = SectionsPagerAdapter(lifecycle, supportFragmentManager)
        // attach() is what creates the tabs, and it keeps tab selection and page swipes in sync.
        TabLayoutMediator(findViewById<TabLayout>(R.id.tab_layout), pager) { tab, position ->
            tab.setText(tabTitles[position])
        }.attach()
    }

    override fun switchFragment(name: String, args: Bundle) {
        ContainerActivity.start(this, name, args)
    }
}
