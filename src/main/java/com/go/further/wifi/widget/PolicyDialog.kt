/*
 * Shows a dialog that cannot be cancelled, asking the user to accept the terms of service and
 * privacy policy, and reports the choice through PolicyListener. onCreate lays out the views and
 * wires the accept and decline buttons. It also turns the two bracketed titles in the description
 * text into clickable links that open InnerBrowserActivity. Either button notifies listener before
 * dismissing.
 */
package com.go.further.wifi.widget

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.go.further.wifi.activity.InnerBrowserActivity
import com.umeng.umzid.R

class PolicyDialog : AlertDialog {

    var listener: PolicyListener? = null

    constructor(context: Context, theme: Int) : super(context, theme)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()
        // Empty hook that runs after setupViews.
        afterCreate()
    }

    fun setupViews() {
        setContentView(R.layout.dialog_policy)
        // Back presses and outside touches cannot close it, so the two buttons are the only way
        // out.
        setCancelable(false)
        findViewById<TextView?>(R.id.startLink)?.setOnClickListener(::onAgreeClick)
        val name = context.resources.getString(R.string.app_name)
        findViewById<TextView?>(R.id.titleTV)?.text = context.getString(R.string.dialog_policy_title, name)
        findViewById<TextView?>(R.id.closeTV)?.setOnClickListener(::onDisagreeClick)
        // 设置内容
        val str = context.getString(R.string.privacy_and_policy_desc)
        val ssb = SpannableStringBuilder(str)
        // 《服务条款》链接
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                InnerBrowserActivity.start(
                        context,
                        context.resources.getString(R.string.user_policy),
                        "http://policy-site.example/user.html"
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Link text takes the primary color without an underline.
                ds.color = context.resources.getColor(R.color.colorPrimary)
                ds.isUnderlineText = false
            }
        }, str.indexOf("《服务", ignoreCase = false), str.indexOf("条款》", ignoreCase = false) + 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        // 《隐私协议》链接
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                InnerBrowserActivity.start(
                        context,
                        context.resources.getString(R.string.privacy),
                        "http://policy-site.example/privacy.html"
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = context.resources.getColor(R.color.colorPrimary)
                ds.isUnderlineText = false
            }
        }, str.indexOf("《隐私", ignoreCase = false), str.indexOf("协议》", ignoreCase = false) + 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        val contentTV = findViewById<TextView?>(R.id.contentTV)
        // Without LinkMovementMethod the ClickableSpans would never receive clicks.
        contentTV?.movementMethod = LinkMovementMethod.getInstance()
        contentTV?.text = ssb
    }

    fun afterCreate() = Unit

    private fun onAgreeClick(view: View) {
        // listener is optional; with none set the dialog just closes.
        listener?.onAccept()
        dismiss()
    }

    private fun onDisagreeClick(view: View) {
        listener?.onReject()
        dismiss()
    }


    override fun show() {
        // Any exception thrown while showing is caught and ignored, so it does not propagate to
        // the caller.
        try {
            super.show()
        } catch (e: Exception) {

        }
    }

    interface PolicyListener {
        fun onAccept()
        fun onReject()
    }
}
