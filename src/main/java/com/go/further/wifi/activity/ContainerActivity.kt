package com.go.further.wifi.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import ads.adcore.AdLoadUtil
import ads.adcore.BannerListenerBase
import ads.adcore.DaManager
import ads.adcore.FragmentHost
import com.go.further.wifi.R
import com.go.further.wifi.fragments.GarbageResultFragment
import com.go.further.wifi.fragments.NetSpeedUpFragment
import com.go.further.wifi.fragments.OptimizeDoneFragment
import com.go.further.wifi.fragments.SaveBatteryResultFragment

/**
 * Shows one feature by name and hosts it: a feature's switchFragment replaces it with the named one.
 */
class ContainerActivity : AppCompatActivity(), FragmentHost, OptimizeDoneFragment.OptimizeDoneListener {

    companion object {
        private const val BANNER_SLOT = 2

        fun start(context: Context, name: String, args: Bundle?) {
            val intent = Intent(context, ContainerActivity::class.java)
                .putExtra("name", name)
                .putExtra("args", args)
            DaManager.sendIntent(context, intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)
        if (savedInstanceState == null) {
            switchFragment(intent.getStringExtra("name") ?: "", intent.getBundleExtra("args") ?: Bundle())
        }
    }

    override fun switchFragment(name: String, args: Bundle) {
        val fragment = createFragment(name, args)
        if (fragment == null) {
            finish()
            return
        }
        // Features may finish while this screen is stopped.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commitAllowingStateLoss()
    }

    private fun createFragment(name: String, args: Bundle): Fragment? = when (name) {
        "feature_done" -> {
            val size = OptimizeDoneFragment.getBannerSize(this)
            val banner = AdLoadUtil.loadBannerAd(this, BANNER_SLOT, size.first, size.second, BannerListenerBase())
            // args doubles as the device bundle: its "extra_data" list, if any, makes the second text a link.
            OptimizeDoneFragment.newInstance(
                args.getString("key_title") ?: "",
                args.getString("key_first_txt") ?: "",
                args.getString("key_second_txt") ?: "",
                args,
                banner
            )
        }
        "garbage_scan_result" -> GarbageResultFragment.newInstance(args)
        "save_battery_scan_result" -> SaveBatteryResultFragment.create()
        "net_speed_up" -> NetSpeedUpFragment.create()
        else -> null
    }

    // The done screen's action button.
    override fun onActionClick() {
        switchFragment("net_speed_up", Bundle())
    }

    override fun onBackPressed() {
        val current = supportFragmentManager.findFragmentById(R.id.fragment_container)
        // handleBack consumes the press (true) while rows remain; with none left it opens done and returns false.
        if (current is SaveBatteryResultFragment && current.handleBack()) {
            return
        }
        super.onBackPressed()
    }
}
