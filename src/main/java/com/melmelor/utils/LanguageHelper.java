package com.melmelor.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.melmelor.module.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Utilidades para detectar/establecer el lenguaje de la aplicación
 */
public class LanguageHelper {

    //Nombre en el sharedPreferences para almacenar el idioma seleccionado
    public final static String SHARED_PREFERENCE_NAME = "Slash_LanguageHelper_Name";

    /**
     * Obtiene el idioma actual de la aplicación o idioma por defecto
     */
    public static String getLanguageActualOrDefault(Context ctx) {
        // A stored language wins. Otherwise the device language is used if it appears in
        // R.array.app_languages_locale, else "en".
        String languageCurrent = PreferenceManager
                .getDefaultSharedPreferences(ctx).getString(
                        SHARED_PREFERENCE_NAME, // Nombre en el SharedPreferences
                        getDefaultLang(ctx) // Valor por defecto (si no hay idioma establecido)
                );
        return languageCurrent;
    }

    /**
     * Obtiene el idioma actual de la aplicación o idioma por defecto del dispositivo
     */
    public static String getLanguageActualOrDevice(Context ctx) {
        // Unlike getLanguageActualOrDefault, this falls back to the device language even when the
        // app does not list it.
        String languageCurrent = PreferenceManager
                .getDefaultSharedPreferences(ctx).getString(
                        SHARED_PREFERENCE_NAME, // Nombre en el SharedPreferences
                        Locale.getDefault().getLanguage() // Valor por defecto (si no hay idioma establecido)
                );
        return languageCurrent;
    }

    /**
     * Establece el idioma actual de la aplicación
     */
    public static void setLanguageActual(Context ctx, String language) {
        if (ctx != null && language != null) {
            // commit() writes synchronously, so the value is stored before the locale is applied.
            PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                    .putString(
                            SHARED_PREFERENCE_NAME, // Nombre en el SharedPreferences
                            language // Valor Ha almacenar
                    )
                    .commit();
            // Actualiza el idioma
            changeLanguage(ctx, language);
        }
    }

    /**
     * Inicializa el idioma
     */
    public static void initLanguageForApp(Context ctxActivity) {
        // With nothing stored, language is null and changeLanguage does nothing, which leaves the
        // system locale in place.
        String language = PreferenceManager.getDefaultSharedPreferences(
                ctxActivity).getString(SHARED_PREFERENCE_NAME, null);
        changeLanguage(ctxActivity, language);
    }

    /**
     * Devuelve el idioma por defecto del dispositivo (si no está soportado
     * devuelve la lenguaje por defecto de la aplicación)
     */
    private static String getDefaultLang(Context ctx) {
        String codeLangDefault = Locale.getDefault().getLanguage();
        // Obtiene los idiomas de la apicación y busca el del dispositivo
        List<String> arrayApp = new ArrayList<String>(Arrays.asList(ctx
                .getResources().getStringArray(R.array.app_languages_locale)));
        // Only the language code is compared, so an entry such as "pt-BR" in the array never
        // matches the device value "pt".
        if (!arrayApp.contains(codeLangDefault)) {
            codeLangDefault = "en";
        }
        return codeLangDefault;
    }

    /**
     * Actualiza el idioma de la aplicación
     */
    private static void changeLanguage(Context ctx, String language) {
        if (ctx != null && language != null) {

            Locale locale;

            Resources res = ctx.getResources();
            DisplayMetrics dm = res.getDisplayMetrics();

            Configuration conf = res.getConfiguration();

            // "pt-BR" becomes Locale("pt", "BR"). A value containing "-" must have a country part
            // after it, because strings[1] is read without a length check.
            if (language.contains("-")) {
                String[] strings = language.split("-");
                String l = strings[0];
                String c = strings[1];
                locale = new Locale(l, c);
            } else {
                locale = new Locale(language);
            }

            conf.locale = locale;
            // This changes the Resources of ctx in place. Views that were already inflated keep
            // their text until they are recreated.
            res.updateConfiguration(conf, dm);
        }
    }

}
