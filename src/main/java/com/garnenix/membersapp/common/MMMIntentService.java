/*
 * Routes the app's backend requests through one Android started service. Callers use the static
 * startAction methods, which pack their arguments into an explicit Intent under a private action
 * string and private extra keys and call startService. onStartCommand matches the action, reads
 * the extras back by the same keys and calls a private handleAction method, which passes them to
 * RestApiManager (or OpenIdTokenManager) along with, in most cases, a new response handler built
 * on the application context. Every starter except startActionUserSecurityQuestion has a matching
 * dispatch branch; that one calls RestAPIClient directly with an inline callback instead.
 */
package com.garnenix.membersapp.common;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.garnenix.membersapp.common.handlers.ActionAddAffiliateHandler;
import com.garnenix.membersapp.common.handlers.ActionChangePasswordHandler;
import com.garnenix.membersapp.common.handlers.ActionChangeSecurityQuestionHandler;
import com.garnenix.membersapp.common.handlers.ActionClientAuthorizationHandler;
import com.garnenix.membersapp.common.handlers.ActionConvertIntoBeneficiaryHandler;
import com.garnenix.membersapp.common.handlers.ActionConvertIntoCaregiverHandler;
import com.garnenix.membersapp.common.handlers.ActionCreateEventHandler;
import com.garnenix.membersapp.common.handlers.ActionDeleteEventHandler;
import com.garnenix.membersapp.common.handlers.ActionEditEventHandler;
import com.garnenix.membersapp.common.handlers.ActionForgotUsernameHandler;
import com.garnenix.membersapp.common.handlers.ActionGetActivitiesListHandler;
import com.garnenix.membersapp.common.handlers.ActionGetCaregiverPersonalInformationHandler;
import com.garnenix.membersapp.common.handlers.ActionGetCompletedActivitiesHandler;
import com.garnenix.membersapp.common.handlers.ActionGetDedTrackingHandler;
import com.garnenix.membersapp.common.handlers.ActionGetEOBDocumentHandler;
import com.garnenix.membersapp.common.handlers.ActionGetEOBListHandler;
import com.garnenix.membersapp.common.handlers.ActionGetEncounterHandler;
import com.garnenix.membersapp.common.handlers.ActionGetEventsListHandler;
import com.garnenix.membersapp.common.handlers.ActionGetLabResultDetailHandler;
import com.garnenix.membersapp.common.handlers.ActionGetLabResultListHandler;
import com.garnenix.membersapp.common.handlers.ActionGetMemberEncountersHandler;
import com.garnenix.membersapp.common.handlers.ActionGetMessagesListHandler;
import com.garnenix.membersapp.common.handlers.ActionGetMyExpensesSummaryHandler;
import com.garnenix.membersapp.common.handlers.ActionGetMyMembersHandler;
import com.garnenix.membersapp.common.handlers.ActionGetNotificationsBeneficiaryHandler;
import com.garnenix.membersapp.common.handlers.ActionGetOTCBalanceHandler;
import com.garnenix.membersapp.common.handlers.ActionGetPCPHandler;
import com.garnenix.membersapp.common.handlers.ActionGetPharmacyDedTrackHandler;
import com.garnenix.membersapp.common.handlers.ActionGetPreAuthHandler;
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
import com.garnenix.membersapp.common.responses.SecurityQuestion;
import com.garnenix.membersapp.interfaces.RestApiClientInt;
import com.garnenix.membersapp.network.RestAPIClient;

import java.util.ArrayList;

/**
 * Service that dispatches intent actions to the REST API and its response handlers.
 */
public class MMMIntentService extends Service {
    /**
     * Static, so one value is shared by the whole process rather than kept per request or per
     * service instance. It is a boxed Boolean, so if it is ever set to null, using it as a
     * condition throws NullPointerException on unboxing.
     */
    public static Boolean IS_CALL_RETRY = false;

    // Intent Actions
    private static final String ACTION_GET_SECURITY_QUESTIONS = "getSecurityQuestions";
    /**
     * The action strings only have to differ from one another. onStartCommand tests them in a
     * fixed chain with equals and the first match wins, so two constants with the same value would
     * send the later action's requests into the earlier branch. Because they are private, only the
     * static starters in this class can build intents with them, which keeps each action paired
     * with the extras its branch expects.
     */
    private static final String ACTION_VALIDATE_MEMBER_ID = "validateMemberId";
    private static final String ACTION_VALIDATE_USERNAME_AVAILABILITY = "USERNAME_AVAILABILITY";
    private static final String ACTION_CLIENT_AUTHORIZATION = "CLIENT_AUTHORIZATION";
    /**
     * startActionClientAuthorization sends this OPEN_ID action, and the dispatcher tests for this
     * constant, not ACTION_CLIENT_AUTHORIZATION, when routing client authorization to
     * OpenIdTokenManager.
     */
    private static final String ACTION_CLIENT_AUTHORIZATION_OPEN_ID = "CLIENT_AUTHORIZATION_OPEN_ID";
    private static final String ACTION_LOGIN_USER = "LOGIN_USER";
    private static final String ACTION_FORGOT_PASSWORD = "FORGOT_PASSWORD";
    private static final String ACTION_FORGOT_USERNAME = "FORGOT_USERNAME";
    private static final String ACTION_BENEFICIARY_INFO_VALIDATION = "BENEFICIARY_INFO";
    private static final String ACTION_VALIDATE_ACCOUNT_INFO = "ACCOUNT_INFO_VALIDATE";
    private static final String ACTION_VALIDATE_CAREGIVER_INFO = "CAREGIVER_INFO_VALIDATE";
    private static final String ACTION_REGISTRATE_BENEFICIARY_ACCOUNT = "REGISTRATE_BENEFICIARY_ACCOUNT";
    private static final String ACTION_REGISTRATE_CAREGIVER_ACCOUNT = "REGISTRATE_CAREGIVER_ACCOUNT";
    private static final String ACTION_GET_PERSONAL_INFORMATION = "GET_PERSONAL_INFORMATION";
    private static final String ACTION_CHANGE_PASSWORD = "CHANGE_PASSWORD";
    private static final String ACTION_GET_USER_PROFILE_SECURITY_QUESTIONS = "USER_PROFILE_SECURITY_QUESTIONS";
    private static final String ACTION_CHANGE_SECURITY_QUESTION = "CHANGE_SECURITY_QUESTION";
    private static final String ACTION_GET_CLINICAL_INFORMATION = "GET_CLINICAL_INFORMATION";
    private static final String ACTION_GET_CARD_INFORMATION = "GET_CARD_INFORMATION";
    private static final String ACTION_GET_BENEFITS_PLAN = "GET_BENEFITS_PLAN";
    private static final String ACTION_GET_STARS_INFORMATION = "GET_STARS_INFORMATION";
    private static final String ACTION_GET_PCP = "GET_PCP";
    private static final String ACTION_GET_MY_CAREGIVERS = "GET_MY_CAREGIVERS";
    private static final String ACTION_INVITE_CAREGIVERS = "INVITE_CAREGIVER";
    private static final String ACTION_REMOVE_CAREGIVERS = "REMOVE_CAREGIVER";
    private static final String ACTION_GET_CAREGIVER_PERSONAL_INFORMATION = "GET_CAREGIVER_PERSONAL_INFORMATION";
    private static final String ACTION_CONVERT_INTO_CAREGIVER= "CONVERT_INTO_CAREGIVER";
    private static final String ACTION_CONVERT_INTO_BENEFICIARY = "CONVERT_INTO_BENEFICIARY";
    private static final String ACTION_GET_COMPLETED_ACTIVITIES = "GET_COMPLETED_ACTIVITIES";
    private static final String ACTION_GET_PREVENTIVE_CARE = "GET_PREVENTIVE_CARE";
    private static final String ACTION_GET_ENCOUNTER = "GET_ENCOUNTER";
    private static final String ACTION_GET_ENCOUNTERS = "GET_ENCOUNTERS";
    private static final String ACTION_GET_MEMBER_ENCOUNTERS = "GET_MEMBER_ENCOUNTERS";
    private static final String ACTION_GET_PCP_MEDICATIONS = "GET_PCP_MEDICATIONS";
    private static final String ACTION_GET_ACTIVITIES_LIST = "GET_ACTIVITIES_LIST";
    private static final String ACTION_GET_REDEEMED_REWARDS = "GET_REDEEMED_REWARDS";
    private static final String ACTION_GET_REWARDS_LIST = "GET_REWARDS_LIST";
    private static final String ACTION_GET_PRE_AUTH = "GET_PRE_AUTH";
    private static final String ACTION_GET_DED_TRACKING = "GET_DED_TRACKING";
    /**
     * Separate from ACTION_GET_OTC_CATALOG_BALANCE further down. This action carries PARAM_BEN_ID
     * and ends in RestApiManager.getOtcBalance with ActionGetOTCBalanceHandler. The catalog action
     * carries PARAM_BENEFICIARY_ID_PROTECTED and ends in getOTCBalance with
     * ActionOTCBalanceHandler. The two method names differ only in the letter case of OTC, so the
     * two paths are easy to mix up.
     */
    private static final String ACTION_GET_OTC_BALANCE = "GET_OTC_BALANCE";
    private static final String ACTION_GET_PHARMACY_DED_TRACK = "GET_PHARMACY_DED_TRACK";
    private static final String ACTION_GET_VISION_COVERAGE = "GET_VISION_COVERAGE";
    private static final String ACTION_GET_EOB = "GET_EOB";
    private static final String ACTION_GET_EOB_DOC = "GET_EOB_DOC";
    private static final String ACTION_GET_REIMBUSEMENT = "GET_REIMBUSEMENT";
    private static final String ACTION_GET_LAB_RESULT_LIST = "GET_LAB_RESULT_LIST";
    private static final String ACTION_GET_LAB_RESULT_DETAIL = "GET_LAB_RESULT_DETAIL";
    private static final String ACTION_GET_MY_MEMBERS = "GET_MY_MEMBERS";
    private static final String ACTION_REMOVE_AFFILIATE = "REMOVE_AFFILIATE";
    private static final String ACTION_ADD_AFFILIATE = "ADD_AFFILIATE";
    private static final String ACTION_MESSAGE_DELETE = "MESSAGE_DELETE";
    /**
     * This is the action that startActionMarkMessageAsViewed sends, and its dispatch branch calls
     * handleActionMarkAsReadMessage, which reaches RestApiManager.markMessageAsRead with
     * ActionMarkMessageAsViewedHandler.
     */
    private static final String ACTION_MESSAGE_MARK_AS_UNREAD = "MESSAGE_MARK_AS_UNREAD";
    private static final String ACTION_MESSAGE_LIST = "MESSAGE_LIST";
    private static final String ACTION_MESSAGE_GET_UNREAD_MESSAGES = "MESSAGE_GET_UNREAD_MESSAGES";
    private static final String ACTION_GET_PROVIDER_DETAIL = "GET_PROVIDER_DETAIL";
    private static final String ACTION_EVENTS_LIST = "EVENTS_LIST";
    private static final String ACTION_EVENT_ADD = "EVENTS_ADD";
    private static final String ACTION_EVENT_REMOVE = "EVENTS_REMOVE";
    private static final String ACTION_EVENT_EDIT = "EVENTS_EDIT";
    private static final String ACTION_GET_NOTIFICATIONS_BENEFICIARY_COUNTERS = "GET_NOTIFICATIONS_BENEFICIARY_COUNTERS";
    private static final String ACTION_REGISTER_DEVICE_NOTIFICATIONS= "REGISTER_DEVICE_NOTIFICATIONS";
    private static final String ACTION_POST_RATE_ENCOUNTER = "POST_RATE_ENCOUNTER";
    /**
     * The OTC provider, catalog balance and order actions, like referrals, completed activity and
     * expenses summary below, carry the beneficiary under PARAM_BENEFICIARY_ID_PROTECTED instead
     * of PARAM_BEN_ID. Each branch reads the same key its starter wrote. If a new action is paired
     * with the wrong key, getStringExtra simply returns null and the request goes out without an
     * id.
     */
    private static final String ACTION_GET_OTC_PROVIDER = "GET_OTC_PROVIDERS";
    private static final String ACTION_GET_OTC_CATALOG_BALANCE = "GET_OTC_CATALOG_BALANCE";
    private static final String ACTION_SUBMIT_OTC_ORDER = "SUBMIT_OTC_ORDER";
    /**
     * Paired with ACTION_POST_RATE_ENCOUNTER, and both end in ActionRateEnconterHandler. This one
     * carries no beneficiary id and no answer list, and its branch calls
     * RestApiManager.rateMemberEncounter instead of rateEncounter.
     */
    private static final String ACTION_RATE_ENCOUNTER = "ACTION_RATE_ENCOUNTER";
    private static final String ACTION_GET_REFERRALS = "ACTION_GET_REFERRALS";
    private static final String ACTION_SUBMIT_COMPLETED_ACTIVITY = "ACTION_SUBMIT_COMPLETED_ACTIVITY";
    private static final String ACTION_GET_MY_EXPENSES_SUMMARY= "ACTION_GET_MY_EXPENSES_SUMMARY";

