package com.melmelor.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;

/**
 * Static lookups between country names, ISO 3166 two-letter codes and international dialling
 * prefixes. Name lookups go through Locale.getAvailableLocales(), so their results depend on the
 * device's default locale.
 */
public class CountriesHelper {

    /**
     * Keys are upper-case two-letter codes, and getPhonePrefix relies on that. Values are "00"
     * plus the calling code, for example "0034". A few values add "-" and an area part, such as
     * "001-268". Several keys share a value, so a prefix does not map back to a single country.
     */
    private static Map<String, String> country2phone = new HashMap<>();

    static {
        country2phone.put("AF", "0093");
        country2phone.put("AL", "00355");
        country2phone.put("DZ", "00213");
        country2phone.put("AD", "00376");
        country2phone.put("AO", "00244");
        // A dash separates the shared "001" prefix from the area part. Callers that dial or
        // compare prefixes must handle both forms.
        country2phone.put("AG", "001-268");
        country2phone.put("AR", "0054");
        country2phone.put("AM", "00374");
        country2phone.put("AU", "0061");
        country2phone.put("AT", "0043");
        country2phone.put("AZ", "00994");
        country2phone.put("BS", "001-242");
        country2phone.put("BH", "00973");
        country2phone.put("BD", "00880");
        country2phone.put("BB", "001-246");
        country2phone.put("BY", "00375");
        country2phone.put("BE", "0032");
        country2phone.put("BZ", "00501");
        country2phone.put("BJ", "00229");
        country2phone.put("BT", "00975");
        country2phone.put("BO", "00591");
        country2phone.put("BA", "00387");
        country2phone.put("BW", "00267");
        country2phone.put("BR", "0055");
        country2phone.put("BN", "00673");
        country2phone.put("BG", "00359");
        country2phone.put("BF", "00226");
        country2phone.put("BI", "00257");
        country2phone.put("KH", "00855");
        country2phone.put("CM", "00237");
        // CA and US both map to "001". A reverse lookup by prefix cannot tell them apart, and the
        // same holds for "007" and "0044".
        country2phone.put("CA", "001");
        country2phone.put("CV", "00238");
        country2phone.put("CF", "00236");
        country2phone.put("TD", "00235");
        country2phone.put("CL", "0056");
        country2phone.put("CN", "0086");
        country2phone.put("CO", "0057");
        country2phone.put("KM", "00269");
        country2phone.put("CD", "00243");
        country2phone.put("CG", "00242");
        country2phone.put("CR", "00506");
        country2phone.put("CI", "00225");
        country2phone.put("HR", "00385");
        country2phone.put("CU", "0053");
        country2phone.put("CY", "00357");
        country2phone.put("CZ", "00420");
        country2phone.put("DK", "0045");
        country2phone.put("DJ", "00253");
        country2phone.put("DM", "001-767");
        country2phone.put("DO", "001-809");
        country2phone.put("EC", "00593");
        country2phone.put("EG", "0020");
        country2phone.put("SV", "00503");
        country2phone.put("GQ", "00240");
        country2phone.put("ER", "00291");
        country2phone.put("EE", "00372");
        country2phone.put("ET", "00251");
        country2phone.put("FJ", "00679");
        country2phone.put("FI", "00358");
        country2phone.put("FR", "0033");
        country2phone.put("GA", "00241");
        country2phone.put("GM", "00220");
        country2phone.put("GE", "00995");
        country2phone.put("DE", "0049");
        country2phone.put("GH", "00233");
        country2phone.put("GR", "0030");
        country2phone.put("GD", "001-473");
        country2phone.put("GT", "00502");
        country2phone.put("GN", "00224");
        country2phone.put("GW", "00245");
        country2phone.put("GY", "00592");
        country2phone.put("HT", "00509");
        country2phone.put("HN", "00504");
        country2phone.put("HU", "0036");
        country2phone.put("IS", "00354");
        country2phone.put("IN", "0091");
        country2phone.put("ID", "0062");
        country2phone.put("IR", "0098");
        country2phone.put("IQ", "00964");
        country2phone.put("IE", "00353");
        country2phone.put("IL", "00972");
        country2phone.put("IT", "0039");
        country2phone.put("JM", "001-876");
        country2phone.put("JP", "0081");
        country2phone.put("JO", "00962");
        country2phone.put("KZ", "007");
        country2phone.put("KE", "00254");
        country2phone.put("KI", "00686");
        country2phone.put("KP", "00850");
        country2phone.put("KR", "0082");
        country2phone.put("KW", "00965");
        country2phone.put("KG", "00996");
        country2phone.put("LA", "00856");
        country2phone.put("LV", "00371");
        country2phone.put("LB", "00961");
        country2phone.put("LS", "00266");
        country2phone.put("LR", "00231");
        country2phone.put("LY", "00218");
        country2phone.put("LI", "00423");
        country2phone.put("LT", "00370");
        country2phone.put("LU", "00352");
        country2phone.put("MK", "00389");
        country2phone.put("MG", "00261");
        country2phone.put("MW", "00265");
        country2phone.put("MY", "0060");
        country2phone.put("MV", "00960");
        country2phone.put("ML", "00223");
        country2phone.put("MT", "00356");
        country2phone.put("MH", "00692");
        country2phone.put("MR", "00222");
        country2phone.put("MU", "00230");
        country2phone.put("MX", "0052");
        country2phone.put("FM", "00691");
        country2phone.put("MD", "00373");
        country2phone.put("MC", "00377");
        country2phone.put("MN", "00976");
        country2phone.put("ME", "00382");
        country2phone.put("MA", "00212");
        country2phone.put("MZ", "00258");
        country2phone.put("MM", "0095");
        country2phone.put("NA", "00264");
        country2phone.put("NR", "00674");
        country2phone.put("NP", "00977");
        country2phone.put("NL", "0031");
        country2phone.put("NZ", "0064");
        country2phone.put("NI", "00505");
        country2phone.put("NE", "00227");
        country2phone.put("NG", "00234");
        country2phone.put("NO", "0047");
        country2phone.put("OM", "00968");
        country2phone.put("PK", "0092");
        country2phone.put("PW", "00680");
        country2phone.put("PA", "00507");
        country2phone.put("PG", "00675");
        country2phone.put("PY", "00595");
        country2phone.put("PE", "0051");
        country2phone.put("PH", "0063");
        country2phone.put("PL", "0048");
        country2phone.put("PT", "00351");
        country2phone.put("QA", "00974");
        country2phone.put("RO", "0040");
        country2phone.put("RU", "007");
        country2phone.put("RW", "00250");
        country2phone.put("KN", "001-869");
        country2phone.put("LC", "001-758");
        country2phone.put("VC", "001-784");
        country2phone.put("WS", "00685");
        country2phone.put("SM", "00378");
        country2phone.put("ST", "00239");
        country2phone.put("SA", "00966");
        country2phone.put("SN", "00221");
        country2phone.put("RS", "00381");
        country2phone.put("SC", "00248");
        country2phone.put("SL", "00232");
        country2phone.put("SG", "0065");
        country2phone.put("SK", "00421");
        country2phone.put("SI", "00386");
        country2phone.put("SB", "00677");
        country2phone.put("SO", "00252");
        country2phone.put("ZA", "0027");
        country2phone.put("ES", "0034");
        country2phone.put("LK", "0094");
        country2phone.put("SD", "00249");
        country2phone.put("SR", "00597");
        country2phone.put("SZ", "00268");
        country2phone.put("SE", "0046");
        country2phone.put("CH", "0041");
        country2phone.put("SY", "00963");
        country2phone.put("TJ", "00992");
        country2phone.put("TZ", "00255");
        country2phone.put("TH", "0066");
        country2phone.put("TL", "00670");
        country2phone.put("TG", "00228");
        country2phone.put("TO", "00676");
        country2phone.put("TT", "001-868");
        country2phone.put("TN", "00216");
        country2phone.put("TR", "0090");
        country2phone.put("TM", "00993");
        country2phone.put("TV", "00688");
        country2phone.put("UG", "00256");
        country2phone.put("UA", "00380");
        country2phone.put("AE", "00971");
        country2phone.put("GB", "0044");
        country2phone.put("US", "001");
        country2phone.put("UY", "00598");
        country2phone.put("UZ", "00998");
        country2phone.put("VU", "00678");
        country2phone.put("VA", "00379");
        country2phone.put("VE", "0058");
        country2phone.put("VN", "0084");
        country2phone.put("YE", "00967");
        country2phone.put("ZM", "00260");
        country2phone.put("ZW", "00263");
        // From here on some keys repeat earlier ones, and put keeps only the last value. Entry
        // order in this block therefore decides the result: CY ends as "00357" because CY is put
        // again further down. MD's regional prefix is only put if absent, so MD keeps "00373".
        country2phone.put("GE", "00995");
        country2phone.put("TW", "00886");
        country2phone.put("AZ", "00994");
        country2phone.put("CY", "0090-392");
        country2phone.putIfAbsent("MD", "00373-533");
        country2phone.put("SO", "00252");
        country2phone.put("GE", "00995");
        country2phone.put("CX", "0061");
        country2phone.put("CC", "0061");
        country2phone.put("NF", "00672");
        country2phone.put("NC", "00687");
        country2phone.put("PF", "00689");
        country2phone.put("YT", "00262");
        country2phone.put("GP", "00590");
        country2phone.put("GP", "00590");
        country2phone.put("PM", "00508");
        country2phone.put("WF", "00681");
        country2phone.put("CK", "00682");
        country2phone.put("NU", "00683");
        country2phone.put("TK", "00690");
        country2phone.put("GG", "0044");
        country2phone.put("IM", "0044");
        country2phone.put("JE", "0044");
        country2phone.put("AI", "001-264");
        country2phone.put("BM", "001-441");
        country2phone.put("IO", "00246");
        country2phone.put("CY", "00357");
        country2phone.put("VG", "001-284");
        country2phone.put("KY", "001-345");
        country2phone.put("FK", "00500");
        country2phone.put("GI", "00350");
        country2phone.put("MS", "001-664");
        country2phone.put("SH", "00290");
        country2phone.put("TC", "001-649");
        country2phone.put("MP", "001-670");
        country2phone.put("PR", "001-787");
        country2phone.put("AS", "001-684");
        country2phone.put("GU", "001-671");
        country2phone.put("VI", "001-340");
        country2phone.put("HK", "00852");
        country2phone.put("MO", "00853");
        country2phone.put("FO", "00298");
        country2phone.put("GL", "00299");
        country2phone.put("GF", "00594");
        country2phone.put("GP", "00590");
        country2phone.put("MQ", "00596");
        country2phone.put("RE", "00262");
        country2phone.put("AX", "00358-18");
        country2phone.put("AW", "00297");
        country2phone.put("AN", "00599");
        country2phone.put("SJ", "0047");
        country2phone.put("AC", "00247");
        country2phone.put("TA", "00290");
        country2phone.put("CS", "00381");
        country2phone.put("PS", "00970");
        country2phone.put("EH", "00212");
    }

