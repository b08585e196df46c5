/*
 * Fixed values shared across the app: setting names, numeric codes for notification types, card
 * kinds, request states and categories, a page size, and the screen and event names sent to
 * analytics. Every value is literal text or a number, and callers match on that exact value, so
 * editing a value changes what it matches while renaming a field does not. The nested classes only
 * group related codes; all members are static, so there is no instance state. The one method,
 * encodeClientData, builds a client credential string from the current environment on every call.
 */
package com.garnenix.membersapp.common;

import android.util.Base64;

/**
 * Holds only static members, reached as Constants.NAME or, for grouped codes, as
 * Constants.Group.NAME, e.g. Constants.GoogleAnalytics.OTC.Checkout.
 */
public class Constants {
    //Configurations that appear in the settings
    public static final String CONFIG_OPTION_MANDATORY_VERSION = "MANDATORY_VERSION";
    public static final String CONFIG_OPTION_CURRENT_VERSION = "CURRENT_VERSION";
    public static final String CONFIG_OPTION_MAINTENANCE = "UNDER_MAINTENANCE";
    public static final String CONFIG_INNOVA_URL_KEY = "INNOVA_DIRECTORY_URL";
    public static final String CONFIG_REWARDS_REDEEM_BASE_URL_KEY = "REDEEM_REWARD_URL";
    public static final String CONFIG_RX30_ORDER_DAYS_TO_DELIVER = "RX30_ORDER_DAYS_TO_DELIVER";
    public static final String CONFIG_RX30_ORDER_DELAY_TO_DELIVER = "RX30_ORDER_DAYS_TO_DELIVER";
    public static final String CONFIG_RX30_ORDER_DAYS_TO_DELIVER_BY_MAIL =  "RX30_ORDER_DAYS_TO_DELIVER_BY_MAIL";
    public static final String CONFIG_A_TU_MESA_MINIMUM_PURCHASE_AMOUNT = "A2MESA_MINIMUM_PURCHASE_AMOUNT";
    public static final String CONFIG_A_TU_MESA_ORDER_DAYS_TO_DELIVER = "A2MESA_ORDER_DAYS_TO_DELIVER";
    /**
     * Unlike the names around it, this is a value itself, boxed as Integer. Compare it with equals
     * or unbox it. == on Integer compares references, and it only matches reliably inside the
     * Integer cache (-128 to 127), which 3 happens to fall in.
     */
    public static final Integer CONFIG_DEFAULT_ORDERS_MAX_ADDRESSES = 3;

    /**
     * This differs from the package this class is declared in. Android identifies an installed app
     * by its package name, so this text has to match letter for letter.
     */
    public static final String APP_PACKAGE_NAME = "com.telemedik.mmmalerta";
    /**
     * These numeric codes are kept as strings. They go into text as they are and must be compared
     * with equals, e.g. "101".equals(x), not with ==.
     */
    public static final String ANDROID_SCOPE = "101";
    public static final String MEMBER_APP_GLOBAL = "103";

    public static final String CONNECT_ASSISTANCE_SSO_URL = "CONNECT_ASSISTANCE_SSO_URL";
    public static final String CONFIG_SOS_ENABLED = "SOS_ENABLED";
    public static final String CONFIG_SOS_TRIGGER_TIME = "SOS_TRIGGER_TIME";

    public static final String CONFIG_URL_PLAY_STORE = "SOS_URL_APP_STORE_ANDROID";
    public static final String CONFIG_EVISIT_URL = "EVISIT_URL";

    //App scope
    public static final String APP_SCOPE = "innovamd_memebersapp_api offline_access";

    //Google analytics events to filter
    public static final String APP_EVENT_LOGIN = "login";
    public static final String APP_EVENT_SEND_ALARM = "sendAlarm";

    public static final String SHOW_TUTORIAL = "SHOW_TUTORIAL";

