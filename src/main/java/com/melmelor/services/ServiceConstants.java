package com.melmelor.services;

import com.melmelor.module.R;

public class ServiceConstants
{
    /**
     * Holds a string resource id, not the message text, so it has to be resolved through a Context
     * before it is shown.
     */
    public static int DEFAULT_MESSAGE_ERROR = R.string.error_341;

    /**
     * Platform codes are strings ("0", "1"), not ints, so compare them with equals rather than
     * against numbers.
     */
    public class OS
    {
        public final static String ANDROID = "0";
        public final static String IOS     = "1";
    }

    /**
     * Alarm type codes.
     */
    public class SEND_ALARM_TYPE
    {
        public static final int SOS             = 0;
        public static final int TIMER           = 1;
        public static final int HEADPHONES      = 2;
        public static final int DECELERATION    = 3;
        public static final int ABRUPT_BLOW     = 4;
        public static final int REPEATED_BLOW   = 5;
        public static final int BLUETOOTH       = 6;
        public static final int HEART_RATE      = 7;
        public static final int ASSISTANCE      = 8;
    }

    public static class URL
    {
        public final static String BASE_PRO         = "https://pro.example/appservices/webservices/";
        public final static String BASE_PRE         = "https://pre.example/appservices/webservices/";
        public final static String BASE_PRE2        = "https://pre2.example/appservices/webservices/";
        /**
         * This base carries an explicit port (49004); the other https bases use the default one.
         */
        public final static String BASE_PRE3        = "https://pre3.example:49004/appservices/webservices/";
        /**
         * Plain http on a private-range address, so it is reachable only from the same local
         * network. On newer Android versions, cleartext traffic must also be allowed by the app's
         * network security configuration.
         */
        public final static String BASE_LOCAL       = "http://192.168.254.27/appservices/webservices/";
        /**
         * Not final, so it can be reassigned at runtime to switch environment. It starts on
         * production, and every URL built from it follows whatever it holds at that moment.
         */
        public static String BASE                   = BASE_PRO;

        /**
         * Only production and the first pre-production base have numeric ids. PRE2, PRE3 and LOCAL
         * have none.
         */
        public final static int    BASE_PRO_ID      = 2;
        public final static int    BASE_PRE_ID      = 1;

        /**
         * Enum ordinals (PROD = 0, PREPROD = 1) do not match BASE_PRO_ID = 2 and BASE_PRE_ID = 1,
         * so never use an ordinal as one of those ids.
         */
        public enum ENVIRONMENTS
        {
            PROD,
            PREPROD,
            LOCAL
        }

        /**
         * Each value must match the server script name exactly, letter for letter. Keep the
         * spelling as written even where it differs from the constant name.
         */
        public final static String LOGIN                        = "DRS_001_LOGIN.php";
        public final static String RECOVERY_PASSWORD            = "DRS_023_RECOVERY_PASSWORD.php";
        /**
         * These two scripts use the SDK_ and TM_ prefixes rather than DRS_, so they do not follow
         * the DRS_ numbering.
         */
        public final static String GET_TOKEN                    = "SDK_002_GET_TOKEN.php";
        public final static String MMM_OAUTH_GATEWAY            = "TM_001_MMM_OAUTH_GATEWAY.php";
	    public final static String TEST_APP                     = "DRS_036_TESTAPP.php";

        public final static String BASIC_REGISTER               = "DRS_002_REGISTER.php";
        public final static String REGISTER_FULL                = "DRS_027_COMPLETE_REGISTER.php";
        public final static String USER_INFO                    = "DRS_003_GET_USER_INFO.php";
        public final static String UPDATE_USER_INFO             = "DRS_004_PROFILE_UPDATE.php";

        public final static String POIS_LIST                    = "DRS_006_MAP_POI_LIST.php";

        public final static String CODE_CONTRACT                = "DRS_029_ACTIVATION_CODE.php";
        public final static String CONTRACT                     = "DRS_005_REGISTER_HELP_ME.php";
        public final static String GET_PRICE_CONTRACTS          = "DRS_034_GET_HM_PRICES.php";
        public final static String GET_CONTRACTS                = "DRS_028_GET_CONTRACTS.php";
        public final static String REMOVE_CONTRACT              = "DRS_035_CANCEL_CONTRACT.php";

