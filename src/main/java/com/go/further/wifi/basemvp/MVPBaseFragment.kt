/*
 * Fragment counterpart of the activity base: onAttach has initPresenter() assign present, then
 * attaches the presenter to this fragment as view V, and onDetach releases it.
 */
package com.go.further.wifi.basemvp

import android.content.Context
import androidx.annotation.CallSuper
import ads.adcore.BaseHandler
import ads.adcore.BaseView

abstract class MVPBaseFragment<V : BaseView, P : BaseHandler<V>> : BaseFragment(),
    BaseView {
    lateinit var present: P

    @CallSuper
    override fun onAttach(context: Context) {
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