    //Notifications
    public static final int NOTIFICATION_TYPE_PRE_AUTHORIZATION = 0x01;
    /**
     * The types are written in hex, so a code that arrives as a decimal number lines up
     * differently: 0x12 is 18, 0x1A is 26 and 0x26 is 38. The values are not contiguous. 0x04 to
     * 0x08, 0x0A to 0x11 and 0x23 have no constant, so such a code matches none of these fields.
     */
    public static final int NOTIFICATION_TYPE_PREVENTIVE_CARE = 0x02;
    public static final int NOTIFICATION_TYPE_CUSTOM_NOTIFICATION = 0x03;
    public static final int NOTIFICATION_TYPE_EVENT = 0x09;
    public static final int NOTIFICATION_TYPE_RATING_ENCOUNTER_PCP = 0x12;
    public static final int NOTIFICATION_TYPE_RATING_ENCOUNTER_SPECIALIST = 0x13;
    public static final int NOTIFICATION_TYPE_LAB_RESULTS = 0x14;
    public static final int NOTIFICATION_TYPE_PRESS = 0x15;
    /**
     * The OTC order states run from 0x16 to 0x1C and the ATM order states from 0x1D to 0x22. The
     * same step has different numbers in each set, e.g. RECEIVED is 0x16 for OTC but 0x1D for ATM,
     * so the code alone shows which kind of order it concerns. Only the OTC set has an IN_MAIL
     * state (0x19).
     */
    public static final int NOTIFICATION_TYPE_OTC_ORDER_RECEIVED = 0x16;
    public static final int NOTIFICATION_TYPE_OTC_ORDER_DELIVERY = 0x17;
    public static final int NOTIFICATION_TYPE_OTC_ORDER_IN_TRANSIT = 0x18;
    public static final int NOTIFICATION_TYPE_OTC_ORDER_IN_MAIL = 0x19;
    public static final int NOTIFICATION_TYPE_OTC_ORDER_IN_PROCESS = 0x1A;
    public static final int NOTIFICATION_TYPE_OTC_ORDER_CANCELED = 0x1B;
    public static final int NOTIFICATION_TYPE_OTC_ORDER_RETURNED = 0x1C;
    public static final int NOTIFICATION_TYPE_ATM_ORDER_RECEIVED = 0x1D;
    public static final int NOTIFICATION_TYPE_ATM_ORDER_DELIVERY = 0x1E;
    public static final int NOTIFICATION_TYPE_ATM_ORDER_IN_TRANSIT = 0x1F;
    public static final int NOTIFICATION_TYPE_ATM_ORDER_IN_PROCESS = 0x20;
    public static final int NOTIFICATION_TYPE_ATM_ORDER_CANCELED = 0x21;
    public static final int NOTIFICATION_TYPE_ATM_ORDER_RETURNED = 0x22;
    /**
     * The three road assistance states take the consecutive codes 0x24, 0x25 and 0x26 (36 to 38).
     */
    public static final int NOTIFICATION_TYPE_ROAD_ASSISTANCE_ASSIGNED = 0x24;
    public static final int NOTIFICATION_TYPE_ROAD_ASSISTANCE_ON_ROUTE = 0x25;
    public static final int NOTIFICATION_TYPE_ROAD_ASSISTANCE_COMPLETED = 0x26;


    // Notification settings
    public static final String NOTIFICATION_CHANNEL_ID = "MMM Members App";

    //Credit card types
    public static final int CREDIT_CARDS_TYPE_AMEX = 0;
    /**
     * Card types are numbered 0 to 5. This numbering is separate from the CREDIT_CARDS_INDEX_*
     * positions further down, where VISA and MASTER swap places.
     */
    public static final int CREDIT_CARDS_TYPE_MASTER = 1;
    public static final int CREDIT_CARDS_TYPE_VISA = 2;
    public static final int CREDIT_CARDS_TYPE_ATH = 3;
    public static final int CREDIT_CARDS_TYPE_FLEXICARD = 4;
    public static final int CREDIT_CARDS_TYPE_FAMILIA = 5;