        public final static String GET_SMS_SOS                  = "DRS_033_GET_SMS_LIST.php";

        public final static String SEND_VIDEO                   = "DRS_039_SEND_VIDEO.php";
        public final static String SEND_AUDIO                   = "DRS_021_SEND_AUDIO.php";
        public final static String SEND_ALARM                   = "DRS_020_SEND_ALARM.php";

        public final static String JOIN_GROUP                   = "DRS_010_JOIN_TO_GROUP.php";
        public final static String GET_GROUPS                   = "DRS_019_GET_GROUPS_JOIN.php";
        public final static String FINISH_GROUP                 = "DRS_018_FINISH_GROUP.php";
        public final static String DISSOCIATE_GROUP             = "DRS_017_DISSOCIATE_GROUP.php";
        public final static String GET_GROUPS_USER              = "DRS_016_GET_GROUPS.php";

        public final static String GET_ACTIONS                  = "DRS_031_GET_GROUPS_ACTION.php";

        public final static String SEND_LOCATION                = "DRS_013_SEND_LOCATION.php";
        public final static String GET_ADMIN_LOCATION           = "DRS_015_GET_ADMIN_LOCATION.php";
        public final static String GET_LOCATIONS                = "DRS_014_GET_ALL_LOCATIONS.php";
        public final static String GET_REQUESTS                 = "DRS_011_GET_ALL_REQUESTS.php";
        public final static String CREATE_GROUP                 = "DRS_009_GROUP_CREATE_GROUP.php";
        public final static String ACCEPT_REQUEST               = "DRS_012_ACCEPT_REQUEST.php";

        public final static String SMART_CONTROL_LOGIN_GUEST    = "DRS_025_LOGIN_SMART_CONTROL.php";
        public final static String SMART_CONTROL_START          = "DRS_026_INICIAR_SMART_CONTROL.php";
        public final static String SMART_CONTROL_GET_DEVICES    = "DRS_024_GET_DEVICES.php";
        /**
         * The constant name and the script name describe the call differently. Only the string
         * value matters to the server.
         */
        public final static String SMART_CONTROL_GET_ACCIONS    = "DRS_022_RECIEVE_HISTORY_LOG.php";
    }

    /**
     * Parameter keys grouped per endpoint. Most group names mirror a URL constant, but
     * REGISTER_BASIC goes with BASIC_REGISTER. These are non-static inner classes, so before Java
     * 16 they may hold only compile-time constant fields.
     */
    public class PARSE
    {
        /*
         *
         * Generic request params
         *
         * */


        public class SMART_CONTROL_LOGIN_GUEST
        {
            public final static String EMAIL    = "email";
            public final static String PASSWORD = "password";
            public final static String SESSION_TOKEN = "sessionToken";
        }

        public class SMART_CONTROL_GET_DEVICES
        {
            public final static String ID_USER  = "idUser";
            public final static String SESSION_TOKEN = "sessionToken";
        }

        public class SMART_CONTROL_GET_ACCIONS
        {
            public final static String SESSION_TOKEN = "sessionToken";
            public final static String SLAVE_UUID    = "slaveuuid";
        }

        public class SMART_CONTROL_START
        {
            public final static String DEVICE_ID     = "idDevice";
            public final static String SESSION_TOKEN = "sessionToken";
        }

        public class GET_ACTIONS
        {
            public final static String ID_GROUP = "idGroup";
            public final static String SESSION_TOKEN = "sessionToken";
        }

        public class FINISH_GROUP
        {
            public final static String ID_GROUP = "idGroup";
            public final static String SESSION_TOKEN = "sessionToken";
        }

        public class DISSOCIATE_GROUP
        {
            public final static String ID_GROUP     = "idGroup";
            public final static String ID_USER      = "idUser";
            public final static String SESSION_TOKEN = "sessionToken";
        }

