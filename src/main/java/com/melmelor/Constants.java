/*
 * Holds the app's fixed values, which other classes read by qualified name: timing numbers, key
 * strings for stored settings, intents and push data, numeric and string identifiers for menus,
 * activation methods, notifications and group states, and option lists for settings screens.
 * Nothing here runs or changes at run time, and every field is static final. The nested classes
 * group related values under one name, such as Constants.INTENT.EXTRA_FINISH, and create no
 * instances. Identifiers are compared by value, so separate groups reuse the same small numbers
 * while the values inside one group stay distinct.
 */
package com.melmelor;

/**
 * The primitive and String fields are compile-time constants, so Java copies their values into
 * each class that reads them. A changed value reaches such a class only when that class is
 * recompiled too. The array fields are read at run time instead.
 */
public class Constants {

    public static final String SHARE_LINK = "http://safety.example/";
    public static final String EMAIL_CONTACT = "support@safety.example";
    /**
     * The value starts and ends with a slash, so it can sit between a base path without a trailing
     * slash and a file name without adding separators.
     */
    public static final String FOLDER_NAME = "/MelmeLor/";

    /**
     * Time splash screen
     */
    public static final int TIME_SPLASH = 3000;
    /**
     * Time to connect sockets
     */
    public static final int TIME_CONNECT_SOCKETS = 20000;

    /**
     * Time to move the animation in RelativeNavigationMenu
     */
    public static final int TIME_ANIMATION_NAVIGATION_MENU = 100;
    /**
     * Time to move the animation of the SOS send result
     */
    public static final int TIME_ANIMATION_SEND_SOS_RESULT = 700;

    /**
     * Time to vibrate the phone
     */
    public static final int TIME_VIBRATOR = 2000;

    /**
     * Time to light the alarm in the application
     */
    public static final int TIME_LIGHT_ALARM = 500;

    /**
     * Time to send the location from the phone
     */
    public static final int TIME_SEND_LOCATION = 15000;

    /**
     * Max time socket has been reconnecting
     */
    public static final int TIME_INACTIVITY_SOCKETS = 120000;

    /**
     * Holds the same number as TIME_VIBRATOR but is a separate field, so either can change without
     * affecting the other.
     */
    public static final int TIME_WRITE_LOG = 2000;

    public static final int SIZE_PIN = 4;


    public static final int MAX_RADIUS = 10000;
    /**
     * The two Earth values are not derived from each other. Multiplying the radius by 2π gives
     * about 40030174, while the perimeter is 40075000, about 0.11% more. A result therefore
     * depends slightly on which of the two a caller uses. Both fit easily in an int.
     */
    public static final int EARTH_PERIMETER_IN_METERS = 40075000;
    public static final int EARTH_RADIUS_IN_METERS = 6371000;


    /**
     * This is the only time value whose name gives its unit. The others carry no unit in their
     * names, so check how a caller uses each one before mixing them.
     */
    public static final int SOS_TIME_SECONDS = 3;

    public static final int SMART_CONTROL_MAP_TIME_REFRESH = 10000;

    /**
     * Each value is the key string itself, and a caller finds data again only under the identical
     * string. Changing a value detaches it from anything saved under the old string, while
     * renaming the field is harmless. Each activation method repeats a block of ENABLED, PROGRAM,
     * ACTIVE, TIME_INI and TIME_END keys, and most blocks also have TIME_ALERT.
     */
    public class SHARED_PREFERENCES {

        public static final String USER_ID = "userId";
        public static final String TOKEN = "token";
        public static final String PERMISSION = "permission";
        public static final String LOGGED = "logged";

        public static final String SETTINGS_LANGUAGE = "settingsLanguage";
        public static final String SETTINGS_NOTIFICATIONS_HELP_ME = "settingsNotHelpMe";
        public static final String SETTINGS_NOTIFICATIONS_GROUPS = "settingsNotGroups";
        public static final String SETTINGS_ENABLE_ACTIVATION_METHOD = "settingsEnableActivationMethod";

        public static final String DEVICE_IMEI = "deviceImei";
        public static final String MMM_USER_ID = "mmmUserId";

        public static final String LAST_STATE_CONTRACT = "lastStateContract";

        public static final String IS_GETTING_PERMISSIONS = "isGettingPermissions";
        public static final String SERVICE_HEADPHONE_FIRST_TIME = "serviceHeadphoneFirstTime";
        public static final String SMART_CONTROL_ALARM_STATE = "smartControlAlarmState";

        public static final String UUID_MASTER_SOCKET = "uuidMasterSocket";