    /**
     * Each leading digit is a one-character string, so a check such as
     * number.startsWith(CREDIT_CARDS_FIRST_DIGIT_VISA) works directly on the card text. A number
     * beginning with 4 matches VISA, and one beginning with 5 matches MASTER.
     */
    public static final String CREDIT_CARDS_FIRST_DIGIT_AMEX = "3";
    public static final String CREDIT_CARDS_FIRST_DIGIT_MASTER = "5";
    public static final String CREDIT_CARDS_FIRST_DIGIT_VISA = "4";
    public static final String CREDIT_CARDS_FIRST_DIGIT_ATH = "6";
    public static final String CREDIT_CARDS_FIRST_DIGIT_FLEXICARD = "0";


    //Credit Card display names
    public static final String CREDIT_CARDS_NAME_AMEX = "AMEX";
    public static final String CREDIT_CARDS_NAME_MASTER = "MASTER CARD";
    public static final String CREDIT_CARDS_NAME_VISA = "VISA";
    public static final String CREDIT_CARDS_NAME_ATH = "ATH";
    public static final String CREDIT_CARDS_NAME_FLEXICARD = "FLEXI CARD";

    //Validation type for a credit card
    public static final int CREDIT_CARDS_VALIDATION_ATH = 1;
    /**
     * This is a third numbering, distinct from both type and index: ATH is 1, STANDARD is 2 and
     * FLEXICARD is -1, the only negative code among them.
     */
    public static final int CREDIT_CARDS_VALIDATION_STANDARD = 2;
    public static final int CREDIT_CARDS_VALIDATION_FLEXICARD = -1;


    // Index array
    public static final String[] CREDIT_CARDS_FIRST_DIGITS = {"3", "4", "5", "6"};
    /**
     * Indices 0 to 3 line up with CREDIT_CARDS_FIRST_DIGITS. For example, CREDIT_CARDS_INDEX_VISA
     * = 1 selects "4", the same digit as CREDIT_CARDS_FIRST_DIGIT_VISA. The order here (AMEX,
     * VISA, MASTER, ATH) differs from the CREDIT_CARDS_TYPE_* codes, where MASTER is 1 and VISA is
     * 2, so an index and a type code are not interchangeable.
     */
    public static final int CREDIT_CARDS_INDEX_AMEX = 0;
    public static final int CREDIT_CARDS_INDEX_VISA = 1;
    public static final int CREDIT_CARDS_INDEX_MASTER = 2;
    public static final int CREDIT_CARDS_INDEX_ATH = 3;
    public static final int CREDIT_CARDS_INDEX_FLEXICARD = 4;


    /**
     * At 30 rows per page, 95 rows fill three full pages and a fourth page of 5.
     */
    public static final int ROWS_PER_PAGE = 30;

    public static final String CONFIG_CRIOLITE_URL = "CRIOLITE_URL";

    /**
     * These are written in hex but equal decimal 1 and 2, so a catalog type that arrives as 2
     * selects CATALOGS_TYPE_A_TU_MESA.
     */
    public static final int CATALOGS_TYPE_OTC = 0x01;
    public static final int CATALOGS_TYPE_A_TU_MESA = 0x02;

    /**
     * The ES and EN suffixes give one setting name per language. Both strings are kept, so the
     * setting for either language can be looked up.
     */
    public static final String CONFIG_OTC_CATALOG_URL_ES = "OTC_CATALOG_URL_ES";
    public static final String CONFIG_OTC_CATALOG_URL_EN = "OTC_CATALOG_URL_EN";

    public static final String CONFIG_OTC_RESTRICTED_MESSAGE_ES = "OTC_RESTRICTED_MESSAGE_ES";
    public static final String CONFIG_OTC_RESTRICTED_MESSAGE_EN = "OTC_RESTRICTED_MESSAGE_EN";

    public static final String NUMBER_DISPLAY_MESSAGE_HOME_REPAIRS = "NUMBER_DISPLAY_MESSAGE_HOME_REPAIRS";

