package com.garnenix.membersapp.common.helpers;

import android.content.Context;
import android.content.res.Configuration;

import com.garnenix.membersapp.common.Helper;

import java.util.Locale;

/**
 * Applies the app language chosen by the user (Helper.getCurrentLanguage, default preference
 * "mmm-language") to a context, before an activity or service loads its resources. The default
 * Locale follows too, so headers built from Locale.getDefault() (e.g. "es-US") match the
 * language shown.
 */
public class LocaleHelper {

    private LocaleHelper() {
    }

    public static Context onAttach(Context context) {
        return setLocale(context, Helper.getCurrentLanguage(context));
    }

    private static Context setLocale(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