        public static final String HELP_ME_TEST_INITIAL_SHOWED = "helpMeTestInitialShowed";

        public static final String EXTERNAL_ALARM_PENDING = "externalAlarmPending";

        // --------- Flic bluetooth button -------------
        // ---------------------------------------------
        public static final String BLUETOOTH_BUTTON_ENABLED = "bluetoothButtonEnabled";
        public static final String BLUETOOTH_BUTTON_PROGRAM = "bluetoothButtonProgram";
        public static final String BLUETOOTH_BUTTON_ACTIVE = "bluetoothButtonActive";

        public static final String BLUETOOTH_BUTTON_TIME_INI = "bluetoothButtonTimeIni";
        public static final String BLUETOOTH_BUTTON_TIME_END = "bluetoothButtonTimeEnd";
        public static final String BLUETOOTH_BUTTON_TIME_ALERT = "bluetoothButtonTimeAlert";
        // ---------------------------------------------
        // ----------- Abrupt Blow ---------------------
        public static final String ABRUPT_BLOW_ENABLED = "abruptBlowEnabled";
        public static final String ABRUPT_BLOW_PROGRAM = "abruptBlowProgram";
        public static final String ABRUPT_BLOW_ACTIVE = "abruptBlowActive";

        public static final String ABRUPT_BLOW_TIME_INI = "abruptBlowTimeIni";
        public static final String ABRUPT_BLOW_TIME_END = "abruptBlowTimeEnd";
        public static final String ABRUPT_BLOW_TIME_ALERT = "abruptBlowTimeAlert";
        // ---------------------------------------------
        // ----------- Repeated Blow ---------------------
        public static final String REPEATED_BLOW_ENABLED = "repeatedBlowEnabled";
        public static final String REPEATED_BLOW_PROGRAM = "repeatedBlowProgram";
        public static final String REPEATED_BLOW_ACTIVE = "repeatedBlowActive";

        public static final String REPEATED_BLOW_TIME_INI = "repeatedBlowTimeIni";
        public static final String REPEATED_BLOW_TIME_END = "repeatedBlowTimeEnd";
        public static final String REPEATED_BLOW_TIME_ALERT = "repeatedBlowTimeAlert";
        // ---------------------------------------------
        // ----------- Headphones  ---------------------
        public static final String HEADPHONES_ENABLED = "headphonesEnabled";
        public static final String HEADPHONES_PROGRAM = "headphonesProgram";
        public static final String HEADPHONES_ACTIVE = "headphonesActive";

        public static final String HEADPHONES_TIME_INI = "headphonesTimeIni";
        public static final String HEADPHONES_TIME_END = "headphonesTimeEnd";
        public static final String HEADPHONES_TIME_ALERT = "headphonesTimeAlert";
        // ---------------------------------------------
        // ----------- Beacon Button  ---------------------
        public static final String BEACON_BUTTON_ENABLED = "beaconButtonEnabled";
        public static final String BEACON_BUTTON_PROGRAM = "beaconButtonProgram";
        public static final String BEACON_BUTTON_ACTIVE = "beaconButtonActive";

        /**
         * Unlike the other activation-method blocks, the beacon block has no TIME_ALERT key.
         */
        public static final String BEACON_BUTTON_TIME_INI = "beaconButtonTimeIni";
        public static final String BEACON_BUTTON_TIME_END = "beaconButtonTimeEnd";
        // ---------------------------------------------
        // ----------- Deceleration ---------------------
        public static final String DECELERATION_ENABLED = "decelerationEnabled";
        public static final String DECELERATION_PROGRAM = "decelerationProgram";
        /**
         * Only the deceleration block carries a threshold key in addition to its schedule keys.
         */
        public static final String DECELERATION_THRESHOLD = "decelerationThreshold";
        public static final String DECELERATION_ACTIVE = "decelerationActive";

        public static final String DECELERATION_TIME_INI = "decelerationTimeIni";
        public static final String DECELERATION_TIME_END = "decelerationTimeEnd";
        public static final String DECELERATION_TIME_ALERT = "decelerationTimeAlert";
        // ---------------------------------------------
        // ----------- Heart Rate ---------------------
        public static final String HEART_RATE_ENABLED = "heartRateEnabled";
        public static final String HEART_RATE_PROGRAM = "heartRateProgram";
        public static final String HEART_RATE_ACTIVE = "heartRateActive";

        /**
         * Only the heart-rate block stores a lower and an upper cardio value alongside its
         * schedule keys.
         */
        public static final String HEART_RATE_CARDIO_MIN = "heartRateCardioMin";
        public static final String HEART_RATE_CARDIO_MAX = "heartRateCardioMax";