    // Notifications
    public static final String NOTIFICATION = "com.garnenix.membersapp.common.MMMIntentService";

    /**
     * Each name is the class's fully qualified name plus a suffix, so these strings cannot collide
     * with plain names from other code. They are public so that the handlers and screens using
     * them share one exact spelling. Changing a value changes it for every class that refers to
     * it.
     */
    public static final String NOTIFICATION_SECURITY_QUESTIONS= "com.garnenix.membersapp.common.MMMIntentService.securityQuestions";
    public static final String NOTIFICATION_MEMBER_ID= "com.garnenix.membersapp.common.MMMIntentService.memberId";
    public static final String NOTIFICATION_USERNAME_AVAILABILITY= "com.garnenix.membersapp.common.MMMIntentService.usernameAvailability";
    public static final String NOTIFICATION_CLIENT_AUTHORIZATION= "com.garnenix.membersapp.common.MMMIntentService.clientAuthorization";
    public static final String NOTIFICATION_USER_LOGIN= "com.garnenix.membersapp.common.MMMIntentService.userLogin";
    public static final String NOTIFICATION_USER_SECURITY_QUESTION= "com.garnenix.membersapp.common.MMMIntentService.userSecurityQuestion";
    public static final String NOTIFICATION_ACCOUNT_INFO = "com.garnenix.membersapp.common.MMMIntentService.accountInfo";
    public static final String NOTIFICATION_CAREGIVER_INFO = "com.garnenix.membersapp.common.MMMIntentService.caregiverInfo";
    public static final String NOTIFICATION_BENEFICIARY_INFO = "com.garnenix.membersapp.common.MMMIntentService.beneficiaryInfo";
    public static final String NOTIFICATION_BENEFICIARY_ACCOUNT = "com.garnenix.membersapp.common.MMMIntentService.beneficiaryAccount";
    public static final String NOTIFICATION_CAREGIVER_ACCOUNT = "com.garnenix.membersapp.common.MMMIntentService.caregiverAccount";
    public static final String NOTIFICATION_GET_PERSONAL_INFORMATION = "com.garnenix.membersapp.common.MMMIntentService.getPersonalInformation";
    public static final String NOTIFICATION_GET_CAREGIVER_PERSONAL_INFORMATION = "com.garnenix.membersapp.common.MMMIntentService.getCaregiverPersonalInformation";
    public static final String NOTIFICATION_CHANGE_PASSWORD = "com.garnenix.membersapp.common.MMMIntentService.changePassword";
    public static final String NOTIFICATION_UPDATE_SECURITY_QUESTION = "com.garnenix.membersapp.common.MMMIntentService.changeSecurityQuestion";
    public static final String NOTIFICATION_GET_CLINICAL_INFORMATION = "com.garnenix.membersapp.common.MMMIntentService.getClinicalInformation";
    public static final String NOTIFICATION_GET_CARD_INFORMATION = "com.garnenix.membersapp.common.MMMIntentService.getCardInformation";
    public static final String NOTIFICATION_GET_BENEFITS_PLAN = "com.garnenix.membersapp.common.MMMIntentService.getBenefitsPlan";
    public static final String NOTIFICATION_GET_STARS_INFORMATION = "com.garnenix.membersapp.common.MMMIntentService.getStarsInformation";
    public static final String NOTIFICATION_GET_PCP = "com.garnenix.membersapp.common.MMMIntentService.getPCP";
    public static final String NOTIFICATION_GET_MY_CAREGIVERS = "com.garnenix.membersapp.common.MMMIntentService.getMyCaregivers";
    public static final String NOTIFICATION_INVITE_CAREGIVERS = "com.garnenix.membersapp.common.MMMIntentService.inviteCaregivers";
    public static final String NOTIFICATION_REMOVE_CAREGIVERS = "com.garnenix.membersapp.common.MMMIntentService.removeCaregivers";
    public static final String NOTIFICATION_CONVERT_INTO_CAREGIVER = "com.garnenix.membersapp.common.MMMIntentService.convertIntoCaregiver";
    public static final String NOTIFICATION_CONVERT_INTO_BENEFICIARY = "com.garnenix.membersapp.common.MMMIntentService.convertIntoBeneficiary";
    public static final String NOTIFICATION_GET_COMPLETED_ACTIVITIES = "com.garnenix.membersapp.common.MMMIntentService.getCompletedActivities";
    public static final String NOTIFICATION_GET_PREVENTIVE_CARE = "com.garnenix.membersapp.common.MMMIntentService.getPreventiveCare";
    public static final String NOTIFICATION_GET_ENCOUNTER = "com.garnenix.membersapp.common.MMMIntentService.getEncounter";
    public static final String NOTIFICATION_GET_ENCOUNTERS = "com.garnenix.membersapp.common.MMMIntentService.getEncounters";
    public static final String NOTIFICATION_GET_REFERRALS = "com.garnenix.membersapp.common.MMMIntentService.getReferrals";
    public static final String NOTIFICATION_GET_MY_EXPENSES_SUMMARY = "com.garnenix.membersapp.common.MMMIntentService.getMyExpensesSummary";
    public static final String NOTIFICATION_SUBMIT_COMPLETED_ACTIVITY = "com.garnenix.membersapp.common.MMMIntentService.submitCompletedActivity";

    /**
     * These names follow the same package-plus-suffix scheme as the block above. A few suffixes do
     * not match the constant name word for word; for example, NOTIFICATION_GET_OTC_CATALOG_BALANCE
     * ends in getOTCBalance. Anything that matches on the string must use the value, not the
     * constant's name.
     */
    public static final String NOTIFICATION_GET_PCP_MEDICATIONS = "com.garnenix.membersapp.common.MMMIntentService.getPcpMedications";
    public static final String NOTIFICATION_GET_ACTIVITIES_LIST = "com.garnenix.membersapp.common.MMMIntentService.getActivitiesList";
    public static final String NOTIFICATION_GET_REDEEMED_REWARDS = "com.garnenix.membersapp.common.MMMIntentService.getRedeemedRewards";
    public static final String NOTIFICATION_GET_REWARDS_LIST = "com.garnenix.membersapp.common.MMMIntentService.getRewardsList";
    public static final String NOTIFICATION_GET_TROOP_BALANCE = "com.garnenix.membersapp.common.MMMIntentService.getTroopBalance";
    public static final String NOTIFICATION_GET_PRE_AUTH = "com.garnenix.membersapp.common.MMMIntentService.getPreAuth";
    public static final String NOTIFICATION_GET_DED_TRACKING = "com.garnenix.membersapp.common.MMMIntentService.getDedTracking";
    public static final String NOTIFICATION_GET_OTC_BALANCE = "com.garnenix.membersapp.common.MMMIntentService.getOtcBalance";
    public static final String NOTIFICATION_GET_VISION_COVERAGE = "com.garnenix.membersapp.common.MMMIntentService.getVisionCoverage";
    public static final String NOTIFICATION_GET_EOB = "com.garnenix.membersapp.common.MMMIntentService.getEOB";
    public static final String NOTIFICATION_GET_EOB_DOC = "com.garnenix.membersapp.common.MMMIntentService.getEOBDoc";
    public static final String NOTIFICATION_GET_REIMBUSEMENT = "com.garnenix.membersapp.common.MMMIntentService.getReimbursement";
    public static final String NOTIFICATION_GET_LAB_RESULT_LIST = "com.garnenix.membersapp.common.MMMIntentService.getLabResultList";
    public static final String NOTIFICATION_GET_LAB_RESULT_DETAIL = "com.garnenix.membersapp.common.MMMIntentService.getLabResultDetail";
    public static final String NOTIFICATION_GET_MY_MEMBERS = "com.garnenix.membersapp.common.MMMIntentService.getMyMembers";
    public static final String NOTIFICATION_REMOVE_AFFILIATE = "com.garnenix.membersapp.common.MMMIntentService.removeAffiliate";
    public static final String NOTIFICATION_ADD_AFFILIATE = "com.garnenix.membersapp.common.MMMIntentService.addAffiliate";
    public static final String NOTIFICATION_MESSAGE_LIST = "com.garnenix.membersapp.common.MMMIntentService.messageList";
    public static final String NOTIFICATION_MESSAGE_GET_UNREAD_MESSAGES = "com.garnenix.membersapp.common.MMMIntentService.messageGetUnreadMessages";
    public static final String NOTIFICATION_MESSAGE_MARK_AS_UNREAD= "com.garnenix.membersapp.common.MMMIntentService.messageMarkAsUnread";
    public static final String NOTIFICATION_MESSAGE_DELETE = "com.garnenix.membersapp.common.MMMIntentService.messageDelete";
    public static final String NOTIFICATION_EVENTS_LIST= "com.garnenix.membersapp.common.MMMIntentService.eventsList";
    public static final String NOTIFICATION_ADD_EVENT= "com.garnenix.membersapp.common.MMMIntentService.addEvent";
    public static final String NOTIFICATION_EDIT_EVENT= "com.garnenix.membersapp.common.MMMIntentService.editEvent";
    public static final String NOTIFICATION_GET_PROVIDER_DETAIL = "com.garnenix.membersapp.common.MMMIntentService.getProviderDetail";
    public static final String NOTIFICATION_REMOVE_EVENT= "com.garnenix.membersapp.common.MMMIntentService.removeEvent";
    public static final String NOTIFICATION_FORGOT_PASSWORD= "com.garnenix.membersapp.common.MMMIntentService.forgotPassword";
    public static final String NOTIFICATION_GET_UNREAD_UNCOMPLETED_PREVENTIVE_CARE_COUNT = "com.garnenix.membersapp.common.MMMIntentService.messageUnreadUncompletedPreventiveCareCount";
    public static final String NOTIFICATION_USER_CHECK_SECURITY_ANSWER= "com.garnenix.membersapp.common.MMMIntentService.userCheckSecurityAnswer";
    public static final String NOTIFICATION_DEVICE_REGISTERED = "com.garnenix.membersapp.common.MMMIntentService.deviceRegistered";
    public static final String NOTIFICATION_RATE_ENCOUNTER = "com.garnenix.membersapp.common.MMMIntentService.rateEncounter";
    public static final String NOTIFICATION_GET_SPECIALTIES_LIST = "com.garnenix.membersapp.common.MMMIntentService.getSpecialtiesList";
    public static final String NOTIFICATION_GET_SPECIALTY_PROVIDERS = "com.garnenix.membersapp.common.MMMIntentService.getSpecialtyProviders";
    public static final String NOTIFICATION_GET_OTC_PROVIDER = "com.garnenix.membersapp.common.MMMIntentService.getOTCProvider";
    public static final String NOTIFICATION_GET_OTC_CATALOG_BALANCE = "com.garnenix.membersapp.common.MMMIntentService.getOTCBalance";
    public static final String NOTIFICATION_SUBMIT_OTC_ORDER = "com.garnenix.membersapp.common.MMMIntentService.submitOTCOrder";
    public static final String NOTIFICATION_APP_ID = "com.garnenix.membersapp.common.MMMIntentService.appId";
    public static final String NOTIFICATION_INACTIVE_USER = "com.garnenix.membersapp.common.MMMIntentService.inactiveUser";

    // Extras
    public static final String EXTRA_ALREADY_REGISTERED = "data-registered";
    /**
     * Public, so the code that stores and the code that reads a result use the same strings.
     * EXTRA_SAMPLE_ID ("sampleID") and PARAM_SAMPLE_ID are different keys, so a value stored under
     * one is not found under the other.
     */
    public static final String EXTRA_FAIL_REASONS = "fail-reasons";
    public static final String EXTRA_SAMPLE_ID = "sampleID";
    public static final String FAIL_REASON_BLOCKED_USER = "blocked-user";

    // Results
    public static final String RESULT = "result";
    /**
     * Keys for a result payload: RESULT holds one of the integer codes below, and the others carry
     * an error title, an error description and a user message id. They are shared constants so
     * that every reader looks up the same names.
     */
    public static final String RESULT_ERROR_TITLE = "result_error_title";
    public static final String RESULT_ERROR_DESCRIPTION = "result_error_description";
    public static final String RESULT_USER_MESSAGE_ID = "user_message_id";

    /**
     * Result codes are plain ints compared by value. A reader can only tell two outcomes apart if
     * their numbers differ, so a new code should use an unused number. The first group covers
     * app-level states such as maintenance, version checks, login and client authorization.
     */
    public static final int RESULT_APP_UNDER_MAINTENANCE = 1;
    public static final int RESULT_APP_INCORRECT_VERSION = 2;
    public static final int RESULT_APP_CORRECT_VERSION = 3;
    public static final int RESULT_VALID_LOGIN = 4;
    public static final int RESULT_CLIENT_AUTHORIZATION = 5;
    public static final int RESULT_FORGOT_DATA_SENT= 6;
    public static final int RESULT_CLIENT_AUTHORIZATION_ERROR = 7;
    public static final int RESULT_REQUEST_FAIL = 8;

