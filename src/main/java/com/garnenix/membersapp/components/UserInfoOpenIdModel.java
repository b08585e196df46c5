/*
 * Holds a single public role value; it has no behavior.
 */
package com.garnenix.membersapp.components;

import com.garnenix.membersapp.common.Role;

public class UserInfoOpenIdModel {

    public Role role;

}
