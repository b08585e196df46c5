/*
 * Pairs HTTP methods with integer codes; PATCH's code 7 differs from its ordinal 2.
 */
package com.melmelor.models

enum class HTTPTYPE(val value:Int) {
    GET(0),
    POST(1),
    PATCH(7),
    DELETE(3),
}
