package com.lordalia.doc.utils;

import android.util.Patterns;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Text checks and number formats for input and display.
 */
public class StringUtils {
    /**
     * The length check counts separators as well as digits. The digit count is checked separately
     * below.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^\\+?[0-9\\s\\-().]{6,20}$");
    private static final Pattern CTID_PATTERN = Pattern.compile("^[A-Za-z][A-Za-z0-9._\\-]{2,49}$");
    private static final Pattern NUMBER_PATTERN = Pattern.compile("\\d");
    private static final Pattern LETTER_PATTERN = Pattern.compile("[a-zA-Z]");

    public static boolean validateEmail(String email) {
        return !Utils.isEmptyString(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * A phone number: digits with an optional leading "+", spaces, dashes, dots or parentheses,
     * holding 6 to 15 digits.
     */
    public static boolean validatePhoneNumber(String phone) {
        if (Utils.isEmptyString(phone) || !PHONE_PATTERN.matcher(phone.trim()).matches()) {
            return false;
        }
        // Only digits count, e.g. "+1 (555) 010-9999" holds 11.
        int digits = phone.replaceAll("[^0-9]", "").length();
        return digits >= 6 && digits <= 15;
    }

    /**
     * A user id (clinical trial account): a letter, then 2 to 49 letters, digits, dots,
     * underscores or dashes.
     */
    public static boolean validateCTID(String ctid) {
        return !Utils.isEmptyString(ctid) && CTID_PATTERN.matcher(ctid.trim()).matches();
    }

    /**
     * The password rule of the sign-up form: at least 6 characters once trimmed, with at least one
     * digit and one letter.
     */
    public static boolean isValidPassword(String password) {
        if (password == null) {
            return false;
        }
        String value = password.trim();
        // The digit and the letter may be anywhere, e.g. "abc123" passes. "  ab12  " fails because
        // it is only 4 characters once trimmed.
        return value.length() >= 6 && NUMBER_PATTERN.matcher(value).find() && LETTER_PATTERN.matcher(value).find();
    }

    /**
     * Two digits, with a leading zero below 10, e.g. 5 gives "05".
     */
    public static String setZezo(int number) {
        // The width is a minimum: 123 gives "123" and -5 gives "-5".
        return String.format(Locale.US, "%02d", number);
    }

    /**
     * The value rounded half up to two decimals, without trailing zeros or grouping, e.g. 12.345
     * gives "12.35" and 3.0 gives "3".
     */
    public static String formatDoubleRound(float value) {
        // Float.toString gives the short decimal of the float, so 0.1f is rounded as 0.1 and not
        // as its longer binary value.
        return new BigDecimal(Float.toString(value)).setScale(2, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }
}
