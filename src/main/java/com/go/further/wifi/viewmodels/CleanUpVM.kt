/*
 * Declares a ViewModel with no state or methods of its own.
 */
package com.go.further.wifi.viewmodels

import androidx.lifecycle.ViewModel

class CleanUpVM : ViewModel(){

}
