/*
 * Turns each app request into an HTTP call against an endpoint taken from the environment config;
 * every method is static and returns nothing, so results arrive only through handler objects.
 * There are two paths. A few methods build a RestAPIClient whose anonymous RestApiClientInt
 * callbacks create a fresh Action handler on the given Context and pass it the result. Most
 * methods hand a caller-made handler to HttpUtils get, delete, put, postJson or putJson. URL
 * templates carry PARAM_ tokens that String.replace fills with ids, request bodies are HashMaps
 * serialized by a default Gson, and registration-time calls read the member id from the
 * RegisterManager singleton, so that value must be set before they run.
 */
package com.garnenix.membersapp.common;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.garnenix.membersapp.common.handlers.ActionAddAffiliateHandler;
import com.garnenix.membersapp.common.handlers.ActionChangePasswordHandler;
import com.garnenix.membersapp.common.handlers.ActionChangeSecurityQuestionHandler;
import com.garnenix.membersapp.common.handlers.ActionCheckSecurityAnswerHandler;
import com.garnenix.membersapp.common.handlers.ActionConvertIntoBeneficiaryHandler;
import com.garnenix.membersapp.common.handlers.ActionConvertIntoCaregiverHandler;
import com.garnenix.membersapp.common.handlers.ActionCreateEventHandler;
import com.garnenix.membersapp.common.handlers.ActionDeleteEventHandler;
import com.garnenix.membersapp.common.handlers.ActionEditEventHandler;
import com.garnenix.membersapp.common.handlers.ActionForgotPasswordHandler;
import com.garnenix.membersapp.common.handlers.ActionForgotUsernameHandler;
import com.garnenix.membersapp.common.handlers.ActionGetActivitiesListHandler;
import com.garnenix.membersapp.common.handlers.ActionGetBenefitsPlanHandler;
import com.garnenix.membersapp.common.handlers.ActionGetCardInformationHandler;
import com.garnenix.membersapp.common.handlers.ActionGetCaregiverPersonalInformationHandler;
import com.garnenix.membersapp.common.handlers.ActionGetClinicalInformationHandler;
import com.garnenix.membersapp.common.handlers.ActionGetCompletedActivitiesHandler;
import com.garnenix.membersapp.common.handlers.ActionGetDedTrackingHandler;
import com.garnenix.membersapp.common.handlers.ActionGetEOBDocumentHandler;
import com.garnenix.membersapp.common.handlers.ActionGetEOBListHandler;
import com.garnenix.membersapp.common.handlers.ActionGetEncounterHandler;
import com.garnenix.membersapp.common.handlers.ActionGetEncountersHandler;
import com.garnenix.membersapp.common.handlers.ActionGetEventsListHandler;
import com.garnenix.membersapp.common.handlers.ActionGetLabResultDetailHandler;
import com.garnenix.membersapp.common.handlers.ActionGetLabResultListHandler;
import com.garnenix.membersapp.common.handlers.ActionGetMemberEncountersHandler;
import com.garnenix.membersapp.common.handlers.ActionGetMessagesListHandler;
import com.garnenix.membersapp.common.handlers.ActionGetMyCaregiversHandler;
import com.garnenix.membersapp.common.handlers.ActionGetMyExpensesSummaryHandler;
import com.garnenix.membersapp.common.handlers.ActionGetMyMembersHandler;
import com.garnenix.membersapp.common.handlers.ActionGetNotificationsBeneficiaryHandler;
import com.garnenix.membersapp.common.handlers.ActionGetOTCBalanceHandler;
import com.garnenix.membersapp.common.handlers.ActionGetPCPHandler;
import com.garnenix.membersapp.common.handlers.ActionGetPcpMedicationsHandler;
import com.garnenix.membersapp.common.handlers.ActionGetPersonalInformationHandler;
import com.garnenix.membersapp.common.handlers.ActionGetPharmacyDedTrackHandler;
import com.garnenix.membersapp.common.handlers.ActionGetPreAuthHandler;
import com.garnenix.membersapp.common.handlers.ActionGetPreventiveCareHandler;
import com.garnenix.membersapp.common.handlers.ActionGetProviderDetailHandler;
import com.garnenix.membersapp.common.handlers.ActionGetRedeemedRewardsHandler;
import com.garnenix.membersapp.common.handlers.ActionGetReferralsHandler;
import com.garnenix.membersapp.common.handlers.ActionGetReimbursementHandler;
import com.garnenix.membersapp.common.handlers.ActionGetRewardsListHandler;
import com.garnenix.membersapp.common.handlers.ActionGetSecurityQuestionsHandler;
import com.garnenix.membersapp.common.handlers.ActionGetStarsInformationHandler;
import com.garnenix.membersapp.common.handlers.ActionGetUnreadMessagesHandler;
import com.garnenix.membersapp.common.handlers.ActionGetUserProfileSecurityQuestionsHandler;
import com.garnenix.membersapp.common.handlers.ActionGetUserSecurityQuestionHandler;
import com.garnenix.membersapp.common.handlers.ActionGetVisionCoverageHandler;
import com.garnenix.membersapp.common.handlers.ActionInviteCaregiverHandler;
import com.garnenix.membersapp.common.handlers.ActionMarkMessageAsViewedHandler;
import com.garnenix.membersapp.common.handlers.ActionOTCBalanceHandler;
import com.garnenix.membersapp.common.handlers.ActionOTCProviderHandler;
import com.garnenix.membersapp.common.handlers.ActionRateEnconterHandler;
import com.garnenix.membersapp.common.handlers.ActionRegisterCaregiverHandler;
import com.garnenix.membersapp.common.handlers.ActionRegisterDeviceFirebaseHandler;
import com.garnenix.membersapp.common.handlers.ActionRegistrateBeneficiaryHandler;
import com.garnenix.membersapp.common.handlers.ActionRemoveAffiliateHandler;
import com.garnenix.membersapp.common.handlers.ActionRemoveCaregiverHandler;
import com.garnenix.membersapp.common.handlers.ActionRemoveMessageHandler;
import com.garnenix.membersapp.common.handlers.ActionSubmitCompletedActivity;
import com.garnenix.membersapp.common.handlers.ActionSubmitOTCOrderResponse;
import com.garnenix.membersapp.common.handlers.ActionValidateAccountInfoHandler;
import com.garnenix.membersapp.common.handlers.ActionValidateBeneficiaryInfo;
import com.garnenix.membersapp.common.handlers.ActionValidateCaregiverInfoHandler;
import com.garnenix.membersapp.common.handlers.ActionValidateMemberIdHandler;
import com.garnenix.membersapp.common.handlers.ActionValidateUsernameAvailability;
import com.garnenix.membersapp.common.responses.ForgotDataResponse;
import com.garnenix.membersapp.interfaces.RestApiClientInt;
import com.garnenix.membersapp.network.RestAPIClient;
import com.garnenix.membersapp.profile.RegisterManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Has no fields. The only shared state it reads is the RegisterManager singleton and the
 * environment config, and both are fetched again on every call rather than cached here.
 */
