/*
 * Models a user-profile response whose nested public fields mirror a JSON document, and exposes
 * three health values as string lists. Each of those values arrives as a single string holding
 * JSON array text. getAllergies, getHealthMedical and getHealthInfo each check the null chain from
 * userInfo down to their field, parse the text with org.json and copy every element as a string.
 * The nested classes are non-static inner classes, so each instance belongs to an enclosing
 * instance.
 */
package com.melmelor.services.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class RespGetUserInfo extends RespBase
{
    //
    // Public Attributes
    //

    public UserInfo							userInfo;

    //
    // Constructors
    //

    public RespGetUserInfo()
    {
        super();
    }

    //
    // Public Methods
    //

    public ArrayList<String> getAllergies(){
        // The list starts empty and is returned even if parsing fails, so callers get an empty or
        // partial list, never null.
        ArrayList<String> allergies = new ArrayList<String>();
        // A null at any link among userInfo, informacionSanitaria and userAllergies skips parsing
        // and yields an empty list.
        if (this.userInfo != null && this.userInfo.informacionSanitaria != null && this.userInfo.informacionSanitaria.userAllergies != null) {
            try {
                // The field must hold JSON array text: the string ["pollen","nuts"] yields two
                // entries. Text that is not an array throws JSONException.
                JSONArray jArray = new JSONArray(this.userInfo.informacionSanitaria.userAllergies);
                // If getString fails on an element, a JSONException ends the loop, and the
                // elements added before it remain in the list.
                for (int i=0; i<jArray.length(); i++) allergies.add(jArray.getString(i));

            } catch (JSONException e) {
                // Errors are only printed. The method still returns normally with whatever was
                // collected.
                e.printStackTrace();
            }
        }
        return (allergies);
    }

    /**
     * Follows the same steps as getAllergies, but reads informacionSanitaria.userMedicalHistory.
     */
    public ArrayList<String> getHealthMedical(){
        ArrayList<String> medical = new ArrayList<String>();
        if (this.userInfo != null && this.userInfo.informacionSanitaria != null && this.userInfo.informacionSanitaria.userMedicalHistory != null) {
            try {
                JSONArray jArray = new JSONArray(this.userInfo.informacionSanitaria.userMedicalHistory);
                for (int i=0; i<jArray.length(); i++) medical.add(jArray.getString(i));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return (medical);
    }

    /**
     * Follows the same steps as getAllergies, but reads informacionADestacar.userMedicalInfo,
     * which is a different branch of UserInfo from the other two.
     */
    public ArrayList<String> getHealthInfo(){
        ArrayList<String> info = new ArrayList<String>();
        if (this.userInfo != null && this.userInfo.informacionADestacar != null && this.userInfo.informacionADestacar.userMedicalInfo != null) {
            try {
                JSONArray jArray = new JSONArray(this.userInfo.informacionADestacar.userMedicalInfo);
                for (int i=0; i<jArray.length(); i++) info.add(jArray.getString(i));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return (info);
    }

    //
    // JSON Objects
    //

    public class UserInfo{

        public PersonalData                 DatosPersonales;
        /**
         * Each nested class groups one sub-object of UserInfo. The matching UserInfo field holds
         * one instance, which stays null when never assigned.
         */
        public class PersonalData{

            public String                       bornDate;
            public String                       country;
            public String                       gender;
            public String                       prefix;
            public String                       telephoneNumber;
        }
        public SecurityData                 DatosSeguridad;
        public class SecurityData{
            public String                       password;
            public String                       pin;
            public String                       securityAnswer;
            public String                       securityQuestion;
        }
        public String                       email;
        public Address                      DireccionHabitual;
        public class Address{
            public String                       addressCity;
            public String                       addressDoor;
            public String                       addressFloor;
            public String                       addressLadder;
            public String                       addressPostalCode;
            public String                       addressStreet;
        }
        public EmergencyData                emergencia;
        public class EmergencyData{
            /**
             * allowCall is a String, not a boolean, so callers must interpret its text.
             */
            public String                       allowCall;
            public String                       contactEmail;
            public String                       contactLanguage;
            public String                       contactLink;
            public String                       contactName;
            public String                       contactPhone;
            public String                       contactPrefixPhone;
        }
        public HealthData                   informacionSanitaria;
        public class HealthData{
            /**
             * Holds JSON array text, not a list; it is read through getAllergies.
             */
            public String                       userAllergies;
            /**
             * Also holds JSON array text, read through getHealthMedical.
             */
            public String                       userMedicalHistory;
        }
        public MorphologicalData            InformacionMorfologica;
        public class MorphologicalData{
            public String                       userComplexion;
            /**
             * Integer rather than int, so a missing height or weight stays null instead of reading
             * as 0.
             */
            public Integer                      userHeight;
            public String                       userOtherInfo;
            public Integer                      userWeight;
        }
        public String                       name;
        public String                       photo;
        public Morphological                Morfologia;
        public class Morphological{
            public String                       userEyeColor;
            public String                       userHairColor;
        }
        public InfoData                     informacionADestacar;
        public class InfoData{
            public String                       userMedicalCenter;
            /**
             * Holds JSON array text, read through getHealthInfo. userMedicalCenter beside it is
             * not parsed here.
             */
            public String                       userMedicalInfo;
        }
        public String                       surname;
    }
}