    public static final String CONFIG_STORE_URL = "DISTRIBUTION_STORE_URL";
    public static final String CONFIG_PASSWORD_FORMAT_HINT = "PASSWORD_FORMAT_HINT";
    public static final String CONFIG_USERNAME_FORMAT_HINT = "USERNAME_FORMAT_HINT";
    public static final String CONFIG_DISPLAY_QR_CODE_NO_LOGIN = "DISPLAY_QR_CODE_NO_LOGIN";

    public static final String CONFIG_SECURITY_EXPIRATION_TIME = "SECURITY_QUESTION_EXPIRATION";

    public static final String CONFIG_FAQ_ES_URL = "FAQ_URL_ES";
    public static final String CONFIG_FAQ_EN_URL = "FAQ_URL_EN";

    public static final String CONFIG_BALANCES_FORMATS_JSON = "BALANCES_FORMATS_JSON";
    public static final String CONFIG_DYNAMIC_MENU_LINKS = "DYNAMIC_MENU_LINKS";

    //caregiver_guides
    public static final String CONFIG_CAREGIVER_GUIDES_URL = "CAREGIVER_GUIDES_URL";

    public static final String CONFIG_REWARD_IMAGE_URL = "REWARD_IMAGE_URL";

    /**
     * Joins the client id and secret with a colon and Base64-encodes the bytes, which is the
     * credential layout of HTTP Basic authentication. For example, id "abc" and secret "xyz" give
     * "abc:xyz" and then "YWJjOnh5eg==". getClientId and getClientSecret are called anew on each
     * call and nothing is cached here. getBytes() uses the platform default charset, which is
     * UTF-8 on Android.
     */
    public static String encodeClientData(){
        String clientIdAndSecret = EnvironmentUtils.Environment.getClientId() + ":" + EnvironmentUtils.Environment.getClientSecret();

        // NO_WRAP keeps the output on one line. With Base64.DEFAULT, Android inserts line breaks
        // every 76 characters and at the end, which would break the value inside a single-line
        // field such as an HTTP header.
        return Base64.encodeToString(clientIdAndSecret.getBytes(), Base64.NO_WRAP);
    }

    public static class AuthorizationVendingMachineContactType {
        public static int PinCode = 1;
    }

    /**
     * Request states rise in numeric order from NEW (1) to CLOSED (4). 0 marks a status that isn't
     * valid, so an int field that has not been set reads as STATUS_NOT_VALID.
     */
    public static class FlexicardRequestStatus{
        public static final int STATUS_NOT_VALID = 0;
        public static final int STATUS_NEW = 1;
        public static final int STATUS_OPEN = 2;
        public static final int STATUS_SOLVED = 3;
        public static final int STATUS_CLOSED = 4;
    }

    /**
     * The category codes are not consecutive (7634, then 7636 and 7637), so they can't be found by
     * adding to a base; compare against each constant. CATEGORY_UNKNOWN is 0, the value an unset
     * int field holds.
     */
    public static class FlexicarRequestCategories{
        public static final int CATEGORY_UNKNOWN = 0;
        public static final int CATEGORY_DAMAGED = 7634;
        public static final int CATEGORY_STOLEN = 7636;
        public static final int CATEGORY_LOST = 7637;
    }

    public static class SystemConfigurations{
        public static String USER_NOTIFICATION_LANGUAGE = "USER_NOTIFICATION_LANGUAGE";
    }

    /**
     * Names sent to analytics. EventGroups holds the group labels, and each other nested class
     * holds the screen or action names of one area. These names are recorded as exact text, so
     * changing a value splits reports between the old name and the new one.
     */
    public static class GoogleAnalytics{
        public static String MyMembers = "MyMembers";
        public static String Splash = "Splash";
        public static String ForgotUserPass = "LoginForgotUserPass";
        public static String CardScanner = "CardScanner";
        public static String RequestAnAppointment = "request_appointment_smartphone";
        public static String RequestAppointmentId = "tmobile_smartphone";

        public static class Login{
            public static String Login = "Login";
            public static final String SecurityQuestion = "LoginSecurityQuestion";
        }