public class RestApiManager {

	/**
	 * Goes through RestAPIClient.forgotPassword instead of HttpUtils. The outcome is delivered to
	 * one of the three callbacks below, and each callback builds its own
	 * ActionForgotPasswordHandler, so no handler instance is shared between the success and
	 * failure paths.
	 */
	public static void forgotPassword(Context context, String usernameOrEmail) {
		new RestAPIClient(new RestApiClientInt<ForgotDataResponse>() {
			@Override
			public void response(ForgotDataResponse forgotDataResponse) {
				// On success the parsed ForgotDataResponse goes unchanged to the handler's
				// processResponse.
				new ActionForgotPasswordHandler(context).processResponse(forgotDataResponse);
			}

			@Override
			public void failure() {
				// A failure with no response object is reported as code 500 with a null body, so
				// processFailResponse must accept null on this path.
				new ActionForgotPasswordHandler(context).processFailResponse(500, null);
			}

			@Override
			public void failure(ForgotDataResponse forgotDataResponse) {
				// A failure that still carries a parsed ForgotDataResponse is reported as code 200
				// with that body. The numeric code is the only way the handler can tell which of
				// the two failure callbacks ran.
				new ActionForgotPasswordHandler(context).processFailResponse(200, forgotDataResponse);
			}
		}, context).forgotPassword(usernameOrEmail);
	}

	/**
	 * Posts a body with the single key Email. The caller's handler receives the result from
	 * HttpUtils.
	 */
	public static void forgotUsername(Context context, String email, ActionForgotUsernameHandler response) {
		Map<String, String> params = new HashMap<>();
		params.put("Email", email);

		// A new default Gson is built on every call. Serializing against the raw Map.class type
		// writes each String value as a JSON string, so this produces a one-key object with Email
		// as its key.
		Gson gson = new GsonBuilder().create();
		String JSONObject = gson.toJson(params, Map.class);

		// The fourth argument is true here. It is true for exactly nine methods in this class:
		// this one, getSecurityQuestions, the four validate calls that take a username or a
		// member, beneficiary, caregiver or account data, and both registrate calls. All other
		// methods pass false.
		HttpUtils.postJson(context, EnvironmentUtils.getEnvConfig().getAPI_RECOVER_USERNAME(), JSONObject, true,
				response);
	}

	/**
	 * Takes no id and puts no placeholder into the URL, and it passes false as the flag, while the
	 * nearby getSecurityQuestions passes true.
	 */
	public static void getSecurityQuestionByUser(Context context, ActionGetUserSecurityQuestionHandler response) {
		HttpUtils.get(context, EnvironmentUtils.getEnvConfig().getAPI_FIND_SECURITY_QUESTION(), false, response);
	}

	/**
	 * Plain GET on a fixed URL with the flag set to true, as used during registration.
	 */
	public static void getSecurityQuestions(Context context, ActionGetSecurityQuestionsHandler response) {
		HttpUtils.get(context, EnvironmentUtils.getEnvConfig().getAPI_SECURITY_QUESTIONS(), true, response);
	}

	/**
	 * The member id replaces every PARAM_MEMBERID token in the template and is inserted exactly as
	 * given. A null memberId makes String.replace throw a NullPointerException before any request
	 * is sent.
	 */
	public static void validateMemberId(Context context, String memberId, ActionValidateMemberIdHandler response) {
		HttpUtils.get(context, EnvironmentUtils.getEnvConfig().getAPI_MEMBER_ID_VALIDATION().replace("PARAM_MEMBERID", memberId), true, response);
	}

	/**
	 * Builds the beneficiary check body from the three form values plus the member id already
	 * stored in RegisterManager.
	 */
	public static void validateBeneficiaryInfo(Context context, String birthDate, String phoneNumber, String zipCode,  ActionValidateBeneficiaryInfo validateBeneficiaryInfo) {
		Map<String, String> params = new HashMap<>();
		// The card number comes from the RegisterManager singleton, not from a parameter, so the
		// earlier member id step must already have stored it.
		params.put("MemberId", RegisterManager.getInstance().getAffiliateCardNumber());
		params.put("BirthDate", birthDate);
		params.put("ZipCode", zipCode);
		params.put("PhoneNumber", phoneNumber);
		// Sent as the string "false", not as a JSON boolean, because this map holds only Strings.
		params.put("ValidateIfAlreadyRegisterd", "false");

		Gson gson = new GsonBuilder().create();
		String JSONObject = gson.toJson(params, Map.class);

		HttpUtils.postJson(context, EnvironmentUtils.getEnvConfig().getAPI_BENEFICIARY_INFO_VALIDATION(), JSONObject, true,
				validateBeneficiaryInfo);
	}

	/**
	 * Same shape as the beneficiary check, but every key carries the Caregiver prefix and the body
	 * has no birth date.
	 */
	public static void validateCaregiverInfo(Context context, String firstName, String lastName, String zipCode, String phoneNumber, ActionValidateCaregiverInfoHandler validateCaregiverInfo) {
		Map<String, String> params = new HashMap<>();
		params.put("MemberId", RegisterManager.getInstance().getAffiliateCardNumber());
		params.put("CaregiverFirstName", firstName);
		params.put("CaregiverLastName", lastName);
		params.put("CaregiverZipCode", zipCode);
		params.put("CaregiverPhoneNumber", phoneNumber);

		Gson gson = new GsonBuilder().create();
		String JSONObject = gson.toJson(params, Map.class);

		HttpUtils.postJson(context, EnvironmentUtils.getEnvConfig().getAPI_CAREGIVER_INFO_VALIDATION(), JSONObject, true,
				validateCaregiverInfo);
	}

	/**
	 * The username replaces PARAM_USERNAME in the URL as given. A null username throws from
	 * String.replace.
	 */
	public static void validateUsernameAvailability(Context context, String username, ActionValidateUsernameAvailability response) {
		HttpUtils.get(context, EnvironmentUtils.getEnvConfig().getAPI_USERNAME_VALIDATION().replace("PARAM_USERNAME", username), true, response);
	}

