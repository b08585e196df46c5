package com.melmelor.accelerometer.enums

/**
 * Intent actions understood by MotionDetectService.
 */
enum class Actions {
    START,
    STOP
}
