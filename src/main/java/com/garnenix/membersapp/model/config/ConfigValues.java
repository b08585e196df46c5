/*
 * Holds the application's configuration as one flat object that Gson fills from a JSON document,
 * mapping each top-level key to the private field whose @SerializedName carries the identical
 * string. The values include endpoint strings prefixed API_, two integer IDs, two scope strings, a
 * shared proxy port and flag, and eight settings repeated under five prefixes (DEV, PREPROD, DEMO,
 * BETA, PROD), forty fields in all. The object holds no logic: getters return whatever Gson
 * stored, and setters on some fields overwrite that value in memory. Nothing here chooses an
 * environment; a caller reads the getter whose prefix it wants.
 */
package com.garnenix.membersapp.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfigValues {
    @SerializedName("APPLICATION_DOMAIN_ID")
    @Expose
    private int APPLICATION_DOMAIN_ID;
    /**
     * This is a primitive int, like APPLICATION_DOMAIN_ID, so an absent key reads back as 0 and
     * cannot be told apart from a config that sends 0. A JSON value that is not an integer, such
     * as 1.5 or a word, makes Gson fail with an exception rather than leave 0.
     */
    @SerializedName("LINE_OF_BUSINESS_ID")
    @Expose
    private int LINE_OF_BUSINESS_ID;
    /**
     * The API_ endpoint strings start here. Each stays null until the JSON supplies its exact key,
     * and the getters pass that null through unchanged. In Java, concatenating a null String with
     * other text yields the four letters null inside the result rather than an exception.
     */
    @SerializedName("API_MEMBER_ID_VALIDATION")
    @Expose
    private String API_MEMBER_ID_VALIDATION;
    @SerializedName("API_BENEFICIARY_PLAN_BENEFIT")
    @Expose
    private String API_BENEFICIARY_PLAN_BENEFIT;
    @SerializedName("API_ACCOUNT_INFO_VALIDATION")
    @Expose
    private String API_ACCOUNT_INFO_VALIDATION;
    @SerializedName("API_BENEFICIARY_INFO_VALIDATION")
    @Expose
    private String API_BENEFICIARY_INFO_VALIDATION;
    @SerializedName("API_USERNAME_VALIDATION")
    @Expose
    private String API_USERNAME_VALIDATION;
    @SerializedName("API_SECURITY_QUESTIONS")
    @Expose
    private String API_SECURITY_QUESTIONS;
    /**
     * The two account-creation keys each have a getter and a setter, declared further down in
     * alphabetical order rather than in the order used here. Declaration order has no effect on
     * Gson, which matches by key name, not position.
     */
    @SerializedName("API_CREATE_CAREGIVER_ACCOUNT")
    @Expose
    private String API_CREATE_CAREGIVER_ACCOUNT;
    @SerializedName("API_CREATE_BENEFICIARY_ACCOUNT")
    @Expose
    private String API_CREATE_BENEFICIARY_ACCOUNT;
    @SerializedName("API_FIND_SECURITY_QUESTION")
    @Expose
    private String API_FIND_SECURITY_QUESTION;
    @SerializedName("API_ANSWER_VALIDATION")
    @Expose
    private String API_ANSWER_VALIDATION;
    /**
     * API_RECOVER_USERNAME has a getter but no setter, so after parsing only reflection can change
     * its value.
     */
    @SerializedName("API_RECOVER_USERNAME")
    @Expose
    private String API_RECOVER_USERNAME;
    @SerializedName("API_CREATE_FORGOT_PASSWORD")
    @Expose
    private String API_CREATE_FORGOT_PASSWORD;
    /**
     * Each of the four message keys has both a getter and a setter, so code holding this object
     * can repoint any of them at run time without reparsing the JSON.
     */
    @SerializedName("API_MESSAGES_LIST")
    @Expose
    private String API_MESSAGES_LIST;
    @SerializedName("API_MESSAGES_GET_UNREAD")
    @Expose
    private String API_MESSAGES_GET_UNREAD;
    @SerializedName("API_MESSAGES_MARK_AS_READ")
    @Expose
    private String API_MESSAGES_MARK_AS_READ;
    @SerializedName("API_MESSAGES_DELETE_MESSAGE")
    @Expose
    private String API_MESSAGES_DELETE_MESSAGE;
    @SerializedName("API_ACTIVITIES_LIST")
    @Expose
    private String API_ACTIVITIES_LIST;
    @SerializedName("API_BASIC_PROFILE")
    @Expose
    private String API_BASIC_PROFILE;
    @SerializedName("API_GET_USER_PROFILE_SECURITY_QUESTIONS")
    @Expose
    private String API_GET_USER_PROFILE_SECURITY_QUESTIONS;
    @SerializedName("API_EVENTS_LIST")
    @Expose
    private String API_EVENTS_LIST;
    @SerializedName("API_EVENTS_ADD")
    @Expose
    private String API_EVENTS_ADD;
    /**
     * The list and add keys are spelled with EVENTS, while edit and remove use EVENT. The JSON
     * must match each spelling exactly; a config that wrote API_EVENTS_EDIT would leave this field
     * null.
     */
    @SerializedName("API_EVENT_EDIT")
    @Expose
    private String API_EVENT_EDIT;
    @SerializedName("API_EVENT_REMOVE")
    @Expose
    private String API_EVENT_REMOVE;
    @SerializedName("API_CHANGE_PASSWORD")
    @Expose
    private String API_CHANGE_PASSWORD;
    @SerializedName("API_MOOP")
    @Expose
    private String API_MOOP;
    @SerializedName("API_ENCOUNTERS")
    @Expose
    private String API_ENCOUNTERS;
    @SerializedName("API_REFERRALS")
    @Expose
    private String API_REFERRALS;
    @SerializedName("API_EOB")
    @Expose
    private String API_EOB;
    @SerializedName("API_EOB_DOC")
    @Expose
    private String API_EOB_DOC;
    @SerializedName("API_REIMBURSEMENT")
    @Expose
    private String API_REIMBURSEMENT;
    /**
     * API_ENCOUNTER differs from API_ENCOUNTERS above only by the trailing S. They are separate
     * keys with separate getters, so calling the wrong one returns the other key's string, not an
     * error.
     */
    @SerializedName("API_ENCOUNTER")
    @Expose
    private String API_ENCOUNTER;
    @SerializedName("API_PROVIDER_DETAIL")
    @Expose
    private String API_PROVIDER_DETAIL;
    @SerializedName("API_RATE_ENCOUNTER")
    @Expose
    private String API_RATE_ENCOUNTER;
    /**
     * API_RATE_MEMBER_ENCOUNTER is its own key, separate from API_RATE_ENCOUNTER; both have
     * setters, and setting one never touches the other.
     */
    @SerializedName("API_RATE_MEMBER_ENCOUNTER")
    @Expose
    private String API_RATE_MEMBER_ENCOUNTER;
    @SerializedName("API_PCP_ENCOUNTERS")
    @Expose
    private String API_PCP_ENCOUNTERS;
    @SerializedName("API_SPECIALTY_PROVIDERS")
    @Expose
    private String API_SPECIALTY_PROVIDERS;
    @SerializedName("API_LIST_SPECIALTIES")
    @Expose
    private String API_LIST_SPECIALTIES;
    @SerializedName("API_PREVENTIVE_CARE")
    @Expose
    private String API_PREVENTIVE_CARE;
    @SerializedName("API_LAB_RESULT_LIST")
    @Expose
    private String API_LAB_RESULT_LIST;
    @SerializedName("API_LAB_RESULT_DETAIL")
    @Expose
    private String API_LAB_RESULT_DETAIL;
    @SerializedName("API_PHARMACY_DED_TRACK")
    @Expose
    private String API_PHARMACY_DED_TRACK;
    @SerializedName("API_PCP_MEDICATIONS")
    @Expose
    private String API_PCP_MEDICATIONS;
    @SerializedName("API_ADD_COMPLETED_ACTIVITY")
    @Expose
    private String API_ADD_COMPLETED_ACTIVITY;
    @SerializedName("API_COMPLETED_ACTIVITIES")
    @Expose
    private String API_COMPLETED_ACTIVITIES;
    @SerializedName("API_MY_EXPENSES_SUMMARY")
    @Expose
    private String API_MY_EXPENSES_SUMMARY;
    @SerializedName("API_PREAUTHS")
    @Expose
    private String API_PREAUTHS;
    /**
     * API_VERSION is held as a String, so any ordering or comparison of versions needs parsing
     * first. Gson's string handling also accepts a bare JSON number here, storing 2 as the text
     * "2".
     */
    @SerializedName("API_VERSION")
    @Expose
    private String API_VERSION;
    @SerializedName("API_CAREGIVER_INFO_VALIDATION")
    @Expose
    private String API_CAREGIVER_INFO_VALIDATION;
    @SerializedName("API_CAREGIVER_PERSONAL_INFO")
    @Expose
    private String API_CAREGIVER_PERSONAL_INFO;
    @SerializedName("API_CAREGIVER_REMOVE_BENEFICIARY")
    @Expose
    private String API_CAREGIVER_REMOVE_BENEFICIARY;
    @SerializedName("API_CAREGIVER_GET_BENEFICIARIES")
    @Expose
    private String API_CAREGIVER_GET_BENEFICIARIES;
    @SerializedName("API_CAREGIVER_ADD_BENEFICIARY")
    @Expose
    private String API_CAREGIVER_ADD_BENEFICIARY;
    @SerializedName("API_BENEFICIARY_STARS_INFO")
    @Expose
    private String API_BENEFICIARY_STARS_INFO;
    @SerializedName("API_BENEFICIARY_REMOVE_CAREGIVER")
    @Expose
    private String API_BENEFICIARY_REMOVE_CAREGIVER;
    @SerializedName("API_BENEFICIARY_PERSONAL_INFO")
    @Expose
    private String API_BENEFICIARY_PERSONAL_INFO;
    @SerializedName("API_BENEFICIARY_PCP")
    @Expose
    private String API_BENEFICIARY_PCP;
    @SerializedName("API_BENEFICIARY_CARD_INFO")
    @Expose
    private String API_BENEFICIARY_CARD_INFO;
    @SerializedName("API_BENEFICIARY_CAREGIVERS")
    @Expose
    private String API_BENEFICIARY_CAREGIVERS;
    @SerializedName("API_BENEFICIARY_INVITE_CAREGIVER")
    @Expose
    private String API_BENEFICIARY_INVITE_CAREGIVER;
    @SerializedName("API_OTC_PROVIDER")
    @Expose
    private String API_OTC_PROVIDER;
    @SerializedName("API_OTC_BALANCE")
    @Expose
    private String API_OTC_BALANCE;
    @SerializedName("API_OTC_SUBMIT_ORDER")
    @Expose
    private String API_OTC_SUBMIT_ORDER;
    @SerializedName("API_OTC_CATALOG_BALANCE")
    @Expose
    private String API_OTC_CATALOG_BALANCE;
    @SerializedName("API_GENERAL_SETTINGS")
    @Expose
    private String API_GENERAL_SETTINGS;
    @SerializedName("API_REDEEMED_REWARDS")
    @Expose
    private String API_REDEEMED_REWARDS;
    @SerializedName("API_REWARDS_LIST")
    @Expose
    private String API_REWARDS_LIST;
    @SerializedName("API_BENEFICIARY_CLINICAL_INFO")
    @Expose
    private String API_BENEFICIARY_CLINICAL_INFO;
    /**
     * API_OAUTH_TOKEN is one of the few non-environment keys with a setter, and the
     * per-environment OAuth base URLs are declared separately further down.
     */
    @SerializedName("API_OAUTH_TOKEN")
    @Expose
    private String API_OAUTH_TOKEN;
    @SerializedName("API_REGISTER_DEVICE_NOTIFICATIONS")
    @Expose
    private String API_REGISTER_DEVICE_NOTIFICATIONS;
    @SerializedName("API_NOTIFICATIONS_BENEFICIARY")
    @Expose
    private String API_NOTIFICATIONS_BENEFICIARY;
    @SerializedName("API_CHANGE_SECURITY_QUESTION")
    @Expose
    private String API_CHANGE_SECURITY_QUESTION;
    @SerializedName("API_VISION_COVERAGE")
    @Expose
    private String API_VISION_COVERAGE;
    /**
     * API_CONVERT_O_BENEFICIARY and API_CONVERT_O_CAREGIVER are separate keys from
     * API_CONVERT_INTO_BENEFICIARY and API_CONVERT_INTO_CAREGIVER, which are declared further
     * down. Each of the four is read only from its own key. Only the _O_ pair has setters.
     */
    @SerializedName("API_CONVERT_O_BENEFICIARY")
    @Expose
    private String API_CONVERT_O_BENEFICIARY;
    @SerializedName("API_CONVERT_O_CAREGIVER")
    @Expose
    private String API_CONVERT_O_CAREGIVER;
    /**
     * The per-environment block starts here. ORIGIN, CLIENT_ID, CLIENT_SECRET, REST_API_BASE_URL,
     * REST_API_OAUTH_BASE_URL, API_RESOURCE, PROXY_URL and REST_API_OPENID_URL each appear once
     * per prefix DEV, PREPROD, DEMO, BETA and PROD, giving forty fields. A config may fill one
     * prefix and leave the rest null; nothing here checks that a full set is present.
     */
    @SerializedName("DEV_API_ORIGIN")
    @Expose
    private String DEV_API_ORIGIN;
    @SerializedName("PREPROD_API_ORIGIN")
    @Expose
    private String PREPROD_API_ORIGIN;
    @SerializedName("DEMO_API_ORIGIN")
    @Expose
    private String DEMO_API_ORIGIN;
    @SerializedName("BETA_API_ORIGIN")
    @Expose
    private String BETA_API_ORIGIN;
    @SerializedName("PROD_API_ORIGIN")
    @Expose
    private String PROD_API_ORIGIN;
    /**
     * One client ID per environment. These fields, like every other per-environment field, have
     * getters only.
     */
    @SerializedName("DEV_CLIENT_ID")
    @Expose
    private String DEV_CLIENT_ID;
    @SerializedName("PREPROD_CLIENT_ID")
    @Expose
    private String PREPROD_CLIENT_ID;
    @SerializedName("DEMO_CLIENT_ID")
    @Expose
    private String DEMO_CLIENT_ID;
    @SerializedName("BETA_CLIENT_ID")
    @Expose
    private String BETA_CLIENT_ID;
    @SerializedName("PROD_CLIENT_ID")
    @Expose
    private String PROD_CLIENT_ID;
    /**
     * The client secrets are read into plain String fields like every other value. Getters such as
     * getPROD_CLIENT_SECRET return them as stored, and none of the five has a setter.
     */
    @SerializedName("DEV_CLIENT_SECRET")
    @Expose
    private String DEV_CLIENT_SECRET;
    @SerializedName("PREPROD_CLIENT_SECRET")
    @Expose
    private String PREPROD_CLIENT_SECRET;
    @SerializedName("DEMO_CLIENT_SECRET")
    @Expose
    private String DEMO_CLIENT_SECRET;
    @SerializedName("BETA_CLIENT_SECRET")
    @Expose
    private String BETA_CLIENT_SECRET;
    @SerializedName("PROD_CLIENT_SECRET")
    @Expose
    private String PROD_CLIENT_SECRET;
    /**
     * The REST base URL and the OAuth base URL further down are separate keys, so each environment
     * can point them at different hosts. Neither is derived from the other or from the ORIGIN
     * value.
     */
    @SerializedName("DEV_REST_API_BASE_URL")
    @Expose
    private String DEV_REST_API_BASE_URL;
    @SerializedName("PREPROD_REST_API_BASE_URL")
    @Expose
    private String PREPROD_REST_API_BASE_URL;
    @SerializedName("DEMO_REST_API_BASE_URL")
    @Expose
    private String DEMO_REST_API_BASE_URL;
    @SerializedName("BETA_REST_API_BASE_URL")
    @Expose
    private String BETA_REST_API_BASE_URL;
    @SerializedName("PROD_REST_API_BASE_URL")
    @Expose
    private String PROD_REST_API_BASE_URL;
    @SerializedName("DEV_REST_API_OAUTH_BASE_URL")
    @Expose
    private String DEV_REST_API_OAUTH_BASE_URL;
    @SerializedName("PREPROD_REST_API_OAUTH_BASE_URL")
    @Expose
    private String PREPROD_REST_API_OAUTH_BASE_URL;
    @SerializedName("DEMO_REST_API_OAUTH_BASE_URL")
    @Expose
    private String DEMO_REST_API_OAUTH_BASE_URL;
    @SerializedName("BETA_REST_API_OAUTH_BASE_URL")
    @Expose
    private String BETA_REST_API_OAUTH_BASE_URL;
    @SerializedName("PROD_REST_API_OAUTH_BASE_URL")
    @Expose
    private String PROD_REST_API_OAUTH_BASE_URL;
    /**
     * API_RESOURCE is kept per environment, while API_SCOPE and API_SCOPE_OPEN_ID further down are
     * single values shared by all five prefixes.
     */
    @SerializedName("DEV_API_RESOURCE")
    @Expose
    private String DEV_API_RESOURCE;
    @SerializedName("PREPROD_API_RESOURCE")
    @Expose
    private String PREPROD_API_RESOURCE;
    @SerializedName("DEMO_API_RESOURCE")
    @Expose
    private String DEMO_API_RESOURCE;
    @SerializedName("BETA_API_RESOURCE")
    @Expose
    private String BETA_API_RESOURCE;
    @SerializedName("PROD_API_RESOURCE")
    @Expose
    private String PROD_API_RESOURCE;
    /**
     * PROXY_PORT is one String shared by all five environments. Gson does no numeric check on it,
     * so "8080" and "abc" are both accepted. Integer.parseInt on this value throws
     * NumberFormatException for non-numeric text or null.
     */
    @SerializedName("PROXY_PORT")
    @Expose
    private String PROXY_PORT;
    /**
     * USE_PROXY is a primitive boolean, so an absent key reads as false. This flag, not the
     * presence of a proxy URL, is the stored switch.
     */
    @SerializedName("USE_PROXY")
    @Expose
    private boolean USE_PROXY;
    /**
     * The proxy host is kept per environment, unlike the port above. A combined address takes its
     * host from one prefix and the shared PROXY_PORT.
     */
    @SerializedName("DEV_PROXY_URL")
    @Expose
    private String DEV_PROXY_URL;
    @SerializedName("PREPROD_PROXY_URL")
    @Expose
    private String PREPROD_PROXY_URL;
    @SerializedName("DEMO_PROXY_URL")
    @Expose
    private String DEMO_PROXY_URL;
    @SerializedName("BETA_PROXY_URL")
    @Expose
    private String BETA_PROXY_URL;
    @SerializedName("PROD_PROXY_URL")
    @Expose
    private String PROD_PROXY_URL;
    /**
     * These INTO keys have getters only, unlike the _O_ pair declared earlier.
     */
    @SerializedName("API_CONVERT_INTO_CAREGIVER")
    @Expose
    private String API_CONVERT_INTO_CAREGIVER;
    @SerializedName("API_CONVERT_INTO_BENEFICIARY")
    @Expose
    private String API_CONVERT_INTO_BENEFICIARY;
    /**
     * API_SCOPE and API_SCOPE_OPEN_ID are two independent strings. Neither is built from the
     * other, and both are null when absent.
     */
    @SerializedName("API_SCOPE")
    @Expose
    private String API_SCOPE;
    @SerializedName("API_SCOPE_OPEN_ID")
    @Expose
    private String API_SCOPE_OPEN_ID;
    /**
     * The OpenID URL group is declared last and separated by blank lines, but Gson matches it by
     * key like every other field. It follows the same five-prefix pattern as the groups above.
     */
    @SerializedName("DEV_REST_API_OPENID_URL")
    @Expose
    private String DEV_REST_API_OPENID_URL;

    @SerializedName("PREPROD_REST_API_OPENID_URL")
    @Expose
    private String PREPROD_REST_API_OPENID_URL;

    @SerializedName("DEMO_REST_API_OPENID_URL")
    @Expose
    private String DEMO_REST_API_OPENID_URL;

    @SerializedName("BETA_REST_API_OPENID_URL")
    @Expose
    private String BETA_REST_API_OPENID_URL;

    @SerializedName("PROD_REST_API_OPENID_URL")
    @Expose
    private String PROD_REST_API_OPENID_URL;

    /**
     * The accessors start here, ordered mostly alphabetically by name rather than by declaration.
     * Each getter returns the field reference unchanged, so an absent key shows up as null here,
     * not as an empty string.
     */
    public String getAPI_ACCOUNT_INFO_VALIDATION() {
        return API_ACCOUNT_INFO_VALIDATION;
    }

    public String getAPI_ACTIVITIES_LIST() {
        return API_ACTIVITIES_LIST;
    }

    public String getAPI_ADD_COMPLETED_ACTIVITY() {
        return API_ADD_COMPLETED_ACTIVITY;
    }

    public String getAPI_ANSWER_VALIDATION() {
        return API_ANSWER_VALIDATION;
    }

    public String getAPI_BASIC_PROFILE() {
        return API_BASIC_PROFILE;
    }

    public String getAPI_BENEFICIARY_CARD_INFO() {
        return API_BENEFICIARY_CARD_INFO;
    }

    public String getAPI_BENEFICIARY_CAREGIVERS() {
        return API_BENEFICIARY_CAREGIVERS;
    }

    public String getAPI_BENEFICIARY_CLINICAL_INFO() {
        return API_BENEFICIARY_CLINICAL_INFO;
    }

    public String getAPI_BENEFICIARY_INFO_VALIDATION() {
        return API_BENEFICIARY_INFO_VALIDATION;
    }

    /**
     * This is the first setter. Setters change only this instance's field; they do not write back
     * to the JSON the object came from, so a later reparse overwrites the change.
     */
    public void setAPI_BENEFICIARY_INFO_VALIDATION(String aPIBENEFICIARYINFOVALIDATION) {
        this.API_BENEFICIARY_INFO_VALIDATION = aPIBENEFICIARYINFOVALIDATION;
    }

    public String getAPI_BENEFICIARY_INVITE_CAREGIVER() {
        return API_BENEFICIARY_INVITE_CAREGIVER;
    }

    public void setAPI_BENEFICIARY_INVITE_CAREGIVER(String aPIBENEFICIARYINVITECAREGIVER) {
        this.API_BENEFICIARY_INVITE_CAREGIVER = aPIBENEFICIARYINVITECAREGIVER;
    }

    public String getAPI_BENEFICIARY_PCP() {
        return API_BENEFICIARY_PCP;
    }

    public void setAPI_BENEFICIARY_PCP(String aPIBENEFICIARYPCP) {
        this.API_BENEFICIARY_PCP = aPIBENEFICIARYPCP;
    }

    public String getAPI_BENEFICIARY_PERSONAL_INFO() {
        return API_BENEFICIARY_PERSONAL_INFO;
    }

    public void setAPI_BENEFICIARY_PERSONAL_INFO(String aPIBENEFICIARYPERSONALINFO) {
        this.API_BENEFICIARY_PERSONAL_INFO = aPIBENEFICIARYPERSONALINFO;
    }

    public String getAPI_BENEFICIARY_PLAN_BENEFIT() {
        return API_BENEFICIARY_PLAN_BENEFIT;
    }

    public void setAPI_BENEFICIARY_PLAN_BENEFIT(String aPIBENEFICIARYPLANBENEFIT) {
        this.API_BENEFICIARY_PLAN_BENEFIT = aPIBENEFICIARYPLANBENEFIT;
    }

    public String getAPI_BENEFICIARY_REMOVE_CAREGIVER() {
        return API_BENEFICIARY_REMOVE_CAREGIVER;
    }

    /**
     * The parameter has the same name as the field, so this. is what makes the line assign the
     * field. Without it the parameter would be assigned to itself and the field would keep its old
     * value.
     */
    public void setAPI_BENEFICIARY_REMOVE_CAREGIVER(String API_BENEFICIARY_REMOVE_CAREGIVER) {
        this.API_BENEFICIARY_REMOVE_CAREGIVER = API_BENEFICIARY_REMOVE_CAREGIVER;
    }

    public String getAPI_BENEFICIARY_STARS_INFO() {
        return API_BENEFICIARY_STARS_INFO;
    }

    /**
     * The parameter shadows the field here as well; the this. qualifier carries the assignment.
     */
    public void setAPI_BENEFICIARY_STARS_INFO(String API_BENEFICIARY_STARS_INFO) {
        this.API_BENEFICIARY_STARS_INFO = API_BENEFICIARY_STARS_INFO;
    }

    public String getAPI_CAREGIVER_ADD_BENEFICIARY() {
        return API_CAREGIVER_ADD_BENEFICIARY;
    }

    public void setAPI_CAREGIVER_ADD_BENEFICIARY(String aPICAREGIVERADDBENEFICIARY) {
        this.API_CAREGIVER_ADD_BENEFICIARY = aPICAREGIVERADDBENEFICIARY;
    }

    public String getAPI_CAREGIVER_GET_BENEFICIARIES() {
        return API_CAREGIVER_GET_BENEFICIARIES;
    }

    public void setAPI_CAREGIVER_GET_BENEFICIARIES(String aPICAREGIVERGETBENEFICIARIES) {
        this.API_CAREGIVER_GET_BENEFICIARIES = aPICAREGIVERGETBENEFICIARIES;
    }

    public String getAPI_CAREGIVER_INFO_VALIDATION() {
        return API_CAREGIVER_INFO_VALIDATION;
    }

    public void setAPI_CAREGIVER_INFO_VALIDATION(String aPICAREGIVERINFOVALIDATION) {
        this.API_CAREGIVER_INFO_VALIDATION = aPICAREGIVERINFOVALIDATION;
    }

    public String getAPI_CAREGIVER_PERSONAL_INFO() {
        return API_CAREGIVER_PERSONAL_INFO;
    }

    public void setAPI_CAREGIVER_PERSONAL_INFO(String aPICAREGIVERPERSONALINFO) {
        this.API_CAREGIVER_PERSONAL_INFO = aPICAREGIVERPERSONALINFO;
    }

    public String getAPI_CAREGIVER_REMOVE_BENEFICIARY() {
        return API_CAREGIVER_REMOVE_BENEFICIARY;
    }

    public void setAPI_CAREGIVER_REMOVE_BENEFICIARY(String aPICAREGIVERREMOVEBENEFICIARY) {
        this.API_CAREGIVER_REMOVE_BENEFICIARY = aPICAREGIVERREMOVEBENEFICIARY;
    }

    public String getAPI_CHANGE_PASSWORD() {
        return API_CHANGE_PASSWORD;
    }

    public void setAPI_CHANGE_PASSWORD(String aPICHANGEPASSWORD) {
        this.API_CHANGE_PASSWORD = aPICHANGEPASSWORD;
    }

    public String getAPI_CHANGE_SECURITY_QUESTION() {
        return API_CHANGE_SECURITY_QUESTION;
    }

    public void setAPI_CHANGE_SECURITY_QUESTION(String aPICHANGESECURITYQUESTION) {
        this.API_CHANGE_SECURITY_QUESTION = aPICHANGESECURITYQUESTION;
    }

    public String getAPI_COMPLETED_ACTIVITIES() {
        return API_COMPLETED_ACTIVITIES;
    }

    public void setAPI_COMPLETED_ACTIVITIES(String aPICOMPLETEDACTIVITIES) {
        this.API_COMPLETED_ACTIVITIES = aPICOMPLETEDACTIVITIES;
    }

    public String getAPI_CONVERT_O_BENEFICIARY() {
        return API_CONVERT_O_BENEFICIARY;
    }

    public void setAPI_CONVERT_O_BENEFICIARY(String aPICONVERTOBENEFICIARY) {
        this.API_CONVERT_O_BENEFICIARY = aPICONVERTOBENEFICIARY;
    }

    public String getAPI_CONVERT_O_CAREGIVER() {
        return API_CONVERT_O_CAREGIVER;
    }

    public void setAPI_CONVERT_O_CAREGIVER(String aPICONVERTOCAREGIVER) {
        this.API_CONVERT_O_CAREGIVER = aPICONVERTOCAREGIVER;
    }

    public String getAPI_CREATE_BENEFICIARY_ACCOUNT() {
        return API_CREATE_BENEFICIARY_ACCOUNT;
    }

    public void setAPI_CREATE_BENEFICIARY_ACCOUNT(String aPICREATEBENEFICIARYACCOUNT) {
        this.API_CREATE_BENEFICIARY_ACCOUNT = aPICREATEBENEFICIARYACCOUNT;
    }

    public String getAPI_CREATE_CAREGIVER_ACCOUNT() {
        return API_CREATE_CAREGIVER_ACCOUNT;
    }

    public void setAPI_CREATE_CAREGIVER_ACCOUNT(String aPICREATECAREGIVERACCOUNT) {
        this.API_CREATE_CAREGIVER_ACCOUNT = aPICREATECAREGIVERACCOUNT;
    }

    public String getAPI_CREATE_FORGOT_PASSWORD() {
        return API_CREATE_FORGOT_PASSWORD;
    }

    public void setAPI_CREATE_FORGOT_PASSWORD(String aPICREATEFORGOTPASSWORD) {
        this.API_CREATE_FORGOT_PASSWORD = aPICREATEFORGOTPASSWORD;
    }

    public String getAPI_ENCOUNTER() {
        return API_ENCOUNTER;
    }

    /**
     * The parameter is named AAPI_ENCOUNTER, one letter apart from the field. The names differ, so
     * the assignment reaches the field either way.
     */
    public void setAPI_ENCOUNTER(String AAPI_ENCOUNTER) {
        this.API_ENCOUNTER = AAPI_ENCOUNTER;
    }

    public String getAPI_ENCOUNTERS() {
        return API_ENCOUNTERS;
    }

    public void setAPI_ENCOUNTERS(String aPIENCOUNTERS) {
        this.API_ENCOUNTERS = aPIENCOUNTERS;
    }

    public String getAPI_EOB() {
        return API_EOB;
    }

    public void setAPI_EOB(String aPIEOB) {
        this.API_EOB = aPIEOB;
    }

    public String getAPI_EOB_DOC() {
        return API_EOB_DOC;
    }

    public void setAPI_EOB_DOC(String aPIEOBDOC) {
        this.API_EOB_DOC = aPIEOBDOC;
    }

    public String getAPI_EVENTS_ADD() {
        return API_EVENTS_ADD;
    }

    public void setAPI_EVENTS_ADD(String aPIEVENTSADD) {
        this.API_EVENTS_ADD = aPIEVENTSADD;
    }

    public String getAPI_EVENTS_LIST() {
        return API_EVENTS_LIST;
    }

    public void setAPI_EVENTS_LIST(String aPIEVENTSLIST) {
        this.API_EVENTS_LIST = aPIEVENTSLIST;
    }

    public String getAPI_EVENT_EDIT() {
        return API_EVENT_EDIT;
    }

    /**
     * This is the same shadowing case as the setters for API_BENEFICIARY_REMOVE_CAREGIVER and
     * API_BENEFICIARY_STARS_INFO; dropping this. would leave API_EVENT_EDIT unchanged.
     */
    public void setAPI_EVENT_EDIT(String API_EVENT_EDIT) {
        this.API_EVENT_EDIT = API_EVENT_EDIT;
    }

    public String getAPI_EVENT_REMOVE() {
        return API_EVENT_REMOVE;
    }

    public void setAPI_EVENT_REMOVE(String aPIEVENTREMOVE) {
        this.API_EVENT_REMOVE = aPIEVENTREMOVE;
    }

    public String getAPI_FIND_SECURITY_QUESTION() {
        return API_FIND_SECURITY_QUESTION;
    }

    public void setAPI_FIND_SECURITY_QUESTION(String aPIFINDSECURITYQUESTION) {
        this.API_FIND_SECURITY_QUESTION = aPIFINDSECURITYQUESTION;
    }

    public String getAPI_GENERAL_SETTINGS() {
        return API_GENERAL_SETTINGS;
    }

    public void setAPI_GENERAL_SETTINGS(String aPIGENERALSETTINGS) {
        this.API_GENERAL_SETTINGS = aPIGENERALSETTINGS;
    }

    public String getAPI_GET_USER_PROFILE_SECURITY_QUESTIONS() {
        return API_GET_USER_PROFILE_SECURITY_QUESTIONS;
    }

    public void setAPI_GET_USER_PROFILE_SECURITY_QUESTIONS(String aPIGETUSERPROFILESECURITYQUESTIONS) {
        this.API_GET_USER_PROFILE_SECURITY_QUESTIONS = aPIGETUSERPROFILESECURITYQUESTIONS;
    }

    public String getAPI_LAB_RESULT_DETAIL() {
        return API_LAB_RESULT_DETAIL;
    }

    public void setAPI_LAB_RESULT_DETAIL(String aPILABRESULTDETAIL) {
        this.API_LAB_RESULT_DETAIL = aPILABRESULTDETAIL;
    }

    public String getAPI_LAB_RESULT_LIST() {
        return API_LAB_RESULT_LIST;
    }

    public void setAPI_LAB_RESULT_LIST(String aPILABRESULTLIST) {
        this.API_LAB_RESULT_LIST = aPILABRESULTLIST;
    }

    public String getAPI_LIST_SPECIALTIES() {
        return API_LIST_SPECIALTIES;
    }

    public void setAPI_LIST_SPECIALTIES(String aPILISTSPECIALTIES) {
        this.API_LIST_SPECIALTIES = aPILISTSPECIALTIES;
    }

    public String getAPI_MEMBER_ID_VALIDATION() {
        return API_MEMBER_ID_VALIDATION;
    }

    /**
     * The field is assigned without this. because the parameter name differs, so the unqualified
     * name resolves to the field.
     */
    public void setAPI_MEMBER_ID_VALIDATION(String memberIdValidation) {
        API_MEMBER_ID_VALIDATION = memberIdValidation;
    }

    public String getAPI_MESSAGES_DELETE_MESSAGE() {
        return API_MESSAGES_DELETE_MESSAGE;
    }

    public void setAPI_MESSAGES_DELETE_MESSAGE(String aPIMESSAGESDELETEMESSAGE) {
        this.API_MESSAGES_DELETE_MESSAGE = aPIMESSAGESDELETEMESSAGE;
    }

    public String getAPI_MESSAGES_GET_UNREAD() {
        return API_MESSAGES_GET_UNREAD;
    }

    public void setAPI_MESSAGES_GET_UNREAD(String aPIMESSAGESGETUNREAD) {
        this.API_MESSAGES_GET_UNREAD = aPIMESSAGESGETUNREAD;
    }

    public String getAPI_MESSAGES_LIST() {
        return API_MESSAGES_LIST;
    }

    public void setAPI_MESSAGES_LIST(String aPIMESSAGESLIST) {
        this.API_MESSAGES_LIST = aPIMESSAGESLIST;
    }

    public String getAPI_MESSAGES_MARK_AS_READ() {
        return API_MESSAGES_MARK_AS_READ;
    }

    public void setAPI_MESSAGES_MARK_AS_READ(String aPIMESSAGESMARKASREAD) {
        this.API_MESSAGES_MARK_AS_READ = aPIMESSAGESMARKASREAD;
    }

    public String getAPI_MOOP() {
        return API_MOOP;
    }

    public void setAPI_MOOP(String aPIMOOP) {
        this.API_MOOP = aPIMOOP;
    }

    public String getAPI_MY_EXPENSES_SUMMARY() {
        return API_MY_EXPENSES_SUMMARY;
    }

    public void setAPI_MY_EXPENSES_SUMMARY(String aPIMYEXPENSESSUMMARY) {
        this.API_MY_EXPENSES_SUMMARY = aPIMYEXPENSESSUMMARY;
    }

    public String getAPI_NOTIFICATIONS_BENEFICIARY() {
        return API_NOTIFICATIONS_BENEFICIARY;
    }

    public void setAPI_NOTIFICATIONS_BENEFICIARY(String aPINOTIFICATIONSBENEFICIARY) {
        this.API_NOTIFICATIONS_BENEFICIARY = aPINOTIFICATIONSBENEFICIARY;
    }

    /**
     * This getter returns the endpoint key for the OAuth token call, not a token value, and
     * returns null if the key was absent.
     */
    public String getAPI_OAUTH_TOKEN() {
        return API_OAUTH_TOKEN;
    }

    public void setAPI_OAUTH_TOKEN(String aPIOAUTHTOKEN) {
        this.API_OAUTH_TOKEN = aPIOAUTHTOKEN;
    }

    public String getAPI_OTC_BALANCE() {
        return API_OTC_BALANCE;
    }

    public void setAPI_OTC_BALANCE(String aPIOTCBALANCE) {
        this.API_OTC_BALANCE = aPIOTCBALANCE;
    }

    public String getAPI_OTC_CATALOG_BALANCE() {
        return API_OTC_CATALOG_BALANCE;
    }

    public void setAPI_OTC_CATALOG_BALANCE(String aPIOTCCATALOGBALANCE) {
        this.API_OTC_CATALOG_BALANCE = aPIOTCCATALOGBALANCE;
    }

    public String getAPI_OTC_PROVIDER() {
        return API_OTC_PROVIDER;
    }

    public void setAPI_OTC_PROVIDER(String aPIOTCPROVIDER) {
        this.API_OTC_PROVIDER = aPIOTCPROVIDER;
    }

    public String getAPI_OTC_SUBMIT_ORDER() {
        return API_OTC_SUBMIT_ORDER;
    }

    public void setAPI_OTC_SUBMIT_ORDER(String aPIOTCSUBMITORDER) {
        this.API_OTC_SUBMIT_ORDER = aPIOTCSUBMITORDER;
    }

    public String getAPI_PCP_ENCOUNTERS() {
        return API_PCP_ENCOUNTERS;
    }

    public void setAPI_PCP_ENCOUNTERS(String aPIPCPENCOUNTERS) {
        this.API_PCP_ENCOUNTERS = aPIPCPENCOUNTERS;
    }

    public String getAPI_PCP_MEDICATIONS() {
        return API_PCP_MEDICATIONS;
    }

    public void setAPI_PCP_MEDICATIONS(String aPIPCPMEDICATIONS) {
        this.API_PCP_MEDICATIONS = aPIPCPMEDICATIONS;
    }

    public String getAPI_PHARMACY_DED_TRACK() {
        return API_PHARMACY_DED_TRACK;
    }

    public void setAPI_PHARMACY_DED_TRACK(String aPIPHARMACYDEDTRACK) {
        this.API_PHARMACY_DED_TRACK = aPIPHARMACYDEDTRACK;
    }

    public String getAPI_PREAUTHS() {
        return API_PREAUTHS;
    }

    public void setAPI_PREAUTHS(String aPIPREAUTHS) {
        this.API_PREAUTHS = aPIPREAUTHS;
    }

    public String getAPI_PREVENTIVE_CARE() {
        return API_PREVENTIVE_CARE;
    }

    public void setAPI_PREVENTIVE_CARE(String aPIPREVENTIVECARE) {
        this.API_PREVENTIVE_CARE = aPIPREVENTIVECARE;
    }

    public String getAPI_PROVIDER_DETAIL() {
        return API_PROVIDER_DETAIL;
    }

    public void setAPI_PROVIDER_DETAIL(String aPIPROVIDERDETAIL) {
        this.API_PROVIDER_DETAIL = aPIPROVIDERDETAIL;
    }

    public String getAPI_RATE_ENCOUNTER() {
        return API_RATE_ENCOUNTER;
    }

    public void setAPI_RATE_ENCOUNTER(String aPIRATEENCOUNTER) {
        this.API_RATE_ENCOUNTER = aPIRATEENCOUNTER;
    }

    public String getAPI_RATE_MEMBER_ENCOUNTER() {
        return API_RATE_MEMBER_ENCOUNTER;
    }

    /**
     * The parameter shadows the field, so this. is required for the new value to land in the
     * field.
     */
    public void setAPI_RATE_MEMBER_ENCOUNTER(String API_RATE_MEMBER_ENCOUNTER) {
        this.API_RATE_MEMBER_ENCOUNTER = API_RATE_MEMBER_ENCOUNTER;
    }

    /**
     * From here up to the proxy accessors there are getters only. Fields such as
     * API_RECOVER_USERNAME or API_VERSION take their value solely from parsing.
     */
    public String getAPI_RECOVER_USERNAME() {
        return API_RECOVER_USERNAME;
    }

    public String getAPI_REDEEMED_REWARDS() {
        return API_REDEEMED_REWARDS;
    }

    public String getAPI_REFERRALS() {
        return API_REFERRALS;
    }

    public String getAPI_REGISTER_DEVICE_NOTIFICATIONS() {
        return API_REGISTER_DEVICE_NOTIFICATIONS;
    }

    public String getAPI_REIMBURSEMENT() {
        return API_REIMBURSEMENT;
    }

    public String getAPI_REWARDS_LIST() {
        return API_REWARDS_LIST;
    }

    public String getAPI_SECURITY_QUESTIONS() {
        return API_SECURITY_QUESTIONS;
    }

    public String getAPI_SPECIALTY_PROVIDERS() {
        return API_SPECIALTY_PROVIDERS;
    }

    public String getAPI_USERNAME_VALIDATION() {
        return API_USERNAME_VALIDATION;
    }

    /**
     * This returns the string form exactly as parsed, for example "2" when the JSON held the
     * number 2.
     */
    public String getAPI_VERSION() {
        return API_VERSION;
    }

    public String getAPI_VISION_COVERAGE() {
        return API_VISION_COVERAGE;
    }

    /**
     * The int getter returns 0 both when the key was absent and when the JSON held 0.
     */
    public int getAPPLICATION_DOMAIN_ID() {
        return APPLICATION_DOMAIN_ID;
    }

    /**
     * The per-environment getters follow, grouped by prefix in alphabetical order: BETA, DEMO,
     * DEV, PREPROD, PROD. Each returns null for any setting the JSON left out under that prefix.
     */
    public String getBETA_API_ORIGIN() {
        return BETA_API_ORIGIN;
    }

    public String getBETA_API_RESOURCE() {
        return BETA_API_RESOURCE;
    }

    public String getBETA_CLIENT_ID() {
        return BETA_CLIENT_ID;
    }

    /**
     * This returns the BETA secret string as stored; it has no setter counterpart.
     */
    public String getBETA_CLIENT_SECRET() {
        return BETA_CLIENT_SECRET;
    }

    public String getBETA_PROXY_URL() {
        return BETA_PROXY_URL;
    }

    public String getBETA_REST_API_BASE_URL() {
        return BETA_REST_API_BASE_URL;
    }

    public String getBETA_REST_API_OAUTH_BASE_URL() {
        return BETA_REST_API_OAUTH_BASE_URL;
    }

    public String getDEMO_API_ORIGIN() {
        return DEMO_API_ORIGIN;
    }

    public String getDEMO_API_RESOURCE() {
        return DEMO_API_RESOURCE;
    }

    public String getDEMO_CLIENT_ID() {
        return DEMO_CLIENT_ID;
    }

    public String getDEMO_CLIENT_SECRET() {
        return DEMO_CLIENT_SECRET;
    }

    public String getDEMO_PROXY_URL() {
        return DEMO_PROXY_URL;
    }

    public String getDEMO_REST_API_BASE_URL() {
        return DEMO_REST_API_BASE_URL;
    }

    public String getDEMO_REST_API_OAUTH_BASE_URL() {
        return DEMO_REST_API_OAUTH_BASE_URL;
    }

    /**
     * The DEV group has the same seven getters as each other prefix here. The DEV OpenID URL
     * getter sits separately at the end of the accessors.
     */
    public String getDEV_API_ORIGIN() {
        return DEV_API_ORIGIN;
    }

    public String getDEV_API_RESOURCE() {
        return DEV_API_RESOURCE;
    }

    public String getDEV_CLIENT_ID() {
        return DEV_CLIENT_ID;
    }

    public String getDEV_CLIENT_SECRET() {
        return DEV_CLIENT_SECRET;
    }

    public String getDEV_PROXY_URL() {
        return DEV_PROXY_URL;
    }

    public String getDEV_REST_API_BASE_URL() {
        return DEV_REST_API_BASE_URL;
    }

    public String getDEV_REST_API_OAUTH_BASE_URL() {
        return DEV_REST_API_OAUTH_BASE_URL;
    }

    /**
     * This returns 0 when the JSON omitted LINE_OF_BUSINESS_ID.
     */
    public int getLINE_OF_BUSINESS_ID() {
        return LINE_OF_BUSINESS_ID;
    }

    public String getPREPROD_API_ORIGIN() {
        return PREPROD_API_ORIGIN;
    }

    public String getPREPROD_API_RESOURCE() {
        return PREPROD_API_RESOURCE;
    }

    public String getPREPROD_CLIENT_ID() {
        return PREPROD_CLIENT_ID;
    }

    public String getPREPROD_CLIENT_SECRET() {
        return PREPROD_CLIENT_SECRET;
    }

    public String getPREPROD_PROXY_URL() {
        return PREPROD_PROXY_URL;
    }

    public String getPREPROD_REST_API_BASE_URL() {
        return PREPROD_REST_API_BASE_URL;
    }

    public String getPREPROD_REST_API_OAUTH_BASE_URL() {
        return PREPROD_REST_API_OAUTH_BASE_URL;
    }

    /**
     * The PROD group has no setters, so its values come only from parsing.
     */
    public String getPROD_API_ORIGIN() {
        return PROD_API_ORIGIN;
    }

    public String getPROD_API_RESOURCE() {
        return PROD_API_RESOURCE;
    }

    public String getPROD_CLIENT_ID() {
        return PROD_CLIENT_ID;
    }

    public String getPROD_CLIENT_SECRET() {
        return PROD_CLIENT_SECRET;
    }

    public String getPROD_PROXY_URL() {
        return PROD_PROXY_URL;
    }

    public String getPROD_REST_API_BASE_URL() {
        return PROD_REST_API_BASE_URL;
    }

    public String getPROD_REST_API_OAUTH_BASE_URL() {
        return PROD_REST_API_OAUTH_BASE_URL;
    }

    /**
     * This returns the shared port text unparsed, for example "8080", or null when the key was
     * absent.
     */
    public String getPROXY_PORT() {
        return PROXY_PORT;
    }

    /**
     * Replacing the port changes it for every environment at once, since all five proxy URLs share
     * this single field.
     */
    public void setPROXY_PORT(String pROXYPORT) {
        this.PROXY_PORT = pROXYPORT;
    }

    /**
     * The boolean getter uses the is prefix. Gson reads and writes the field directly, so this
     * name has no bearing on the JSON key USE_PROXY.
     */
    public boolean isUSE_PROXY() {
        return USE_PROXY;
    }

    /**
     * Setting this to false changes only the stored flag; the proxy URL and port values are left
     * as they were.
     */
    public void setUSE_PROXY(boolean uSEPROXY) {
        this.USE_PROXY = uSEPROXY;
    }

    /**
     * These return the INTO pair, independent of getAPI_CONVERT_O_CAREGIVER and
     * getAPI_CONVERT_O_BENEFICIARY declared earlier.
     */
    public String getAPI_CONVERT_INTO_CAREGIVER() {
        return API_CONVERT_INTO_CAREGIVER;
    }

    public String getAPI_CONVERT_INTO_BENEFICIARY() {
        return API_CONVERT_INTO_BENEFICIARY;
    }

    /**
     * Both scope getters return the raw strings with no joining or splitting; combining them is
     * left to the caller.
     */
    public String getAPI_SCOPE() {
        return API_SCOPE;
    }

    public String getAPI_SCOPE_OPEN_ID() {
        return API_SCOPE_OPEN_ID;
    }

    /**
     * The five OpenID URL getters close the class in the same prefix order as the fields: DEV,
     * PREPROD, DEMO, BETA, PROD.
     */
    public String getDEV_REST_API_OPENID_URL() {
        return DEV_REST_API_OPENID_URL;
    }

    public String getPREPROD_REST_API_OPENID_URL() {
        return PREPROD_REST_API_OPENID_URL;
    }

    public String getDEMO_REST_API_OPENID_URL() {
        return DEMO_REST_API_OPENID_URL;
    }

    public String getBETA_REST_API_OPENID_URL() {
        return BETA_REST_API_OPENID_URL;
    }

    /**
     * Like every other getter, this returns null when the PROD_REST_API_OPENID_URL key was not in
     * the JSON.
     */
    public String getPROD_REST_API_OPENID_URL() {
        return PROD_REST_API_OPENID_URL;
    }
}
