/*
 * One dynamic menu entry deserialized from JSON. It carries an id, Spanish and English titles and
 * redirect URLs, a mobile image URL, home and service flags, and two lists of integer ids. The
 * class only stores these values: it has getters and setters and no logic that picks a language or
 * checks availability.
 */
package com.garnenix.membersapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DynamicMenuLinks {

    @SerializedName("id")
    public String Id;
    @SerializedName("title_ES")
    public String TitleEs;
    @SerializedName("title_EN")
    public String TitleEn;
    @SerializedName("imgUrlMobile")
    public String ImgUrlMobile;
    @SerializedName("redirectUrl_ES")
    public String RedirectUrlEs;
    @SerializedName("redirectUrl_EN")
    public String RedirectUrlEn;
    /**
     * The boolean fields default to false when their keys are missing.
     */
    @SerializedName("isHome")
    public boolean isHome;
    @SerializedName("isService")
    public boolean isService;
    /**
     * The field name differs from its key "availableForProduct". Both lists stay null when their
     * keys are absent.
     */
    @SerializedName("availableForProduct")
    public ArrayList<Integer> AvailableFor;
    @SerializedName("availableModules")
    public ArrayList<Integer> AvailableModules;

    /**
     * No-argument constructor, so Gson can create instances through it and keep field defaults for
     * keys that are absent.
     */
    public DynamicMenuLinks() {
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitleEs() {
        return TitleEs;
    }

    public void setTitleEs(String titleEs) {
        TitleEs = titleEs;
    }

    public String getTitleEn() {
        return TitleEn;
    }

    public void setTitleEn(String titleEn) {
        TitleEn = titleEn;
    }

    public String getImgUrlMobile() {
        return ImgUrlMobile;
    }

    public void setImgUrlMobile(String imgUrlMobile) {
        ImgUrlMobile = imgUrlMobile;
    }

    public String getRedirectUrlEs() {
        return RedirectUrlEs;
    }

    public void setRedirectUrlEs(String redirectUrlEs) {
        RedirectUrlEs = redirectUrlEs;
    }

    public String getRedirectUrlEn() {
        return RedirectUrlEn;
    }

    public void setRedirectUrlEn(String redirectUrlEn) {
        RedirectUrlEn = redirectUrlEn;
    }

    public boolean isHome() {
        return isHome;
    }

    public void setHome(boolean home) {
        isHome = home;
    }

    public boolean isService() {
        return isService;
    }

    public void setService(boolean service) {
        isService = service;
    }

    /**
     * Returns the stored list itself, so changes made by a caller change this object.
     */
    public ArrayList<Integer> getAvailableFor() {
        return AvailableFor;
    }

    public void setAvailableFor(ArrayList<Integer> availableFor) {
        AvailableFor = availableFor;
    }

    public ArrayList<Integer> getAvailableModules() {
        return AvailableModules;
    }

    public void setAvailableModules(ArrayList<Integer> availableModules) {
        AvailableModules = availableModules;
    }
}
