package com.garnenix.membersapp.common.utils;

import java.util.Calendar;

/**
 * Checks payment card data typed by the member: the card number by the Luhn checksum and the
 * expiry month/year against today's date.
 */
public class CardValidator {

    private CardValidator() {
    }

    /**
     * Spaces and dashes are ignored. Any other non-digit makes the number invalid. For example
     * "4111 1111 1111 1111" is valid and "4111 1111 1111 1112" is not.
     */
    public static boolean validateCardNumber(String cardNumber) {
        if (cardNumber == null) {
            return false;
        }
        String digits = cardNumber.replace(" ", "").replace("-", "");
        if (digits.isEmpty()) {
            return false;
        }
        int sum = 0;
        boolean doubleDigit = false;
        for (int i = digits.length() - 1; i >= 0; i--) {
            char c = digits.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
            int digit = c - '0';
            if (doubleDigit) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubleDigit = !doubleDigit;
        }
        return sum % 10 == 0;
    }

    /**
     * Month is "1".."12" (e.g. "07"), year has four digits. A card stays valid until the last day
     * of its expiry month, so "07", "2030" is valid through July 2030.
     */
    public static boolean validateExpiryDate(String month, String year) {
        int expMonth;
        int expYear;
        try {
            expMonth = Integer.parseInt(month.trim());
            expYear = Integer.parseInt(year.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
        if (expMonth < 1 || expMonth > 12 || year.trim().length() != 4) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        int currentMonth = now.get(Calendar.MONTH) + 1;
        return expYear > currentYear || (expYear == currentYear && expMonth >= currentMonth);
    }
}
