/*
 * Holds no fields, so Gson writes an instance as an empty JSON object.
 */
package com.garnenix.membersapp.model.UserSettingsModels;

public class RequestUserSettingsModel {

}