        /**
         * Several labels here equal screen names below. For example, Home here and Home.Home are
         * both "Home", and MyBenefits here equals MyBenefits.Benefits.
         */
        public static class EventGroups{
            public static String Home = "Home" ;
            public static String Profile = "Profile";
            public static String Health = "Health";
            public static String Rewards = "Rewards";
            public static String Messages = "Messages";
            public static String Calendar = "Calendar";
            public static String Directory = "Directory";
            public static String Services = "Services";
            public static String Settings = "Settings";
            public static String Press = "PRESS";
            public static String Splash = "Splash";
            public static String Login = "Login";
            public static String MyStars = "MyStars";
            public static String OTC = "OTC";
            public static String ATuMesa = "ATuMesa";
            public static String EPaper = "EPaper";
            public static String MMMAlerta = "MMMAlert";
            public static String CaregiverGuides = "CaregiverGuides";
            public static String MemberRegistration = "MemberRegistration";
            public static String MyBenefits = "MyBenefits";

        }

        public static class Home{
            public static String Home = "Home";
        }

        public static class MyStars{
            public static String RatingInfo = "MyStarsRatingInfo";
        }

        /**
         * Main has the same text as EventGroups.Profile, so the main screen and its group report
         * one name.
         */
        public static class Profile{
            public static String Main = "Profile";
            public static String Info = "ProfileInfo";
            public static String ChangePassword = "ProfileChangePassword";
            public static String ChangeSecurity = "ProfileChangeSecurity";
            public static String Card = "ProfileCard";
            public static String PlanBenefit = "ProfilePlanBenefits";
            public static String ClinicalInfo = "ProfileClinicalInfo";
            public static String Settings = "ProfileSettings";
            public static String ChangeInfo = "ProfileEdit";
            public static String CaregiverList = "ProfileCaregiverList";
            public static String PCPInfo = "ProfilePcpInfo";
            public static String BecomeMember = "ProfileBecomeMember";
            public static String BecomeCaregiver = "ProfileBecomeCaregiver";
            public static String InviteCaregiver = "ProfileInviteCaregiver";
        }

        public static class Register{
            public static String AsCaregiver = "Caregiver";
            public static String AsBeneficiary = "Beneficiary";
        }

        public static class MemberResgistration{

        }


        /**
         * DynamicLinks here has the same text as Directory.DynamicLinks, Services.DynamicLinks and
         * MyBenefits.DynamicLinks, so analytics can't tell these four apart by name.
         */
        public static class Health{
            public static String Main = "Health";
            public static String PreventiveCareMeasure = "HealthFiveStars";
            public static String EncountersWithPcp = "HealthEncounters";
            public static String EncountersWithPcpDetail = "HealthEncountersCampDtl";
            public static String EncountersWithSpecialists = "HealthSpecialistEncounters";
            public static String LabResult = "HealthLabResultsScreen";
            public static String LabResultDetail = "HealthLabResultDetail";
            public static String MedicationsList = "HealthMedications";
            public static String DynamicLinks = "DynamicLinks";

            public static final String SHOW_HOSPITALIZATIONS_DETAILS = "HealthHospitalizationDetails";
            public static final String SHOW_HOSPITALIZATIONS_LIST = " ";
            public static final String EncountersCAMP = "HealthEncountersCamp";


        }

        public static class Rewards {
            public static String Main = "Rewards";
            public static String Activities = "RewardsActivities";
            public static String CompletedActivities = "RewardsCompletedActivitiess";
            public static String Redeemed = "RewardsRedeemed";
            public static String Catalog = "RewardsCatalog";
        }

        public static class Message{
            public static String Main = "Messages";
            public static String Detail = "MessagesDetail";
        }

        public static class Calendar{
            public static String Main = "Calendar";
            public static String CalendarView = "CalendarView";
            public static String ListView = "CalendarListView";
            public static String Edit = "CalendarEditEvent";
            public static String Add = "CalendarAddEvent";
            public static String Detail = "CalendarEventDetail";
        }

