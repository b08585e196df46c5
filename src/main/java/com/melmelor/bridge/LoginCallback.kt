/*
 * Declares a single callback that receives a response as a string.
 */
package com.melmelor.bridge

interface LoginCallback {
    fun callback(response: String)
}