	/**
	 * Builds one body that holds the account fields plus exactly one nested info object. Whether
	 * that object is CaregiverInfo or BeneficiaryInfo depends only on whether caregiverFirstName
	 * is null.
	 */
	public static void validateAccountInfo(Context context, String username, String email, String password, 
										   String passwordConfirmation, String beneficiaryBirthDate, 
										   String beneficiaryPhone, String beneficiaryZipCode, String caregiverFirstName, 
										   String CaregiverLastName, ActionValidateAccountInfoHandler validateAccountInfo) {
		
		// Values are typed as Object because one of them is a nested map. A Map of Strings could
		// not hold it.
		Map<String, Object> params = new HashMap<>();
		params.put("MemberId", RegisterManager.getInstance().getAffiliateCardNumber());
		params.put("Username", username);
		params.put("Email", email);
		params.put("Password", password);
		params.put("PasswordConfirmation", passwordConfirmation);
		
		// A non-null first name, even an empty string, selects the caregiver shape, and the
		// beneficiary birth date is then left out entirely.
		if (caregiverFirstName != null) {
			Map<String, String> paramsCaregiver = new HashMap<>();
			paramsCaregiver.put("MemberId", RegisterManager.getInstance().getAffiliateCardNumber());
			paramsCaregiver.put("CaregiverFirstName", caregiverFirstName);
			paramsCaregiver.put("CaregiverLastName", CaregiverLastName);
			// In the caregiver shape the zip code and phone values come from the parameters named
			// beneficiaryZipCode and beneficiaryPhone, so callers put the caregiver's values into
			// those arguments.
			paramsCaregiver.put("CaregiverZipCode", beneficiaryZipCode);
			paramsCaregiver.put("CaregiverPhoneNumber", beneficiaryPhone);
			params.put("CaregiverInfo", paramsCaregiver);
		} else {
			// A null caregiverFirstName selects this branch, and CaregiverLastName is then
			// ignored.
			Map<String, String> paramsBeneficiary = new HashMap<>();
			paramsBeneficiary.put("MemberId", RegisterManager.getInstance().getAffiliateCardNumber());
			paramsBeneficiary.put("BirthDate", beneficiaryBirthDate);
			paramsBeneficiary.put("ZipCode", beneficiaryZipCode);
			paramsBeneficiary.put("PhoneNumber", beneficiaryPhone);
			params.put("BeneficiaryInfo", paramsBeneficiary);
		}
		
		// Gson writes the nested HashMap as a nested JSON object. Key order follows HashMap
		// iteration, not the order of the put calls.
		Gson gson = new GsonBuilder().create();
		String JSONObject = gson.toJson(params, Map.class);

		HttpUtils.postJson(context, EnvironmentUtils.getEnvConfig().getAPI_ACCOUNT_INFO_VALIDATION(), JSONObject, true,
				validateAccountInfo);
	}
	
	/**
	 * Sends every registration field in one flat map. The member id again comes from
	 * RegisterManager rather than from the arguments.
	 */
	public static void registrateBeneficiaryAccount(Context context, String birth, String phone, String zipcode,
													String username, String email, String password, String passwordConfirmation,
													String secQuestion1Id, String secQuestion2Id, String secQuestion3Id,
													String secQuestion1Answer, String secQuestion2Answer, String secQuestion3Answer,
													ActionRegistrateBeneficiaryHandler response) {
		// All values are Strings, so the three question ids go out as JSON strings, unlike
		// changeSecurityQuestion, which sends them as numbers.
		Map<String, String> params = new HashMap<>();
		params.put("MemberId", RegisterManager.getInstance().getAffiliateCardNumber());
		params.put("BirthDate", birth);
		params.put("ZipCode", zipcode);
		params.put("PhoneNumber", phone);
		params.put("Username", username);
		params.put("Email", email);
		params.put("Password", password);
		params.put("PasswordConfirmation", passwordConfirmation);
		params.put("SecurityQuestionId1", secQuestion1Id);
		params.put("SecurityQuestionId2", secQuestion2Id);
		params.put("SecurityQuestionId3", secQuestion3Id);
		params.put("SecurityQuestionAnswer1", secQuestion1Answer);
		params.put("SecurityQuestionAnswer2", secQuestion2Answer);
		params.put("SecurityQuestionAnswer3", secQuestion3Answer);

		Gson gson = new GsonBuilder().create();
		String JSONObject = gson.toJson(params, Map.class);

		HttpUtils.postJson(context, EnvironmentUtils.getEnvConfig().getAPI_CREATE_BENEFICIARY_ACCOUNT(), JSONObject, true,
				response);
	}
	
	/**
	 * Like beneficiary registration, but the contact fields use Caregiver-prefixed keys and
	 * BirthDate is still included.
	 */
	public static void registrateCaregiverAccount (Context context, String firstName, String lastName, String zipCode,
												   String birth, String phone,
												   String username, String email, String password, String passwordConfirmation,
												   String secQuestion1Id, String secQuestion2Id, String secQuestion3Id,
												   String secQuestion1Answer, String secQuestion2Answer, String secQuestion3Answer,
												   ActionRegisterCaregiverHandler response) {
		Map<String, String> params = new HashMap<>();
		params.put("MemberId", RegisterManager.getInstance().getAffiliateCardNumber());
		params.put("CaregiverFirstName", firstName);
		params.put("CaregiverLastName", lastName);
		params.put("CaregiverZipCode", zipCode);
		params.put("CaregiverPhoneNumber", phone);
		params.put("Username", username);
		// BirthDate is sent under the same unprefixed key that beneficiary registration uses.
		params.put("BirthDate", birth);
		params.put("Email", email);
		params.put("Password", password);
		params.put("PasswordConfirmation", passwordConfirmation);
		params.put("SecurityQuestionId1", secQuestion1Id);
		params.put("SecurityQuestionId2", secQuestion2Id);
		params.put("SecurityQuestionId3", secQuestion3Id);
		params.put("SecurityQuestionAnswer1", secQuestion1Answer);
		params.put("SecurityQuestionAnswer2", secQuestion2Answer);
		params.put("SecurityQuestionAnswer3", secQuestion3Answer);

		Gson gson = new GsonBuilder().create();
		String JSONObject = gson.toJson(params, Map.class);

		HttpUtils.postJson(context, EnvironmentUtils.getEnvConfig().getAPI_CREATE_CAREGIVER_ACCOUNT(), JSONObject, true,
				response);
	}
	
	/**
	 * The map is typed as Object so that questionId stays an int and is written as a JSON number;
	 * for example, 7 becomes 7, not "7".
	 */
	public static void checkSecurityAnswer (Context context, String answer, int questionId, ActionCheckSecurityAnswerHandler response) {
		Map<String, Object> params = new HashMap<>();
		params.put("QuestionId", questionId);
		params.put("Answer", answer);

		Gson gson = new GsonBuilder().create();
		String JSONObject = gson.toJson(params, Map.class);

		// The flag is false here, even though this call belongs to the security-question flow.
		HttpUtils.postJson(context, EnvironmentUtils.getEnvConfig().getAPI_ANSWER_VALIDATION(), JSONObject, false,
				response);
	}
	
