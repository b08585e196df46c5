/*
 * Classifies one accelerometer sample as a fall or not. It derives a rounded magnitude, a tilt
 * angle and two scaled vectors from the x, y and z readings, and all seven threshold checks must
 * pass. It holds no state, so each call judges a single event on its own.
 */
package com.melmelor.accelerometer.utils

import android.hardware.Sensor
import android.hardware.SensorEvent

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import kotlin.math.atan
import kotlin.math.pow
import kotlin.math.sqrt

import org.apache.commons.lang3.math.NumberUtils

class FreeFallPolicyManager {

    fun isValidFall(event: SensorEvent?): Boolean {
        // A missing event, a missing sensor or any other sensor type is rejected outright.
        if (event == null || event.sensor == null || event.sensor.type != Sensor.TYPE_ACCELEROMETER) return false

        val ax = event.values?.get(NumberUtils.INTEGER_ZERO)?.toDouble() ?: NumberUtils.DOUBLE_ZERO
        val ay = event.values?.get(NumberUtils.INTEGER_ONE)?.toDouble() ?: NumberUtils.DOUBLE_ZERO
        val az = event.values?.get(2)?.toDouble() ?: NumberUtils.DOUBLE_ZERO

        // Magnitude of the acceleration vector, rounded to two decimals
        val aTOTAL = sqrt(ax.pow(2) + ay.pow(2) + az.pow(2))
        val AT = DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(aTOTAL).toDouble()

        val Arotx = sqrt((1 - ay).pow(2) + ax.pow(2))
        // Tilt in degrees from atan. When ax is 0 and y or z is nonzero, the quotient is infinite
        // and pitch becomes ±90.
        val pitch = atan((sqrt(ay.pow(2) + az.pow(2)) / ax)) * (180 / Math.PI)

        // Each term is (a − 9a)² = 64a², so lazms is eight times the unrounded magnitude.
        val lazms = ((ax - (ax * 9)).pow(2) + ((ay - (ay * 9)).pow(2)) + (az - (9 * az)).pow(2)).pow(0.5)

        val rollCosX = pitch / 90.0

        val vectorH = lazms.times(rollCosX)
        val vectorV = AT.times(rollCosX)


        // Example: x 0.1, y 0.1 and z 0.4 give AT 0.42, Arotx 0.906, pitch 76.4, vectorH 2.88 and
        // vectorV 0.36, so the method returns true. The two Arotx checks need Arotx above 0.8 and
        // above 0.81.
        if (AT > 0.3 &&
            AT < 0.7 &&
            Arotx / 2 > 0.4 &&
            sqrt(Arotx) > 0.9 &&
            (Math.abs(pitch) > 60) &&
            (Math.abs(vectorH) > 1.1) &&
            (Math.abs(vectorV) >= 0.2)) {

            return true
        }

        return false
    }

}
