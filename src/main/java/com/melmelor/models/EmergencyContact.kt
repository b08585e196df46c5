/*
 * Holds one emergency contact whose relation link may be null.
 */
package com.melmelor.models

data class EmergencyContact(val name: String, val link: RELATIONTYPE?, val phone: String, val lang: LANGUAGE)