        public static final String HEART_RATE_TIME_INI = "heartRateTimeIni";
        public static final String HEART_RATE_TIME_END = "heartRateTimeEnd";
        public static final String HEART_RATE_TIME_ALERT = "heartRateTimeAlert";
        // ---------------------------------------------
        // ----------- Timer ---------------------
        public static final String TIMER_ENABLED = "timerEnabled";

        /**
         * The timer block has no PROGRAM, ACTIVE or schedule keys and uses PIN, TIME and ALERT
         * keys instead.
         */
        public static final String TIMER_PIN = "timerPin";
        public static final String TIMER_TIME = "timerTime";
        public static final String TIMER_ALERT = "timerAlert";
        // ---------------------------------------------
        // ----------- Accelerometer calibration  ---------------------
        public static final String ACCELEROMETER_CALIBRATION = "accelerometerCalibration";
        // ---------------------------------------------
        public static final String ACTUAL_VERSION_CODE = "actualVersionCode";

        public static final String LAST_GET_CONTRACT_TIMESTAMP = "lastGetContractTimestamp";
        /**
         * The key string keeps the same spelling as the field, so respelling the value would
         * address a different entry.
         */
        public static final String LOGIN_ENVIROMENT = "loginEnviroment";

        public static final String SP_SPEAKER_ENABLED = "spSpeakerEnabled";

        public static final String PER_SILENCE_TYPE = "perSilenceType";

        public static final String PAIS_ON_INIT = "paisOnInit";

        public static final String ONBOARD_INITIAL_SHOWED = "onboardInitialShowed";
        public static final String ONBOARD_HELPME_SHOWED = "onboardHelpmeShowed";
        public static final String ONBOARD_SMARTCONTROL_SHOWED = "onboardSmartControlShowed";

        /**
         * This is a long number, not a key string, even though it is declared among the keys.
         */
        public static final long UPDATE_CONTRACT_TRIGGER = 300;

    }

    /**
     * This class is declared static, as is every nested class here that holds an array field. The
     * non-static nested classes hold only constant primitive and String values.
     */
    public static class NOTI_POLICY_ACCESS {
        public static final String[] NO_AVAILABLE_DEVICES = {"LG X screen", "d"};

        /**
         * The two silence modes are numbered 1 and 2. Zero is not assigned, so a zero value
         * matches neither mode.
         */
        public static final int SILENCE_TYPE_STREAMS = 1;
        public static final int SILENCE_TYPE_FILTERS = 2;

    }

    /**
     * ENABLE_LOG is a compile-time constant false, so the compiler drops code guarded by if
     * (ENABLE_LOG). Turning logging on needs a rebuild, not a setting.
     */
    public class LOG {
        public static final boolean ENABLE_LOG = false;

        /**
         * If MAX_SIZE caps each of the NUM_FILES files, the total comes to 4 × 800000 = 3200000 in
         * the same unit.
         */
        public static final int NUM_FILES = 4;
        public static final int MAX_SIZE = 800000;

    }

    /**
     * Each value is a relative path with no leading slash, ending in .ttf. A caller resolves it
     * against its own base location, and a wrong name shows up only when that font is loaded.
     */
    public class FONTS {
        public static final String ROBOTO_SLAB_REGULAR = "fonts/RobotoSlab-Regular.ttf";
        public static final String ROBOTO_SLAB_THIN = "fonts/RobotoSlab-Thin.ttf";
        public static final String ROBOTO_SLAB_LIGHT = "fonts/RobotoSlab-Light.ttf";
        public static final String ROBOTO_SLAB_BOLD = "fonts/RobotoSlab-Bold.ttf";

        public static final String ROBOTO_CONDENSED_REGULAR = "fonts/RobotoCondensed-Regular.ttf";
        public static final String ROBOTO_CONDENSED_BOLD = "fonts/RobotoCondensed-Bold.ttf";
        public static final String ROBOTO_CONDENSED_LIGHT = "fonts/RobotoCondensed-Light.ttf";
        public static final String ROBOTO_CONDENSED_LIGHT_ITALIC = "fonts/RobotoCondensed-LightItalic.ttf";
    }

    /**
     * Ids to the different options in the navigation menu
     */
    public class NAVIGATION_MENU_IDS_MAIN {
        /**
         * The menu options take 1 to 8, and HEADER takes the next number, 9. The
         * NAVIGATION_MENU_IDS_ classes all restart at 1, so an id is unique only within one menu.
         */
        public static final int PROFILE = 1;
        public static final int SETTINGS = 2;
        public static final int CONTRACT_DRS = 3;
        public static final int SHARE = 4;
        public static final int CONTACT = 5;
        public static final int HELP_AGAIN = 6;
        public static final int LEGAL_ADVICES = 7;
        public static final int LOG_OUT = 8;

