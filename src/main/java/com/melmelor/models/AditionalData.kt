/*
 * Holds optional user profile fields; only userName counts in equals, hashCode and copy.
 */
package com.melmelor.models

data class AditionalData(val userName: String) {
    var userWeight:Float? = null
    var userHeight:Float? = null
    var bornDate: Int? = null
    var gender: Char? = null
    var userAllergies:String? = null
    var userMedicalCenter:String? = null
    var photo:String? = null
}
