package com.garnenix.membersapp.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.handlers.ActionLoginUserHandler;
import com.garnenix.membersapp.common.utils.JsonUtils;
import com.garnenix.membersapp.components.CustomTypefaceSpan;
import com.garnenix.membersapp.managers.CaregiverManager;
import com.garnenix.membersapp.managers.EventsManager;
import com.garnenix.membersapp.model.UserSettingsModels.ProductBalancesFormat;

import net.openid.appauth.AuthState;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * The app's stored settings and session helpers. Each value is kept in SharedPreferences and read
 * back under the key it was written with:
 * <ul>
 * <li>"app_settings": values from the server settings (scopes 101 and 103), member/SOS switches,
 * tutorial, remember-me and first-login state. They survive a sign-out.</li>
 * <li>"session_flags": the "already loaded" flags of each section. They are cleared per section
 * and at the end of a session.</li>
 * <li>default preferences: "mmm-language" (app language) and "pref_key_push_notifications",
 * shared with the settings screen and the home screen.</li>
 * <li>"settings": "MedicareMBI", shared with the basic profile handler and MelmeLorManager.</li>
 * </ul>
 */
public class Helper {

    private static final String APP_SETTINGS = "app_settings";
    private static final String SESSION_FLAGS = "session_flags";

    // app settings keys
    private static final String KEY_REWARD_IMAGE_URL = "rewardImageUrl";
    private static final String KEY_USERNAME_FORMAT_HINT = "usernameFormatHint";
    private static final String KEY_PASSWORD_FORMAT_HINT = "passwordFormatHint";
    private static final String KEY_STORE_URL = "storeUrl";
    private static final String KEY_QR_CODE_IN_LOGIN = "qrCodeInLogin";
    private static final String KEY_IS_APP_RELEASED = "isAppReleased";
    private static final String KEY_GUIDE_URL = "caregiverGuidesUrl";
    private static final String KEY_SECURITY_QUESTION_EXPIRATION = "securityQuestionExpiration";
    private static final String KEY_REWARDS_REDEEM_URL = "rewardsRedeemUrl";
    private static final String KEY_PROVIDERS_DIRECTORY_URL = "providersDirectoryUrl";
    private static final String KEY_FAQ_EN_URL = "faqUrlEn";
    private static final String KEY_FAQ_ES_URL = "faqUrlEs";
    private static final String KEY_SHOW_TUTORIAL = "showTutorial";
    private static final String KEY_SOS_ENABLED = "sosEnabled";
    private static final String KEY_SOS_TRIGGER_TIME = "sosTriggerTime";
    private static final String KEY_PLAY_STORE_URL = "playStoreUrl";
    private static final String KEY_CRIOLITE_URL = "crioliteUrl";
    private static final String KEY_OTC_RESTRICTED_MESSAGE_EN = "otcRestrictedMessageEn";
    private static final String KEY_OTC_RESTRICTED_MESSAGE_ES = "otcRestrictedMessageEs";
    private static final String KEY_RX30_ORDER_DAYS_DELIVER = "rx30OrderDaysDeliver";
    private static final String KEY_RX30_ORDER_DAYS_DELIVER_MAIL = "rx30OrderDaysDeliverMail";
    private static final String KEY_RX30_ORDER_DELAY_DELIVER = "rx30OrderDelayDeliver";
    private static final String KEY_A_TU_MESA_ORDER_DAYS_DELIVER = "aTuMesaOrderDaysDeliver";
    private static final String KEY_OTC_CATALOG_PDF_EN = "otcCatalogPdfEn";
    private static final String KEY_OTC_CATALOG_PDF_ES = "otcCatalogPdfEs";
    private static final String KEY_BALANCES_FORMAT_JSON = "balancesFormatJson";
    private static final String KEY_DYNAMIC_MENU_LINKS = "dynamicMenuLinks";
    private static final String KEY_EVISIT_URL = "eVisitUrl";
    private static final String KEY_A_TU_MESA_MINIMUM_PURCHASE = "aTuMesaMinimumPurchaseAmount";
    private static final String KEY_CONNECT_ASSISTANCE_SSO_URL = "connectAssistanceSsoUrl";
    private static final String KEY_NUMBER_HOME_REPAIRS = "numberDisplayMessageHomeRepairs";
    private static final String KEY_IS_MEMBER = "isMember";
    private static final String KEY_LAST_USER_ID_LOG = "lastUserIdLog";
    private static final String KEY_FIRST_LOGIN = "firstLogin";
    private static final String KEY_REMEMBER_ME = "rememberMe";
    private static final String KEY_REMEMBER_ME_USERNAME = "rememberMeUsername";