        public static final int HEADER = 9;
    }

    /**
     * Ids to the different options in the navigation menu
     */
    public class NAVIGATION_MENU_IDS_HELP_ME {
        /**
         * Numbering restarts at 1 here. HOME has the same value as HOME in the groups and smart
         * control menus, so an id alone does not tell which menu it came from.
         */
        public static final int HOME = 1;
        public static final int BUTTON = 2;
        public static final int BUTTON_TEST = 3;
        public static final int MAP = 4;
        public static final int ACTIVATION_METHODS = 5;
        public static final int ASSISTANCE = 6;
    }

    /**
     * Ids to the different options in the navigation menu
     */
    public class NAVIGATION_MENU_IDS_GROUPS {
        /**
         * Numbered 1 to 4 with no gaps. It uses the same HOME value as the other menu classes.
         */
        public static final int HOME = 1;
        public static final int MY_GROUPS = 2;
        public static final int LINK_GROUP = 3;
        public static final int NEW_GROUP = 4;
    }

    /**
     * Ids to the different options in the navigation menu
     */
    public class NAVIGATION_MENU_IDS_SMART_CONTROL {
        /**
         * Numbered 1 to 6 with no gaps. GALERY is the highest id in this menu.
         */
        public static final int HOME = 1;
        public static final int INFO_DEVICE = 2;
        public static final int HISTORY = 3;
        public static final int CONTROL_REMOTE = 4;
        public static final int ACTIONS_LOG = 5;
        public static final int GALERY = 6;
    }

    /**
     * These ids are Strings, not ints. Compare them with equals, and note that the string "0" does
     * not equal the int 0.
     */
    public class HELP_ME_MAP {
        public static final String ID_POLICE = "0";
        public static final String ID_HOSPITAL = "1";
        public static final String ID_DEA = "2";
    }

    public class ONBOARD {

        /**
         * Numbered 1 to 3. They are separate from the ONBOARD_*_SHOWED key strings in
         * SHARED_PREFERENCES, which are text, not numbers.
         */
        public static final int ID_INITIAL = 1;
        public static final int ID_HELP_ME = 2;
        public static final int ID_SMART_CONTROL = 3;

    }

    /**
     * This class is static although it holds only one-letter String codes. Callers compare against
     * exactly "M" or "F", and the match is case-sensitive.
     */
    public static class GENDER {

        public static final String MALE = "M";
        public static final String FEMALE = "F";

    }

    public class CONTRACT {
        public class ID {
            /**
             * Numbered 1 to 3. Zero is not a contract type, so an unset int field, which Java
             * initializes to 0, matches none of them.
             */
            public static final int RESIDENT = 1;
            public static final int TOURIST = 2;
            public static final int COLLECTIVE = 3;
        }

        /**
         * Resident and collective share the price value 5, while tourist has 1. Only the tourist
         * type has a minimum-days value here.
         */
        public static final int MIN_DAYS_TOURIST = 5;
        public static final int PRICE_RESIDENT = 5;
        public static final int PRICE_TOURIST = 1;
        public static final int PRICE_COLLECTIVE = 5;
    }

    /**
     * This class is static because it holds arrays (UMBRAL_ACCELERACION and TIMES_ALERT) next to
     * its constant numbers. Its own nested classes TIMER, ID and BLUETOOTH_BUTTON are not static,
     * and HEART_RATE is static for its array.
     */
    public static class ACTIVATION_METHODS {



        /**
         * This float is 40. Its text form "40.0" appears at index 11 of UMBRAL_ACCELERACION, and
         * Float.parseFloat("40.0") gives exactly 40f.
         */
        public static final float DECELERATION_THRESHOLD = 40;
        /**
         * 2000000000 still fits in an int, whose maximum is 2147483647, so this literal needs no L
         * suffix.
         */
        public static final long BLOWS_TIME_MAX_FIRST_BLOWS = 2000000000;
        /**
         * The break values bound a window from 800000000 to 2300000000 with MIN below MAX.
         * BLOWS_TIME_MAX_FIRST_BLOWS, 2000000000, falls inside that window.
         */
        public static final long BLOWS_TIME_MIN_BREAK = 800000000;
        /**
         * The L suffix is required because 2300000000 exceeds Integer.MAX_VALUE, 2147483647.
         * Without it, the literal would not compile.
         */
        public static final long BLOWS_TIME_MAX_BREAK = 2300000000L;