        /**
         * FlexicardMerchants is the same text as MyBenefits.FLEXICARD_PARTICIPATING_MERCHANTS, so
         * both entry points report one screen name.
         */
        public static class Directory{
            public static String Main = "Directory";
            public static String SpecialtiesList = "directory_specialty_list";
            public static String PrimaryDoctor = "DirectoryPCP";
            public static String ProvidersList = "DirectoryProvidersList";
            public static String ProviderDetail = "directory_provider_detail";
            public static String UrgencyCenterDirectory = "directory_urgency_center_directory";
            public static String FlexicardMerchants = "DirectoryFlexicardMerchants";
            public static String DynamicLinks = "DynamicLinks";
        }

        public static class Services{
            public static String Main = "Services";

            public static String EOBList = "ServicesEOBList";
            public static String EOBDetail = "ServicesEOBDetail";
            public static String PharmacyBalance = "services_PharmacyDeductableTrack";
            public static String DeductableTrack = "ServicesDeductableTrack";
            public static String FlexicardTransactionsSummary = "ServicesDeductableTrackFlexiCardSummary";
            public static String VisionBalance = "services_VisonCoverageTrack";
            public static String OtcBalance = "services_OTCTrack";
            public static String Reimbursement = "services_Reimbursement";
            public static String Referrals = "ServicesReferrals";
            public static String PreAuth = "ServicesPreAuth";
            public static String ContactUs = "ServicesContact";
            public static String DynamicLinks = "DynamicLinks";
            public static String RequestAppForSmartphone = "ServicesTmobileSmartphone";
            public static String TurnosPrRequest = "ServicesTurnosPr";
            public static String ServicesFAQ = "ServicesFAQ";
        }

        public static class CaregiverGuides{
            public static String CaregiverGuide = "CaregiverGuides";
        }

        public static class EPaper {
            public static String EPaper = "EPaper";
        }

        /**
         * Every field in this class is final, so each is a constant expression and can be a case
         * label in a switch over strings. The non-final static Strings in sibling classes cannot
         * be used that way.
         */
        public static class MMMAlerta {
            public static final String ClickMMMAlerta = "MMMAlertaClick";
            public static final String ReleaseBeforeCountEnded = "MMMAlertaReleaseBeforeCountEnded";
            public static final String CancelMMMAlerta = "MMMAlertaCancel";
            public static final String MMMAlertaSended = "MMMAlertaSended";
            public static final String errorSendingAlert = "MMMAlertaErrorSending";
            public static final String MMMAlertaSendedViaBluetooth = "MMMAlertaSendedViaBluetooth";

            public static final String MMMAlertaDisableFallDetection = "MMMAlertaDisableFallDetection";
            public static final String MMMAlertaDisableBeacon = "MMMAlertaDisableBeacon";

            public static final String MMMAlertaEnableFallDetection = "MMMAlertaEnableFallDetection";
            public static final String MMMAlertaEnableBeacon = "MMMAlertaEnableBeacon";
        }

        public static class PRESS {
            public static final String LandingPage = "PRESSLandingPage";
            public static final String AssessmentPage = "PressMainAssessmentPage";
            public static final String ResultsPage = "PRESSResultsPage";
            public static final String LearningTipsPage = "PRESSLearningTipsPage";
            public static final String LearningTipsResourceClick = "PRESSLearningTipsResourceClick";
            public static final String PRESSAssessmentStarted = "PRESSAssessmentStarted";
        }

        /**
         * SHOW_OTC_ORDER_HISTORY has the same text as MyBenefits.OTC_MY_ORDERS, so both report
         * under one order-history name.
         */
        public static class OTC {
            public static final String SHOW_OTC_ORDER_DETAIL = "OTCOrderDetails";
            public static final String Checkout =  "OTCCheckout";
            public static final String CompleteOrder =  "OTCCompleteOrder";
            public static final String SHOW_OTC_ORDER_HISTORY = "OTCOrderHistory";