        public class GET_LOCATIONS
        {
            /**
             * The key is "idGrupo", not "idGroup" as in most other groups. Keys are per endpoint
             * and must not be unified.
             */
            public final static String ID_GROUP = "idGrupo";
            public final static String SESSION_TOKEN = "sessionToken";
        }

        public class SEND_LOCATION
        {
            public final static String SESSION_TOKEN = "sessionToken";
            public final static String LATITUDE      = "latitude";
            public final static String LONGITUDE     = "longitude";
            public final static String USER_IN_RANGE = "userInRange";
            public final static String ID_GROUP      = "idGroup";

        }

        public class CREATE_GROUP
        {
            public final static String SESSION_TOKEN = "sessionToken";
            public final static String ID_USER       = "idUser";
            public final static String NAME          = "name";
            public final static String TIMESTAMP_INIT= "timeStampInit";
            public final static String TIMESTAMP_END = "timeStampEnd";
            public final static String ACTION_RANGE  = "actionRange";
            public final static String POSITION_TYPE = "positionType";
            public final static String LATITUDE_POSITION  = "latitudePosition";
            public final static String LONGITUDE_POSITION = "longitudePosition";
            /**
             * Unlike the other keys, this one includes a bracketed part, the name[index] form used
             * for array-style form fields. The literal "xxx" is sent as-is unless the caller
             * replaces it.
             */
            public final static String DAYS_REPEAT   = "daysRepeat[xxx]";
            public final static String USER_NOT_RANGE  = "userNotRange";
            public final static String USER_NOT_CONN    = "userNotConnectivity";
            public final static String ADMIN_VISIBLE   = "adminVisible";
            public final static String ADMIN_NOT_RANGE = "adminNotRange";
            public final static String ADMIN_NOT_CONN  = "adminNotConnectivity";
            public final static String ADMIN_NOT_HELP_ME = "adminNotHelpMe";

        }

        public class JOIN_GROUP
        {
            public final static String SESSION_TOKEN = "sessionToken";
            public final static String ID_GROUP      = "idGroup";
        }

        public class GET_GROUPS
        {
            public final static String SESSION_TOKEN = "sessionToken";
            public final static String ID_ADMIN     = "idUserAdmin";
        }

        public class GET_ADMIN_LOCATION
        {
            public final static String SESSION_TOKEN = "sessionToken";
            /**
             * Uses "idGrupo", matching GET_LOCATIONS but not the other group endpoints.
             */
            public final static String ID_GROUP      = "idGrupo";
        }

        public class GET_REQUESTS
        {
            public final static String SESSION_TOKEN = "sessionToken";
            public final static String ID_GROUP      = "idGroup";
        }

        public class ACCEPT_REQUEST
        {
            public final static String SESSION_TOKEN = "sessionToken";
            public final static String ID_GROUP      = "idGroup";
            public final static String ID_ADMIN      = "idUserAdmin";
            /**
             * Same bracketed form as CREATE_GROUP.DAYS_REPEAT. The "[xxx]" part belongs to the key
             * itself.
             */
            public final static String ID_USER       = "idUser[xxx]";
        }

        public class GET_GROUPS_USER
        {
            public final static String SESSION_TOKEN = "sessionToken";
        }

        public class SEND_ALARM
        {
            public final static String SESSION_TOKEN = "sessionToken";
            public final static String LATITUDE      = "latitude";
            public final static String LONGITUDE     = "longitude";
            public final static String PRECISION     = "precision";
            public final static String ID_DEV        = "idDev";
            public final static String TYPE          = "type";
            /**
             * The wire keys are the short forms "batt" and "cardio", not the constant names.
             */
            public final static String BATTERY       = "batt";
            public final static String CARDIO        = "cardio";
        }

        public class SEND_AUDIO
        {
            public final static String SESSION_TOKEN = "sessionToken";
            public final static String ORDER         = "order";
            public final static String FILE_ID       = "fileid";
            public final static String DATA_AUDIO    = "dataAudio";
        }

