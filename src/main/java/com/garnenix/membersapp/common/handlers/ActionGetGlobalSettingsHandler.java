/*
 * Parses a JSON array of configuration code/value pairs from a server response, stores each
 * recognised value through a Helper setter bound to the given Context, and reports the outcome as
 * a broadcast on the MMMIntentService appId action. onSuccess decodes and deserializes the body
 * and hands the list to processGlobalSettings. processGlobalSettings does the storing and sends
 * result 3 once its loop finishes. Any exception on that path, or a call to onFailure, sends
 * result 8 instead. Values stored before an exception stay stored.
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.responses.ConfigurationParameter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ActionGetGlobalSettingsHandler {

	/**
	 * Used both for Helper storage and for sending every broadcast, so it has to be non-null
	 * before any callback runs.
	 */
	private Context context;

	public ActionGetGlobalSettingsHandler(Context context) {
		this.context = context;
	}

	/**
	 * statusCode is ignored, so only the body decides the outcome. The bytes are decoded with the
	 * platform default charset.
	 */
	public void onSuccess(int statusCode, byte[] responseBody) {
		try {
			String json = new String(responseBody);
			// The anonymous TypeToken subclass captures the generic element type, so Gson builds
			// ConfigurationParameter objects rather than untyped maps. If Gson yields null, for
			// example for an empty body, the loop in processGlobalSettings throws and the catch
			// below reports result 8.
			Type collectionType = new TypeToken<ArrayList<ConfigurationParameter>>() {}.getType();
			processGlobalSettings((List<ConfigurationParameter>) new Gson().fromJson(json, collectionType));

		} catch (Exception e) {
			Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.appId");
			intent.putExtra("result", 8);
			context.sendBroadcast(intent);
		}
	}

	/**
	 * Codes are matched exactly and case-sensitively, and the first matching branch wins. Codes
	 * with no branch are skipped silently. A code that appears twice calls its setter twice, so
	 * the later value is the last one passed. Called directly with a list, an exception propagates
	 * to the caller instead of becoming result 8.
	 */
	public void processGlobalSettings(List<ConfigurationParameter> globalSettings){
		for (ConfigurationParameter configuration: globalSettings) {
			if(configuration.getConfigurationCode().compareTo("CAREGIVER_GUIDES_URL") == 0){
				String url = configuration.getValue();
				// URL values are trimmed before storing. A null value throws here and abandons the
				// remaining elements.
				Helper.setGuideUrl(context, url.trim());
			} else if (configuration.getConfigurationCode().compareTo("REWARD_IMAGE_URL") == 0){
				String url = configuration.getValue();
				Helper.setRewardImageUrl(context, url.trim());

			} else if (configuration.getConfigurationCode().compareTo("USERNAME_FORMAT_HINT") == 0){
				String hint = configuration.getValue();
				// Hints are passed as received, without trimming.
				Helper.setUsernameFormatHint(context, hint);
			} else if (configuration.getConfigurationCode().compareTo("PASSWORD_FORMAT_HINT") == 0){
				String hint = configuration.getValue();
				Helper.setPasswordFormatHint(context,hint);

				//security Questions
			} else if (configuration.getConfigurationCode().compareTo("SECURITY_QUESTION_EXPIRATION") == 0){
				String date = configuration.getValue();

				// The server value is stored only when Helper reports the currently stored date as
				// expired. Otherwise the server value is dropped and the local date is kept.
				if(Helper.checkSecurityQuestionDateExpired(context))
					Helper.setSecurityQuestionExpirationDate(context, date);

			} else if (configuration.getConfigurationCode().compareTo("REDEEM_REWARD_URL") == 0){
				String url = configuration.getValue();
				Helper.setRewardsRedeemUrlBase(context, url);

			} else if (configuration.getConfigurationCode().compareTo("INNOVA_DIRECTORY_URL") == 0){
				Helper.setProvidersDirectoryUrl(context, configuration.getValue());

			} else if (configuration.getConfigurationCode().compareTo("FAQ_URL_EN") == 0) {
				Helper.setFaqENUrl(context, configuration.getValue());

			} else if (configuration.getConfigurationCode().compareTo("FAQ_URL_ES") == 0) {
				Helper.setFaqESUrl(context, configuration.getValue());

				//SHOW_TUTORIAL
			} else if (configuration.getConfigurationCode().compareTo("SHOW_TUTORIAL") == 0) {
				// Only the two boolean settings go through getValueAsBoolean. The other branches
				// pass the raw string.
				Helper.setShowTutorial(context, configuration.getValueAsBoolean());

				//SOS
			} else if (configuration.getConfigurationCode().compareTo("SOS_ENABLED") == 0) {
				Helper.setSosEnabled(context, configuration.getValueAsBoolean());

			} else if (configuration.getConfigurationCode().compareTo("SOS_TRIGGER_TIME") == 0) {
				Helper.setSosTriggerTime(context, configuration.getValue());

			} else if (configuration.getConfigurationCode().compareTo("SOS_URL_APP_STORE_ANDROID") == 0) {
				Helper.setPlayStoreUrl(context, configuration.getValue());

			} else if (configuration.getConfigurationCode().compareTo("CRIOLITE_URL") == 0) {
				Helper.setCrioliteUrl(context, configuration.getValue());

			} else if (configuration.getConfigurationCode().compareTo("OTC_RESTRICTED_MESSAGE_EN") == 0) {
				Helper.setOTCRestrictedMessageEN(context, configuration.getValue());

			} else if (configuration.getConfigurationCode().compareTo("OTC_RESTRICTED_MESSAGE_ES") == 0) {
				Helper.setOTCRestrictedMessageES(context, configuration.getValue());

				//Order status Days
			} else if (configuration.getConfigurationCode().compareTo("RX30_ORDER_DAYS_TO_DELIVER") == 0) {
				Helper.setRX30OrderDaysDeliver(context, configuration.getValue());

			}else if (configuration.getConfigurationCode().compareTo("RX30_ORDER_DAYS_TO_DELIVER_BY_MAIL") == 0) {
				Helper.setRX30OrderDaysDeliverMail(context, configuration.getValue());

			} else if (configuration.getConfigurationCode().compareTo("RX30_ORDER_DAYS_TO_DELIVER") == 0) {
				Helper.setRX30OrderDelayDeliver(context, configuration.getValue());

			} else if (configuration.getConfigurationCode().compareTo("OTC_CATALOG_URL_EN") == 0) {
				Helper.setOTCCatalogPDFEn(context, configuration.getValue());

			} else if (configuration.getConfigurationCode().compareTo("OTC_CATALOG_URL_ES") == 0) {
				Helper.setOTCCatalogPDFEs(context, configuration.getValue());

			} else if (configuration.getConfigurationCode().compareTo("BALANCES_FORMATS_JSON") == 0) {
				Helper.setBalancesFormatJson(context, configuration.getValue());

			} else if (configuration.getConfigurationCode().compareTo("DYNAMIC_MENU_LINKS") == 0) {
				Helper.setDynamicMenuLinks(context, configuration.getValue());

			} else if (configuration.getConfigurationCode().compareTo("EVISIT_URL") == 0) {
				Helper.setEVisitUrl(context, configuration.getValue());

			} else if (configuration.getConfigurationCode().compareTo("A2MESA_MINIMUM_PURCHASE_AMOUNT") == 0) {
				Helper.setATuMesaMinimumPurchaseAmount(context, configuration.getValue());

			} else if (configuration.getConfigurationCode().compareTo("CONNECT_ASSISTANCE_SSO_URL") == 0) {
				Helper.setConnectAssistanceSsoUrl(context, configuration.getValue());

			} else if (configuration.getConfigurationCode().compareTo("NUMBER_DISPLAY_MESSAGE_HOME_REPAIRS") == 0) {
				Helper.setNumberDisplayMessageHomeRepairs(context, configuration.getValue());
			}
		}
		// Reached only when every element was handled without an exception. Receivers tell success
		// (3) from failure (8) by the result extra alone.
		Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.appId");
		intent.putExtra("result", 3);
		context.sendBroadcast(intent);
	}

	/**
	 * Sends result 8 without looking at its arguments, the same as a parse failure in onSuccess.
	 */
	public void onFailure(int statusCode, byte[] responseBody, Throwable error) {
		Intent intent = new Intent("com.garnenix.membersapp.common.MMMIntentService.appId");
		intent.putExtra("result", 8);
		context.sendBroadcast(intent);
	}
}
