/*
 * A themed dialog that inflates dialog_connect, fills in the message text and forwards taps on the
 * confirm button to a listener that is set later. findViewById is called with safe calls, so a
 * view missing from the layout is skipped without an error.
 */
package ads.adcore

import android.content.Context
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.go.further.wifi.R

/** Asks for a Wi-Fi password (`ed_pwd` in its layout); the confirm button calls the listener. */
class ConnectDialog(context: Context, themeResId: Int, message: String) : AppCompatDialog(context, themeResId) {
    interface OnConfirmListener {
        fun onConfirm()
    }

    /**
     * Until setOnConfirmListener is called, a tap on confirm does nothing. The dialog does not
     * dismiss itself on confirm.
     */
    private var listener: OnConfirmListener? = null

    init {
        setContentView(R.layout.dialog_connect)
        findViewById<TextView>(R.id.tv_connect_message)?.text = message
        findViewById<Button>(R.id.btn_confirm)?.setOnClickListener { listener?.onConfirm() }
    }

    fun setOnConfirmListener(listener: OnConfirmListener) {
        this.listener = listener
    }
}