	/**
	 * Both failure overloads end in sendBroadCastFail, so the handler never sees a failure body.
	 * The memberId goes to RestAPIClient.getPersonalInfo.
	 */
	public static void getPersonalInformation (Context context, String memberId) {
		new RestAPIClient(new RestApiClientInt<JsonElement>() {
			@Override
			public void response(JsonElement jsonElement) {
				// A new handler is built for each callback, so any state the handler keeps lasts
				// only for this one result.
				new ActionGetPersonalInformationHandler(context).processResponse(jsonElement);
			}

			@Override
			public void failure() {
				new ActionGetPersonalInformationHandler(context).sendBroadCastFail();
			}

			@Override
			public void failure(JsonElement jsonElement) {
				new ActionGetPersonalInformationHandler(context).sendBroadCastFail();
			}
		}, context).getPersonalInfo(memberId);
	}

	/**
	 * Posts the current password, the new password and the confirmation under the key names below.
	 * The username is included in the body, not placed in the URL.
	 */
	public static void changeUserPassword(Context context, String username, String currentPassword, String newPassword,
                                          String newPasswordConfirmation, ActionChangePasswordHandler response) {
		Map<String, String> params = new HashMap<>();
		params.put("Username", username);
		params.put("CurrentPassword", currentPassword);
		params.put("NewPassword", newPassword);
		params.put("PasswordConfirmation", newPasswordConfirmation);

		Gson gson = new GsonBuilder().create();
		String JSONObject = gson.toJson(params, Map.class);

		HttpUtils.postJson(context, EnvironmentUtils.getEnvConfig().getAPI_CHANGE_PASSWORD(), JSONObject, false,
				response);
	}
	
	/**
	 * Fixed-URL GET with no placeholder to fill.
	 */
	public static void getUserProfileSecurityQuestions(Context context, ActionGetUserProfileSecurityQuestionsHandler response) {
		HttpUtils.get(context, EnvironmentUtils.getEnvConfig().getAPI_GET_USER_PROFILE_SECURITY_QUESTIONS(), false, response);
	}
	
	/**
	 * The ints go into an Object map, so the three question ids are written as JSON numbers.
	 */
	public static void changeSecurityQuestion(Context context, int question1, int question2, int question3, 
											  String answer1, String answer2, String answer3, 
											  ActionChangeSecurityQuestionHandler response) {
		Map<String, Object> params = new HashMap<>();
		// These key names (SecurityQuestion1Id, SecurityAnswer1) differ from the registration keys
		// (SecurityQuestionId1, SecurityQuestionAnswer1), so the two bodies cannot share one
		// builder without changing what is sent.
		params.put("SecurityQuestion1Id", question1);
		params.put("SecurityQuestion2Id", question2);
		params.put("SecurityQuestion3Id", question3);
		params.put("SecurityAnswer1", answer1);
		params.put("SecurityAnswer2", answer2);
		params.put("SecurityAnswer3", answer3);
		
		Gson gson = new GsonBuilder().create();
		String JSONObject = gson.toJson(params, Map.class);
		
		HttpUtils.postJson(context, EnvironmentUtils.getEnvConfig().getAPI_CHANGE_SECURITY_QUESTION(), JSONObject, false,
				response);
	}
	
	/**
	 * Same callback pattern as getPersonalInformation, using ActionGetClinicalInformationHandler,
	 * and both failure forms reduce to sendBroadCastFail.
	 */
	public static void getClinicalInformation (Context context, String memberId) {
		new RestAPIClient(new RestApiClientInt<JsonElement>() {
			@Override
			public void response(JsonElement jsonElement) {
				new ActionGetClinicalInformationHandler(context).processResponse(jsonElement);
			}

			@Override
			public void failure() {
				new ActionGetClinicalInformationHandler(context).sendBroadCastFail();
			}

			@Override
			public void failure(JsonElement jsonElement) {
				new ActionGetClinicalInformationHandler(context).sendBroadCastFail();
			}
		}, context).getClinicalInfo(memberId);
	}
	
	/**
	 * Same callback pattern, with RestAPIClient.getCardInfo and ActionGetCardInformationHandler.
	 */
	public static void getCardInformation (Context context, String memberId) {
		new RestAPIClient(new RestApiClientInt<JsonElement>() {
			@Override
			public void response(JsonElement jsonElement) {
				new ActionGetCardInformationHandler(context).processResponse(jsonElement);
			}

			@Override
			public void failure() {
				new ActionGetCardInformationHandler(context).sendBroadCastFail();
			}

			@Override
			public void failure(JsonElement jsonElement) {
				new ActionGetCardInformationHandler(context).sendBroadCastFail();
			}
		}, context).getCardInfo(memberId);
	}
	
	/**
	 * Same callback pattern, with RestAPIClient.getBenefitPlan and ActionGetBenefitsPlanHandler.
	 */
	public static void getBenefitsPlan (Context context, String memberId) {
		new RestAPIClient(new RestApiClientInt<JsonElement>() {
			@Override
			public void response(JsonElement jsonElement) {
				new ActionGetBenefitsPlanHandler(context).processResponse(jsonElement);
			}

			@Override
			public void failure() {
				new ActionGetBenefitsPlanHandler(context).sendBroadCastFail();
			}

			@Override
			public void failure(JsonElement jsonElement) {
				new ActionGetBenefitsPlanHandler(context).sendBroadCastFail();
			}
		}, context).getBenefitPlan(memberId);
	}
	
	/**
	 * The beneficiary id fills every PARAM_BEN_ID token. If the template has no such token,
	 * replace returns it unchanged and the request still goes out.
	 */
	public static void getStarsInformation(Context context, String beneficiaryId, ActionGetStarsInformationHandler response) {
		HttpUtils.get(context, EnvironmentUtils.getEnvConfig().getAPI_BENEFICIARY_STARS_INFO()
				.replace("PARAM_BEN_ID", beneficiaryId), false, response);
	}
	
	/**
	 * Same PARAM_BEN_ID substitution as getStarsInformation, applied to the PCP endpoint.
	 */
	public static void getPCP(Context context, String beneficiaryId, ActionGetPCPHandler response) {
		HttpUtils.get(context, EnvironmentUtils.getEnvConfig().getAPI_BENEFICIARY_PCP()
				.replace("PARAM_BEN_ID", beneficiaryId), false, response);
	}
	
