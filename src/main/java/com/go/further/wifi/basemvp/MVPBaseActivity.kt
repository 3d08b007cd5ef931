/*
 * Base activity that pairs itself, as view V, with a presenter P for its whole lifetime and logs
 * each lifecycle callback under a "recycleLife" prefix. Subclasses create the presenter in
 * initPresenter(); onCreate attaches it and onDestroy detaches it.
 */
package com.go.further.wifi.basemvp

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import ads.adcore.BaseHandler
import ads.adcore.BaseView
import ads.adcore.Logger

abstract class MVPBaseActivity<V:BaseView,P :BaseHandler<V> > : AppCompatActivity(),BaseView{
    lateinit var present:P
    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run first: present is lateinit, so the attach call below would throw if
        // initPresenter() had not assigned it.
        initPresenter()
        super.onCreate(savedInstanceState)
        present.attach(this as V)
        Logger.log("recycleLife create $this")
    }




    override fun onDestroy() {
        super.onDestroy()
        present.detach()
        Logger.log("recycleLife destroy $this")
    }

    override fun onPause() {
        super.onPause()
        Logger.log("recycleLife pause $this")
    }

    override fun onRestart() {
        super.onRestart()
        Logger.log("recycleLife restart $this")
    }

    override fun onResume() {
        super.onResume()
        Logger.log("recycleLife resume $this")
    }

    override fun onStart() {
        super.onStart()
        Logger.log("recycleLife start $this")
    }

    override fun onStop() {
        super.onStop()
        Logger.log("recycleLife stop $this")
    }


    abstract fun initPresenter()
}
