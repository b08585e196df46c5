/*
 * Models one clinical encounter of a beneficiary as Gson maps it from JSON, using @Expose and
 * @SerializedName on each outer field. It covers diagnoses, medications, the primary care
 * provider, vitals and the member's rating. Several JSON keys differ from the Java field names, so
 * the annotation, not the field name, decides which key fills a field. The class is Serializable,
 * and so is its nested BeneficiaryVitals, so the whole object can be written out with standard
 * Java serialization as long as the referenced model types are Serializable too.
 */
package com.garnenix.membersapp.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garnenix.membersapp.model.RatedEncounter;

import java.io.Serializable;
import java.util.ArrayList;

public class BeneficiaryEncounter implements Serializable {

    /**
     * The JSON key "rate" fills this nested object. The flat starsRating, comment, rateDate and
     * answers fields below are filled from their own keys, so both forms can be present on the
     * same object.
     */
    @Expose
    @SerializedName("rate")
    private RatedEncounter ratedEncounter;

    @Expose
    @SerializedName("encounterId")
    private int encounterId;

    @Expose
    @SerializedName("encounterProtectedId")
    private String encounterProtectedId;

    /**
     * Two separate keys: "diagnostic" gives plain strings, while "diagnoses" below gives Diagnosis
     * objects. Neither list is derived from the other.
     */
    @Expose
    @SerializedName("diagnostic")
    private ArrayList<String> diagnostic;

    @Expose
    @SerializedName("diagnoses")
    private ArrayList<Diagnosis> diagnoses;

    /**
     * Filled from the JSON key "medications". Renaming the field leaves parsing unchanged, but
     * editing the annotation changes which key is read.
     */
    @Expose
    @SerializedName("medications")
    private ArrayList<Beneficiary.Drugs> prescribedDrugs;

    @Expose
    @SerializedName("pcp")
    private AffiliatesPcp pcp;

    @Expose
    @SerializedName("chiefComplaint")
    private String chiefComplaint;

    /**
     * The key is "encounterTypeId", but the value is kept as a String, not an int.
     */
    @Expose
    @SerializedName("encounterTypeId")
    private String encounterType;

    @Expose
    @SerializedName("encounterDescription")
    private String encounterDescription;

    /**
     * Dates stay as strings exactly as received. Nothing here parses or checks their format.
     */
    @Expose
    @SerializedName("encounterDate")
    private String encounterDate;

    @Expose
    @SerializedName("facilityName")
    private String facilityName;

    @Expose
    @SerializedName("vital")
    private BeneficiaryVitals vitals;

    /**
     * Starts at 0.0f. An unrated encounter therefore reads as zero stars, and as a primitive it
     * can never be null.
     */
    @Expose
    @SerializedName("starsRating")
    private float starsRating = 0.0f;

    @Expose
    @SerializedName("comment")
    private String comment;

    @Expose
    @SerializedName("rateDate")
    private String rateDate;

    @Expose
    @SerializedName("answers")
    private ArrayList<RateEncounterAnswer> rateEncounterAnswer;

    public RatedEncounter getRatedEncounter() {
        return ratedEncounter;
    }

    public void setRatedEncounter(RatedEncounter ratedEncounter) {
        this.ratedEncounter = ratedEncounter;
    }

    public int getEncounterId() {
        return encounterId;
    }

    public void setEncounterId(int encounterId) {
        this.encounterId = encounterId;
    }

    public String getEncounterProtectedId() {
        return encounterProtectedId;
    }

    public void setEncounterProtectedId(String encounterProtectedId) {
        this.encounterProtectedId = encounterProtectedId;
    }

    /**
     * Like the other list getters, this returns the stored list itself and not a copy, so a
     * caller's changes show up in this object.
     */
    public ArrayList<String> getDiagnostic() {
        return diagnostic;
    }

    public void setDiagnostic(ArrayList<String> diagnostic) {
        this.diagnostic = diagnostic;
    }

    public ArrayList<Diagnosis> getDiagnoses() {
        return diagnoses;
    }

    public void setDiagnoses(ArrayList<Diagnosis> diagnoses) {
        this.diagnoses = diagnoses;
    }

    public ArrayList<Beneficiary.Drugs> getPrescribedDrugs() {
        return prescribedDrugs;
    }

    public void setPrescribedDrugs(ArrayList<Beneficiary.Drugs> prescribedDrugs) {
        this.prescribedDrugs = prescribedDrugs;
    }

    public AffiliatesPcp getPcp() {
        return pcp;
    }

    public void setPcp(AffiliatesPcp pcp) {
        this.pcp = pcp;
    }

    public String getChiefComplaint() {
        return chiefComplaint;
    }

    public void setChiefComplaint(String chiefComplaint) {
        this.chiefComplaint = chiefComplaint;
    }

    public String getEncounterDate() {
        return encounterDate;
    }

    public void setEncounterDate(String encounterDate) {
        this.encounterDate = encounterDate;
    }

    public String getFacilityName() {
        return facilityName;
    }

    public void setFacilityName(String facilityName) {
        this.facilityName = facilityName;
    }

    public BeneficiaryVitals getVitals() {
        return vitals;
    }

    public String getEncounterType() {
        return encounterType;
    }

    public void setEncounterType(String encounterType) {
        this.encounterType = encounterType;
    }

    public String getEncounterDescription() {
        return encounterDescription;
    }

    public void setEncounterDescription(String encounterDescription) {
        this.encounterDescription = encounterDescription;
    }

    public void setVitals(BeneficiaryVitals vitals) {
        this.vitals = vitals;
    }

    public float getStarsRating() {
        return starsRating;
    }

    public void setStarsRating(float starsRating) {
        this.starsRating = starsRating;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getRateDate() {
        return rateDate;
    }

    public void setRateDate(String rateDate) {
        this.rateDate = rateDate;
    }

    public ArrayList<RateEncounterAnswer> getRateEncounterAnswer() {
        return rateEncounterAnswer;
    }

    public void setRateEncounterAnswer(ArrayList<RateEncounterAnswer> rateEncounterAnswer) {
        this.rateEncounterAnswer = rateEncounterAnswer;
    }

    /**
     * Holds the vital signs of one encounter. Unlike the outer class, its fields carry no Gson
     * annotations.
     */
    public static class BeneficiaryVitals implements Serializable {

        private int encounterVitalId;
        private int height;
        /**
         * BMI and temperature are strings while the other measures are ints, so decimal values
         * arrive here as text.
         */
        private String bmi;
        private String temperature;
        private int weight;
        private int bps;
        private int bpd;
        private int pulse;

        /**
         * A separate flag that defaults to false. It is not computed from the numeric fields,
         * which stay 0 when never set.
         */
        private boolean hasVitals = false;

        public int getEncounterVitalId() {
            return encounterVitalId;
        }

        public void setEncounterVitalId(int encounterVitalId) {
            this.encounterVitalId = encounterVitalId;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public int getBps() {
            return bps;
        }

        public void setBps(int bps) {
            this.bps = bps;
        }

        public int getBpd() {
            return bpd;
        }

        public void setBpd(int bpd) {
            this.bpd = bpd;
        }

        public int getPulse() {
            return pulse;
        }

        public void setPulse(int pulse) {
            this.pulse = pulse;
        }

        public boolean isHasVitals() {
            return hasVitals;
        }

        public void setHasVitals(boolean hasVitals) {
            this.hasVitals = hasVitals;
        }

        public String getBmi() {
            return bmi;
        }

        public void setBmi(String bmi) {
            this.bmi = bmi;
        }

        public String getTemperature() {
            return temperature;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }
    }
}