	/**
	 * The result flows through RestAPIClient.getMyCaregivers into a new
	 * ActionGetMyCaregiversHandler on each callback.
	 */
	public static void getMyCaregivers(Context context, String memberId) {
		new RestAPIClient(new RestApiClientInt<JsonElement>() {
			@Override
			public void response(JsonElement jsonElement) {
				new ActionGetMyCaregiversHandler(context).processResponse(jsonElement);
			}

			@Override
			public void failure() {
				new ActionGetMyCaregiversHandler(context).sendBroadCastFail();
			}

			@Override
			public void failure(JsonElement jsonElement) {
				new ActionGetMyCaregiversHandler(context).sendBroadCastFail();
			}
		}, context).getMyCaregivers();
	}
	
	/**
	 * The memberId is passed to RestAPIClient.getInviteCaregiver, and the outcome comes back
	 * through the anonymous callbacks.
	 */
	public static void inviteCaregivers(Context context, String memberId) {
		new RestAPIClient(new RestApiClientInt<JsonElement>() {
			@Override
			public void response(JsonElement jsonElement) {
				// On success the JsonElement goes to the handler's processRequest, while its
				// failures use sendBroadCastFail like the other callback methods.
				new ActionInviteCaregiverHandler(context).processRequest(jsonElement);
			}

			@Override
			public void failure() {
				new ActionInviteCaregiverHandler(context).sendBroadCastFail();
			}

			@Override
			public void failure(JsonElement jsonElement) {
				new ActionInviteCaregiverHandler(context).sendBroadCastFail();
			}
		}, context).getInviteCaregiver(memberId);
	}
	
	/**
	 * Issued as a DELETE. The contact id replaces PARAM_BEN_CONTACT_ID, and a null id throws from
	 * replace.
	 */
	public static void removeCaregiver(Context context, String beneficiaryContactId, ActionRemoveCaregiverHandler response) {
		HttpUtils.delete(context, EnvironmentUtils.getEnvConfig().getAPI_BENEFICIARY_REMOVE_CAREGIVER()
				.replace("PARAM_BEN_CONTACT_ID", beneficiaryContactId), false, response);
	}
	
	/**
	 * Fixed-URL GET with no id in the path.
	 */
	public static void getCaregiverPersonalInformation (Context context, ActionGetCaregiverPersonalInformationHandler response) {
		HttpUtils.get(context, EnvironmentUtils.getEnvConfig().getAPI_CAREGIVER_PERSONAL_INFO(), false, response);
	}
	
	/**
	 * Sends the same caregiver keys that validateCaregiverInfo uses, but to the convert endpoint
	 * and with the flag set to false.
	 */
	public static void convertIntoCaregiver(Context context, String firstName, String lastName, String zipcode, String phone, ActionConvertIntoCaregiverHandler response) {
		Map<String, Object> params = new HashMap<>();
		params.put("MemberId", RegisterManager.getInstance().getAffiliateCardNumber());
		params.put("CaregiverFirstName", firstName);
		params.put("CaregiverLastName", lastName);
		params.put("CaregiverZipCode", zipcode);
		params.put("CaregiverPhoneNumber", phone);
		
		Gson gson = new GsonBuilder().create();
		String JSONObject = gson.toJson(params, Map.class);
		
		HttpUtils.postJson(context, EnvironmentUtils.getEnvConfig().getAPI_CONVERT_INTO_CAREGIVER(), JSONObject, false,
				response);
	}
	
	/**
	 * Sends the beneficiary keys without ValidateIfAlreadyRegisterd, and the member id again comes
	 * from RegisterManager.
	 */
	public static void convertIntoBeneficiary(Context context, String birthDate, String zipcode, String phone, ActionConvertIntoBeneficiaryHandler response) {
		Map<String, Object> params = new HashMap<>();
		params.put("MemberId", RegisterManager.getInstance().getAffiliateCardNumber());
		params.put("BirthDate", birthDate);
		params.put("ZipCode", zipcode);
		params.put("PhoneNumber", phone);
		
		Gson gson = new GsonBuilder().create();
		String JSONObject = gson.toJson(params, Map.class);
		
		HttpUtils.postJson(context, EnvironmentUtils.getEnvConfig().getAPI_CONVERT_INTO_BENEFICIARY(), JSONObject, false,
				response);
	}

	/**
	 * PARAM_BEN_ID substitution on the completed-activities template.
	 */
	public static void getCompletedActivities(Context context, String beneficiaryId, ActionGetCompletedActivitiesHandler response) {
		HttpUtils.get(context, EnvironmentUtils.getEnvConfig().getAPI_COMPLETED_ACTIVITIES()
				.replace("PARAM_BEN_ID", beneficiaryId), false, response);
	}
	
	/**
	 * Callback pattern with ActionGetPreventiveCareHandler. The result is obtained through
	 * RestAPIClient.getPreventiveCareMeasures.
	 */
	public static void getPreventiveCare(Context context, String memberId) {
		new RestAPIClient(new RestApiClientInt<JsonElement>() {
			@Override
			public void response(JsonElement jsonElement) {
				new ActionGetPreventiveCareHandler(context).processResponse(jsonElement);
			}

			@Override
			public void failure() {
				new ActionGetPreventiveCareHandler(context).sendBroadCastFail();
			}

			@Override
			public void failure(JsonElement jsonElement) {
				new ActionGetPreventiveCareHandler(context).sendBroadCastFail();
			}
		}, context).getPreventiveCareMeasures();
	}
	
	/**
	 * The encounter id fills PARAM_ENCOUNTER_PROTECTED_ID as given.
	 */
	public static void getEncounter(Context context, String encounterProtectedId, ActionGetEncounterHandler response) {
		HttpUtils.get(context, EnvironmentUtils.getEnvConfig().getAPI_ENCOUNTER()
				.replace("PARAM_ENCOUNTER_PROTECTED_ID", encounterProtectedId), false, response);
	}

	/**
	 * The int type id is used in two forms: as text for the RestAPIClient call and as an int for
	 * every handler it builds.
	 */
	public static void getEncounters(Context context, String memberId, int encTypeId) {
		// For example, encTypeId 3 becomes "3" for getEncounters.
		String encTypeIdString = String.valueOf(encTypeId);
		new RestAPIClient(new RestApiClientInt<JsonElement>() {
			@Override
			public void response(JsonElement jsonElement) {
				// The anonymous class captures encTypeId, so the success and failure handlers both
				// know which type was requested.
				new ActionGetEncountersHandler(context, encTypeId).processResponse(jsonElement);
			}

			@Override
			public void failure() {
				new ActionGetEncountersHandler(context, encTypeId).sendBroadCastFail();
			}

			@Override
			public void failure(JsonElement jsonElement) {
				new ActionGetEncountersHandler(context, encTypeId).sendBroadCastFail();
			}
		}, context).getEncounters(encTypeIdString);
	}

