/*
 * Supplies a random cool-down value; nextDouble yields 2.1 inclusive up to 6.7 exclusive.
 */
package com.go.further.wifi.viewmodels

import androidx.lifecycle.ViewModel
import kotlin.random.Random

class CoolDownVM : ViewModel(){

    /**
     * 生成随机数值（2.1 ~ 6.7）
     */
    fun randomCoolDownSeconds(): Double {
        return Random.nextDouble(2.1, 6.7)
    }
}
