/*
 * Holds one user's registration profile: identity and address strings come through the
 * constructor, while the body adds fixed platform flags, device details and optional health data
 * that are assigned after construction.
 */
package com.melmelor.models

data class HelpMe(
        val phone: String,
        val sdkToken: String,
        val affiliateNumber: String,
        val username: String,
        val name: String,
        val surname: String,
        val identificationType: String,
        val identificationNumber: String,
        val addressCity: String,
        val addressStreet: String,
        val addressPostalCode: String,
        val addressLadder: String,
        val addressFloor: String,
        val addressDoor: String
) {
    /**
     * Always 2, from OS.ANDROID_SDK; like every property declared in the body, it is left out of
     * the data class's equals, hashCode, toString and copy.
     */
    val os = OS.ANDROID_SDK.value
    val fcm = 1

    var birthDate: Long? = null
    var gender: SEX? = null
    var photo: String? = null

    /**
     * Reading any of these five before they are assigned throws
     * UninitializedPropertyAccessException, so callers must set them first.
     */
    lateinit var pushid: String
    lateinit var imei: String
    lateinit var model: String
    lateinit var osVersion: String
    lateinit var maker: String

    var securityQuestion: String? = null
    var securityAnswer: String? = null
    var emergencyContactPersons: ArrayList<EmergencyContact>? = null
    var medicalInfo: Array<String>? = null
    var userHeight: Float? = null
    var userWeight: Int? = null
    var userAllergies: Array<String>? = null
}