	/**
	 * Fills two placeholders in turn. For example, beneficiary id "B1" and type 2 replace
	 * PARAM_BEN_ID with B1 and then PARAM_ENC_TYPE_ID with 2. A null beneficiaryId throws before
	 * the second replace runs.
	 */
	public static void getMembersEncounters(Context context, String beneficiaryId, int encTypeId, ActionGetMemberEncountersHandler response) {
		String encTypeIdString = String.valueOf(encTypeId);
		HttpUtils.get(context, EnvironmentUtils.getEnvConfig().getAPI_ENCOUNTERS()
				.replace("PARAM_BEN_ID", beneficiaryId)
				.replace("PARAM_ENC_TYPE_ID", encTypeIdString), false, response);
	}
	
	/**
	 * Callback pattern with ActionGetPcpMedicationsHandler, using RestAPIClient.getPcpMedications.
	 */
	public static void getPcpMedications(Context context, String memberId) {
		new RestAPIClient(new RestApiClientInt<JsonElement>() {
			@Override
			public void response(JsonElement jsonElement) {
				new ActionGetPcpMedicationsHandler(context).processResponse(jsonElement);
			}

			@Override
			public void failure() {
				new ActionGetPcpMedicationsHandler(context).sendBroadCastFail();
			}

			@Override
			public void failure(JsonElement jsonElement) {
				new ActionGetPcpMedicationsHandler(context).sendBroadCastFail();
			}
		}, context).getPcpMedications();
	}
	
	/**
	 * Fixed-URL GET for the activity list.
	 */
	public static void getActivitiesList(Context context, ActionGetActivitiesListHandler response) {
		HttpUtils.get(context, EnvironmentUtils.getEnvConfig().getAPI_ACTIVITIES_LIST(), false, response);
	}
	
	/**
	 * PARAM_BEN_ID substitution for redeemed rewards.
	 */
	public static void getRedeemedRewards(Context context, String beneficiaryId, ActionGetRedeemedRewardsHandler response) {
		HttpUtils.get(context, EnvironmentUtils.getEnvConfig().getAPI_REDEEMED_REWARDS()
				.replace("PARAM_BEN_ID", beneficiaryId), false, response);
	}
	
	/**
	 * Fixed-URL GET for the rewards catalogue.
	 */
	public static void getRewardsList(Context context, ActionGetRewardsListHandler response) {
		HttpUtils.get(context, EnvironmentUtils.getEnvConfig().getAPI_REWARDS_LIST(), false, response);
	}

	/**
	 * PARAM_BEN_ID substitution on the pre-authorization template.
	 */
	public static void getPreAuth(Context context, String beneficiaryId, ActionGetPreAuthHandler response) {
		HttpUtils.get(context, EnvironmentUtils.getEnvConfig().getAPI_PREAUTHS()
				.replace("PARAM_BEN_ID", beneficiaryId), false, response);
	}

	/**
	 * Reads its URL from getAPI_MOOP, not from a deductible-named getter, with PARAM_BEN_ID filled
	 * as usual.
	 */
	public static void getDedTracking(Context context, String beneficiaryId, ActionGetDedTrackingHandler response) {
		HttpUtils.get(context, EnvironmentUtils.getEnvConfig().getAPI_MOOP()
				.replace("PARAM_BEN_ID", beneficiaryId), false, response);
	}

	/**
	 * Not the same as getOTCBalance further down: this one reads getAPI_OTC_BALANCE and fills
	 * PARAM_BEN_ID, and the two names differ only in letter case.
	 */
	public static void getOtcBalance(Context context, String beneficiaryId, ActionGetOTCBalanceHandler response) {
		HttpUtils.get(context, EnvironmentUtils.getEnvConfig().getAPI_OTC_BALANCE()
				.replace("PARAM_BEN_ID", beneficiaryId), false, response);
	}

	/**
	 * PARAM_BEN_ID substitution for the pharmacy tracking endpoint.
	 */
	public static void getPharmacyDedTrack(Context context, String beneficiaryId, ActionGetPharmacyDedTrackHandler response) {
		HttpUtils.get(context, EnvironmentUtils.getEnvConfig().getAPI_PHARMACY_DED_TRACK()
				.replace("PARAM_BEN_ID", beneficiaryId), false, response);
	}

	/**
	 * PARAM_BEN_ID substitution for vision coverage.
	 */
	public static void getVisionCoverage(Context context, String beneficiaryId, ActionGetVisionCoverageHandler response) {
		HttpUtils.get(context, EnvironmentUtils.getEnvConfig().getAPI_VISION_COVERAGE()
				.replace("PARAM_BEN_ID", beneficiaryId), false, response);
	}

	/**
	 * Lists the documents; getEOBDocument fetches one of them by its id.
	 */
	public static void getEOB(Context context, String beneficiaryId, ActionGetEOBListHandler response) {
		HttpUtils.get(context, EnvironmentUtils.getEnvConfig().getAPI_EOB()
				.replace("PARAM_BEN_ID", beneficiaryId), false, response);
	}

	/**
	 * Fills PARAM_BEN_ID and then PARAM_EOB_DOC_ID. Both ids must be non-null or replace throws.
	 */
	public static void getEOBDocument(Context context, String beneficiaryId, String eobDocId, ActionGetEOBDocumentHandler response) {
		HttpUtils.get(context, EnvironmentUtils.getEnvConfig().getAPI_EOB_DOC()
				.replace("PARAM_BEN_ID", beneficiaryId)
				.replace("PARAM_EOB_DOC_ID", eobDocId), false, response);
	}

	/**
	 * PARAM_BEN_ID substitution for reimbursements.
	 */
	public static void getReimbursement(Context context, String beneficiaryId, ActionGetReimbursementHandler response) {
		HttpUtils.get(context, EnvironmentUtils.getEnvConfig().getAPI_REIMBURSEMENT()
				.replace("PARAM_BEN_ID", beneficiaryId), false, response);
	}

	/**
	 * Lists the lab samples; getLabResultDetail takes one sample id from this list.
	 */
	public static void getLabResultList(Context context, String beneficiaryId, ActionGetLabResultListHandler response) {
		HttpUtils.get(context, EnvironmentUtils.getEnvConfig().getAPI_LAB_RESULT_LIST()
				.replace("PARAM_BEN_ID", beneficiaryId), false, response);
	}

	/**
	 * Fills PARAM_BEN_ID and then PARAM_SAMPLE_ID, in that order.
	 */
	public static void getLabResultDetail(Context context, String beneficiaryId, String sampleId, ActionGetLabResultDetailHandler response) {
		HttpUtils.get(context, EnvironmentUtils.getEnvConfig().getAPI_LAB_RESULT_DETAIL()
				.replace("PARAM_BEN_ID", beneficiaryId)
				.replace("PARAM_SAMPLE_ID", sampleId), false, response);
	}

