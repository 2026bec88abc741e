/*
 * Validates identity numbers through a single shared stateless instance. isValid normalises the
 * text, picks the 15- or 18-character rule, and both rules use isDate to reject impossible or
 * future birth dates.
 */
package com.dradera.mobile.CKtpybx.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Checks a mainland resident identity number: 18 characters with a real birth date and the right
 * check character, or the old 15-digit form with a real birth date.
 */
public class IdCardValidator {

    private static final IdCardValidator INSTANCE = new IdCardValidator();
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECKS = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static IdCardValidator getInstance() {
        return INSTANCE;
    }

    public boolean isValid(String number) {
        if (number == null) {
            return false;
        }
        // Upper-casing lets a lowercase x check character pass.
        number = number.trim().toUpperCase(Locale.ROOT);
        if (number.matches("\\d{15}")) {
            // The short form holds a two-digit year at positions 6 to 11, read as 19xx.
            return isDate("19" + number.substring(6, 12));
        }
        if (!number.matches("\\d{17}[\\dX]") || !isDate(number.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (number.charAt(i) - '0') * WEIGHTS[i];
        }
        // Example: a weighted sum of 100 gives 100 % 11 = 1, so the last character must be
        // CHECKS[1], '0'.
        return CHECKS[sum % 11] == number.charAt(17);
    }

    private static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Strict parsing rejects dates such as 19990230 that a lenient parser would roll over.
        format.setLenient(false);
        try {
            return format.parse(yyyyMMdd).getTime() <= System.currentTimeMillis();
        } catch (ParseException e) {
            return false;
        }
    }
}
