/*
 * Numeric platform codes; HelpMe sends ANDROID_SDK, value 2, as os.
 */
package com.melmelor.models

enum class OS(val value: Int) {
    NATIVE_ANDROID(0),
    NATIVE_IOS(1),
    ANDROID_SDK(2),
    IOS_SDK (3)
}