    /**
     * Outcomes of one check sit on adjacent numbers, valid first: 9/10 member number, 11/12
     * beneficiary, 13/14 username, 15/16 account. A reader can therefore branch on the exact value
     * without knowing the ordering.
     */
    public static final int RESULT_IS_VALID_MEMBER_NUMBER= 9;
    public static final int RESULT_IS_INVALID_MEMBER_NUMBER= 10;

    public static final int RESULT_IS_VALID_BENEFICIARY = 11;
    public static final int RESULT_IS_INVALID_BENEFICIARY = 12;

    public static final int RESULT_IS_VALID_USERNAME= 13;
    public static final int RESULT_IS_INVALID_USERNAME= 14;

    public static final int RESULT_IS_VALID_ACCOUNT= 15;
    public static final int RESULT_IS_INVALID_ACCOUNT= 16;

    public static final int RESULT_SECURITY_QUESTIONS = 17;
    public static final int RESULT_BENEFICIARY_ACCOUNT_CREATED= 18;
    public static final int RESULT_BENEFICIARY_ACCOUNT_FAIL = 19;
    public static final int RESULT_USER_SECURITY_QUESTION = 20;
    public static final int RESULT_IS_VALID_SECURITY_ANSWER = 21;
    public static final int RESULT_IS_INVALID_SECURITY_ANSWER = 22;
    public static final int RESULT_USER_BLOCKED = 23;
    public static final int RESULT_IS_VALID_CAREGIVER= 24;
    public static final int RESULT_IS_INVALID_CAREGIVER= 25;
    public static final int RESULT_CAREGIVER_ACCOUNT_CREATED= 26;
    public static final int RESULT_CAREGIVER_ACCOUNT_FAIL= 27;
    public static final int RESULT_VALID_REQUEST = 28;
    public static final int RESULT_APP_INCORRECT_MANDATORY_VERSION = 28;
    public static final int RESULT_IS_INVALID_DATA = 29;

    /**
     * Caregiver management results continue from 30, with each success code followed by its denial
     * code: 31/32 for an invitation and 33/34 for a removal. RESULT_NO_CAREGIVERS (30) marks an
     * empty list rather than a failure.
     */
    public static final int RESULT_NO_CAREGIVERS = 30;
    public static final int RESULT_CAREGIVER_INVITATION_SUCCESSFUL = 31;
    public static final int RESULT_CAREGIVER_INVITATION_DENIED = 32;

    public static final int RESULT_CAREGIVER_REMOVE_SUCCESSFUL= 33;
    public static final int RESULT_CAREGIVER_REMOVE_DENIED= 34;

    /**
     * Member, affiliate and message results start at 40, again as success/denial pairs: 41/42 for
     * affiliate removal, 43/44 for message deletion and 45/46 for mark-as-read. 40 and 47 mark an
     * empty member list and an empty message list.
     */
    public static final int RESULT_NO_MEMBERS= 40;
    public static final int RESULT_AFFILIATE_REMOVE_SUCCESSFUL = 41;
    public static final int RESULT_AFFILIATE_REMOVE_DENIED = 42;
    public static final int RESULT_MESSAGE_REMOVE_SUCCESSFUL= 43;
    public static final int RESULT_MESSAGE_REMOVE_DENIED= 44;
    public static final int RESULT_MESSAGE_MARK_AS_READ_SUCCESSFUL = 45;
    public static final int RESULT_MESSAGE_MARK_AS_READ_DENIED = 46;
    public static final int RESULT_NO_MESSAGES = 47;

    // Intent parameters
    private static final String PARAM_MEMBER_ID = "com.garnenix.membersapp.common.paramMemberId";
    /**
     * Extra keys carry the package prefix so they don't clash with extras added elsewhere. A
     * starter writes each value under one of these keys, and the dispatcher must read it back with
     * the same key and type. Intent getters return null or the given default when a key is missing
     * or holds another type, rather than throwing.
     */
    private static final String PARAM_DOB = "com.garnenix.membersapp.common.paramDob";
    private static final String PARAM_PHONE = "com.garnenix.membersapp.common.paramPhone";
    private static final String PARAM_ZIPCODE = "com.garnenix.membersapp.common.paramZipCode";
    private static final String PARAM_USERNAME = "com.garnenix.membersapp.common.paramUsername";
    private static final String PARAM_EMAIL = "com.garnenix.membersapp.common.paramEmail";
    private static final String PARAM_PASSWORD = "com.garnenix.membersapp.common.paramPassword";
    private static final String PARAM_PASSWORD2 = "com.garnenix.membersapp.common.paramPassword2";
    /**
     * The three question keys hold Strings when the registration starters write them, but ints
     * when startActionChangeSecurityQuestion writes them. The registration branches read them with
     * getStringExtra and the change branch with getIntExtra(…, 0). A getter of the wrong type
     * yields null or 0 instead of the chosen question.
     */
    private static final String PARAM_QUESTION1 = "com.garnenix.membersapp.common.question1";
    private static final String PARAM_QUESTION2 = "com.garnenix.membersapp.common.question2";
    private static final String PARAM_QUESTION3 = "com.garnenix.membersapp.common.question3";
    private static final String PARAM_ANSWER1 = "com.garnenix.membersapp.common.answer1";
    private static final String PARAM_ANSWER2 = "com.garnenix.membersapp.common.answer2";
    private static final String PARAM_ANSWER3 = "com.garnenix.membersapp.common.answer3";
    private static final String PARAM_FIRSTNAME = "com.garnenix.membersapp.common.paramFirstname";
    private static final String PARAM_LASTNAME = "com.garnenix.membersapp.common.paramLastname";
    private static final String PARAM_BEN_ID= "com.garnenix.membersapp.common.paramBenId";
    private static final String PARAM_CURRENT_PASSWORD="com.garnenix.membersapp.common.currentPassword";
    private static final String PARAM_NEW_PASSWORD= "com.garnenix.membersapp.common.newPassword";
    private static final String PARAM_REPEAT_PASSWORD= "com.garnenix.membersapp.common.repeatPassword";
    private static final String PARAM_SEC_ANSWER="com.garnenix.membersapp.common.answer";
    private static final String PARAM_ENCOUNTER_ID="com.garnenix.membersapp.common.encounterid";
    private static final String PARAM_CAREGIVER_ID="com.garnenix.membersapp.common.paramCaregiverId";
    private static final String PARAM_ENC_TYPE_ID="com.garnenix.membersapp.common.encTypeId";
    private static final String PARAM_AFFILIATE_ID="com.garnenix.membersapp.common.paramAffiliateId";
    private static final String PARAM_MESSAGE_ID="com.garnenix.membersapp.common.paramMessageId";
    /**
     * Both are read back with getIntExtra defaulting to 0. A message-list intent without them
     * therefore asks for page 0 with 0 rows per page, not for an error.
     */
    private static final String PARAM_ROWS_PER_PAGE="com.garnenix.membersapp.common.paramRowsPerPage";
    private static final String PARAM_PAGE_NUMBER="com.garnenix.membersapp.common.paramPageNumber";
    private static final String PARAM_EVENT_NAME="com.garnenix.membersapp.common.paramEventName";
    private static final String PARAM_EVENT_DESCRIPTION= "com.garnenix.membersapp.common.paramEventDescription";
    private static final String PARAM_EVENT_PLACE= "com.garnenix.membersapp.common.paramEventPlace";
    private static final String PARAM_EVENT_ID= "com.garnenix.membersapp.common.paramEventId";
    private static final String PARAM_START_DATE= "com.garnenix.membersapp.common.paramStartDate";
    private static final String PARAM_END_DATE = "com.garnenix.membersapp.common.paramEndDate";
    private static final String PARAM_PROVIDER_ID= "com.garnenix.membersapp.common.providerId";
    private static final String PARAM_QUESTION_ID = "com.garnenix.membersapp.common.questionId";
    private static final String PARAM_EOB_DOC_ID = "com.garnenix.membersapp.common.eobDocId";
    /**
     * The DR keys carry the five device-registration fields from startActionRegisterDevice. The
     * branch reads all five back as Strings and passes them to
     * handleActionRegisterDeviceInFirebase in the order they were written.
     */
    private static final String PARAM_DR_DEVICE_TYPE_ID = "com.garnenix.membersapp.common.deviceId";
    private static final String PARAM_DR_PUSH_TOKEN = "com.garnenix.membersapp.common.pushToken";
    private static final String PARAM_DR_NAME = "com.garnenix.membersapp.common.name";
    private static final String PARAM_DR_SYSTEM_NAME = "com.garnenix.membersapp.common.systemName";
    private static final String PARAM_DR_VERSION = "com.garnenix.membersapp.common.version";
    private static final String PARAM_SPECIALTY_ID = "com.garnenix.membersapp.common.specialtyId";
    /**
     * Public, unlike the private keys around it, so other classes can use the same name for the QR
     * id. In this class it is written by startActionSubmitCompletedActivity and read by the
     * ACTION_SUBMIT_COMPLETED_ACTIVITY branch.
     */
    public static final String PARAM_QR_ID = "com.garnenix.membersapp.common.qrId";
    private static final String PARAM_APP_ID = "com.garnenix.membersapp.common.paramAppId";

    // Public intent parameters
    public static final String PARAM_STARS_RATING= "com.garnenix.membersapp.common.starsRating";
    /**
     * These keys are public so other classes can reuse the same names. In this class,
     * PARAM_STARS_RATING is written as a float and read with getFloatExtra(…, 0), and
     * PARAM_ENCOUNTER_TYPE_ID is written as an int and read with getIntExtra(…, 0). A rating sent
     * as another type would arrive as 0.
     */
    public static final String PARAM_COMMENTS= "com.garnenix.membersapp.common.comments";
    public static final String PARAM_RATE_CREATED_DATE= "com.garnenix.membersapp.common.createddate";
    public static final String PARAM_ENCOUNTER_TYPE_ID= "com.garnenix.membersapp.common.encounterTypeId";
    public static final String PARAM_SAMPLE_ID = "com.garnenix.membersapp.common.paramSampleId";
    public static final String PARAM_OTC_ORDER= "com.garnenix.membersapp.common.otcOrder";
    public static final String PARAM_BENEFICIARY_ID_PROTECTED ="com.garnenix.membersapp.common.beneficiaryIdProtected";