	/**
	 * Fixed-URL GET that returns the beneficiaries linked to the current caregiver account.
	 */
	public static void getMyMembers(Context context, ActionGetMyMembersHandler response) {
		HttpUtils.get(context, EnvironmentUtils.getEnvConfig().getAPI_CAREGIVER_GET_BENEFICIARIES(), false, response);
	}

	/**
	 * Issued as a DELETE, with the beneficiary id in PARAM_BEN_ID.
	 */
	public static void removeAffiliate(Context context, String beneficiaryId, ActionRemoveAffiliateHandler response) {
		HttpUtils.delete(context, EnvironmentUtils.getEnvConfig().getAPI_CAREGIVER_REMOVE_BENEFICIARY()
				.replace("PARAM_BEN_ID", beneficiaryId), false, response);
	}

	/**
	 * Unlike the registration calls, MemberId comes from the memberId argument and not from
	 * RegisterManager, so it can differ from the stored card number.
	 */
	public static void addAffiliate(Context context, String memberId, String birthDate, String phone,
									String zipcode, ActionAddAffiliateHandler response) {
		Map<String, Object> params = new HashMap<>();
		params.put("MemberId", memberId);
		params.put("BirthDate", birthDate);
		params.put("ZipCode", zipcode);
		params.put("PhoneNumber", phone);

		Gson gson = new GsonBuilder().create();
		String JSONObject = gson.toJson(params, Map.class);

		HttpUtils.postJson(context, EnvironmentUtils.getEnvConfig().getAPI_CAREGIVER_ADD_BENEFICIARY(), JSONObject, false,
				response);
	}

	/**
	 * Page and PageSize are converted to Strings, so the body holds text values; for example, page
	 * 2 and size 20 are sent as "2" and "20", not as numbers.
	 */
	public static void getMessagesList(Context context, int page, int pageSize, ActionGetMessagesListHandler response) {
		Map<String, String> params = new HashMap<>();
		params.put("Page", String.valueOf(page));
		params.put("PageSize", String.valueOf(pageSize));

		Gson gson = new GsonBuilder().create();
		String JSONObject = gson.toJson(params, Map.class);

		HttpUtils.postJson(context, EnvironmentUtils.getEnvConfig().getAPI_MESSAGES_LIST(), JSONObject, false,
				response);
	}

	/**
	 * Sent as a PUT with no JSON body, and the message id goes only into PARAM_MESSAGE_ID.
	 */
	public static void markMessageAsRead(Context context, String messageId, ActionMarkMessageAsViewedHandler response) {
		HttpUtils.put(context, EnvironmentUtils.getEnvConfig().getAPI_MESSAGES_MARK_AS_READ()
				.replace("PARAM_MESSAGE_ID", messageId), false, response);
	}

	/**
	 * DELETE on the same PARAM_MESSAGE_ID template form.
	 */
	public static void deleteMessage(Context context, String messageId, ActionRemoveMessageHandler response) {
		HttpUtils.delete(context, EnvironmentUtils.getEnvConfig().getAPI_MESSAGES_DELETE_MESSAGE()
				.replace("PARAM_MESSAGE_ID", messageId), false, response);
	}

	/**
	 * Fixed-URL GET for unread messages.
	 */
	public static void getUnreadMessagesList(Context context, ActionGetUnreadMessagesHandler response) {
		HttpUtils.get(context, EnvironmentUtils.getEnvConfig().getAPI_MESSAGES_GET_UNREAD(), false,
				response);
	}

	/**
	 * This template uses the PARAM_BENEFICIARY_ID token, not PARAM_BEN_ID, so the two placeholder
	 * names are not interchangeable.
	 */
	public static void getNotificationsUnreadUncompletedBeneficiary(Context context, String beneficiaryId, ActionGetNotificationsBeneficiaryHandler response) {
		HttpUtils.get(context, EnvironmentUtils.getEnvConfig().getAPI_NOTIFICATIONS_BENEFICIARY()
				.replace("PARAM_BENEFICIARY_ID", beneficiaryId), false, response);
	}

	/**
	 * Posts a date range. StartDate is always present, and EndDate appears only when the caller
	 * supplies one.
	 */
	public static void getEventsList(Context context, String startDate, String endDate, ActionGetEventsListHandler response) {
		Map<String, String> params = new HashMap<>();
		params.put("StartDate", startDate);
		// When endDate is null the key is never added, so the body holds StartDate alone.
		if (endDate != null) params.put("EndDate", endDate);

		Gson gson = new GsonBuilder().create();
		String JSONObject = gson.toJson(params, Map.class);

		HttpUtils.postJson(context, EnvironmentUtils.getEnvConfig().getAPI_EVENTS_LIST(), JSONObject, false,
				response);
	}

	/**
	 * Posts the new event fields, and EndDate is again optional.
	 */
	public static void createNewEvent(Context context, String title, String description, String location, String startDate, String endDate, ActionCreateEventHandler response) {
		Map<String, String> params = new HashMap<>();
		params.put("Title", title);
		params.put("Description", description);
		params.put("Location", location);
		params.put("StartDate", startDate);
		if (endDate != null) params.put("EndDate", endDate);

		Gson gson = new GsonBuilder().create();
		String JSONObject = gson.toJson(params, Map.class);

		HttpUtils.postJson(context, EnvironmentUtils.getEnvConfig().getAPI_EVENTS_ADD(), JSONObject, false,
				response);
	}

	/**
	 * Builds the same body as createNewEvent but sends it with putJson, and the event id goes into
	 * the URL, not the body.
	 */
	public static void editEvent(Context context, String eventId, String title, String description, String location, String startDate, String endDate, ActionEditEventHandler response) {
		Map<String, String> params = new HashMap<>();
		params.put("Title", title);
		params.put("Description", description);
		params.put("Location", location);
		params.put("StartDate", startDate);
		if (endDate != null) params.put("EndDate", endDate);

		Gson gson = new GsonBuilder().create();
		String JSONObject = gson.toJson(params, Map.class);

		// The event id fills PARAM_EVENT_ID. A null eventId throws before the body is sent.
		HttpUtils.putJson(context, EnvironmentUtils.getEnvConfig().getAPI_EVENT_EDIT()
				.replace("PARAM_EVENT_ID", eventId), JSONObject, false, response);
	}

	/**
	 * DELETE with the event id in PARAM_EVENT_ID.
	 */
	public static void deleteEvent(Context context, String eventId, ActionDeleteEventHandler response) {
		HttpUtils.delete(context, EnvironmentUtils.getEnvConfig().getAPI_EVENT_REMOVE()
				.replace("PARAM_EVENT_ID", eventId), false, response);
	}