            public static final String SHOW_OTC_LAST_ORDER_STATUS = "OTCLastOrderStatus";
            public static final String OTC_NO_ORDERS_FOUND = "OTCNoOrdersFound";
            public static final String SHOW_OTC_LAST_ORDER_DETAIL = "OTCLastOrderDetails";
            public static final String OPENOTCMAINMENU =  "OTCMainMenu";
            public static final String AddToCart = "OTCAddToCart";
            public static final String OPENOTCMAINMENUASCAREGIVER =  "OTCMainMenuAsCaregiver";
            public static final String AddNewAddress =  "OTCAddNewAddress";
            public static final String EditAddress =  "OTCEditAddress";
            public static final String OTCPdfCatalogOpen =  "OTCPdfCatalogOpen";
            public static final String Category = "OTCCategory";
            public static final String RemoveItemFromCart = "OTCRemoveItemFromCart";
            public static final String RemoveAll = "OTCRemoveAll";
        }

        /**
         * Main equals EventGroups.ATuMesa. The caregiver variants, such as
         * CompleteOrderCaregiverMode, carry their own text, so caregiver flows report separately
         * from the member's own.
         */
        public static class ATuMesa{
            public static final String A_TU_MESA_NO_ORDERS_FOUND = "ATuMesaNoOrdersFound";
            public static final String Main = "ATuMesa";
            public static final String AddToCart = "ATuMesaAddToCart";
            public static final String PaymentMethods = "ATuMesaPaymentMethods";
            public static final String PaymentAttempt = "ATuMesaPaymentAttempt";
            public static final String PaymentSuccess = "ATuMesaPaymentSuccess";
            public static final String PaymentFailed = "ATuMesaPaymentFailed";
            public static final String AddNewAddress = "ATuMesaAddNewAddress";
            public static final String EditAddress = "ATuMesaEditAddress";
            public static final String CompleteOrder = "ATuMesaCompleteOrder";
            public static final String CompleteOrderCaregiverMode = "ATuMesaCompleteOrderCaregiverForBeneficiary";
            public static final String AddedPaymentMethodSuccessCaregiverMode = "ATuMesaCaregiverAddsPaymentMethodsForBeneficiary";
            public static final String AddedPaymentMethodSuccess = "ATuMesaAddPaymentMethod";
            public static final String OPENATUMESAMAINMENU = "ATuMesaMainMenu";
            public static final String WalletCardAdded = "ATuMesaWalletCardAdded";
            public static final String WalletCardRemoved = "ATuMesaWalletCardRemoved";
            public static final String Checkout = "ATuMesaCheckout";
            public static final String CartRemoveAllItems = "ATuMesaRemoveAll";
            public static final String SHOW_A_TU_MESA_ORDER_HISTORY = "ATuMesaOrderHistory";
            public static final String EnteredATuMesaModuleCaregiverMode = "ATuMesaMainMenuAsCaregiver";
            public static final String SHOW_A_TU_MESA_LAST_ORDER_STATUS = "ATuMesaLastOrderStatus";
            public static final String SHOW_A_TU_MESA_LAST_ORDER_DETAIL = "ATuMesaLastOrderDetails";
            public static final String ATuMesaCategories = "ATuMesaCategory";
            public static final String CartItemRemoved = "ATuMesaRemoveItemFromCart";
            public static final String Wallet = "ATuMesaWallet";
            public static final String FoodBaskets = "ATuMesaFoodBaskets";
        }