    /**
     * The pattern nearly every starter follows. An explicit Intent naming this class, so only this
     * service receives it; the action string that selects the branch in onStartCommand; then
     * startService, which returns at once. No result comes back from the call itself; results come
     * later through whatever handler the branch creates.
     */
    public static void startActionGetSecurityQuestions(Context context) {
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_GET_SECURITY_QUESTIONS);
        context.startService(intent);
    }

    /**
     * Unlike the other starters, this one skips the service. It builds a RestAPIClient in the
     * caller's context with an inline callback and immediately calls getSecurityQuestion. context
     * is final so the anonymous callback can capture it. Each callback method builds a new
     * ActionGetUserSecurityQuestionHandler from that context, so the context must still be usable
     * when the reply arrives.
     */
    public static void startActionUserSecurityQuestion(final Context context) {
        RestAPIClient restAPI = new RestAPIClient(new RestApiClientInt<SecurityQuestion>() {
            @Override
            public void response(SecurityQuestion response) {
                // On success, the handler is built at the moment of the response and the whole
                // SecurityQuestion object goes to processSecurityQUestionResponse; this callback
                // does no parsing of its own.
                ActionGetUserSecurityQuestionHandler userSecurityQuestionHandler = new ActionGetUserSecurityQuestionHandler(context);
                userSecurityQuestionHandler.processSecurityQUestionResponse(response);
            }

            @Override
            public void failure() {
                // The no-argument failure and the failure that comes with a response body both end
                // in sendBroadCastFail, so the two kinds of failure are not told apart downstream.
                ActionGetUserSecurityQuestionHandler userSecurityQuestionHandler = new ActionGetUserSecurityQuestionHandler(context);
                userSecurityQuestionHandler.sendBroadCastFail();
            }

            @Override
            public void failure(SecurityQuestion response) {
                ActionGetUserSecurityQuestionHandler userSecurityQuestionHandler = new ActionGetUserSecurityQuestionHandler(context);
                userSecurityQuestionHandler.sendBroadCastFail();
            }
        }, context);

        // Called last, after the constructor has already received the callback and the context the
        // reply will be handled with.
        restAPI.getSecurityQuestion();
    }

    /**
     * The member id travels as a String under PARAM_MEMBER_ID. The branch passes it unchanged to
     * validateMemberId together with ActionValidateMemberIdHandler.
     */
    public static void startActionValidateMemberId(Context context, String memberId) {
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_VALIDATE_MEMBER_ID);
        intent.putExtra(PARAM_MEMBER_ID, memberId);
        context.startService(intent);
    }

    public static void startActionValidateUsername(Context context, String username) {
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_VALIDATE_USERNAME_AVAILABILITY);
        intent.putExtra(PARAM_USERNAME, username);
        context.startService(intent);
    }

    /**
     * Sends ACTION_CLIENT_AUTHORIZATION_OPEN_ID. Its branch is the only one in the chain that
     * calls OpenIdTokenManager instead of RestApiManager.
     */
    public static void startActionClientAuthorization(Context context) {
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_CLIENT_AUTHORIZATION_OPEN_ID);
        context.startService(intent);
    }

    /**
     * Its branch calls RestApiManager.forgotPassword with no handler object, whereas forgot
     * username below passes ActionForgotUsernameHandler. Any reply to this request is therefore
     * dealt with inside RestApiManager.
     */
    public static void startActionForgotPasswordRequested(Context context, String email){
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_FORGOT_PASSWORD);
        intent.putExtra(PARAM_EMAIL, email);
        context.startService(intent);
    }

    public static void startActionForgotUsernameRequested(Context context, String email){
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_FORGOT_USERNAME);
        intent.putExtra(PARAM_EMAIL, email);
        context.startService(intent);
    }


    /**
     * The arguments arrive as dob, zipcode, phone but are stored by key, so their order here does
     * not matter. The dispatcher reads them back in the order handleActionBeneficiaryInfoValidate
     * declares: dob, phone, zipcode.
     */
    public static void startActionBeneficiaryInfoValidate(Context context, String dob, String zipcode, String phone){
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_BENEFICIARY_INFO_VALIDATION);
        intent.putExtra(PARAM_DOB, dob);
        intent.putExtra(PARAM_ZIPCODE, zipcode);
        intent.putExtra(PARAM_PHONE, phone);
        context.startService(intent);
    }

    /**
     * Nine Strings stored by key. Both password entries are sent as typed, and validateAccountInfo
     * receives both; nothing in this class compares them.
     */
    public static void startActionAccountInfoValidate(Context context, String username, String email, String password, String password2,
                                                      String zipcode, String dob,String phone, String firstname, String lastname){
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_VALIDATE_ACCOUNT_INFO);
        intent.putExtra(PARAM_USERNAME, username);
        intent.putExtra(PARAM_EMAIL, email);
        intent.putExtra(PARAM_PASSWORD, password);
        intent.putExtra(PARAM_PASSWORD2, password2);
        intent.putExtra(PARAM_ZIPCODE, zipcode);
        intent.putExtra(PARAM_DOB, dob);
        intent.putExtra(PARAM_PHONE, phone);
        intent.putExtra(PARAM_FIRSTNAME, firstname);
        intent.putExtra(PARAM_LASTNAME, lastname);
        context.startService(intent);
    }

    /**
     * First and last name, zipcode and phone are stored by key. The branch passes them in this
     * same order to handleActionCaregiverInfoValidate.
     */
    public static void startActionCaregiverInfoValidate(Context context,String firstname, String lastname, String zipcode, String phone){
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_VALIDATE_CAREGIVER_INFO);
        intent.putExtra(PARAM_FIRSTNAME, firstname);
        intent.putExtra(PARAM_LASTNAME, lastname);
        intent.putExtra(PARAM_ZIPCODE, zipcode);
        intent.putExtra(PARAM_PHONE, phone);
        context.startService(intent);

    }

    /**
     * The question and answer values are written as Strings here. That is why the beneficiary
     * registration branch reads PARAM_QUESTION1–3 with getStringExtra, in contrast to the
     * security-question change, which stores ints under the same keys.
     */
    public static void startActionRegisterBeneficiaryAccount(Context context,String dob, String phone, String zipcode, String username, String email, String password, String password2,
                                                             String question1, String question2, String question3, String answer1, String answer2, String answer3){
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_REGISTRATE_BENEFICIARY_ACCOUNT);
        intent.putExtra(PARAM_DOB, dob);
        intent.putExtra(PARAM_ZIPCODE, zipcode);
        intent.putExtra(PARAM_PHONE, phone);
        intent.putExtra(PARAM_USERNAME, username);
        intent.putExtra(PARAM_EMAIL, email);
        intent.putExtra(PARAM_PASSWORD, password);
        intent.putExtra(PARAM_PASSWORD2, password2);
        intent.putExtra(PARAM_QUESTION1, question1);
        intent.putExtra(PARAM_QUESTION2, question2);
        intent.putExtra(PARAM_QUESTION3, question3);
        intent.putExtra(PARAM_ANSWER1, answer1);
        intent.putExtra(PARAM_ANSWER2, answer2);
        intent.putExtra(PARAM_ANSWER3, answer3);
        context.startService(intent);
    }

    /**
     * Uses the same keys as the beneficiary registration plus first and last name. The branch
     * reads phone, zipcode, dob to fit handleActionRegisterCaregiverAccount's parameter order.
     * That method then reorders them to zipcode, dob, phone for registrateCaregiverAccount. The
     * order of the putExtra calls here has no effect.
     */
    public static void startActionRegisterCaregiverAccount(Context context, String firstname, String lastname, String zipcode, String dob, String phone,
                                                           String username, String email, String password, String password2,
                                                           String question1, String question2, String question3, String answer1, String answer2, String answer3){
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_REGISTRATE_CAREGIVER_ACCOUNT);
        intent.putExtra(PARAM_FIRSTNAME, firstname);
        intent.putExtra(PARAM_LASTNAME,lastname);
        intent.putExtra(PARAM_ZIPCODE,zipcode);
        intent.putExtra(PARAM_DOB,dob);
        intent.putExtra(PARAM_PHONE,phone);
        intent.putExtra(PARAM_USERNAME,username);
        intent.putExtra(PARAM_EMAIL, email);
        intent.putExtra(PARAM_PASSWORD, password);
        intent.putExtra(PARAM_PASSWORD2, password2);
        intent.putExtra(PARAM_QUESTION1, question1);
        intent.putExtra(PARAM_QUESTION2, question2);
        intent.putExtra(PARAM_QUESTION3, question3);
        intent.putExtra(PARAM_ANSWER1, answer1);
        intent.putExtra(PARAM_ANSWER2, answer2);
        intent.putExtra(PARAM_ANSWER3, answer3);

        context.startService(intent);
    }

    /**
     * benid goes under PARAM_BEN_ID, the key shared by most per-beneficiary requests below. This
     * branch passes it to RestApiManager.getPersonalInformation without any handler object.
     */
    public static void startActionGetPersonalInformation(Context context, String benid){
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_GET_PERSONAL_INFORMATION);
        intent.putExtra(PARAM_BEN_ID,benid);
        context.startService(intent);
    }

    /**
     * No extras are sent, so nothing identifying the caregiver is in the intent. The branch calls
     * getCaregiverPersonalInformation with only the context and
     * ActionGetCaregiverPersonalInformationHandler.
     */
    public static void startActionGetCaregiverInformation(Context context){
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_GET_CAREGIVER_PERSONAL_INFORMATION);
        context.startService(intent);
    }

    /**
     * The username and three password fields go under separate keys. The branch reads all four
     * back and passes them in this order to changeUserPassword with ActionChangePasswordHandler.
     */
    public static void startActionChangePassword(Context context, String username, String currentPassword, String newPassword, String repeatPassword){
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_CHANGE_PASSWORD);
        intent.putExtra(PARAM_USERNAME,username);
        intent.putExtra(PARAM_CURRENT_PASSWORD,currentPassword);
        intent.putExtra(PARAM_NEW_PASSWORD,newPassword);
        intent.putExtra(PARAM_REPEAT_PASSWORD,repeatPassword);
        context.startService(intent);
    }

    public static void startActionGetUserSecurityQuestions(Context context){
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_GET_USER_PROFILE_SECURITY_QUESTIONS);
        context.startService(intent);
    }

    /**
     * The question ids are ints here. putExtra stores them as ints, and the branch reads them with
     * getIntExtra defaulting to 0, so a missing id arrives as 0. The answers stay Strings.
     */
    public static void startActionChangeSecurityQuestion(Context context, int question1, int question2, int question3, String answer1, String answer2, String answer3){
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_CHANGE_SECURITY_QUESTION);
        intent.putExtra(PARAM_QUESTION1,question1);
        intent.putExtra(PARAM_QUESTION2,question2);
        intent.putExtra(PARAM_QUESTION3,question3);
        intent.putExtra(PARAM_ANSWER1,answer1);
        intent.putExtra(PARAM_ANSWER2,answer2);
        intent.putExtra(PARAM_ANSWER3,answer3);
        context.startService(intent);
    }

    /**
     * Clinical information, card information and benefits plan requests, like personal
     * information, reach RestApiManager with only the context and the beneficiary id; no response
     * handler is created for them in this class.
     */
    public static void startActionGetClinicalInformation(Context context, String benId){
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_GET_CLINICAL_INFORMATION);
        intent.putExtra(PARAM_BEN_ID,benId);
        context.startService(intent);
    }

    public static void startActionGetCardInformation(Context context, String benId){
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_GET_CARD_INFORMATION);
        intent.putExtra(PARAM_BEN_ID,benId);
        context.startService(intent);
    }

    public static void startActionGetBenefitsPlan(Context context, String benId){
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_GET_BENEFITS_PLAN);
        intent.putExtra(PARAM_BEN_ID,benId);
        context.startService(intent);
    }

    public static void startActionGetStarsInformation(Context context, String benId){
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_GET_STARS_INFORMATION);
        intent.putExtra(PARAM_BEN_ID,benId);
        context.startService(intent);
    }

    public static void startActionGetPCP(Context context, String benId){
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_GET_PCP);
        intent.putExtra(PARAM_BEN_ID,benId);
        context.startService(intent);
    }

    /**
     * The my-caregivers branch, like the one for invite caregiver below, calls RestApiManager
     * without a handler object.
     */
    public static void startActionGetMyCaregivers(Context context, String benId){
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_GET_MY_CAREGIVERS);
        intent.putExtra(PARAM_BEN_ID,benId);
        context.startService(intent);
    }

    /**
     * Sends no beneficiary id; the members request is made with only the context and
     * ActionGetMyMembersHandler.
     */
    public static void startActionGetMyMembers(Context context){
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_GET_MY_MEMBERS);
        context.startService(intent);
    }

    public static void startActionInviteCaregiver(Context context, String email){
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_INVITE_CAREGIVERS);
        intent.putExtra(PARAM_EMAIL,email);
        context.startService(intent);
    }

    /**
     * The caregiver id goes under PARAM_CAREGIVER_ID and is handed unchanged to removeCaregiver
     * with ActionRemoveCaregiverHandler.
     */
    public static void startActionRemoveCaregiver(Context context, String caregiverId){
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_REMOVE_CAREGIVERS);
        intent.putExtra(PARAM_CAREGIVER_ID,caregiverId);
        context.startService(intent);
    }

    /**
     * Stored by key. The branch copies the four values into locals and calls
     * handleActionConvertIntoCaregiver as firstname, lastname, zipcode, phone, the same order as
     * here.
     */
    public static void startActionConvertIntoCaregiver(Context context, String firstname, String lastname, String zipcode, String phone){
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_CONVERT_INTO_CAREGIVER);
        intent.putExtra(PARAM_FIRSTNAME,firstname);
        intent.putExtra(PARAM_LASTNAME,lastname);
        intent.putExtra(PARAM_ZIPCODE,zipcode);
        intent.putExtra(PARAM_PHONE,phone);
        context.startService(intent);
    }

    /**
     * The branch reads phone, zipcode, dob into locals, then calls
     * handleActionConvertIntoBeneficiary as dob, zipcode, phone, which is the argument order of
     * this starter.
     */
    public static void startActionConvertIntoBeneficiary(Context context, String dob, String zipcode, String phone){
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_CONVERT_INTO_BENEFICIARY);
        intent.putExtra(PARAM_DOB,dob);
        intent.putExtra(PARAM_ZIPCODE,zipcode);
        intent.putExtra(PARAM_PHONE,phone);
        context.startService(intent);
    }

    public static void startActionGetCompletedActivities(Context context, String benId){
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_GET_COMPLETED_ACTIVITIES);
        intent.putExtra(PARAM_BEN_ID,benId);
        context.startService(intent);
    }

    public static void startActionGetPreventiveCare(Context context, String benId){
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_GET_PREVENTIVE_CARE);
        intent.putExtra(PARAM_BEN_ID,benId);
        context.startService(intent);
    }

    /**
     * The encounter id is a String here, while the rating starters below send an int encounter id
     * under the same PARAM_ENCOUNTER_ID key. Each branch reads it with the matching getter.
     */
    public static void startActionGetEncounter(Context context, String encounterID){
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_GET_ENCOUNTER);
        intent.putExtra(PARAM_ENCOUNTER_ID,encounterID);
        context.startService(intent);
    }

    /**
     * encType is stored as an int and read back with default 0. This action goes to
     * RestApiManager.getEncounters without a handler. startActionGetMemberEncounters below sends
     * the same extras under a different action that calls getMembersEncounters with a handler that
     * also receives encType.
     */
    public static void startActionGetEncounters(Context context, String benId, int encType){
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_GET_ENCOUNTERS);
        intent.putExtra(PARAM_BEN_ID,benId);
        intent.putExtra(PARAM_ENC_TYPE_ID,encType);
        context.startService(intent);
    }

    public static void startActionGetMemberEncounters(Context context, String benId, int encType){
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_GET_MEMBER_ENCOUNTERS);
        intent.putExtra(PARAM_BEN_ID,benId);
        intent.putExtra(PARAM_ENC_TYPE_ID,encType);
        context.startService(intent);
    }

    public static void startActionGetPcpMedications(Context context, String benId){
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_GET_PCP_MEDICATIONS);
        intent.putExtra(PARAM_BEN_ID,benId);
        context.startService(intent);
    }

    /**
     * Sends no beneficiary id; the activity list is fetched with only the context and
     * ActionGetActivitiesListHandler. The rewards list below works the same way.
     */
    public static void startActionActivitiesList(Context context){
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_GET_ACTIVITIES_LIST);
        context.startService(intent);
    }

    public static void startActionGetRedeemedRewards(Context context, String benId){
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_GET_REDEEMED_REWARDS);
        intent.putExtra(PARAM_BEN_ID,benId);
        context.startService(intent);
    }

    public static void startActionGetRewardsList(Context context){
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_GET_REWARDS_LIST);
        context.startService(intent);
    }

    public static void startActionGetDedTracking(Context context, String benId){
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_GET_DED_TRACKING);
        intent.putExtra(PARAM_BEN_ID,benId);
        context.startService(intent);
    }

    /**
     * Uses PARAM_BENEFICIARY_ID_PROTECTED, not PARAM_BEN_ID. The ACTION_GET_MY_EXPENSES_SUMMARY
     * branch reads that key and calls getMyExpensesSummary with ActionGetMyExpensesSummaryHandler.
     */
    public static void startActionMyExpensesSummary(Context context, String beneficiaryIdProtected) {
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_GET_MY_EXPENSES_SUMMARY);
        intent.putExtra(PARAM_BENEFICIARY_ID_PROTECTED, beneficiaryIdProtected);
        context.startService(intent);
    }

    /**
     * Sends PARAM_BEN_ID under ACTION_GET_OTC_BALANCE. The catalog balance request is
     * startActionGetOTCBalance further down; the two names differ only in the case of OTC and lead
     * to different RestApiManager calls and handlers.
     */
    public static void startActionGetOtcBalance(Context context, String benId){
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_GET_OTC_BALANCE);
        intent.putExtra(PARAM_BEN_ID,benId);
        context.startService(intent);
    }

    public static void startActionGetPharmacyDeductibleTracking(Context context, String benId){
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_GET_PHARMACY_DED_TRACK);
        intent.putExtra(PARAM_BEN_ID,benId);
        context.startService(intent);
    }

    public static void startActionGetVisionCoverage(Context context, String benId){
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_GET_VISION_COVERAGE);
        intent.putExtra(PARAM_BEN_ID,benId);
        context.startService(intent);
    }

    public static void startActionGetEOB(Context context, String benId){
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_GET_EOB);
        intent.putExtra(PARAM_BEN_ID,benId);
        context.startService(intent);
    }

    /**
     * Both the beneficiary id and the document id are needed. The branch reads them back under
     * their own keys and passes both to getEOBDocument in that order.
     */
    public static void startActionGetEOBDocument(Context context, String benId, String eobDocId){
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_GET_EOB_DOC);
        intent.putExtra(PARAM_BEN_ID,benId);
        intent.putExtra(PARAM_EOB_DOC_ID,eobDocId);
        context.startService(intent);
    }

    public static void startActionGetReimbusement(Context context, String benId){
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_GET_REIMBUSEMENT);
        intent.putExtra(PARAM_BEN_ID,benId);
        context.startService(intent);
    }

    public static void startActionGetLabResultList(Context context, String benId){
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_GET_LAB_RESULT_LIST);
        intent.putExtra(PARAM_BEN_ID,benId);
        context.startService(intent);
    }

    /**
     * Uses the public PARAM_SAMPLE_ID key, not EXTRA_SAMPLE_ID. The same sampleId string later
     * reaches both getLabResultDetail and the ActionGetLabResultDetailHandler constructor.
     */
    public static void startActionGetLabResultDetail(Context context, String benId, String sampleId){
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_GET_LAB_RESULT_DETAIL);
        intent.putExtra(PARAM_BEN_ID,benId);
        intent.putExtra(PARAM_SAMPLE_ID,sampleId);
        context.startService(intent);
    }

    public static void startActionGetPreAuth(Context context, String benId){
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_GET_PRE_AUTH);
        intent.putExtra(PARAM_BEN_ID,benId);
        context.startService(intent);
    }

    public static void startActionRemoveAffiliate(Context context, String affiliateId){
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_REMOVE_AFFILIATE);
        intent.putExtra(PARAM_AFFILIATE_ID,affiliateId);
        context.startService(intent);
    }

    /**
     * The message id goes under PARAM_MESSAGE_ID, the key also used by the mark-as-viewed starter.
     * Each branch reads it back as a String.
     */
    public static void startActionRemoveMessage(Context context, String messageId){
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_MESSAGE_DELETE);
        intent.putExtra(PARAM_MESSAGE_ID,messageId);
        context.startService(intent);
    }

    /**
     * Sends ACTION_MESSAGE_MARK_AS_UNREAD, whose branch calls markMessageAsRead with
     * ActionMarkMessageAsViewedHandler.
     */
    public static void startActionMarkMessageAsViewed(Context context, String messageId){
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_MESSAGE_MARK_AS_UNREAD);
        intent.putExtra(PARAM_MESSAGE_ID,messageId);
        context.startService(intent);
    }

    /**
     * Both values are ints. The branch reads them with getIntExtra defaulting to 0 and passes them
     * as pageNumber, rowsPerPage to getMessagesList.
     */
    public static void startActionGetMessageList(Context context, int pageNumber, int rowsPerPage){
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_MESSAGE_LIST);
        intent.putExtra(PARAM_PAGE_NUMBER, pageNumber);
        intent.putExtra(PARAM_ROWS_PER_PAGE,rowsPerPage);
        context.startService(intent);
    }

    public static void startActionGetMessageUnreadList(Context context){
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_MESSAGE_GET_UNREAD_MESSAGES);
        context.startService(intent);
    }

    /**
     * Stored by key. The branch reads memberId, phone, zipcode, dob into locals and calls
     * handleActionAddAffiliate as memberId, dob, phone, zipcode, which is also the order
     * addAffiliate receives them in.
     */
    public static void startActionAddAffiliate(Context context, String memberId, String dob, String zipcode, String phone){
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_ADD_AFFILIATE);
        intent.putExtra(PARAM_MEMBER_ID,memberId);
        intent.putExtra(PARAM_DOB,dob);
        intent.putExtra(PARAM_ZIPCODE,zipcode);
        intent.putExtra(PARAM_PHONE,phone);
        context.startService(intent);
    }

    /**
     * providerID is stored as an int. The branch reads it with getIntExtra(PARAM_PROVIDER_ID, 0),
     * so an intent without it requests provider 0.
     */
    public static void startActionGetProviderDetail(Context context, final int providerID){
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_GET_PROVIDER_DETAIL);
        intent.putExtra(PARAM_PROVIDER_ID,providerID);
        context.startService(intent);
    }

    /**
     * The dates travel as plain Strings and reach getEventsList unchanged. This class neither
     * parses nor checks their format.
     */
    public static void startActionGetEventsList(Context context, String startDate, String endDate){
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_EVENTS_LIST);
        intent.putExtra(PARAM_START_DATE,startDate);
        intent.putExtra(PARAM_END_DATE,endDate);
        context.startService(intent);
    }

    /**
     * startDate is always written; endDate is written only when non-null.
     */
    public static void startActionAddEvent(Context context, String eventName, String eventDescription, String eventPlace,
                                                String startDate, String endDate){
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_EVENT_ADD);
        intent.putExtra(PARAM_EVENT_NAME,eventName);
        intent.putExtra(PARAM_EVENT_DESCRIPTION,eventDescription);
        intent.putExtra(PARAM_EVENT_PLACE,eventPlace);
        intent.putExtra(PARAM_START_DATE,startDate);
        // When endDate is null the key is simply absent. getStringExtra then returns null, so the
        // create-event call receives null for the end date either way.
        if (endDate != null){
            intent.putExtra(PARAM_END_DATE,endDate);
        }
        context.startService(intent);
    }

    /**
     * Same fields as adding an event, plus the event id, which is written last. The order of
     * writes does not matter because every value is read back by key.
     */
    public static void startActionEditEvent(Context context, String eventId, String eventName, String eventDescription,
                                                    String eventPlace, String startDate, String endDate){
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_EVENT_EDIT);
        intent.putExtra(PARAM_EVENT_NAME,eventName);
        intent.putExtra(PARAM_EVENT_DESCRIPTION,eventDescription);
        intent.putExtra(PARAM_EVENT_PLACE,eventPlace);
        intent.putExtra(PARAM_START_DATE,startDate);
        if (endDate != null){
            intent.putExtra(PARAM_END_DATE,endDate);
        }
        intent.putExtra(PARAM_EVENT_ID,eventId);
        context.startService(intent);
    }

    /**
     * Only the event id is sent. The branch passes it to deleteEvent with
     * ActionDeleteEventHandler.
     */
    public static void startActionRemoveEvent(Context context, String eventId){
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_EVENT_REMOVE);
        intent.putExtra(PARAM_EVENT_ID,eventId);
        context.startService(intent);
    }

    /**
     * Sends the beneficiary id under ACTION_GET_NOTIFICATIONS_BENEFICIARY_COUNTERS. Its branch
     * calls getNotificationsUnreadUncompletedBeneficiary with
     * ActionGetNotificationsBeneficiaryHandler.
     */
    public static void startActionGetUnreadUncompletedNotificationsBeneficiary(Context context, String benId){
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_GET_NOTIFICATIONS_BENEFICIARY_COUNTERS);
        intent.putExtra(PARAM_BEN_ID,benId);
        context.startService(intent);
    }

    /**
     * All five device fields are Strings under the DR keys. The branch passes them to
     * registerDeviceInFirebase in the order they appear here.
     */
    public static void startActionRegisterDevice(Context context, String deviceId, String pushToken, String name, String systemName, String version){
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_REGISTER_DEVICE_NOTIFICATIONS);
        intent.putExtra(PARAM_DR_DEVICE_TYPE_ID,deviceId);
        intent.putExtra(PARAM_DR_PUSH_TOKEN,pushToken);
        intent.putExtra(PARAM_DR_NAME,name);
        intent.putExtra(PARAM_DR_SYSTEM_NAME,systemName);
        intent.putExtra(PARAM_DR_VERSION,version);
        context.startService(intent);
    }

    /**
     * The answer list cannot be given to putExtra as a typed list, so it goes into a separate
     * Bundle with putSerializable and is merged into the intent with putExtras. Sending the intent
     * serializes the ArrayList and each element in it.
     */
    public static void startActionPostRateEncounter(Context context, String benId, int encounterId, float stars, String comments, int encounterTypeId, ArrayList<RateEncounterAnswer> list){
        Intent intent = new Intent(context, MMMIntentService.class);
        Bundle extras = new Bundle();
        // This literal key is not a constant. The ACTION_POST_RATE_ENCOUNTER branch reads the list
        // back with the same literal, so both strings must change together.
        extras.putSerializable("PARAM_ENCOUNTER_RATE_ANSWER", list);
        intent.setAction(ACTION_POST_RATE_ENCOUNTER);
        intent.putExtra(PARAM_ENCOUNTER_ID,encounterId);
        intent.putExtra(PARAM_STARS_RATING,stars);
        intent.putExtra(PARAM_COMMENTS,comments);
        intent.putExtra(PARAM_BEN_ID,benId);
        intent.putExtra(PARAM_ENCOUNTER_TYPE_ID,encounterTypeId);
        // putExtras copies the Bundle's entries alongside the extras added one by one above.
        // Because the key differs from theirs, nothing is overwritten.
        intent.putExtras(extras);
        context.startService(intent);
    }

    /**
     * Same rating fields as startActionPostRateEncounter but without a beneficiary id or answer
     * list. It is sent under ACTION_RATE_ENCOUNTER, whose branch calls rateMemberEncounter.
     */
    public static void startActionRateEncounter(Context context, int encounterId, float stars, String comments, int encounterTypeId){
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_RATE_ENCOUNTER);
        intent.putExtra(PARAM_ENCOUNTER_ID,encounterId);
        intent.putExtra(PARAM_STARS_RATING,stars);
        intent.putExtra(PARAM_COMMENTS,comments);
        intent.putExtra(PARAM_ENCOUNTER_TYPE_ID,encounterTypeId);
        context.startService(intent);
    }

    public static void startActionGetOTCProvider(Context context,  String beneficiaryIdProtected) {
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_GET_OTC_PROVIDER);
        intent.putExtra(PARAM_BENEFICIARY_ID_PROTECTED, beneficiaryIdProtected);
        context.startService(intent);
    }

    public static void startActionGetOTCBalance(Context context, String beneficiaryIdProtected) {
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_GET_OTC_CATALOG_BALANCE);
        intent.putExtra(PARAM_BENEFICIARY_ID_PROTECTED, beneficiaryIdProtected);
        context.startService(intent);
    }

    /**
     * The order travels as one String under PARAM_OTC_ORDER and reaches submitOTCOrder unchanged;
     * this class does not look inside it.
     */
    public static void startActionSubmitOTCOrder(Context context, String beneficiaryIdProtected, String order) {
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_SUBMIT_OTC_ORDER);
        intent.putExtra(PARAM_BENEFICIARY_ID_PROTECTED, beneficiaryIdProtected);
        intent.putExtra(PARAM_OTC_ORDER, order);
        context.startService(intent);
    }

    public static void startActionGetReferrals(Context context, String beneficiaryIdProtected) {
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_GET_REFERRALS);
        intent.putExtra(PARAM_BENEFICIARY_ID_PROTECTED, beneficiaryIdProtected);
        context.startService(intent);
    }

    /**
     * Sends the protected beneficiary id and the public PARAM_QR_ID key. Both are read back as
     * Strings and passed to submitCompletedActivity with ActionSubmitCompletedActivity.
     */
    public static void startActionSubmitCompletedActivity(Context context, String beneficiaryIdProtected, String qrId) {
        Intent intent = new Intent(context, MMMIntentService.class);
        intent.setAction(ACTION_SUBMIT_COMPLETED_ACTIVITY);
        intent.putExtra(PARAM_BENEFICIARY_ID_PROTECTED, beneficiaryIdProtected);
        intent.putExtra(PARAM_QR_ID, qrId);
        context.startService(intent);
    }

    /**
     * Android calls this on the app's main thread once for each startService call aimed at this
     * service. Requests are dispatched one after another in arrival order. Each branch only starts
     * a call and returns; whether that call blocks depends on RestApiManager.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The superclass result is ignored. The START_STICKY returned at the end is what decides
        // how the system restarts the service.
        super.onStartCommand(intent, flags, startId);

        // Because START_STICKY is returned, the system may restart a killed service and call this
        // method with a null intent. This check makes that case do nothing instead of throwing.
        if (intent != null) {
            final String action = intent.getAction();
            // The comparisons are written as constant.equals(action), so an intent with no action
            // falls through every branch instead of throwing NullPointerException.
            if (ACTION_GET_SECURITY_QUESTIONS.equals(action)) {
                handleActionGetSecurityQuestions();
            }else if (ACTION_VALIDATE_MEMBER_ID.equals(action)){
                handleActionValidateMemberId(intent.getStringExtra(PARAM_MEMBER_ID));
            }else if (ACTION_VALIDATE_USERNAME_AVAILABILITY.equals(action)){
                handleActionValidateUsername(intent.getStringExtra(PARAM_USERNAME));
            }else if (ACTION_CLIENT_AUTHORIZATION_OPEN_ID.equals(action)){
                handleActionClientAuthorization();
            }else if (ACTION_FORGOT_PASSWORD.equals(action)){
                handleActionForgotPassword(intent.getStringExtra(PARAM_EMAIL));
            }else if (ACTION_FORGOT_USERNAME.equals(action)){
                handleActionForgotUsername(intent.getStringExtra(PARAM_EMAIL));
            }else if (ACTION_BENEFICIARY_INFO_VALIDATION.equals(action)){
                // The starter wrote dob, zipcode, phone, but the values are read here as dob,
                // phone, zipcode to match handleActionBeneficiaryInfoValidate's parameters.
                handleActionBeneficiaryInfoValidate(intent.getStringExtra(PARAM_DOB),
                        intent.getStringExtra(PARAM_PHONE), intent.getStringExtra(PARAM_ZIPCODE));
            }else if (ACTION_VALIDATE_ACCOUNT_INFO.equals(action)){
                handleActionAccountInfoValidate(intent.getStringExtra(PARAM_USERNAME),
                        intent.getStringExtra(PARAM_EMAIL), intent.getStringExtra(PARAM_PASSWORD),
                        intent.getStringExtra(PARAM_PASSWORD2),intent.getStringExtra(PARAM_DOB),
                        intent.getStringExtra(PARAM_PHONE), intent.getStringExtra(PARAM_ZIPCODE),
                        intent.getStringExtra(PARAM_FIRSTNAME),intent.getStringExtra(PARAM_LASTNAME));
            }else if (ACTION_VALIDATE_CAREGIVER_INFO.equals(action)){
                handleActionCaregiverInfoValidate(intent.getStringExtra(PARAM_FIRSTNAME),intent.getStringExtra(PARAM_LASTNAME),
                        intent.getStringExtra(PARAM_ZIPCODE),intent.getStringExtra(PARAM_PHONE));
            }else if (ACTION_REGISTRATE_BENEFICIARY_ACCOUNT.equals(action)){
                // Registration reads the question keys with getStringExtra because the beneficiary
                // registration starter stored Strings under them.
                handleActionRegistrateBeneficiaryInfo(intent.getStringExtra(PARAM_DOB),intent.getStringExtra(PARAM_PHONE),intent.getStringExtra(PARAM_ZIPCODE),
                        intent.getStringExtra(PARAM_USERNAME),intent.getStringExtra(PARAM_EMAIL),intent.getStringExtra(PARAM_PASSWORD),intent.getStringExtra(PARAM_PASSWORD2),
                        intent.getStringExtra(PARAM_QUESTION1),intent.getStringExtra(PARAM_QUESTION2),intent.getStringExtra(PARAM_QUESTION3),
                        intent.getStringExtra(PARAM_ANSWER1),intent.getStringExtra(PARAM_ANSWER2),intent.getStringExtra(PARAM_ANSWER3));
            }else if (ACTION_REGISTRATE_CAREGIVER_ACCOUNT.equals(action)){
                // Phone is read before zipcode and dob here to match
                // handleActionRegisterCaregiverAccount's parameter order, which is not the order
                // used by the starter.
                handleActionRegisterCaregiverAccount(intent.getStringExtra(PARAM_FIRSTNAME),intent.getStringExtra(PARAM_LASTNAME),intent.getStringExtra(PARAM_PHONE),
                        intent.getStringExtra(PARAM_ZIPCODE),intent.getStringExtra(PARAM_DOB),intent.getStringExtra(PARAM_USERNAME),intent.getStringExtra(PARAM_EMAIL),
                        intent.getStringExtra(PARAM_PASSWORD),intent.getStringExtra(PARAM_PASSWORD2),
                        intent.getStringExtra(PARAM_QUESTION1),intent.getStringExtra(PARAM_QUESTION2),intent.getStringExtra(PARAM_QUESTION3),
                        intent.getStringExtra(PARAM_ANSWER1),intent.getStringExtra(PARAM_ANSWER2),intent.getStringExtra(PARAM_ANSWER3));
            }else if (ACTION_GET_PERSONAL_INFORMATION.equals(action)){
                handleActionGetPersonalInformation(intent.getStringExtra(PARAM_BEN_ID));
            }else if (ACTION_CHANGE_PASSWORD.equals(action)){
                handleActionChangePassword(intent.getStringExtra(PARAM_USERNAME),intent.getStringExtra(PARAM_CURRENT_PASSWORD),intent.getStringExtra(PARAM_NEW_PASSWORD),
                        intent.getStringExtra(PARAM_REPEAT_PASSWORD));
            }else if (ACTION_GET_USER_PROFILE_SECURITY_QUESTIONS.equals(action)){
                handleActionGetUserProfileSecurityQuestions();
            }else if (ACTION_CHANGE_SECURITY_QUESTION.equals(action)){
                // The question ids are read as ints with default 0, matching
                // startActionChangeSecurityQuestion, which stored ints under these keys.
                handleActionChangeSecurityQuestion(intent.getIntExtra(PARAM_QUESTION1,0),intent.getIntExtra(PARAM_QUESTION2,0),intent.getIntExtra(PARAM_QUESTION3,0),
                        intent.getStringExtra(PARAM_ANSWER1),intent.getStringExtra(PARAM_ANSWER2),intent.getStringExtra(PARAM_ANSWER3));
            }else if (ACTION_GET_CLINICAL_INFORMATION.equals(action)){
                handleActionGetClinicalInformation(intent.getStringExtra(PARAM_BEN_ID));
            }else if (ACTION_GET_CARD_INFORMATION.equals(action)){
                handleActionGetCardInformation(intent.getStringExtra(PARAM_BEN_ID));
            }else if (ACTION_GET_BENEFITS_PLAN.equals(action)){
                handleActionGetBenefitsPlan(intent.getStringExtra(PARAM_BEN_ID));
            }else if (ACTION_GET_STARS_INFORMATION.equals(action)){
                handleActionGetStarsInformation(intent.getStringExtra(PARAM_BEN_ID));
            }else if (ACTION_GET_PCP.equals(action)){
                handleActionGetPCP(intent.getStringExtra(PARAM_BEN_ID));
            }else if (ACTION_GET_MY_CAREGIVERS.equals(action)){
                handleActionGetMyCaregivers(intent.getStringExtra(PARAM_BEN_ID));
            }else if (ACTION_INVITE_CAREGIVERS.equals(action)){
                handleActionInviteCaregiver(intent.getStringExtra(PARAM_EMAIL));
            }else if (ACTION_REMOVE_CAREGIVERS.equals(action)){
                handleActionRemoveCaregiver(intent.getStringExtra(PARAM_CAREGIVER_ID));
            }else if (ACTION_GET_CAREGIVER_PERSONAL_INFORMATION.equals(action)){
                handleActionGetCaregiverPersonalInformation();
            }else if (ACTION_CONVERT_INTO_CAREGIVER.equals(action)){
                // Reading into named locals first makes clear which value fills which parameter:
                // handleActionConvertIntoCaregiver takes zipcode before phone.
                String firstname = intent.getStringExtra(PARAM_FIRSTNAME);
                String lastname = intent.getStringExtra(PARAM_LASTNAME);
                String phone = intent.getStringExtra(PARAM_PHONE);
                String zipcode = intent.getStringExtra(PARAM_ZIPCODE);
                handleActionConvertIntoCaregiver(firstname, lastname, zipcode, phone);
            }else if (ACTION_CONVERT_INTO_BENEFICIARY.equals(action)){
                // The values are read as phone, zipcode, dob, then passed as dob, zipcode, phone,
                // the parameter order of handleActionConvertIntoBeneficiary.
                String phone = intent.getStringExtra(PARAM_PHONE);
                String zipcode = intent.getStringExtra(PARAM_ZIPCODE);
                String dob = intent.getStringExtra(PARAM_DOB);
                handleActionConvertIntoBeneficiary(dob,zipcode,phone);
            }else if (ACTION_GET_COMPLETED_ACTIVITIES.equals(action)){
                handleActionGetCompletedActivities(intent.getStringExtra(PARAM_BEN_ID));
            }else if (ACTION_GET_PREVENTIVE_CARE.equals(action)){
                handleActionGetPreventiveCare(intent.getStringExtra(PARAM_BEN_ID));
            }else if (ACTION_GET_ENCOUNTER.equals(action)){
                handleActionGetEncounter(intent.getStringExtra(PARAM_ENCOUNTER_ID));
            }else if (ACTION_GET_ENCOUNTERS.equals(action)){
                // Both encounter branches read the type with default 0. An intent without
                // PARAM_ENC_TYPE_ID therefore requests type 0.
                handleActionGetEncounters(intent.getStringExtra(PARAM_BEN_ID),
                        intent.getIntExtra(PARAM_ENC_TYPE_ID,0));
            }else if (ACTION_GET_MEMBER_ENCOUNTERS.equals(action)){
                handleActionGetMemberEncounters(intent.getStringExtra(PARAM_BEN_ID),
                        intent.getIntExtra(PARAM_ENC_TYPE_ID,0));
            }else if (ACTION_GET_PCP_MEDICATIONS.equals(action)){
                handleActionGetPcpMedications(intent.getStringExtra(PARAM_BEN_ID));
            }else if (ACTION_GET_ACTIVITIES_LIST.equals(action)){
                handleActionGetActivitiesList();
            }else if (ACTION_GET_REDEEMED_REWARDS.equals(action)){
                handleActionGetRedeemedRewards(intent.getStringExtra(PARAM_BEN_ID));
            }else if (ACTION_GET_REWARDS_LIST.equals(action)){
                handleActionGetRewardsList();
            }else if (ACTION_GET_PRE_AUTH.equals(action)){
                handleActionGetPreAuth(intent.getStringExtra(PARAM_BEN_ID));
            }else if (ACTION_GET_DED_TRACKING.equals(action)){
                handleActionGetDedTracking(intent.getStringExtra(PARAM_BEN_ID));
            }else if (ACTION_GET_MY_MEMBERS.equals(action)){
                handleActionGetMyMembers();
            }else if (ACTION_REMOVE_AFFILIATE.equals(action)){
                handleActionRemoveAffiliate(intent.getStringExtra(PARAM_AFFILIATE_ID));
            }else if (ACTION_ADD_AFFILIATE.equals(action)){
                // Named locals make the reordering visible: handleActionAddAffiliate takes
                // memberId, dob, phone, zipcode.
                final String memberId = intent.getStringExtra(PARAM_MEMBER_ID);
                final String phone = intent.getStringExtra(PARAM_PHONE);
                final String zipcode = intent.getStringExtra(PARAM_ZIPCODE);
                final String dob = intent.getStringExtra(PARAM_DOB);

                handleActionAddAffiliate(memberId, dob, phone,zipcode);
            }else if (ACTION_MESSAGE_DELETE.equals(action)){
                handleActionRemoveMessage(intent.getStringExtra(PARAM_MESSAGE_ID));
            }else if (ACTION_MESSAGE_MARK_AS_UNREAD.equals(action)){
                handleActionMarkAsReadMessage(intent.getStringExtra(PARAM_MESSAGE_ID));
            }else if (ACTION_MESSAGE_LIST.equals(action)){
                // With both defaults at 0, a list intent missing these extras requests page 0 with
                // 0 rows.
                handleActionGetMessageList(intent.getIntExtra(PARAM_PAGE_NUMBER,0), intent.getIntExtra(PARAM_ROWS_PER_PAGE,0));
            }else if (ACTION_MESSAGE_GET_UNREAD_MESSAGES.equals(action)){
                handleActionGetUnreadMessageList();
            }else if (ACTION_EVENTS_LIST.equals(action)){
                handleActionGetEventsList(intent.getStringExtra(PARAM_START_DATE),intent.getStringExtra(PARAM_END_DATE));
            }else if (ACTION_EVENT_ADD.equals(action)){
                handleActionAddEvent(intent.getStringExtra(PARAM_EVENT_NAME),intent.getStringExtra(PARAM_EVENT_DESCRIPTION),
                        intent.getStringExtra(PARAM_EVENT_PLACE),intent.getStringExtra(PARAM_START_DATE),
                        intent.getStringExtra(PARAM_END_DATE));
            }else if (ACTION_EVENT_REMOVE.equals(action)){
                handleActionRemoveEvent(intent.getStringExtra(PARAM_EVENT_ID));
            }else if (ACTION_GET_PROVIDER_DETAIL.equals(action)){
                // A missing provider id becomes 0 and is still sent to getProviderDetail.
                handleActionGetProviderDetail(intent.getIntExtra(PARAM_PROVIDER_ID, 0));
            }else if (ACTION_EVENT_EDIT.equals(action)){
                handleActionEditEvent(intent.getStringExtra(PARAM_EVENT_ID),intent.getStringExtra(PARAM_EVENT_NAME),
                        intent.getStringExtra(PARAM_EVENT_DESCRIPTION),
                        intent.getStringExtra(PARAM_EVENT_PLACE),intent.getStringExtra(PARAM_START_DATE),
                        intent.getStringExtra(PARAM_END_DATE));
            }else if (ACTION_REGISTER_DEVICE_NOTIFICATIONS.equals(action)) {
                handleActionRegisterDeviceInFirebase(intent.getStringExtra(PARAM_DR_DEVICE_TYPE_ID),intent.getStringExtra(PARAM_DR_PUSH_TOKEN),intent.getStringExtra(PARAM_DR_NAME),
                        intent.getStringExtra(PARAM_DR_SYSTEM_NAME),intent.getStringExtra(PARAM_DR_VERSION));
            }else if (ACTION_GET_NOTIFICATIONS_BENEFICIARY_COUNTERS.equals(action)) {
                handleActionGetNotificationsBeneficiaryCounters(intent.getStringExtra(PARAM_BEN_ID));
            } else if (ACTION_POST_RATE_ENCOUNTER.equals(action)){
                // The encounter id is read as an int here, whereas the single-encounter branch
                // reads the same key as a String. Each branch matches what its own starter wrote.
                int encounterId = intent.getIntExtra(PARAM_ENCOUNTER_ID, 0);
                float starsRating = intent.getFloatExtra(PARAM_STARS_RATING, 0);
                String comments = intent.getStringExtra(PARAM_COMMENTS);
                String benId = intent.getStringExtra(PARAM_BEN_ID);
                int encounterTypeId = intent.getIntExtra(PARAM_ENCOUNTER_TYPE_ID, 0);

                // getExtras returns null for an intent that carries no extras. This branch relies
                // on its starter having added several, including the answer list.
                Bundle extras = intent.getExtras();
                // The cast is unchecked. It holds only because startActionPostRateEncounter stored
                // an ArrayList of RateEncounterAnswer under this same literal key. If the entry is
                // missing, getSerializable returns null and null is passed on.
                ArrayList<RateEncounterAnswer> listAnswers = (ArrayList<RateEncounterAnswer>) extras.getSerializable("PARAM_ENCOUNTER_RATE_ANSWER");

                handleActionRateEncounter(benId, encounterId, starsRating, comments, encounterTypeId, listAnswers);
            } else if(ACTION_RATE_ENCOUNTER.equals(action)){
                // The same fields as the branch above are read, except the beneficiary id and the
                // answer list, which ACTION_RATE_ENCOUNTER intents do not carry.
                int encounterId = intent.getIntExtra(PARAM_ENCOUNTER_ID, 0);
                float starsRating = intent.getFloatExtra(PARAM_STARS_RATING, 0);
                String comments = intent.getStringExtra(PARAM_COMMENTS);
                int encounterTypeId = intent.getIntExtra(PARAM_ENCOUNTER_TYPE_ID, 0);

                handleActionRateMemberEncounter(encounterId, starsRating, comments, encounterTypeId);
            } else if (ACTION_GET_OTC_BALANCE.equals(action)){
                handleActionGetOtcBalance(intent.getStringExtra(PARAM_BEN_ID));
            } else if (ACTION_GET_PHARMACY_DED_TRACK.equals(action)){
                handleActionGetPharmacyDedTracking(intent.getStringExtra(PARAM_BEN_ID));
            } else if (ACTION_GET_VISION_COVERAGE.equals(action)){
                handleActionGetVisionCoverage(intent.getStringExtra(PARAM_BEN_ID));
            } else if (ACTION_GET_EOB.equals(action)){
                handleActionGetEOB(intent.getStringExtra(PARAM_BEN_ID));
            } else if (ACTION_GET_EOB_DOC.equals(action)){
                handleActionGetEOBDocument(intent.getStringExtra(PARAM_BEN_ID),intent.getStringExtra(PARAM_EOB_DOC_ID));
            } else if (ACTION_GET_REIMBUSEMENT.equals(action)){
                handleActionGetReimbursement(intent.getStringExtra(PARAM_BEN_ID));
            } else if (ACTION_GET_LAB_RESULT_LIST.equals(action)){
                handleActionGetLabResultList(intent.getStringExtra(PARAM_BEN_ID));
            } else if (ACTION_GET_LAB_RESULT_DETAIL.equals(action)){
                handleActionGetLabResultDetail(intent.getStringExtra(PARAM_BEN_ID),intent.getStringExtra(PARAM_SAMPLE_ID));
            } else if (ACTION_GET_OTC_PROVIDER.equals(action)){
                handleActionGetOTCProvider(intent.getStringExtra(PARAM_BENEFICIARY_ID_PROTECTED));
            } else if (ACTION_GET_OTC_CATALOG_BALANCE.equals(action)){
                handleActionGetOTCBalance(intent.getStringExtra(PARAM_BENEFICIARY_ID_PROTECTED));
            } else if (ACTION_SUBMIT_OTC_ORDER.equals(action)){
                handleActionSubmitOTCOrder(intent.getStringExtra(PARAM_BENEFICIARY_ID_PROTECTED), intent.getStringExtra(PARAM_OTC_ORDER));
            }  else if (ACTION_GET_REFERRALS.equals(action)){
                handleActionGetReferrals(intent.getStringExtra(PARAM_BENEFICIARY_ID_PROTECTED));
            } else if (ACTION_GET_MY_EXPENSES_SUMMARY.equals(action)) {
                handleActionMyExpensesSummary(intent.getStringExtra(PARAM_BENEFICIARY_ID_PROTECTED));
            } else if (ACTION_SUBMIT_COMPLETED_ACTIVITY.equals(action)) {
                // There is no final else. An intent whose action matches none of the branches is
                // ignored without any broadcast or error, and START_STICKY is still returned.
                handleActionSubmitCompletedActivity(intent.getStringExtra(PARAM_BENEFICIARY_ID_PROTECTED), intent.getStringExtra(PARAM_QR_ID));
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed. Any such
        // redelivery arrives without the original intent, which is why the null check above
        // exists.
        return Service.START_STICKY;
    }

    /**
     * Every handleAction method passes getApplicationContext() rather than the service, both to
     * RestApiManager and to each handler it creates. A handler keeps working with a context that
     * is not tied to this service instance.
     */
    private void handleActionGetSecurityQuestions() {
        RestApiManager.getSecurityQuestions(getApplicationContext(), new ActionGetSecurityQuestionsHandler(getApplicationContext()));
    }

    /**
     * Builds the same handler type that startActionUserSecurityQuestion uses, but requests through
     * RestApiManager.getSecurityQuestionByUser instead of calling RestAPIClient directly.
     */
    private void handleActionGetUserSecurityQuestions() {
        RestApiManager.getSecurityQuestionByUser(getApplicationContext(), new ActionGetUserSecurityQuestionHandler(getApplicationContext()));
    }

    /**
     * The only handleAction method that calls OpenIdTokenManager; the client token reply goes to
     * ActionClientAuthorizationHandler.
     */
    private void handleActionClientAuthorization(){
        OpenIdTokenManager.getOpenIdClientToken(getApplicationContext(),
                new ActionClientAuthorizationHandler(getApplicationContext()));
    }

    /**
     * Only the context and email are passed, with no handler, so any reply to this request is
     * handled inside RestApiManager.
     */
    private void handleActionForgotPassword(String email){
        RestApiManager.forgotPassword(getApplicationContext(), email);
    }

    private void handleActionForgotUsername(String email){
        RestApiManager.forgotUsername(getApplicationContext(), email, new ActionForgotUsernameHandler(getApplicationContext()));
    }

    private void handleActionValidateMemberId(String memberId){
        // Passes the member id through unchanged; ActionValidateMemberIdHandler receives the
        // reply.
        RestApiManager.validateMemberId(getApplicationContext(), memberId, new ActionValidateMemberIdHandler(getApplicationContext()));
    }

    private void handleActionValidateUsername(String username){
        RestApiManager.validateUsernameAvailability(getApplicationContext(), username,new ActionValidateUsernameAvailability(getApplicationContext()));
    }

    private void handleActionBeneficiaryInfoValidate(String dob, String phone, String zipcode){
        RestApiManager.validateBeneficiaryInfo(getApplicationContext(), dob, phone, zipcode,new ActionValidateBeneficiaryInfo(getApplicationContext()));
    }

    private void handleActionAccountInfoValidate(String username, String email, String password, String password2, String dob, String phone,
                                                 String zipcode, String firstname, String lastname){
        // All nine account fields are passed in the order declared here, which differs from the
        // starter's order. The intent keys keep each value in the right parameter.
        RestApiManager.validateAccountInfo(getApplicationContext(), username, email, password,password2, dob, phone, zipcode,firstname,lastname, new ActionValidateAccountInfoHandler(getApplicationContext()));
    }

    private void handleActionCaregiverInfoValidate(String firstname, String lastname, String zipcode, String phone){
        RestApiManager.validateCaregiverInfo(getApplicationContext(), firstname, lastname, zipcode,phone, new ActionValidateCaregiverInfoHandler(getApplicationContext()));

    }

    private void handleActionRegistrateBeneficiaryInfo(String dob, String phone, String zipcode, String username, String email, String password, String password2,
                                                       String question1, String question2, String question3,  String answer1, String answer2, String answer3){
        // The thirteen registration values go to registrateBeneficiaryAccount in declaration
        // order, with ActionRegistrateBeneficiaryHandler receiving the reply.
        RestApiManager.registrateBeneficiaryAccount(getApplicationContext(), dob, phone, zipcode,username, email, password,password2,question1,question2, question3,answer1,answer2,answer3,
                new ActionRegistrateBeneficiaryHandler(getApplicationContext()));
    }

    private void handleActionRegisterCaregiverAccount(String firstname, String lastname, String phone, String zipcode, String dob,
                                                      String username, String email, String password, String password2, String question1, String question2,
                                                      String question3, String answer1, String answer2, String answer3){
        // The reorder happens at this call: this method receives phone, zipcode, dob, but
        // registrateCaregiverAccount is given zipcode, dob, phone.
        RestApiManager.registrateCaregiverAccount(getApplicationContext(), firstname, lastname, zipcode, dob, phone, username, email, password, password2,
                question1, question2,question3,answer1,answer2,answer3, new ActionRegisterCaregiverHandler(getApplicationContext()));

    }

    private void handleActionGetPersonalInformation(String benId){
        // Called without a handler object, like clinical information, card information, benefits
        // plan, my caregivers, invite caregiver, preventive care, encounters and PCP medications
        // below.
        RestApiManager.getPersonalInformation(getApplicationContext(),benId);
    }

    private void handleActionChangePassword(String username, String currentPassword, String newPassword, String repeatPassword){
        RestApiManager.changeUserPassword(getApplicationContext(),username,currentPassword,newPassword,repeatPassword, new ActionChangePasswordHandler(getApplicationContext()));
    }

    private void handleActionGetUserProfileSecurityQuestions(){
        RestApiManager.getUserProfileSecurityQuestions(getApplicationContext(), new ActionGetUserProfileSecurityQuestionsHandler(getApplicationContext()));
    }

    private void handleActionChangeSecurityQuestion(int question1, int question2, int question3, String answer1, String answer2, String answer3){
        // The int question ids and String answers are passed as received; a question id read as
        // the default 0 goes through as 0.
        RestApiManager.changeSecurityQuestion(getApplicationContext(), question1, question2, question3, answer1,answer2,answer3,
                new ActionChangeSecurityQuestionHandler(getApplicationContext()));
    }

    private void handleActionGetClinicalInformation(String benId){
        RestApiManager.getClinicalInformation(getApplicationContext(), benId);
    }

    private void handleActionGetCardInformation(String benId){
        RestApiManager.getCardInformation(getApplicationContext(), benId);
    }

    private void handleActionGetBenefitsPlan(String benId){
        RestApiManager.getBenefitsPlan(getApplicationContext(), benId);
    }

    private void handleActionGetStarsInformation(String benId){
        RestApiManager.getStarsInformation(getApplicationContext(), benId, new ActionGetStarsInformationHandler(getApplicationContext()));
    }

    private void handleActionGetPCP(String benId){
        RestApiManager.getPCP(getApplicationContext(), benId, new ActionGetPCPHandler(getApplicationContext()));
    }

    private void handleActionGetMyCaregivers(String benId){
        RestApiManager.getMyCaregivers(getApplicationContext(), benId);
    }

    private void handleActionInviteCaregiver(String email){
        RestApiManager.inviteCaregivers(getApplicationContext(), email);
    }

    private void handleActionRemoveCaregiver(String caregiverId){
        RestApiManager.removeCaregiver(getApplicationContext(), caregiverId,new ActionRemoveCaregiverHandler(getApplicationContext()));
    }

    private void handleActionGetCaregiverPersonalInformation(){
        RestApiManager.getCaregiverPersonalInformation(getApplicationContext(),new ActionGetCaregiverPersonalInformationHandler(getApplicationContext()));
    }

    private void handleActionConvertIntoCaregiver(String firstname,String lastname, String zipcode, String phone){
        RestApiManager.convertIntoCaregiver(getApplicationContext(),firstname,lastname,zipcode,phone,new ActionConvertIntoCaregiverHandler(getApplicationContext()));
    }

    private void handleActionConvertIntoBeneficiary(String dob, String zipcode, String phone){
        RestApiManager.convertIntoBeneficiary(getApplicationContext(),dob,zipcode,phone,new ActionConvertIntoBeneficiaryHandler(getApplicationContext()));
    }

    private void handleActionGetCompletedActivities(String benId){
        RestApiManager.getCompletedActivities(getApplicationContext(),benId, new ActionGetCompletedActivitiesHandler(getApplicationContext()));
    }

    private void handleActionGetPreventiveCare(String benId){
        RestApiManager.getPreventiveCare(getApplicationContext(),benId);
    }

    private void handleActionGetEncounter(String encounterId){
        // The same encounter id is given both to the request and to ActionGetEncounterHandler, so
        // the handler holds the id it asked for alongside the reply.
        RestApiManager.getEncounter(getApplicationContext(), encounterId, new ActionGetEncounterHandler(getApplicationContext(), encounterId));
    }

    private void handleActionGetEncounters(String benId, int encType){
        RestApiManager.getEncounters(getApplicationContext(),benId,encType);
    }

    private void handleActionGetMemberEncounters(String benId, int encType){
        // encType goes both to getMembersEncounters and to ActionGetMemberEncountersHandler, so
        // the handler holds the requested type together with the reply.
        RestApiManager.getMembersEncounters(getApplicationContext(), benId, encType, new ActionGetMemberEncountersHandler(getApplicationContext(), encType));
    }

    private void handleActionGetPcpMedications(String benId){
        RestApiManager.getPcpMedications(getApplicationContext(),benId);
    }

    private void handleActionGetActivitiesList(){
        RestApiManager.getActivitiesList(getApplicationContext(), new ActionGetActivitiesListHandler(getApplicationContext()));

    }

    private void handleActionGetRedeemedRewards(String benId){
        RestApiManager.getRedeemedRewards(getApplicationContext(), benId, new ActionGetRedeemedRewardsHandler(getApplicationContext()));

    }

    private void handleActionGetRewardsList(){
        RestApiManager.getRewardsList(getApplicationContext(), new ActionGetRewardsListHandler(getApplicationContext()));
    }

    private void handleActionGetPreAuth(String benId){
        RestApiManager.getPreAuth(getApplicationContext(), benId, new ActionGetPreAuthHandler(getApplicationContext()));
    }

    private void handleActionGetDedTracking(String benId){
        RestApiManager.getDedTracking(getApplicationContext(), benId, new ActionGetDedTrackingHandler(getApplicationContext()));
    }

    private void handleActionGetOtcBalance(String benId) {
        // The ben-id OTC balance path; it uses ActionGetOTCBalanceHandler, not the
        // ActionOTCBalanceHandler of the catalog balance path.
        RestApiManager.getOtcBalance(getApplicationContext(), benId, new ActionGetOTCBalanceHandler(getApplicationContext()));
    }

    private void handleActionGetPharmacyDedTracking(String benId){
        RestApiManager.getPharmacyDedTrack(getApplicationContext(), benId, new ActionGetPharmacyDedTrackHandler(getApplicationContext()));
    }

    private void handleActionGetVisionCoverage(String benId){
        RestApiManager.getVisionCoverage(getApplicationContext(), benId, new ActionGetVisionCoverageHandler(getApplicationContext()));
    }

    private void handleActionGetEOB(String benId){
        RestApiManager.getEOB(getApplicationContext(), benId, new ActionGetEOBListHandler(getApplicationContext()));
    }

    private void handleActionGetEOBDocument(String benId, String eobDocId){
        RestApiManager.getEOBDocument(getApplicationContext(), benId, eobDocId, new ActionGetEOBDocumentHandler(getApplicationContext()));
    }

    private void handleActionGetReimbursement(String benId){
        RestApiManager.getReimbursement(getApplicationContext(), benId, new ActionGetReimbursementHandler(getApplicationContext()));
    }

    private void handleActionGetLabResultList(String benId){
        RestApiManager.getLabResultList(getApplicationContext(), benId, new ActionGetLabResultListHandler(getApplicationContext()));
    }

    private void handleActionGetLabResultDetail(String benId, String sampleId){
        // As with encounters, the requested sampleId is also given to
        // ActionGetLabResultDetailHandler so the handler holds it with the result.
        RestApiManager.getLabResultDetail(getApplicationContext(), benId, sampleId, new ActionGetLabResultDetailHandler(getApplicationContext(), sampleId));
    }

    private void handleActionGetMyMembers(){
        RestApiManager.getMyMembers(getApplicationContext(), new ActionGetMyMembersHandler(getApplicationContext()));
    }

    private void handleActionRemoveAffiliate(String affiliateId){
        RestApiManager.removeAffiliate(getApplicationContext(), affiliateId, new ActionRemoveAffiliateHandler(getApplicationContext()));
    }

    private void handleActionAddAffiliate(String memberId, String dob, String phone, String zipcode){
        RestApiManager.addAffiliate(getApplicationContext(), memberId, dob, phone, zipcode, new ActionAddAffiliateHandler(getApplicationContext()));
    }

    private void handleActionRemoveMessage(String messageId){
        RestApiManager.deleteMessage(getApplicationContext(), messageId, new ActionRemoveMessageHandler(getApplicationContext()));
    }

    private void handleActionMarkAsReadMessage(String messageId){
        // Reached from the ACTION_MESSAGE_MARK_AS_UNREAD branch; it calls markMessageAsRead with
        // ActionMarkMessageAsViewedHandler.
        RestApiManager.markMessageAsRead(getApplicationContext(),messageId, new ActionMarkMessageAsViewedHandler(getApplicationContext()));
    }

    private void handleActionGetMessageList(int pageNumber, int rowsPerPage){
        // The page number and rows per page are passed unchanged, including the 0 defaults when
        // the intent lacked them.
        RestApiManager.getMessagesList(getApplicationContext(),pageNumber,rowsPerPage, new ActionGetMessagesListHandler(getApplicationContext()));
    }

    private void handleActionGetUnreadMessageList(){
        RestApiManager.getUnreadMessagesList(getApplicationContext(), new ActionGetUnreadMessagesHandler(getApplicationContext()));
    }

    private void handleActionGetNotificationsBeneficiaryCounters(String benId){
        RestApiManager.getNotificationsUnreadUncompletedBeneficiary(getApplicationContext(),benId, new ActionGetNotificationsBeneficiaryHandler(getApplicationContext()));
    }

    private void handleActionGetEventsList(String startDate, String endDate){
        RestApiManager.getEventsList(getApplicationContext(), startDate,endDate,new ActionGetEventsListHandler(getApplicationContext()));
    }

    private void handleActionAddEvent(String eventName, String eventDescription, String eventPlace, String startDate, String endDate){
        // endDate may be null when the starter was given none; createNewEvent receives that null
        // as is.
        RestApiManager.createNewEvent(getApplicationContext(),eventName,eventDescription,eventPlace,startDate,endDate,
                new ActionCreateEventHandler(getApplicationContext()));
    }

    private void handleActionRemoveEvent(String eventId){
        RestApiManager.deleteEvent(getApplicationContext(),eventId, new ActionDeleteEventHandler(getApplicationContext()));
    }

    private void handleActionEditEvent(String eventId,String eventName, String eventDescription, String eventPlace, String startDate, String endDate){
        // The event id comes first here, followed by the same fields as event creation; endDate
        // may likewise be null.
        RestApiManager.editEvent(getApplicationContext(),eventId,eventName,eventDescription,eventPlace, startDate,endDate, new ActionEditEventHandler(getApplicationContext()));
    }

    private void handleActionGetProviderDetail(int providerId){
        RestApiManager.getProviderDetail(getApplicationContext(),providerId, new ActionGetProviderDetailHandler(getApplicationContext()));
    }

    private void handleActionRegisterDeviceInFirebase(String deviceId, String pushToken, String name, String systemName, String version){
        // The five device-registration Strings are passed in their intent order, with
        // ActionRegisterDeviceFirebaseHandler receiving the reply.
        RestApiManager.registerDeviceInFirebase(getApplicationContext(),deviceId,pushToken,name,systemName,version, new ActionRegisterDeviceFirebaseHandler(getApplicationContext()));
    }

    private void handleActionRateEncounter(String benId, int encounterId, float stars, String comments, int encounterTypeId, ArrayList<RateEncounterAnswer> list){
        // list is whatever the intent carried under the literal answer key, or null if there was
        // no such entry; it reaches rateEncounter unchanged.
        RestApiManager.rateEncounter(getApplicationContext(), benId, encounterId, stars, comments,encounterTypeId,list, new ActionRateEnconterHandler(getApplicationContext()));
    }

    private void handleActionRateMemberEncounter(int encounterId, float stars, String comments, int encounterTypeId){
        // Uses the same handler class as handleActionRateEncounter, so both rating paths report
        // through ActionRateEnconterHandler.
        RestApiManager.rateMemberEncounter(getApplicationContext(), encounterId, stars, comments,encounterTypeId, new ActionRateEnconterHandler(getApplicationContext()));
    }

    private void handleActionGetOTCProvider(String beneficiaryIdProtected) {
        RestApiManager.getOTCProvider(getApplicationContext(), beneficiaryIdProtected, new ActionOTCProviderHandler(getApplicationContext()));
    }

    private void handleActionGetOTCBalance(String beneficiaryIdProtected) {
        // The catalog-balance path keyed by the protected beneficiary id; it uses
        // ActionOTCBalanceHandler, not ActionGetOTCBalanceHandler.
        RestApiManager.getOTCBalance(getApplicationContext(), beneficiaryIdProtected, new ActionOTCBalanceHandler(getApplicationContext()));
    }

    private void handleActionSubmitOTCOrder(String beneficiaryIdProtected, String order) {
        // The order String is passed untouched to submitOTCOrder with
        // ActionSubmitOTCOrderResponse.
        RestApiManager.submitOTCOrder(getApplicationContext(), beneficiaryIdProtected, order, new ActionSubmitOTCOrderResponse(getApplicationContext()));
    }

    private void handleActionGetReferrals(String beneficiaryIdProtected) {
        RestApiManager.getReferrals(getApplicationContext(), beneficiaryIdProtected, new ActionGetReferralsHandler(getApplicationContext()));
    }

    private void handleActionMyExpensesSummary(String beneficiaryIdProtected) {
        RestApiManager.getMyExpensesSummary(getApplicationContext(), beneficiaryIdProtected, new ActionGetMyExpensesSummaryHandler(getApplicationContext()));
    }

    private void handleActionSubmitCompletedActivity(String beneficiaryIdProtected, String qrId) {
        // The protected beneficiary id and the QR id from the intent go to submitCompletedActivity
        // with ActionSubmitCompletedActivity.
        RestApiManager.submitCompletedActivity(getApplicationContext(), beneficiaryIdProtected, qrId, new ActionSubmitCompletedActivity(getApplicationContext()));
    }

    /**
     * Returning null means clients cannot bind to this service; every request must arrive through
     * startService and onStartCommand.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
