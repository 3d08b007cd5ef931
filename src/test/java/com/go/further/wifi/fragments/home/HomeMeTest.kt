/*
 * Checks the "me" page and the policy dialog by hosting them in a bare FragmentActivity and
 * following each started intent into the activity it names. assertBrowser consumes the host's next
 * started intent, so each click needs one check, made in click order. Feedback must reject an
 * empty entry without a toast and must thank and close on a non-empty one.
 */
package com.go.further.wifi.fragments.home

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.go.further.wifi.R
import com.go.further.wifi.activity.FeedbackActivity
import com.go.further.wifi.activity.InnerBrowserActivity
import com.go.further.wifi.widget.PolicyDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeMeTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own host.
     */
    private val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /**
     * commitNow attaches the fragment before returning, so its binding can be used at once.
     */
    private fun mePage() = HomeMeFragment().also {
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
    }

    /**
     * Builds the browser from the intent it consumes and checks its title and the URL its WebView
     * last loaded.
     */
    private fun assertBrowser(title: String, url: String) {
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(InnerBrowserActivity::class.java.name, intent.component?.className)
        val browser = Robolectric.buildActivity(InnerBrowserActivity::class.java, intent).setup().get()
        assertEquals(title, browser.findViewById<TextView>(R.id.tv_browser_title).text.toString())
        assertEquals(url, shadowOf(browser.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }

    @Test
    fun policiesOpenInInnerBrowser() {
        val me = mePage()
        me.binding.tvPrivacy.performClick()
        assertBrowser("隐私政策", "http://policy.example/further_privacy.html")
        me.binding.tvUserPolicy.performClick()
        assertBrowser("用户协议", "http://policy.example/further_user.html")
    }

    @Test
    fun policyDialogLinksOpenInnerBrowser() {
        val dialog = PolicyDialog(host, R.style.Theme_AppCompat_Dialog).apply { show() }
        val content = dialog.findViewById<TextView>(R.id.contentTV)!!
        val text = content.text as Spanned
        // Spans are sorted by start so their order matches the text, terms link first and privacy
        // second.
        val links = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        assertEquals(listOf("《服务条款》", "《隐私协议》"),
            links.map { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() })
        // Calling onClick directly stands in for a tap on the link.
        links[0].onClick(content)
        assertBrowser("用户协议", "http://policy-site.example/user.html")
        links[1].onClick(content)
        assertBrowser("隐私政策", "http://policy-site.example/privacy.html")
    }

    @Test
    fun feedbackIsThankedAndCloses() {
        mePage().binding.tvFeedback.performClick()
        val intent: Intent = shadowOf(host).nextStartedActivity
        assertEquals(FeedbackActivity::class.java.name, intent.component?.className)
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java, intent).setup().get()
        val send = feedback.findViewById<Button>(R.id.btn_send)
        send.performClick()
        // An empty send shows no toast and leaves the screen open.
        assertNull(ShadowToast.getTextOfLatestToast())
        assertFalse(feedback.isFinishing)
        feedback.findViewById<EditText>(R.id.et_feedback).setText("信号太弱")
        send.performClick()
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast())
        assertTrue(feedback.isFinishing)
    }

    @Test
    fun versionShows() {
        val me = mePage()
        assertEquals("我的", me.binding.includeTitle.tvTitle.text.toString())
        // The version is shown with a V prefix.
        assertEquals("V1.0.3", me.binding.tvAppVersion.text.toString())
    }
}