        /**
         * OTC_MY_ORDERS, FLEXICARD_PARTICIPATING_MERCHANTS and DynamicLinks repeat strings from
         * OTC, Directory and Health, so these entries merge with those screens in reports.
         */
        public static class MyBenefits {
            public static final String OTC_CATALOG = "OTCCatalog";
            public static final String FlexicardBenefit = "MyBenefitsViewFlexiCard";
            public static final String Benefits = "MyBenefits";
            public static final String InHome = "MyBenefitsViewInHome";
            public static final String HomeRepairs = "MyBenefitsViewHomeRepairs";
            public static final String Transportation = "MyBenefitsViewTransportation";
            public static final String OTC = "MyBenefitsViewOTC";
            public static final String CopayExpenses = "MyBenefitsViewMoop";
            public static final String OTC_CATEGORIES = "OTCCategories";
            public static final String FLEXICARD_RECENT_TRANSACTIONS = "MyBenefitsFlexiCardTransactions";
            public static final String OTC_MY_ORDERS = "OTCOrderHistory";
            public static final String FLEXICARD_REQUEST_FLEXICARD = "MyBenefitsFlexiCardRequest";
            public static final String FLEXICARD_STOLEN_CARD_REQUEST = "MyBenefitsFlexiCardRequestStolenCard";
            public static final String FLEXICARD_DAMAGED_CARD_REQUEST = "MyBenefitsFlexiCardRequestDamagedCard";
            public static final String FLEXICARD_LOST_CARD_REQUEST = "MyBenefitsFlexiCardRequestLostCard";
            public static final String FLEXICARD_FLEXICARD_REQUESTS = "MyBenefitsMyFlexiCardRequests";
            public static final String OTC_DOWNLOAD_CATALOG = "OTCDownloadCatalog";
            public static final String FLEXICARD_PARTICIPATING_MERCHANTS = "DirectoryFlexicardMerchants";
            public static final String RoadAssistance= "MyBenefitsViewRoadAssistance";
            public static final String HOME_REPAIRS_HISTORY = "MyBenefitsHomeRepairsHistoryServices";
            public static final String HOME_REPAIRS_HISTORY_DETAIL = "MyBenefitsHomeRepairsHistoryServicesDetail";
            public static final String HOME_REPAIRS_LAST_SERVICE = "HomeRepairsLastService";
            public static final String HOME_REPAIRS_MESSAGE = "HomeRepairsMessage";
            public static final String ROAD_ASSISTANCE_REQUEST = "MyBenefitsRequestRoadAssistance";
            public static final String ROAD_ASSISTANCE_LAST_SERVICE = "RoadAssistanceLastService";
            public static final String ROAD_ASSISTANCE_HISTORY = "MyBenefitsRoadAssistanceHistoryServices";
            public static final String ROAD_ASSISTANCE_HISTORY_DETAIL = "MyBenefitsRoadAssistanceHistoryServicesDetail";
            public static final String OTC_FAQ = "OTCFaq";
            public static final String OTC_QR_VENDING_MACHINE = "OTCQRVendingMachine";
            public static String DynamicLinks = "DynamicLinks";
            public static final String ROAD_ASSISTANCE_VIEW_MORE_DETAILS_BUTTON = "MyBenefitsRoadAssistanceViewDetail";
        }
    }

    /**
     * Question ids start at 1, so an unset int field (0) matches neither question.
     */
    public static class RateEncounterQuestion{
        public static int assitedIn15Min = 1;
        public static int successApointment = 2;
    }

    /**
     * Type codes are 1 to 3. 0 is not assigned, so an unset int field matches no encounter type.
     */
    public static class EncounterType{
        public static int PCP = 1;
        public static int Specialist = 2;
        public static int CAMP = 3;
    }

    /**
     * Menu codes run from 1 to 12 without gaps. The first eight follow the order of the first
     * eight EventGroups labels, Home through Services, and 0 matches no entry.
     */
    public static class DynamicMenuLinks {
        public static int Home = 1;
        public static int Profile = 2;
        public static int Health = 3;
        public static int Rewards = 4;
        public static int Messages = 5;
        public static int Calendar = 6;
        public static int Directory = 7;
        public static int Services = 8;
        public static int OTC = 9;
        public static int MembersUnderMyCare = 10;
        public static int CaregiverGuides = 11;
        public static int FlexicardMerchants = 12;
    }

    /**
     * This is boxed as Integer, so compare it with equals or unbox it. 7 is inside the Integer
     * cache, so == between boxed 7s happens to hold, but that would not carry over to a value
     * above 127.
     */
    public static class KioskoDocuments{
        public static Integer OTCBalance = 7;
    }

    public static class FaqCategories{
        public static int OTC = 1;
    }
}