    /**
     * Returns the distinct, non-empty country display names, in the default locale, for every
     * available locale.
     */
    public static ArrayList<String> getCountries() {
        Locale[] locales = Locale.getAvailableLocales();
        ArrayList<String> countries = new ArrayList<String>();
        for (int i = 0; i < locales.length; i++) {
            String country = locales[i].getDisplayCountry();
            try {
                // getISO3Country() throws MissingResourceException rather than returning null for
                // some locales, hence the catch. The length check drops language-only locales,
                // whose country is empty. contains() keeps one entry per name, because many
                // locales share a country.
                if (locales[i].getISO3Country() != null && country.length() > 0 && !countries.contains((country))) {
                    countries.add(country);
                }
            } catch (MissingResourceException e) {
                // Locales without an ISO3 country code are skipped
            }
        }
        // Names are sorted case-insensitively so that entries starting with a lower-case letter
        // are not pushed to the end.
        Collections.sort(countries, String.CASE_INSENSITIVE_ORDER);
        return countries;
    }

    /**
     * Returns the geocoded country name in the default locale. Returns null when the geocoder
     * finds nothing or throws IOException. getFromLocation blocks while it resolves, so callers
     * should stay off the main thread.
     */
    public static String getCountryFromLocation(Context context, double latitude, double longitude) {
        Geocoder geocoder;
        List<Address> addresses;
        geocoder = new Geocoder(context, Locale.getDefault());
        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                return addresses.get(0).getCountryName();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same lookup as getCountryFromLocation, but returns the two-letter country code, for example
     * "ES". That code can be passed straight to getPhonePrefix.
     */
    public static String getCountryLocaleFromLocation(Context context, double latitude, double longitude) {
        Geocoder geocoder;
        List<Address> addresses;
        geocoder = new Geocoder(context, Locale.getDefault());
        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                return addresses.get(0).getCountryCode();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Maps a display name back to its two-letter code. The match is exact and case-sensitive
     * against names in the current default locale. A name built under another locale therefore
     * returns null. The result is null for a null or unknown name.
     */
    public static String getLocaleFromCountry(String countryName) {
        String countryCode = null;
        if (countryName != null) {
            for (Locale locale : Locale.getAvailableLocales()) {
                if (locale.getDisplayCountry().equals(countryName)) {
                    countryCode = locale.getCountry();
                    break;
                }
            }
        }
        return countryCode;
    }

    /**
     * Maps a two-letter code to the display name of the first available locale with that country.
     * The match ignores case, so "es" and "ES" give the same name. The result is null when no
     * locale matches or the input is null.
     */
    public static String getNameCountryFromLocaleCountry(String localeCountry) {
        String countryName = null;
        if (localeCountry != null) {
            for (Locale locale : Locale.getAvailableLocales()) {
                if (locale.getCountry().toLowerCase().equals(localeCountry.toLowerCase())) {
                    countryName = locale.getDisplayCountry();
                    break;
                }
            }
        }
        return countryName;
    }

    public static String getPhonePrefix(String countryCodeIso2) {
        String phonePrefix = null;
        if (countryCodeIso2 != null) {
            // Upper-casing lets lower-case codes such as those from Address.getCountryCode() match
            // the keys. Unknown codes return null.
            phonePrefix = country2phone.get(countryCodeIso2.toUpperCase(Locale.ROOT));
        }
        return phonePrefix;
    }

    /**
     * This is the live static map, not a copy. Any change a caller makes alters every later
     * lookup. HashMap iteration order is unspecified.
     */
    public static Map<String, String> getAllPhonePrefix() {
        return country2phone;
    }
}