        public class SEND_VIDEO
        {
            public final static String SESSION_TOKEN = "sessionToken";
            /**
             * The video is sent under the field name "upfile", not "dataVideo".
             */
            public final static String DATA_VIDEO   = "upfile";

        }

        public class GET_SMS_SOS
        {
            public final static String SESSION_TOKEN = "sessionToken";

        }

        public class GET_CONTRACTS
        {
            public final static String SESSION_TOKEN = "sessionToken";

        }

        public class CODE_CONTRACT
        {
            public final static String SESSION_TOKEN = "sessionToken";
            public final static String CODE          = "code";
        }

        public class GET_PRICE_CONTRACTS
        {
            public final static String SESSION_TOKEN = "sessionToken";
            public final static String CONTRACT_TYPE = "contractType";
            public final static String COUNTRY       = "country";
        }

        public class REMOVE_CONTRACT
        {
            public final static String SESSION_TOKEN = "sessionToken";
            public final static String ID_CONTRACT   = "idContract";
        }

        public class CONTRACT
        {
            public final static String SESSION_TOKEN                = "sessionToken";
            /**
             * Contracts use "contractCountry", while other endpoints send the country as
             * "country".
             */
            public final static String COUNTRY                      = "contractCountry";
            public final static String TYPE                         = "type";
            public final static String IDENTIFICATION_TYPE          = "identificationType";
            public final static String IDENTIFICATION_NUMBER        = "identificationNumber";
            public final static String ADDRESS_CITY                 = "addressCity";
            public final static String ADDRESS_STREET               = "addressStreet";
            public final static String ADDRESS_DOOR                 = "addressDoor";
            public final static String ADDRESS_FLOOR                = "addressFloor";
            public final static String ADDRESS_LADDER               = "addressLadder";
            public final static String ADDRESS_POSTALCODE           = "addressPostalCode";
            public final static String ADDRESS_ACCOMODATION_CITY    = "addressAccomodationCity";
            public final static String ADDRESS_ACCOMODATION_STREET  = "addressAccomodationStreet";
            public final static String ADDRESS_ACCOMODATION_DOOR    = "addressAccomodationDoor";
            public final static String ADDRESS_ACCOMODATION_FLOOR   = "addressAccomodationFloor";
            public final static String ADDRESS_ACCOMODATION_LADDER  = "addressAccomodationLadder";
            public final static String ADDRESS_ACCOMODATION_POSTALCODE  = "addressAccomodationPostalCode";
            public final static String PROMOTIONAL_CODE             = "promotionalCode";
            public final static String DATE_INI                     = "dateIni";
            public final static String DATE_END                     = "dateEnd";
            public final static String ALARM_CENTER                 = "alarmCenter";
            public final static String SECURITY_COMPANY             = "securityCompany";
            public final static String PHOTO                        = "photo";
            public final static String PAYPAL_ENVIRONMENT           = "paypal_environment";
            public final static String PAYPAL_METADATA_ID           = "paypal_metadata_id";
            public final static String PAYPAL_AUTHORIZATION         = "paypal_authorization_code";
            public final static String COLLECTIVE_ID                = "collectiveId";
        }