    // session flag keys
    private static final String FLAG_PERSONAL_INFORMATION = "personalInformation";
    private static final String FLAG_CAREGIVER_PERSONAL_INFORMATION = "caregiverPersonalInformation";
    private static final String FLAG_CLINICAL_INFORMATION = "clinicalInformation";
    private static final String FLAG_CARD_INFORMATION = "cardInformation";
    private static final String FLAG_PLAN_BENEFITS = "planBenefits";
    private static final String FLAG_PCP = "pcp";
    private static final String FLAG_MY_CAREGIVERS = "myCaregivers";
    private static final String FLAG_PREVENTIVE_CARE = "preventiveCare";
    private static final String FLAG_ENCOUNTERS_PREFIX = "encounters_";
    private static final String FLAG_PCP_MEDICATIONS = "pcpMedications";
    private static final String FLAG_LAB_RESULT_LIST = "labResultList";
    private static final String FLAG_STARS_INFORMATION = "starsInformation";
    private static final String FLAG_COMPLETED_ACTIVITIES = "completedActivities";
    private static final String FLAG_ACTIVITIES_LIST = "activitiesList";
    private static final String FLAG_REDEEMED_REWARDS = "redeemedRewards";
    private static final String FLAG_REWARDS_LIST = "rewardsList";
    private static final String FLAG_PRE_AUTH = "preAuth";
    private static final String FLAG_DED_TRACKING = "dedTracking";

    // keys shared with other classes
    private static final String PREF_LANGUAGE = "mmm-language";
    private static final String PREF_PUSH_NOTIFICATIONS = "pref_key_push_notifications";
    private static final String SETTINGS_FILE = "settings";
    private static final String SETTINGS_MEDICARE_MBI = "MedicareMBI";

    /**
     * Seconds of the SOS countdown when the server sent no usable SOS_TRIGGER_TIME. A zero length
     * would send the alarm at the first touch.
     */
    private static final int DEFAULT_SOS_TRIGGER_TIME = 5;

    /**
     * Dates of the events service, e.g. "03-01-2021 00:00:00".
     */
    private static final String MONTH_EDGE_FORMAT = "MM-dd-yyyy HH:mm:ss";

    /**
     * Set by PcpReceiver after each PCP request: true when the member has no PCP. Kept in memory
     * only, next to the PCP flag.
     */
    private static boolean pcpEmpty = false;

    private Helper() {
    }