        /**
         * The values run 1 to 14 with no repeats. START and STOP alternate as odd and even only up
         * to 8. From TIMER at 9 onward the parity flips, so code must not infer start or stop from
         * odd or even.
         */
        public class TIMER {
            public static final int START_HEADPHONES = 1;
            public static final int STOP_HEADPHONES = 2;
            public static final int START_DECELERATION = 3;
            public static final int STOP_DECELERATION = 4;
            public static final int START_ABRUPT_BLOW = 5;
            public static final int STOP_ABRUPT_BLOW = 6;
            public static final int START_REPEATED_BLOW = 7;
            public static final int STOP_REPEATED_BLOW = 8;
            public static final int TIMER = 9;
            public static final int START_BLUETOOTH_BUTTON = 10;
            public static final int STOP_BLUETOOTH_BUTTON = 11;
            public static final int START_HEART_RATE = 12;
            public static final int STOP_HEART_RATE = 13;
            public static final int TIMER_ALERT = 14;
        }

        /**
         * The ids run 1 to 8 without gaps. CALIBRATION and BEACON then jump to 20 and 30, so a
         * loop or array indexed by id must not assume 1 to 8 covers them all.
         */
        public class ID {

            public static final int HEADPHONES = 1;
            public static final int DECELERATION = 2;
            public static final int ABRUPT_BLOW = 3;
            public static final int REPEATED_BLOW = 4;
            public static final int BLUETOOTH_BUTTON = 5;
            public static final int TIMER = 6;
            public static final int HEART_RATE = 7;
            public static final int ASSISTANCE = 8;
            public static final int CALIBRATION = 20;
            public static final int BEACON = 30;

        }


        public class BLUETOOTH_BUTTON {

            public class FLIC {

                public static final String APP_NAME = "melmelor";
                public static final String APP_KEY = "FLIC_APP_KEY_PLACEHOLDER";
                public static final String APP_SECRET = "FLIC_APP_SECRET_PLACEHOLDER";
                /**
                 * This value is a key string, like FLIC_BTN_CONNECTION in CONNECTION, and is not a
                 * credential.
                 */
                public static final String FLIC_BTN_ID = "flicBtnId";

                public class CONNECTION {
                    /**
                     * The connection states go in order from 0 (disconnected) through 1 (started)
                     * to 2 (completed). An int field Java leaves at its default 0 therefore reads
                     * as disconnected.
                     */
                    public static final int BUTTON_DISCONNECTED = 0;
                    public static final int BUTTON_CONNECTION_STARTED = 1;
                    public static final int BUTTON_CONNECTION_COMPLETED = 2;

                    public final static String FLIC_BTN_CONNECTION = "flicBtnConnection";

                }

            }

        }


        /**
         * The array holds 34 numeric strings in strictly descending order, from "80.0" down to
         * "20.0". The step is 0.5 between "40.0" and "30.0" and larger elsewhere. Because they are
         * Strings, a caller must parse them before comparing as numbers: "39.5" parses to 39.5f.
         */
        public static final String[] UMBRAL_ACCELERACION = {"80.0", "78.0", "76.0", "74.0", "72.0", "70.0", "65.0"
                , "60.0", "55.0", "50.0", "45.0", "40.0", "39.5", "39.0"
                , "38.5", "38.0", "37.5", "37.0", "36.5", "36.0", "35.5",
                "35.0", "34.5", "34.0", "33.5", "33.0", "32.5", "32.0"
                , "31.5", "31.0", "30.5", "30.0", "25.0", "20.0"};

        /**
         * This class is static because of its array field. The sensor names are stored as plain
         * text strings.
         */
        public static class HEART_RATE {

            public static final String[] DISABLED_SENSORS = {"Generic ANT+ Sensor"};
        }

        /**
         * The array holds 12 boxed values from 5 to 60 in steps of 5, so index i holds 5 × (i +
         * 1). For example, index 3 holds 20.
         */
        public static final Integer[] TIMES_ALERT = {5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55, 60};
        /**
         * The minimum may range from 40 to 110 and the maximum from 60 to 210. These ranges
         * overlap from 60 to 110, so picking a value from each range does not by itself guarantee
         * that the minimum is below the maximum.
         */
        public static final int CARDIO_MIN_VALUE_MIN = 40;
        public static final int CARDIO_MIN_VALUE_MAX = 110;
        public static final int CARDIO_MAX_VALUE_MIN = 60;
        public static final int CARDIO_MAX_VALUE_MAX = 210;
        public static final int BPM_NUM_CEROS_RECEIVED = 3;


    }

