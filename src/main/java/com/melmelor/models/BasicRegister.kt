/*
 * Holds registration details; password and pinNumber start null and are left out of equality and
 * copy.
 */
package com.melmelor.models

data class BasicRegister(val userName:String,val firstName:String,val fatherLastName:String,val motherLastName:String,val apiToken:String,val affiliateNumber:String) {
    var password:String? = null
    var pinNumber:Short? = null
}
