package com.melmelor.bridge

/**
 * VolleyCallback Interface to handle responses
 */
interface VolleyCallback {
    /**
     * The response arrives untyped; implementations cast it themselves.
     */
    fun callback(response: Any)
}