    /**
     * PERMISSION_ALL_ID is 999, apart from the rest. The PERMISSION_*_ID and ALERT_DIALOG_*_ID
     * values both run 1 to 3, so a bare number such as 2 is ambiguous without knowing which group
     * it came from.
     */
    public class PERMISSION_CHECKER {

        public static final int PERMISSION_ALL_ID = 999;

        public static final int PERMISSION_HELP_ID = 1;
        public static final int PERMISSION_SMART_ID = 2;
        public static final int PERMISSION_GROUPS_ID = 3;

        public static final int ALERT_DIALOG_DETAILS_APP_ID = 1;
        public static final int ALERT_DIALOG_GRANT_PERMS_ID = 2;
        public static final int ALERT_DIALOG_INIT_PERMS_ID = 3;


    }

    /**
     * SHOW is a compile-time constant true, so code guarded by it is always compiled in. Hiding
     * the banner needs a rebuild.
     */
    public class BANNER {

        public static final String URL = "https://health.example/covid19/";
        public static final boolean SHOW = true;
    }

    public class INTENT {

        /**
         * Every value here is an extra-key string starting with "extra", and all of them are
         * distinct. Sender and receiver must use the same field for the value to arrive.
         */
        public static final String EXTRA_ONBOARD_TYPE = "extraOnboardType";
        public static final String EXTRA_ONBOARD_BACK_ENABLED = "extraOnboardBackEnabled";
        public static final String EXTRA_ONBOARD_BACKGROUND = "extraOnboardBackground";

        public static final String EXTRA_CODE_CONTRACT_ID = "extraCodeContractId";
        public static final String EXTRA_CODE_CONTRACT_DATA = "extraCodeContractData";

        public static final String EXTRA_CONTRACT_HELP_ME_TYPE = "extraContractHelpMeType";

        public static final String EXTRA_FULL_REGISTER = "extraFullRegister";

        public static final String EXTRA_PUSH_TYPE = "extraPushType";
        public static final String EXTRA_PUSH_SLAVE_UUID = "extraPushSlaveUuid";
        public static final String EXTRA_PUSH_UUID = "extraPushUuid";

        public static final String EXTRA_CONNECTION_LOSE = "extraConnectionLose";

        public static final String EXTRA_FINISH = "extraFinish";

        public static final String EXTRA_CONNECT_HEADPHONES_CONNECTED = "extraConnectHeadphonesConnected";

        /**
         * The string differs from the field name, so searching by the field name will not find
         * places that use the literal text.
         */
        public static final String EXTRA_TIMER_TYPE = "extraActivationMethodTimer";

        /**
         * This holds an activation-method id, such as the numbers in ACTIVATION_METHODS.ID, when a
         * caller puts one under this key.
         */
        public static final String EXTRA_ID_ACTIVATION_METHOD = "extraIdActivationMethod";

        public static final String EXTRA_RECOVERY_PASSWORD_TOKEN = "extraRecoveryPasswordToken";

        public static final String EXTRA_PUSH_SECTION = "extraPushSection";

        // Help Me test
        public static final String EXTRA_HELP_ME_TEST_LAT = "extraHelpMeTestLat";
        public static final String EXTRA_HELP_ME_TEST_LON = "extraHelpMeTestLon";
        public static final String EXTRA_HELP_ME_TEST_TIME = "extraHelpMeTestTime";
        public static final String EXTRA_HELP_ME_HEART_RATE = "extraHelpMeHeartRate";

         //Push
        public static final String EXTRA_PUSH_GROUP_MODEL = "extraPushGroupModel";


        //Push Value
        public static final String EXTRA_PUSH_ID_GROUP = "extraPushIdGroup";
        public static final String EXTRA_PUSH_ID_USER = "extraPushIdUser";


        // Group Map
        public static final String EXTRA_GROUPS_GROUP_MAP_GROUP = "extraGroupsGroupMapGroup";

        // Group Detail
        public static final String EXTRA_GROUPS_GROUP_DETAIL = "extraGroupsGroupDetail";

        // Group Admin
        public static final String EXTRA_GROUPS_GROUP_ADMIN_ID_USER = "extraGroupsGroupAdminIdUser";
        public static final String EXTRA_GROUPS_GROUP_ADMIN_ACTIONS_GROUP_ID = "extraGroupsGroupAdminActionsGroupId";

