/*
 * Same presenter pairing as MVPBaseFragment but on the full-screen dialog base, so dialog screens
 * such as DeviceScanFragment get a presenter bound from onAttach to onDetach.
 */
package com.go.further.wifi.basemvp

import android.content.Context
import androidx.annotation.CallSuper
import ads.adcore.BaseHandler
import ads.adcore.BaseView
import com.go.further.wifi.fragments.FullScreenBaseDialogFragment

abstract class MVPBaseSubFragment<V : BaseView, P : BaseHandler<V>> :
    FullScreenBaseDialogFragment(), BaseView {
    lateinit var present: P

    @CallSuper
    override fun onAttach(context: Context) {
        // Runs before attach so the lateinit present is already set.
        initPresenter()
        super.onAttach(context)
        present.attach(this as V)
    }

    @CallSuper
    override fun onDetach() {
        super.onDetach()
        present.detach()
    }


    abstract fun initPresenter()
}