        /*
         *
         * SDK request params
         *
         * */
        public class UPDATE_USER_INFO
        {
            public final static String SESSION_TOKEN   = "sessionToken";
            /**
             * Profile updates use camelCase contact keys ("contactName", "contactPhone"), while
             * REGISTER_FULL sends the same data as lowercase "contactname" and "contactphone".
             */
            public final static String PHONE           = "telephoneNumber";
            public final static String PREFIX          = "prefix";
            public final static String CONTACT_NAME     = "contactName";
            public final static String CONTACT_PHONE   = "contactPhone";
            public final static String CONTACT_EMAIL   = "contactEmail";
            public final static String CONTACT_LANGUAGE   = "contactLanguage";
            public final static String CONTACT_LINK    = "contactLink";
            public final static String CONTACT_ALLOW_CALL  = "allowCall";
            public final static String ADDRESS_STREET  = "addressStreet";
            public final static String ADDRESS_DOOR    = "addressDoor";
            public final static String ADDRESS_FLOOR   = "addressFloor";
            public final static String ADDRESS_LADDER  = "addressLadder";
            public final static String ADDRESS_POSTAL_CODE = "addressPostalCode";
            public final static String ADDRESS_CITY    = "addressCity";
            public final static String COUNTRY         = "country";
            public final static String NAME            = "name";
            public final static String SURNAME         = "surname";
            public final static String PHOTO           = "photo";
            public final static String PASSWORD        = "password";
            public final static String CONTACT_PHONE_PREFIX = "contactPrefixPhone";
            /**
             * The key is singular ("userEyeColor") even though the constant says EYES.
             */
            public final static String USER_EYES_COLOR = "userEyeColor";
            public final static String USER_HAIR_COLOR = "userHairColor";
            public final static String USER_COMPLEXION = "userComplexion";
            public final static String USERNAME        = "userName";
            public final static String PIN             = "pin";
            public final static String USER_HEIGHT     = "userHeight";
            public final static String USER_WEIGHT     = "userWeight";
            public final static String USER_ALLERGIES  = "userAllergies";
            public final static String USER_MEDICAL_INFO      = "userMedicalInfo";
            public final static String GENDER          = "gender";
            public final static String BORN_DATE       = "bornDate";
            public final static String USER_MEDICAL_CENTER    = "userMedicalCenter";
            public final static String USER_MEDICAL_HISTORY   = "userMedicalHistory";
            public final static String USER_OTHER_INFO = "userOtherInfo";
            public final static String SECURITY_QUESTION = "securityQuestion";
            public final static String SECURITY_ANSWER   = "securityAnswer";


        }


        public class USER_INFO
        {
            public final static String SESSION_TOKEN   = "sessionToken";
        }

        public class RECOVERY_PASSWORD
        {
            public final static String ID_USER         = "idUser";
            public final static String NEW_PASSWORD    = "newPassword";
            public final static String PIN             = "pin";
            public final static String RECOVERY_TOKEN  = "recoveryToken";
        }


        public class LOGIN
        {
            public final static String EMAIL    = "email";
            public final static String PASSWORD = "password";
            /**
             * Keys here are case-sensitive and mixed-case ("IMEI", "OS", "OSVersion", "Model",
             * "Maker"). Change them only together with the server.
             */
            public final static String IMEI     = "IMEI";
            public final static String PHONE    = "phone";
            public final static String PREFIX   = "prefix";
            public final static String LANG     = "lang";
            public final static String OS       = "OS";
            public final static String OSVERSION = "OSVersion";
            public final static String MODEL    = "Model";
            public final static String MAKER    = "Maker";
            public final static String PUSHID   = "pushid";
            public final static String REMOTEUSER = "remoteUserId";

        }

        public class REGISTER_FULL
        {
            public final static String COUNTRY          = "country";
            public final static String GENDER           = "gender";
            public final static String CONTACT_NAME     = "contactname";
            public final static String PHONE            = "telephoneNumber";
            public final static String PREFIX           = "prefix";
            public final static String CONTACT_PHONE    = "contactphone";
            public final static String SECURITY_QUESTION= "securityquestion";
            public final static String SECURITY_ANSWER  = "securityanswer";
            public final static String CONTACT_LINK     = "contactlink";
            public final static String ACCEPTED_TERMS   = "acceptedterms";
            public final static String BIRTHDATE        = "birthdate";
            /**
             * Two separate keys live in this class: "language" for the contact's language and
             * "lang" for the request's own language.
             */
            public final static String CONTACT_LANGUAGE    = "language";
            public final static String CONTACT_ALLOW_CALL  = "allowCall";
            public final static String LANG                = "lang";
        }

        public class REGISTER_BASIC
        {
            public final static String NAME = "name";
            public final static String SURNAME = "surname";
            public final static String USERNAME = "userName";
            public final static String PASSWORD = "password";
            public final static String PIN = "pin";
            public final static String LANG = "lang";
        }
    }
}
