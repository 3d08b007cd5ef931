/*
 * Shows the "me" page. It inflates the layout, sets the title and a version label, and wires three
 * rows. Two rows open InnerBrowserActivity with a title string and a fixed policy address, and the
 * third starts FeedbackActivity. The presenter is created in initPresenter, and this class makes
 * no other call on it.
 */
package com.go.further.wifi.fragments.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import ads.adcore.HomeMePresenter
import ads.adcore.HomeMePresenterImpl
import ads.adcore.HomeMeView
import com.go.further.wifi.R
import com.go.further.wifi.activity.FeedbackActivity
import com.go.further.wifi.activity.InnerBrowserActivity
import com.go.further.wifi.basemvp.MVPBaseFragment
import com.go.further.wifi.databinding.FragmentHomeMeBinding

class HomeMeFragment : MVPBaseFragment<HomeMeView, HomeMePresenter>(), HomeMeView {

  lateinit var binding: FragmentHomeMeBinding

  override fun initPresenter() {
    present = HomeMePresenterImpl()
  }

  private fun openPrivacyPolicy(view: View) {
    // The title comes from R.string.privacy, and the page is loaded from a fixed address.
    InnerBrowserActivity.start(requireContext(), getString(R.string.privacy),
        "http://policy.example/further_privacy.html")
  }

  private fun openUserPolicy(view: View) {
    // Same as openPrivacyPolicy, but with the user policy title and its own address.
    InnerBrowserActivity.start(requireContext(), getString(R.string.user_policy),
        "http://policy.example/further_user.html")
  }

  private fun openFeedback(view: View) {
    startActivity(Intent(requireContext(), FeedbackActivity::class.java))
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home_me, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The title view lives in an included layout, so it is reached through includeTitle.
    binding.includeTitle.tvTitle.text = getString(R.string.txt_me)
    binding.tvPrivacy.setOnClickListener { openPrivacyPolicy(it) }
    binding.tvUserPolicy.setOnClickListener { openUserPolicy(it) }
    // The version shown is a literal string set here, not read from the installed package.
    binding.tvAppVersion.text = "V1.0.3"
    binding.tvFeedback.setOnClickListener { openFeedback(it) }
  }
}
