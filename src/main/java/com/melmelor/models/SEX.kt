/*
 * One-character sex codes; HelpMe.gender holds one of them or null.
 */
package com.melmelor.models

enum class SEX(val value: Char) {
    M('M'),
    F('F')
}