    private static SharedPreferences appSettings(Context context) {
        return context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE);
    }

    private static SharedPreferences sessionFlags(Context context) {
        return context.getSharedPreferences(SESSION_FLAGS, Context.MODE_PRIVATE);
    }

    private static void putString(Context context, String key, String value) {
        appSettings(context).edit().putString(key, value).apply();
    }

    private static String getString(Context context, String key) {
        return appSettings(context).getString(key, "");
    }

    private static void putBoolean(Context context, String key, boolean value) {
        appSettings(context).edit().putBoolean(key, value).apply();
    }

    private static void setFlag(Context context, String flag, boolean value) {
        sessionFlags(context).edit().putBoolean(flag, value).apply();
    }

    private static boolean getFlag(Context context, String flag) {
        return sessionFlags(context).getBoolean(flag, false);
    }

    private static void clearFlags(Context context, String... flags) {
        SharedPreferences.Editor editor = sessionFlags(context).edit();
        for (String flag : flags) {
            editor.remove(flag);
        }
        editor.apply();
    }

    //region session
    /**
     * Ends the session of the signed-in user: tokens in memory and in storage (with the PIN and
     * its secure store), the AppAuth state, the User singleton, the caregiver view, the section
     * flags and the cached events. Then the app starts again from its launcher screen (the splash
     * screen) on a new task, and an Activity passed in is finished. The remembered username, the
     * member/SOS switches and the server settings stay.
     */
    public static void endOfSession(Context context) {
        clearSession(context);

        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Signs the user out after a configuration change: like endOfSession, and the stored client
     * token goes too, since it was issued for the previous configuration.
     */
    public static void signOut(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .remove("client-token")
                .remove("client-token-expiration")
                .apply();
        endOfSession(context);
    }

    private static void clearSession(Context context) {
        OpenIdHelper.resetOpenIdAuthStates(context);
        AuthStateManager.getInstance(context).replace(new AuthState());
        OpenIdTokenManager.setUserToken(null);
        OpenIdTokenManager.setRefreshToken(null);
        OpenIdTokenManager.setTokenId(null);
        OpenIdTokenManager.setUserTokenExpirationTime(0);
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove("username").apply();

        User.clearInstance();
        if (CaregiverManager.getInstance().isInReadOnlyMode()) {
            CaregiverManager.getInstance().setMemberProfileId(null, context);
        }
        sessionFlags(context).edit().clear().apply();
        pcpEmpty = false;
        EventsManager.getInstance().resetInstance();
    }

    /**
     * Returns the payload (claims JSON) of a JWT, the same decoding the login handler uses.
     */
    public static String decoded(String jwtEncoded) {
        return ActionLoginUserHandler.decoded(jwtEncoded);
    }
    //endregion

    //region language and notifications
    /**
     * The app language chosen by the user ("en" or "es"), "en" when none was chosen.
     */
    public static String getCurrentLanguage(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_LANGUAGE, "en");
    }

    /**
     * The push switch of the settings and home screens. On until the user turns it off.
     */
    public static boolean getNotificationStatus(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_PUSH_NOTIFICATIONS, true);
    }
    //endregion

    //region general settings (scope 101)
    public static void setRewardImageUrl(Context context, String url) {
        putString(context, KEY_REWARD_IMAGE_URL, url);
    }

    public static String getRewardImageUrl(Context context) {
        return getString(context, KEY_REWARD_IMAGE_URL);
    }

    public static void setUsernameFormatHint(Context context, String hint) {
        putString(context, KEY_USERNAME_FORMAT_HINT, hint);
    }

    public static String getUsernameFormatHint(Context context) {
        return getString(context, KEY_USERNAME_FORMAT_HINT);
    }

    public static void setPasswordFormatHint(Context context, String hint) {
        putString(context, KEY_PASSWORD_FORMAT_HINT, hint);
    }

    public static String getPasswordFormatHint(Context context) {
        return getString(context, KEY_PASSWORD_FORMAT_HINT);
    }

    public static void setStoreUrl(Context context, String url) {
        putString(context, KEY_STORE_URL, url);
    }

    public static String getStoreUrl(Context context) {
        return getString(context, KEY_STORE_URL);
    }

    public static void setQRCodeInLogin(Context context, String value) {
        putString(context, KEY_QR_CODE_IN_LOGIN, value);
    }

    public static void setIsAppReleased(Context context, boolean released) {
        putBoolean(context, KEY_IS_APP_RELEASED, released);
    }
    //endregion

    //region global settings (scope 103)
    public static void setGuideUrl(Context context, String url) {
        putString(context, KEY_GUIDE_URL, url);
    }

    public static String getGuideUrl(Context context) {
        return getString(context, KEY_GUIDE_URL);
    }

    public static void setSecurityQuestionExpirationDate(Context context, String date) {
        putString(context, KEY_SECURITY_QUESTION_EXPIRATION, date);
    }

    /**
     * True when no expiration date is stored, when it cannot be read as an ISO date (e.g.
     * "2021-06-30" or "2021-06-30T00:00:00") or when it has passed.
     */
    public static boolean checkSecurityQuestionDateExpired(Context context) {
        String date = getString(context, KEY_SECURITY_QUESTION_EXPIRATION);
        if (date == null || date.trim().isEmpty()) {
            return true;
        }
        try {
            DateTime expiration = ISODateTimeFormat.dateTimeParser().parseDateTime(date.trim());
            return expiration.isBeforeNow();
        } catch (IllegalArgumentException e) {
            return true;
        }
    }

    public static void setRewardsRedeemUrlBase(Context context, String url) {
        putString(context, KEY_REWARDS_REDEEM_URL, url);
    }

    public static String getRewardsRedeemUrlBase(Context context) {
        return getString(context, KEY_REWARDS_REDEEM_URL);
    }

    public static void setProvidersDirectoryUrl(Context context, String url) {
        putString(context, KEY_PROVIDERS_DIRECTORY_URL, url);
    }

    /**
     * The URL template of the providers directory, or null when the server sent none.
     */
    public static String getProvidersDirectoryUrl(Context context) {
        return appSettings(context).getString(KEY_PROVIDERS_DIRECTORY_URL, null);
    }

    public static void setFaqENUrl(Context context, String url) {
        putString(context, KEY_FAQ_EN_URL, url);
    }

    public static String getFaqENUrl(Context context) {
        return getString(context, KEY_FAQ_EN_URL);
    }

    public static void setFaqESUrl(Context context, String url) {
        putString(context, KEY_FAQ_ES_URL, url);
    }

    public static String getFaqESUrl(Context context) {
        return getString(context, KEY_FAQ_ES_URL);
    }

    public static void setShowTutorial(Context context, boolean show) {
        putBoolean(context, KEY_SHOW_TUTORIAL, show);
    }

    /**
     * The tutorial shows unless the server turned it off.
     */
    public static boolean getShowTutorial(Context context) {
        return appSettings(context).getBoolean(KEY_SHOW_TUTORIAL, true);
    }

    public static void setSosEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_SOS_ENABLED, enabled);
    }

    public static boolean getSosEnabled(Context context) {
        return appSettings(context).getBoolean(KEY_SOS_ENABLED, false);
    }

    public static void setSosTriggerTime(Context context, String seconds) {
        putString(context, KEY_SOS_TRIGGER_TIME, seconds);
    }

    /**
     * The SOS countdown in seconds. A missing, non-numeric or non-positive value gives the
     * default of 5.
     */
    public static int getSosTriggerTime(Context context) {
        try {
            int seconds = Integer.parseInt(getString(context, KEY_SOS_TRIGGER_TIME).trim());
            return seconds > 0 ? seconds : DEFAULT_SOS_TRIGGER_TIME;
        } catch (NumberFormatException e) {
            return DEFAULT_SOS_TRIGGER_TIME;
        }
    }

    public static void setPlayStoreUrl(Context context, String url) {
        putString(context, KEY_PLAY_STORE_URL, url);
    }

    public static String getPlayStoreUrl(Context context) {
        return getString(context, KEY_PLAY_STORE_URL);
    }

    public static void setCrioliteUrl(Context context, String url) {
        putString(context, KEY_CRIOLITE_URL, url);
    }

    public static String getCrioliteUrl(Context context) {
        return getString(context, KEY_CRIOLITE_URL);
    }

    public static void setOTCRestrictedMessageEN(Context context, String message) {
        putString(context, KEY_OTC_RESTRICTED_MESSAGE_EN, message);
    }

    public static String getOTCRestrictedMessageEN(Context context) {
        return getString(context, KEY_OTC_RESTRICTED_MESSAGE_EN);
    }

    public static void setOTCRestrictedMessageES(Context context, String message) {
        putString(context, KEY_OTC_RESTRICTED_MESSAGE_ES, message);
    }

    public static String getOTCRestrictedMessageES(Context context) {
        return getString(context, KEY_OTC_RESTRICTED_MESSAGE_ES);
    }

    public static void setRX30OrderDaysDeliver(Context context, String days) {
        putString(context, KEY_RX30_ORDER_DAYS_DELIVER, days);
    }

    public static String getRX30OrderDaysDeliver(Context context) {
        return getString(context, KEY_RX30_ORDER_DAYS_DELIVER);
    }

    public static void setRX30OrderDaysDeliverMail(Context context, String days) {
        putString(context, KEY_RX30_ORDER_DAYS_DELIVER_MAIL, days);
    }

    public static String getRX30OrderDaysDeliverMail(Context context) {
        return getString(context, KEY_RX30_ORDER_DAYS_DELIVER_MAIL);
    }

    public static void setRX30OrderDelayDeliver(Context context, String days) {
        putString(context, KEY_RX30_ORDER_DELAY_DELIVER, days);
    }

    /**
     * Delivery days of A Tu Mesa orders. No settings handler stores this value yet, so it is
     * empty until one does.
     */
    public static String getATuMesaOrderDaysDeliver(Context context) {
        return getString(context, KEY_A_TU_MESA_ORDER_DAYS_DELIVER);
    }

    public static void setOTCCatalogPDFEn(Context context, String url) {
        putString(context, KEY_OTC_CATALOG_PDF_EN, url);
    }

    public static void setOTCCatalogPDFEs(Context context, String url) {
        putString(context, KEY_OTC_CATALOG_PDF_ES, url);
    }

    /**
     * The OTC catalog PDF in the app language: the English one for "en", the Spanish one
     * otherwise. Empty when not set.
     */
    public static String getOTCCatalogPDF(Context context) {
        if (getCurrentLanguage(context).equalsIgnoreCase("en")) {
            return getString(context, KEY_OTC_CATALOG_PDF_EN);
        }
        return getString(context, KEY_OTC_CATALOG_PDF_ES);
    }

    public static void setBalancesFormatJson(Context context, String json) {
        putString(context, KEY_BALANCES_FORMAT_JSON, json);
    }

    /**
     * The BALANCES_FORMATS_JSON setting, e.g. {"products":[{...}]}, or null when none is stored
     * or it cannot be read.
     */
    public static ProductBalancesFormat getProductBalancesFormat(Context context) {
        String json = getString(context, KEY_BALANCES_FORMAT_JSON);
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return JsonUtils.getGsonInstance().fromJson(json, ProductBalancesFormat.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static void setDynamicMenuLinks(Context context, String json) {
        putString(context, KEY_DYNAMIC_MENU_LINKS, json);
    }

    public static void setEVisitUrl(Context context, String url) {
        putString(context, KEY_EVISIT_URL, url);
    }

    public static String getEVisitUrl(Context context) {
        return getString(context, KEY_EVISIT_URL);
    }

    public static void setATuMesaMinimumPurchaseAmount(Context context, String amount) {
        putString(context, KEY_A_TU_MESA_MINIMUM_PURCHASE, amount);
    }

    public static String getATuMesaMinimumPurchaseAmount(Context context) {
        return getString(context, KEY_A_TU_MESA_MINIMUM_PURCHASE);
    }

    public static void setConnectAssistanceSsoUrl(Context context, String url) {
        putString(context, KEY_CONNECT_ASSISTANCE_SSO_URL, url);
    }

    public static String getConnectAssistanceSsoUrl(Context context) {
        return getString(context, KEY_CONNECT_ASSISTANCE_SSO_URL);
    }

    public static void setNumberDisplayMessageHomeRepairs(Context context, String phoneNumber) {
        putString(context, KEY_NUMBER_HOME_REPAIRS, phoneNumber);
    }

    public static String getNumberDisplayMessageHomeRepairs(Context context) {
        return getString(context, KEY_NUMBER_HOME_REPAIRS);
    }
    //endregion

    //region user
    public static void setIsMember(Context context, boolean isMember) {
        putBoolean(context, KEY_IS_MEMBER, isMember);
    }

    public static boolean getIsMember(Context context) {
        return appSettings(context).getBoolean(KEY_IS_MEMBER, false);
    }

    public static void setLastUserIdLog(Context context, int userId) {
        appSettings(context).edit().putInt(KEY_LAST_USER_ID_LOG, userId).apply();
    }

    public static int getLastUserIdLog(Context context) {
        return appSettings(context).getInt(KEY_LAST_USER_ID_LOG, 0);
    }

    public static void setMedicareBI(Context context, String medicareBI) {
        context.getSharedPreferences(SETTINGS_FILE, Context.MODE_PRIVATE)
                .edit().putString(SETTINGS_MEDICARE_MBI, medicareBI).apply();
    }

    public static String getMedicareBI(Context context) {
        return context.getSharedPreferences(SETTINGS_FILE, Context.MODE_PRIVATE)
                .getString(SETTINGS_MEDICARE_MBI, "");
    }

    public static void setFirstLogin(Context context, boolean firstLogin) {
        putBoolean(context, KEY_FIRST_LOGIN, firstLogin);
    }

    /**
     * True until the home screen has asked about push notifications once.
     */
    public static boolean isFirstLogin(Context context) {
        return appSettings(context).getBoolean(KEY_FIRST_LOGIN, true);
    }

    public static boolean getRememberMeStatus(Context context) {
        return appSettings(context).getBoolean(KEY_REMEMBER_ME, false);
    }

    public static void setRememberMeStatus(Context context, boolean remember) { putBoolean(context, KEY_REMEMBER_ME, remember); }

    public static String getRememberMeUsername(Context context) { return getString(context, KEY_REMEMBER_ME_USERNAME); }

    public static void setRememberMeUsername(Context context, String username) {
        putString(context, KEY_REMEMBER_ME_USERNAME, username);
    }

    public static void cleanRememberMe(Context context) {
        appSettings(context).edit()
                .remove(KEY_REMEMBER_ME)
                .remove(KEY_REMEMBER_ME_USERNAME)
                .apply();
    }
    //endregion

    //region profile flags
    public static void setPersonalInformationFlagStatus(Context context, boolean status) {
        setFlag(context, FLAG_PERSONAL_INFORMATION, status);
    }

    public static boolean getPersonalInformationFlagStatus(Context context) {
        return getFlag(context, FLAG_PERSONAL_INFORMATION);
    }

    public static void setCaregiverPersonalInformationFlagStatus(Context context, boolean status) {
        setFlag(context, FLAG_CAREGIVER_PERSONAL_INFORMATION, status);
    }

    public static boolean getCaregiverPersonalInformationFlagStatus(Context context) {
        return getFlag(context, FLAG_CAREGIVER_PERSONAL_INFORMATION);
    }

    public static void setClinicalInformationFlagStatus(Context context, boolean status) {
        setFlag(context, FLAG_CLINICAL_INFORMATION, status);
    }

    public static boolean getClinicalInformationFlagStatus(Context context) {
        return getFlag(context, FLAG_CLINICAL_INFORMATION);
    }

    public static void setCardInformationFlagStatus(Context context, boolean status) {
        setFlag(context, FLAG_CARD_INFORMATION, status);
    }

    public static boolean getCardInformationFlagStatus(Context context) {
        return getFlag(context, FLAG_CARD_INFORMATION);
    }

    public static void setPlanBenefitsFlagStatus(Context context, boolean status) {
        setFlag(context, FLAG_PLAN_BENEFITS, status);
    }

    public static boolean getPlanBenefitsFlagStatus(Context context) {
        return getFlag(context, FLAG_PLAN_BENEFITS);
    }

    public static void setPCPFlagStatus(Context context, boolean status) {
        setFlag(context, FLAG_PCP, status);
    }

    public static boolean getPCPFlagStatus(Context context) {
        return getFlag(context, FLAG_PCP);
    }

    public static void setPcpEmpty(boolean empty) {
        pcpEmpty = empty;
    }

    public static boolean getPcpEmpty() {
        return pcpEmpty;
    }

    public static boolean getMyCaregiversFlagStatus(Context context) {
        return getFlag(context, FLAG_MY_CAREGIVERS);
    }

    public static void clearProfileFlags(Context context) {
        clearFlags(context, FLAG_PERSONAL_INFORMATION, FLAG_CAREGIVER_PERSONAL_INFORMATION,
                FLAG_CLINICAL_INFORMATION, FLAG_CARD_INFORMATION, FLAG_PLAN_BENEFITS, FLAG_PCP,
                FLAG_MY_CAREGIVERS);
    }
    //endregion

    //region health flags
    public static void setPreventiveCareFlagStatus(Context context, boolean status) {
        setFlag(context, FLAG_PREVENTIVE_CARE, status);
    }

    public static boolean getPreventiveCareFlagStatus(Context context) {
        return getFlag(context, FLAG_PREVENTIVE_CARE);
    }

    /**
     * One flag per encounter type (Constants.EncounterType: 1 PCP, 2 specialist, 3 CAMP).
     */
    public static void setEncountersFlagStatus(Context context, int encounterType, boolean status) {
        setFlag(context, FLAG_ENCOUNTERS_PREFIX + encounterType, status);
    }

    public static boolean getEncountersFlagStatus(Context context, int encounterType) {
        return getFlag(context, FLAG_ENCOUNTERS_PREFIX + encounterType);
    }

    public static void setPcpMedicationsFlagStatus(Context context, boolean status) {
        setFlag(context, FLAG_PCP_MEDICATIONS, status);
    }

    public static boolean getPcpMedicationsFlagStatus(Context context) {
        return getFlag(context, FLAG_PCP_MEDICATIONS);
    }

    public static void setLabResultListFlagStatus(Context context, boolean status) {
        setFlag(context, FLAG_LAB_RESULT_LIST, status);
    }

    public static boolean getLabResultListFlagStatus(Context context) {
        return getFlag(context, FLAG_LAB_RESULT_LIST);
    }

    public static void setStarsInformationFlagStatus(Context context, boolean status) {
        setFlag(context, FLAG_STARS_INFORMATION, status);
    }

    public static boolean getStarsInformationFlagStatus(Context context) {
        return getFlag(context, FLAG_STARS_INFORMATION);
    }

    public static void cleanHealthFlags(Context context) {
        SharedPreferences flags = sessionFlags(context);
        SharedPreferences.Editor editor = flags.edit();
        for (Map.Entry<String, ?> entry : flags.getAll().entrySet()) {
            if (entry.getKey().startsWith(FLAG_ENCOUNTERS_PREFIX)) {
                editor.remove(entry.getKey());
            }
        }
        editor.remove(FLAG_PREVENTIVE_CARE)
                .remove(FLAG_PCP_MEDICATIONS)
                .remove(FLAG_LAB_RESULT_LIST)
                .remove(FLAG_STARS_INFORMATION)
                .apply();
    }
    //endregion

    //region rewards flags
    public static void setCompletedActivitiesFlagStatus(Context context, boolean status) {
        setFlag(context, FLAG_COMPLETED_ACTIVITIES, status);
    }

    public static boolean getCompletedActivitiesFlagStatus(Context context) {
        return getFlag(context, FLAG_COMPLETED_ACTIVITIES);
    }

    public static void setActivitiesListFlagStatus(Context context, boolean status) {
        setFlag(context, FLAG_ACTIVITIES_LIST, status);
    }

    public static boolean getActivitiesListFlagStatus(Context context) {
        return getFlag(context, FLAG_ACTIVITIES_LIST);
    }

    public static void setRedeemedRewardsFlagStatus(Context context, boolean status) {
        setFlag(context, FLAG_REDEEMED_REWARDS, status);
    }

    public static boolean getRedeemedRewardsFlagStatus(Context context) {
        return getFlag(context, FLAG_REDEEMED_REWARDS);
    }

    public static void setRewardsListFlagStatus(Context context, boolean status) {
        setFlag(context, FLAG_REWARDS_LIST, status);
    }

    public static boolean getRewardsListFlagStatus(Context context) {
        return getFlag(context, FLAG_REWARDS_LIST);
    }

    public static void clearRewardsFlags(Context context) {
        clearFlags(context, FLAG_COMPLETED_ACTIVITIES, FLAG_ACTIVITIES_LIST, FLAG_REDEEMED_REWARDS,
                FLAG_REWARDS_LIST);
    }
    //endregion

    //region services and directory flags
    public static void setPreAuthFlagStatus(Context context, boolean status) {
        setFlag(context, FLAG_PRE_AUTH, status);
    }

    public static boolean getPreAuthFlagStatus(Context context) {
        return getFlag(context, FLAG_PRE_AUTH);
    }

    public static void setDedTrackingFlagStatus(Context context, boolean status) {
        setFlag(context, FLAG_DED_TRACKING, status);
    }

    public static void clearServicesFlags(Context context) {
        clearFlags(context, FLAG_PRE_AUTH, FLAG_DED_TRACKING);
    }

    /**
     * The directory shows the member's PCP and plan benefits.
     */
    public static void clearDirectoryFlags(Context context) {
        clearFlags(context, FLAG_PCP, FLAG_PLAN_BENEFITS);
    }
    //endregion

    //region UI
    /**
     * Centres the toolbar's title view. The title view is the child TextView showing the
     * toolbar's title; it keeps its own layout params, so the toolbar still places it as its
     * title, and takes the whole width between the navigation icon and the actions, its text
     * centred there. A toolbar without a title is left as it is.
     */
    public static void centerToolbarTitle(Toolbar toolbar) {
        CharSequence title = toolbar.getTitle();
        if (title == null) {
            return;
        }
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof TextView && title.toString().contentEquals(((TextView) child).getText())) {
                ViewGroup.LayoutParams params = child.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                child.setLayoutParams(params);
                ((TextView) child).setGravity(Gravity.CENTER);
                break;
            }
        }
    }

    /**
     * Sets the title of a custom action bar (layout custom_profile_action_bar, title view
     * profile_ab_title) from a string resource, in the given font.
     */
    public static void setCustomActionBarTitle(View customView, int titleRes, Typeface typeface) {
        TextView titleView = customView.findViewById(R.id.profile_ab_title);
        titleView.setText(titleRes);
        if (typeface != null) {
            titleView.setTypeface(typeface);
        }
    }

    /**
     * The text with the given font over its whole length, e.g. for an error shown by setError.
     */
    public static CharSequence getSpannableText(String text, Typeface typeface) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new CustomTypefaceSpan("", typeface), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * The first and last moment of the month of the given date, formatted for the events service:
     * for any day of March 2021, {"03-01-2021 00:00:00", "03-31-2021 23:59:59"}.
     */
    public static String[] getMonthEdge(Date date) {
        SimpleDateFormat format = new SimpleDateFormat(MONTH_EDGE_FORMAT, Locale.US);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        String first = format.format(calendar.getTime());

        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        String last = format.format(calendar.getTime());

        return new String[]{first, last};
    }
    //endregion
}