        // Group Link Group
        public static final String EXTRA_GROUPS_LINK_GROUP_ID_ADMIN= "extraGroupsLinkGroupIdAdmin";


        // Group Config Widget
        public static final String EXTRA_GROUP_LINK_GROUP_ADMIN_NAME = "extraGroupLinkGroupAdminName";

        // Group Timer Service
        public static final String EXTRA_GROUP_TIMER_ACTION = "extraGroupTimerAction";
        public static final String EXTRA_GROUP_TIMER_ID_GROUP = "extraGroupTimerIdGroup";

        // Group Expandable list
        public static final String EXTRA_GROUP_EXPANDABLE_LIST_TYPE = "extraGroupExpandableListType";

        // Group List creation by Steps
        public static final String EXTRA_GROUPS_LINK_GROUP_GROUPS_LIST = "extraGroupsLinkGroupGroupsList";
        public static final String EXTRA_GROUP_CREATION_STEPS = "extraGroupCreationSteps";



        // Smart Control
        public static final String EXTRA_SMART_CONTROL_TOKEN = "extraSmartControlToken";
        public static final String EXTRA_SMART_CONTROL_MESSAGE = "extraSmartControlMessage";
        public static final String EXTRA_SMART_CONTROL_FINISH_ALARM = "extraSmartControlFinishAlarm";
        public static final String EXTRA_SMART_CONTROL_ID_USER = "extraSmartControlIdUser";
        public static final String EXTRA_SMART_CONTROL_UUID_DEVICE = "extraSmartControlUuidDevice";
        public static final String EXTRA_SMART_CONTROL_DEVICE = "extraSmartControlDevice";
        public static final String EXTRA_SMART_CONTROL_NAME_DEVICE = "extraSmartControlNameDevice";
        public static final String EXTRA_SMART_CONTROL_PHOTO_MODE = "extraSmartControlPhotoMode";
        public static final String EXTRA_SMART_CONTROL_PICTURE = "extraSmartControlPicture";

    }

    public class INTENT_FILTER {

        /**
         * This is the only value in its class, a single dotted action string shared by the code
         * that sends and receives it.
         */
        public static final String GROUPS_INTENT_FILTER = "groups.intent.filter";
    }

    public class PUSH {

        public class ID {
            /**
             * The ids run 0 to 3, with ID_NOT_DEFAULT at 10. Each distinct value lets one
             * notification of that kind stand apart from the others.
             */
            public static final int ID_NOT_ALARM = 0;

            public static final int ID_NOT_USER_CONNECTIVITY = 1;

            public static final int ID_NOT_USER_RANGE = 2;

            public static final int ID_NOT_GROUP_REQUEST_PENDING = 3;

            public static final int ID_NOT_DEFAULT = 10;
        }

        /**
         * GROUP_1 is the DEFAULT string with "1" appended. The two differ only in that last
         * character.
         */
        public class GOUPS {
            public static final String DEFAULT = "com.drs.SWAYPPY";
            public static final String GROUP_1 = "com.drs.SWAYPPY1";
        }


        public class CHANNEL_ID {

            /**
             * The five channel ids differ only in their two-digit suffix, from 00 to 04.
             */
            public static final String GENERAL = "drs_channel_00";


            // Help Me
            public static final String HELP_ME= "drs_channel_01";

            // Smart Control
            public static final String SMART_CONTROL = "drs_channel_02";

            // Groups
            public static final String GROUPS = "drs_channel_03";

            // High importance
            public static final String HIGH_IMPORTANCE = "drs_channel_04";

        }

        public class PARAMS {

            /**
             * The ID and MESSAGE values differ in form from their field names, so trace them by
             * the string value.
             */
            public static final String ID = "_kid";
            public static final String TYPE = "type";
            public static final String MESSAGE = "messagi";
            public static final String SLAVE = "slave";

            public static final String ID_GROUP = "idGroup";
            public static final String ID_USER = "idUser";
            public static final String USER_IN_RANGE = "userInRange";

            public static final String TITLE = "title";


        }

        public class TYPE_VALUE {
            /**
             * Matching is case-sensitive. Every value is all lowercase except
             * HELP_ME_METHOD_ACTIVATED, which is written in camel case.
             */
            public static final String GENERIC = "generic";
            public static final String UPDATE_CONTRACTS= "updatecontracts";
            //HELP ME
            public static final String HELP_ME_METHOD_ACTIVATED = "methodActivated";
            // SMART CONTROL
            public static final String START_SMART_CONTROL = "startsmartcontrol";
            // GROUPS
            public static final String USER_GROUP_RANGE = "usergrouprange";
            public static final String USER_GROUP_OUT = "usergroupout";
            public static final String USER_GROUP_ALARM = "usergroupalarm";
            public static final String USER_GROUP_LEFT = "usergroupleft";
            public static final String USER_GROUP_DISCONNECT = "usergroupdisconnect";
            public static final String USER_GROUP_CONNECT = "usergroupconnect";
            public static final String GROUP_REQUEST_PENDING = "grouprequestpending";
            public static final String GROUP_START = "groupstart";
            public static final String GROUP_ACCEPTED = "groupaccepted";
            public static final String GROUP_ENDS = "groupends";

        }


    }


