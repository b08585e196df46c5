package com.garnenix.membersapp.common.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the Montserrat typefaces from assets/fonts once per process and hands out the same
 * instances afterwards. A font that cannot be loaded gives null, so views keep their default font.
 */
public class FontCache {

    private static final String MONTSERRAT_REGULAR = "fonts/Montserrat-Regular.ttf";
    private static final String MONTSERRAT_BOLD = "fonts/Montserrat-Bold.ttf";
    private static final String MONTSERRAT_LIGHT = "fonts/Montserrat-Light.ttf";

    private static final Map<String, Typeface> fontCache = new HashMap<>();

    private FontCache() {
    }

    public static Typeface getMonserratRegular(Context context) {
        return get(context, MONTSERRAT_REGULAR);
    }

    public static Typeface getMonserratBold(Context context) {
        return get(context, MONTSERRAT_BOLD);
    }

    public static Typeface getMonserratLight(Context context) {
        return get(context, MONTSERRAT_LIGHT);
    }

    private static synchronized Typeface get(Context context, String assetPath) {
        Typeface typeface = fontCache.get(assetPath);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            } catch (RuntimeException e) {
                return null;
            }
            fontCache.put(assetPath, typeface);
        }
        return typeface;
    }
}
