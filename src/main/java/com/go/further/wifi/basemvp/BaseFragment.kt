/*
 * Empty open Fragment base that MVPBaseFragment extends, adding no behaviour.
 */
package com.go.further.wifi.basemvp

import androidx.fragment.app.Fragment

open class BaseFragment : Fragment(){
}
