/*
 * Four language options whose value text is the same as each constant's name.
 */
package com.melmelor.models

enum class LANGUAGE(val value: String) {
    ES("ES"),
    EN("EN"),
    FR("FR"),
    DE("DE")
}