    public class GROUPS_STEPS {
        /**
         * The steps are numbered 0 to 3 with no gaps, so they can serve directly as positions in a
         * four-step sequence. STEP_STATUS, by contrast, starts at 1.
         */
        public static final int POSITION_STEP = 0;
        public static final int RANGE_STEP = 1;
        public static final int TIME_STEP = 2;
        public static final int CONFIG_STEP = 3;
    }

    public class GROUPS_EXPANDABLE_LIST {
        /**
         * Numbered 1 to 3. No type uses 0.
         */
        public static final int GROUPS_EXPANDABLE_LIST_ACTIVE_TYPE = 1;
        public static final int GROUPS_EXPANDABLE_LIST_HISTORY_TYPE = 2;
        public static final int GROUPS_EXPANDABLE_LIST_LINK_TYPE = 3;
    }

    public class GROUP_TABS {
        /**
         * Numbered 1 to 6 without gaps. The values cover tabs from two screens, my-groups and
         * group-view, in one sequence.
         */
        public static final int FRAGMENT_GROUPS_MY_GROUPS_ACTIVE = 1;
        public static final int FRAGMENT_GROUPS_MY_GROUPS_HISTOY = 2;
        public static final int FRAGMENT_GROUPS_GROUP_VIEW_MAP = 3;
        public static final int FRAGMENT_GROUPS_GROUP_VIEW_NOTIFICATIONS = 4;
        public static final int FRAGMENT_GROUPS_GROUP_VIEW_USERS_GROUP = 5;
        public static final int FRAGMENT_GROUPS_GROUP_VIEW_SETTINGS = 6;
    }

    public class STEP_STATUS {

        /**
         * Numbered 1 to 3, so a zero status matches none of them.
         */
        public static final int SELECTED_STEP = 1;
        public static final int COMPLETED_STEP = 2;
        public static final int UNRESOLVED_STEP = 3;

    }


    public class GROUP_TYPE {
        /**
         * The two group types take 0 and 1.
         */
        public static final int FIXED = 0;
        public static final int MOBILE = 1;
    }

    public class GROUP_STATE {
        /**
         * ACTIVE is 0, HISTORY is 1 and PENDING_ACCEPT is 2.
         */
        public static final int ACTIVE = 0;
        public static final int HISTORY = 1;
        public static final int PENDING_ACCEPT = 2;
    }

    public class GROUP_STATE_REQUEST {
        /**
         * This class leaves out 1 but keeps the same numbers as GROUP_STATE for ACTIVE and
         * PENDING_ACCEPT, so a value means the same state in both classes.
         */
        public static final int ACTIVE = 0;
        public static final int PENDING_ACCEPT = 2;
    }

    public class GROUP_ACTIONS_ID {
        /**
         * OUT_OF_RANGE and IN_RANGE are 0 and 1, and HELP_ME takes 2.
         */
        public static final int OUT_OF_RANGE= 0;
        public static final int IN_RANGE= 1;
        public static final int HELP_ME = 2;
    }


    public class SMART_CONTROL_HISTORY_TYPE {

        /**
         * Numbered 1 to 3, so zero is not a history type.
         */
        public static final int INCOMING = 1;
        public static final int OUTGOING = 2;
        public static final int MISSED = 3;

    }

    public class SMART_CONTROL_PICTURE_TYPE {

        /**
         * FRONTAL_BACK is 3, which equals FRONTAL plus BACK (1 + 2) and also their bitwise OR, 1 |
         * 2.
         */
        public static final int FRONTAL = 1;
        public static final int BACK = 2;
        public static final int FRONTAL_BACK = 3;


    }

    public class SMART_CONTROL_TIMER {

        /**
         * These values start at 20, above the 1 to 14 range of ACTIVATION_METHODS.TIMER, so the
         * two sets of numbers do not overlap.
         */
        public static final int RESTART_LIGHT_ALARM = 20;
        public static final int RESTART_BATTERY_LOW = 21;

    }





}