	/**
	 * The int provider id is converted to text before substitution; for example, 42 becomes "42".
	 */
	public static void getProviderDetail(Context context, int providerId, ActionGetProviderDetailHandler response) {
		String providerIdString = String.valueOf(providerId);
		HttpUtils.get(context, EnvironmentUtils.getEnvConfig().getAPI_PROVIDER_DETAIL()
				.replace("PARAM_PROVIDER_ID", providerIdString), false, response);
	}

	/**
	 * Posts the push token together with the device descriptors given by the caller, all as
	 * Strings.
	 */
	public static void registerDeviceInFirebase(Context context, String deviceTypeId, String pushToken,
												String name, String systemName, String version,
												ActionRegisterDeviceFirebaseHandler response) {
		Map<String, String> params = new HashMap<>();
		params.put("DeviceTypeId", deviceTypeId);
		params.put("PushToken", pushToken);
		params.put("Name", name);
		params.put("SystemName", systemName);
		params.put("Version", version);

		Gson gson = new GsonBuilder().create();
		String JSONObject = gson.toJson(params, Map.class);

		HttpUtils.postJson(context, EnvironmentUtils.getEnvConfig().getAPI_REGISTER_DEVICE_NOTIFICATIONS(), JSONObject,
				false, response);
	}

	/**
	 * Sends the rating with the answer list, with the beneficiary id in the URL, and uses
	 * lower-camel key names unlike most other bodies here.
	 */
	public static void rateEncounter(Context context, String beneficiaryId, int encounterId, float rating,
									 String comments, int encounterTypeId, ArrayList<RateEncounterAnswer> rateEncounterAnswers,
									 ActionRateEnconterHandler response) {
		Map<String, Object> params = new HashMap<>();
		params.put("encounterId", encounterId);
		// Casting the float truncates toward zero; for example, 4.7 becomes 4 and 0.9 becomes 0,
		// so only whole stars reach the server.
		params.put("starsRating", (int)rating);
		params.put("comments", comments);
		params.put("encounterTypeId", encounterTypeId);
		// Gson writes the ArrayList as a JSON array, serializing each RateEncounterAnswer by its
		// fields.
		params.put("rateAnswers", rateEncounterAnswers);

		Gson gson = new GsonBuilder().create();
		String JSONObject = gson.toJson(params, Map.class);

		// PARAM_BEN_ID is filled in the rate template before posting.
		HttpUtils.postJson(context, EnvironmentUtils.getEnvConfig().getAPI_RATE_ENCOUNTER().replace("PARAM_BEN_ID", beneficiaryId), JSONObject,
				false, response);
	}

	/**
	 * Like rateEncounter but without rateAnswers and without a beneficiary id, so it posts to a
	 * fixed URL.
	 */
	public static void rateMemberEncounter(Context context, int encounterId, float rating, String comments,
												 int encounterTypeId, ActionRateEnconterHandler response) {
		Map<String, Object> params = new HashMap<>();
		params.put("encounterId", encounterId);
		params.put("starsRating", (int)rating);
		params.put("comments", comments);
		params.put("encounterTypeId", encounterTypeId);

		Gson gson = new GsonBuilder().create();
		String JSONObject = gson.toJson(params, Map.class);

		HttpUtils.postJson(context, EnvironmentUtils.getEnvConfig().getAPI_RATE_MEMBER_ENCOUNTER(), JSONObject,
				false, response);
	}

	/**
	 * The memberId argument fills PARAM_BENEFICIARY_ID_PROTECTED, and the request is a plain GET
	 * with no body.
	 */
	public static void getOTCProvider(Context context, String memberId, ActionOTCProviderHandler response) {
		Map<String, String> params = new HashMap<>();

		HttpUtils.get(context, EnvironmentUtils.getEnvConfig().getAPI_OTC_PROVIDER()
				.replace("PARAM_BENEFICIARY_ID_PROTECTED", memberId), false, response);
	}

	/**
	 * Reads the catalogue balance URL. This is a different endpoint and placeholder from
	 * getOtcBalance above.
	 */
	public static void getOTCBalance(Context context, String memberId, ActionOTCBalanceHandler response) {
		Map<String, String> params = new HashMap<>();

		HttpUtils.get(context, EnvironmentUtils.getEnvConfig().getAPI_OTC_CATALOG_BALANCE()
				.replace("PARAM_BENEFICIARY_ID_PROTECTED", memberId), false, response);
	}

	/**
	 * The body is the caller's jsonString, passed through unchanged. Nothing here builds or checks
	 * it.
	 */
	public static void submitOTCOrder(Context context, String memberId, String jsonString,
									 ActionSubmitOTCOrderResponse response) {
		Map<String, String> params = new HashMap<>();

		// Only the URL is prepared here, by filling PARAM_BENEFICIARY_ID_PROTECTED.
		HttpUtils.postJson(context, EnvironmentUtils.getEnvConfig().getAPI_OTC_SUBMIT_ORDER()
				.replace("PARAM_BENEFICIARY_ID_PROTECTED", memberId), jsonString, false, response);
	}

	/**
	 * GET with the member id in PARAM_BENEFICIARY_ID_PROTECTED.
	 */
	public static void getReferrals(Context context, String memberId, ActionGetReferralsHandler response) {
		Map<String, String> params = new HashMap<>();

		HttpUtils.get(context, EnvironmentUtils.getEnvConfig().getAPI_REFERRALS()
				.replace("PARAM_BENEFICIARY_ID_PROTECTED", memberId), false, response);
	}

	/**
	 * Same substitution as getReferrals, applied to the expenses summary template.
	 */
	public static void getMyExpensesSummary(Context context, String memberId, ActionGetMyExpensesSummaryHandler response) {
		Map<String, String> params = new HashMap<>();

		HttpUtils.get(context, EnvironmentUtils.getEnvConfig().getAPI_MY_EXPENSES_SUMMARY()
				.replace("PARAM_BENEFICIARY_ID_PROTECTED", memberId), false, response);
	}

	/**
	 * Reports a completion through a GET: both ids travel in the URL and no body is sent.
	 */
	public static void submitCompletedActivity(Context context, String memberId, String QRId, ActionSubmitCompletedActivity response) {
		// Fills PARAM_BENEFICIARY_ID_PROTECTED and then PARAM_QR_ID. A null QRId throws from the
		// second replace.
		HttpUtils.get(context, EnvironmentUtils.getEnvConfig().getAPI_ADD_COMPLETED_ACTIVITY()
				.replace("PARAM_BENEFICIARY_ID_PROTECTED", memberId)
				.replace("PARAM_QR_ID", QRId), false, response);
	}
}
