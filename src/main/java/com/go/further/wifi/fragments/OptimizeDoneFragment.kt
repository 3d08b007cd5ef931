/*
 * Shows a result screen with a title and two text lines passed as arguments, plus an optional
 * banner ad view and an optional list of WifiDevice items. newInstance packs the strings and the
 * device bundle into the fragment arguments but hands the banner over through a plain field, so
 * the banner is not restored if the system recreates the fragment. onViewCreated reads the
 * arguments back, and updateViews fills the binding. When devices are present, the second line is
 * rendered as HTML and tapping it opens DeviceResultActivity with the list. The action button
 * reports only to a host that implements OptimizeDoneListener.
 */
package com.go.further.wifi.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.text.HtmlCompat
import ads.adcore.DensityUtil
import com.anythink.banner.api.ATBannerView
import com.go.further.wifi.activity.DeviceResultActivity
import com.go.further.wifi.basemvp.BaseFragment
import com.go.further.wifi.data.WifiDevice
import com.go.further.wifi.databinding.FragmentOptDoneBinding

class OptimizeDoneFragment : BaseFragment() {

    interface OptimizeDoneListener {
        fun onActionClick()
    }
    companion object OptimizeDoneFactory {

        /**
         * Returns the pair (WRAP_CONTENT, screen width minus 16dp), with the width as the second
         * element. On a 1080px screen at density 3.0 this gives (WRAP_CONTENT, 1032).
         */
        fun getBannerSize(context: Context) : Pair<Int,Int> {
            val width = context.resources.displayMetrics.widthPixels -
                    DensityUtil.dpToPx(context, 16f)
            return Pair(ViewGroup.LayoutParams.WRAP_CONTENT, width)
        }

        fun newInstance(
            frgTitle: String,
            firstTxt: String,
            secondTxt: String,
            devices: Bundle?,
            bannerView: ATBannerView?
        ): OptimizeDoneFragment {
            val fragment = OptimizeDoneFragment()
            val args = Bundle()
            args.putString("key_title", frgTitle)
            args.putString("key_first_txt", firstTxt)
            args.putString("key_second_txt", secondTxt)
            // The device list must sit inside this nested bundle under "extra_data", the key
            // onViewCreated reads. A null bundle is accepted and leaves devices null.
            args.putBundle("key_extra_data", devices)
            fragment.arguments = args

            fragment.bannerView = bannerView

            return fragment
        }
    }


    var listener: OptimizeDoneListener? = null
    /**
     * These defaults are overwritten in onViewCreated whenever arguments exist, and getString
     * returns null for a missing key.
     */
    var title: String? = ""
    var firstText: String? = ""
    var secondText: String? = ""
    var devices: ArrayList<WifiDevice>? = null
    private var bannerView: ATBannerView? = null

    lateinit var frgBinding: FragmentOptDoneBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OptimizeDoneListener) {
            listener = context
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        frgBinding = FragmentOptDoneBinding.inflate(inflater)

        return frgBinding.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            title = it.getString("key_title")
            firstText = it.getString("key_first_txt")
            secondText = it.getString("key_second_txt")
            // A missing bundle or key leaves devices null, which skips the HTML rendering and tap
            // handling in updateViews.
            devices = it.getBundle("key_extra_data")
                ?.getParcelableArrayList("extra_data")
        }
        updateViews()
    }

    fun updateViews() {
        frgBinding.tvTitle.text = title
        frgBinding.tvFirstTxt.text = firstText
        frgBinding.tvSecondTxt.text = secondText
        // A view can have only one parent, and addView throws if the banner is still attached. The
        // only detach handled is emptying a LinearLayout parent, for example one left over from an
        // earlier result screen.
        bannerView?.let {
                // Loại bỏ nếu đã có parent
                if (it.parent is LinearLayout) {
                    (it.parent as LinearLayout).removeAllViews()
                }
                frgBinding.adContainer.addView(it)

        }
        devices?.let {
            // The !! assumes key_second_txt was supplied whenever devices were; if it is null,
            // this throws.
            frgBinding.tvSecondTxt.text = HtmlCompat.fromHtml(secondText!!,HtmlCompat.FROM_HTML_MODE_COMPACT)
                    frgBinding.tvSecondTxt.setOnClickListener { view: View ->
                        activity?.let {activity->
                            var requestIntent = Intent(activity, DeviceResultActivity::class.java)
                            // The list is passed on under the same "extra_data" key used for the
                            // nested bundle.
                            requestIntent.putParcelableArrayListExtra("extra_data", devices);
                            startActivity(requestIntent);
                        }
                    }
                }
        frgBinding.btnAction.setOnClickListener { view: View ->
            listener?.onActionClick()
        }
    }
}
