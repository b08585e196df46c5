package com.melmelor.accelerometer.callback

/**
 * Called by MotionDetectService each time a fall is detected.
 */
interface CallbackDrop {
    fun callbackReturn()
}
