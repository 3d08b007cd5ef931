/*
 * DialogFragment base that applies a no-action-bar AppCompat DayNight theme in onCreate, so
 * subclass dialogs use it instead of the default dialog style.
 */
package com.go.further.wifi.fragments

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.go.further.wifi.R

open class FullScreenBaseDialogFragment : DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_DayNight_NoActionBar)
    }
}
