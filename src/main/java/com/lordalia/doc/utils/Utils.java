package com.lordalia.doc.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v7.widget.AppCompatButton;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.lordalia.doc.common.ConfigApi;
import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.gcm.FCMNotificationData;
import com.lordalia.doc.hds.SHealthUtils;
import com.lordalia.doc.hds.objects.ContinuousChildItem;
import com.lordalia.doc.network.response.SmartListResponse;
import com.lordalia.doc.network.vo.ActivityFeedData;
import com.lordalia.doc.network.vo.Category;
import com.lordalia.doc.network.vo.DayListPathWay;
import com.lordalia.doc.network.vo.DeviceInfo;
import com.lordalia.doc.network.vo.HDSSetting;
import com.lordalia.doc.network.vo.ItemLabel;
import com.lordalia.doc.network.vo.ItemListValue;
import com.lordalia.doc.network.vo.ItemPathway;
import com.lordalia.doc.network.vo.PathwayAttribute;
import com.lordalia.doc.network.vo.RecurringAttribute;
import com.lordalia.doc.realm.RealmHelper;
import com.lordalia.doc.realm.model.ItemDetailModel;
import com.lordalia.doc.realm.model.UserCareProgramModel;
import com.lordalia.doc.realm.model.UserModel;
import com.lordalia.doc.security.CryptoHelper;
import com.teltabex.DayInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Shared helpers: text and number formats, dialogs and toasts, accounts and phones, and the care
 * program rules (which items fall on a day, pathway day lists, missed and due items).
 *
 * Dates of items: a program is anchored at its anchor date (due day 0). A plain item falls on
 * anchor + its due day, at its due time ("H:mm") when it has one. A recurring item falls on every
 * day of its frequency from its due day on, its state kept per due day in its metadata. A
 * continuous (monitoring) item is shown on today only; each reading the server creates for it is
 * a checkout item that falls on the day of the reading.
 */
public class Utils {

    /** Values for GlobalSingleton.setOpenFirstScreen: the activity center (the default). */
    public static final int FIRST_SCREEN_ACTIVITY_CENTER = 0;
    /** Values for GlobalSingleton.setOpenFirstScreen: the dashboard (health data and shared care). */
    public static final int FIRST_SCREEN_DASHBOARD = 1;

    /**
     * 62 characters, so each character of a key carries about 5.95 bits.
     */
    private static final String ALPHANUMERIC = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final String ANCHOR_DATE_FORMAT = "MM/dd/yyyy";
    private static final String ANCHOR_DATE_TIME_FORMAT = "MM/dd/yyyy HH:mm";
    private static final float CM_PER_FOOT = 30.48f;
    private static final float POUNDS_PER_KILO = 2.20462262f;

    /**
     * One progress dialog for the whole app. It keeps its activity alive until it is dismissed,
     * and showing a new one dismisses the old one.
     */
    private static ProgressDialog progressDialog;

    // ------------------------------------------------------------------------------------------
    // Text and lists
    // ------------------------------------------------------------------------------------------

    /**
     * True for null, "" and text of spaces only.
     */
    public static boolean isEmptyString(CharSequence text) {
        // trim removes only characters up to the space, so text of non-breaking spaces is not
        // empty.
        return text == null || text.toString().trim().length() == 0;
    }

    public static boolean isEmptyList(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Equal ignoring case and surrounding spaces; two empty values are equal.
     */
    public static boolean isSameString(String first, String second) {
        // Null, "" and spaces all count as the same empty value. An empty value never equals real
        // text.
        if (isEmptyString(first) || isEmptyString(second)) {
            return isEmptyString(first) && isEmptyString(second);
        }
        return first.trim().equalsIgnoreCase(second.trim());
    }

    public static String removeAllSpaceString(String text) {
        // Removes every whitespace character, inside the text as well, e.g. "a b\tc" gives "abc".
        return text == null ? "" : text.replaceAll("\\s+", "");
    }

    /**
     * Whether the text is a number, e.g. "3", "-2.5" (used for pathway targets and scores).
     */
    public static boolean isNumeric(String text) {
        if (isEmptyString(text)) {
            return false;
        }
        try {
            // parseDouble also accepts forms like "1e3", "NaN", "Infinity" and a trailing "f" or
            // "d".
            Double.parseDouble(text.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Whether every value of the list is a number.
     */
    public static boolean isNumericList(List<ItemListValue> values) {
        if (isEmptyList(values)) {
            return false;
        }
        for (ItemListValue value : values) {
            // One null entry or one value that is not a number makes the whole list fail. An empty
            // list fails too.
            if (value == null || !isNumeric(value.value)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Names stored as one text: joined with commas, e.g. {"a", "b"} gives "a,b" ("" for none).
     * getFirstInArrayString reads the first name back.
     */
    public static String convertArrayToString(String[] values) {
        if (values == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String value : values) {
            // Null names are left out and the others are trimmed. A name holding a comma is split
            // in two when it is read back.
            if (value == null) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(value.trim());
        }
        return builder.toString();
    }

    public static String getFirstInArrayString(String values) {
        if (isEmptyString(values)) {
            return "";
        }
        // Only the first name is returned, e.g. "a, b" gives "a" and ",b" gives "".
        return values.split(",")[0].trim();
    }

    /**
     * Whole numbers as a JSON array, e.g. {1.0, 3.0} gives "[1,3]"; "" for null.
     */
    public static String convertArrayIntToString(Float[] values) {
        if (values == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder("[");
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                builder.append(",");
            }
            // Null counts as 0. Math.round rounds halves up, so 2.5 gives 3 and -2.5 gives -2.
            builder.append(values[i] == null ? 0 : Math.round(values[i]));
        }
        return builder.append("]").toString();
    }

    /**
     * The ids of the programs, joined with commas like convertArrayToString.
     */
    public static String encodeListProcedure(List<SmartListResponse> smartLists) {
        if (isEmptyList(smartLists)) {
            return "";
        }
        List<String> ids = new ArrayList<>();
        for (SmartListResponse smartList : smartLists) {
            // Programs without an id are left out, so the list can be shorter than the input.
            if (smartList != null && !isEmptyString(smartList.id)) {
                ids.add(smartList.id);
            }
        }
        return convertArrayToString(ids.toArray(new String[0]));
    }

    /**
     * The value of the key in a JSON object text; a nested object comes back as its JSON text. ""
     * when the key or the JSON is missing.
     */
    public static String getStringValueOfJson(String key, String json) {
        if (isEmptyString(key) || isEmptyString(json)) {
            return "";
        }
        try {
            return new JSONObject(json).optString(key, "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Lower-case hex MD5 of the UTF-8 text.
     */
    public static String generalStringWithMD5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : hash) {
                // The mask makes negative bytes print as two hex digits, so the result is always
                // 32 characters.
                builder.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A random key of letters and digits, from a secure random source.
     */
    public static String genUnlockKey(int length) throws NoSuchAlgorithmException {
        // The length must not be negative. A length of 0 gives "".
        SecureRandom random = new SecureRandom();
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(ALPHANUMERIC.charAt(random.nextInt(ALPHANUMERIC.length())));
        }
        return builder.toString();
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        String model = Build.MODEL == null ? "" : Build.MODEL;
        // An empty manufacturer matches any model, so only the capitalised model is returned. A
        // model that already begins with the manufacturer's name is not prefixed with it again.
        if (model.toLowerCase(Locale.US).startsWith(manufacturer.toLowerCase(Locale.US))) {
            return capitalize(model);
        }
        return capitalize(manufacturer) + " " + model;
    }

    private static String capitalize(String text) {
        if (isEmptyString(text)) {
            return "";
        }
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    // ------------------------------------------------------------------------------------------
    // Numbers and units
    // ------------------------------------------------------------------------------------------

    /**
     * The value rounded half up to the given decimals, with exactly that many decimals and no
     * grouping, e.g. round(2.5f, 2) gives "2.50" and round(3.5f, 0) gives "4".
     */
    public static String round(float value, int decimals) {
        // The float is widened first, so its binary value is what gets rounded: 2.675f is
        // 2.67499995... and rounds to "2.67".
        return round((double) value, decimals);
    }

    public static String round(double value, int decimals) {
        // BigDecimal cannot hold NaN or an infinity, so those give "0".
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "0";
        }
        // Negative decimals count as 0.
        return BigDecimal.valueOf(value).setScale(Math.max(decimals, 0), RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * The value rounded half up to the given decimals, as a number.
     */
    public static float roundNumber(float value, int decimals) {
        // The rounded text is read back as a float, which may not hold it exactly, e.g. 0.1.
        return Float.parseFloat(round(value, decimals));
    }

    /**
     * The value with thousands separators and the given decimals, e.g. 12345.6 with 0 gives
     * "12,346".
     */
    public static String formatNumberWithComa(float value, int decimals) {
        return formatNumberWithComa((double) value, decimals);
    }

    /**
     * As formatNumberWithComa(float, int) for a number in text; text that is not a number is given
     * back as it is.
     */
    public static String formatNumberWithComa(String value, int decimals) {
        if (!isNumeric(value)) {
            return value == null ? "" : value;
        }
        return formatNumberWithComa(Double.parseDouble(value.trim()), decimals);
    }

    private static String formatNumberWithComa(double value, int decimals) {
        StringBuilder pattern = new StringBuilder("#,##0");
        // For example, 2 decimals give the pattern "#,##0.00", and 0 gives "#,##0".
        if (decimals > 0) {
            pattern.append(".");
            for (int i = 0; i < decimals; i++) {
                pattern.append("0");
            }
        }
        // US symbols keep "," for grouping and "." for decimals on every device, which is the form
        // parseNumber reads back.
        DecimalFormat format = new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.US));
        // DecimalFormat rounds half-even by default. HALF_UP makes 0.5 give "1" and 2.5 give "3".
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    private static String plainNumber(double value, int maxDecimals) {
        // valueOf goes through the decimal text of the double, so 0.1 stays 0.1. Trailing zeros
        // go, e.g. 1.50 gives "1.5".
        return BigDecimal.valueOf(value).setScale(maxDecimals, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static float parseNumber(String value) {
        // Grouping commas are removed, so "1,234.5" reads as 1234.5. Callers check isNumeric
        // first, because text that is not a number throws here.
        return Float.parseFloat(value.replace(",", "").trim());
    }

    /**
     * A weight in pounds from a value in "kg", "g" or pounds ("lb", "lbs" or no unit), with up to
     * two decimals, e.g. ("100", "kg") gives "220.46". Text that is not a number is given back.
     */
    public static String convertWeightToPound(String value, String unit) {
        // Commas are removed before the check as well, so grouped numbers such as "1,200" pass.
        if (!isNumeric(value == null ? null : value.replace(",", ""))) {
            return value == null ? "" : value;
        }
        double number = parseNumber(value);
        String lowerUnit = unit == null ? "" : unit.trim().toLowerCase(Locale.US);
        if (lowerUnit.equals("kg") || lowerUnit.startsWith("kilo")) {
            number = number * POUNDS_PER_KILO;
        } else if (lowerUnit.equals("g") || lowerUnit.startsWith("gram")) {
            // For example, ("500", "g") gives 500 * 2.20462262 / 1000 = 1.1023, shown as "1.1".
            number = number * POUNDS_PER_KILO / 1000;
        }
        // Any other unit, such as "lb", "lbs" or none, is taken as pounds already, e.g. "150.456"
        // gives "150.46".
        return plainNumber(number, 2);
    }

    /**
     * A weight entered in pounds, as stored: up to two decimals.
     */
    public static String getWeightPound(String value) {
        return convertWeightToPound(value, "lb");
    }

    public static float convertPoundToKilo(float pound, int decimals) {
        // For example, 220.46 lb with 1 decimal gives 100.0.
        return roundNumber(pound / POUNDS_PER_KILO, decimals);
    }

    /**
     * A height in feet from feet and inches, e.g. ("5", "6") gives "5.5"; an empty part counts 0.
     */
    public static String convertHeightToFeet(String feet, String inch) {
        float feetValue = isNumeric(feet) ? parseNumber(feet) : 0;
        float inchValue = isNumeric(inch) ? parseNumber(inch) : 0;
        // Five decimals keep inches exact enough to round-trip, e.g. 5 ft 1 in gives "5.08333",
        // which convertFeetToFeetInch turns back into {"5", "1"}.
        return plainNumber(feetValue + inchValue / 12.0, 5);
    }

    /**
     * Feet and whole inches of a height in feet, e.g. 5.5 gives {"5", "6"}.
     */
    public static String[] convertFeetToFeetInch(float feet) {
        // Rounding the total inches first keeps inches below 12: 5.99 ft is 71.88 in, rounded to
        // 72, which gives {"6", "0"} and not 5 ft 12 in.
        int totalInches = Math.round(feet * 12);
        return new String[]{String.valueOf(totalInches / 12), String.valueOf(totalInches % 12)};
    }

    /**
     * Feet and inches of a height given in "ft" (or no unit), "in", "cm" or "m"; an empty array
     * when the value is not a number.
     */
    public static String[] convertHeightToFeetInch(String value, String unit) {
        if (!isNumeric(value)) {
            return new String[0];
        }
        // Unlike convertWeightToPound, the value is checked with its commas, so a grouped value
        // such as "1,200" gives an empty array.
        float number = parseNumber(value);
        String lowerUnit = unit == null ? "" : unit.trim().toLowerCase(Locale.US);
        float feet;
        // Units that are not listed are taken as feet.
        switch (lowerUnit) {
            case "cm":
                // For example, 170 cm is 5.577 ft, or 66.9 in, rounded to 67, which gives {"5",
                // "7"}.
                feet = number / CM_PER_FOOT;
                break;
            case "m":
                feet = number * 100 / CM_PER_FOOT;
                break;
            case "in":
            case "inch":
            case "inches":
                feet = number / 12;
                break;
            default:
                feet = number;
                break;
        }
        return convertFeetToFeetInch(feet);
    }

    /**
     * A height for display, e.g. ("5.5", "ft") gives "5' 6''"; "" when it cannot be read.
     */
    public static String getHeightValueInFeetInch(String value, String unit) {
        String[] feetInch = convertHeightToFeetInch(value, unit);
        if (feetInch.length != 2) {
            return "";
        }
        return feetInch[0] + "' " + feetInch[1] + "''";
    }

    /**
     * Systolic and diastolic of "120/80"; an empty array for empty text.
     */
    public static String[] getBloodPressureValues(String value) {
        if (isEmptyString(value)) {
            return new String[0];
        }
        // Text without a "/" gives one element, so callers must check the length before reading
        // the diastolic value.
        String[] parts = value.split("/");
        for (int i = 0; i < parts.length; i++) {
            parts[i] = parts[i].trim();
        }
        return parts;
    }

    // ------------------------------------------------------------------------------------------
    // Accounts and phone numbers
    // ------------------------------------------------------------------------------------------

    /**
     * What kind of account the text is: an email, a phone number, a user id (clinical trial
     * account) or none of them.
     */
    public static UserModel.TYPE getInputType(String account) {
        // Email is checked first. A user id must begin with a letter, so text that passes as a
        // phone number cannot also be a user id.
        if (StringUtils.validateEmail(account)) {
            return UserModel.TYPE.EMAIL;
        }
        if (StringUtils.validatePhoneNumber(account)) {
            return UserModel.TYPE.PHONE;
        }
        if (StringUtils.validateCTID(account)) {
            return UserModel.TYPE.CLINICIAL_TRIAL;
        }
        return UserModel.TYPE.NONE;
    }

    /**
     * A phone number in international form: spaces, dashes, dots and parentheses go; a number
     * already starting with "+" is kept, otherwise the dialing code is put in front of it without
     * the local trunk "0", e.g. ("+44", "07700 900123") gives "+447700900123".
     */
    public static String reformatPhone(String dialingCode, String phone) {
        if (isEmptyString(phone)) {
            return "";
        }
        String number = phone.replaceAll("[\\s\\-().]", "");
        if (number.startsWith("+")) {
            return number;
        }
        // A leading "00" is the international prefix, e.g. "0044..." gives "+44...", and the
        // dialing code is not added.
        if (number.startsWith("00")) {
            return "+" + number.substring(2);
        }
        // Only the digits of the code are kept, so "+44" and "44" give the same result.
        String code = dialingCode == null ? "" : dialingCode.replaceAll("[^0-9]", "");
        if (code.isEmpty()) {
            // With no dialing code, the number is returned with its leading zeros.
            return number;
        }
        // Every leading zero is removed, not just one.
        while (number.startsWith("0")) {
            number = number.substring(1);
        }
        return "+" + code + number;
    }

    /**
     * The number of the phone field in international form, from the country code shown beside it
     * (e.g. "+1").
     */
    public static String reformatPhoneNumber(String countryCode, String phone) {
        return reformatPhone(countryCode, phone);
    }

    /**
     * Whether the number, with the country code, is a valid phone number.
     */
    public static boolean validatePhoneNumber(String countryCode, String phone) {
        // The digit limit of 6 to 15 counts the country code as well, because the number is
        // checked after it is put in front.
        return !isEmptyString(phone) && StringUtils.validatePhoneNumber(reformatPhoneNumber(countryCode, phone));
    }

    // ------------------------------------------------------------------------------------------
    // First screen, device, notifications
    // ------------------------------------------------------------------------------------------

    /**
     * The screen to open after sign-in: the activity center when the user has cards there, else
     * the dashboard when care programs are shared with the user or health data is synced.
     */
    public static int getFirstScreen(int noOfAF, int noOfSharedCP, List<HDSSetting> hdsSettings) {
        // Activity center cards win even when the dashboard also has data.
        if (noOfAF > 0) {
            return FIRST_SCREEN_ACTIVITY_CENTER;
        }
        if (noOfSharedCP > 0 || !isEmptyList(hdsSettings)) {
            return FIRST_SCREEN_DASHBOARD;
        }
        return FIRST_SCREEN_ACTIVITY_CENTER;
    }

    /**
     * With an empty activity center: the dashboard when the signed-in user syncs health data,
     * else the activity center.
     */
    public static int checkUserHasHDS() {
        UserModel user = GlobalSingleton.INSTANCE.getUser();
        if (user != null && !isEmptyList(user.getHdsSettings())) {
            return FIRST_SCREEN_DASHBOARD;
        }
        return FIRST_SCREEN_ACTIVITY_CENTER;
    }

    public static boolean checkFingerPrintAvailable(Context context) {
        if (context == null) {
            return false;
        }
        FingerprintManagerCompat manager = FingerprintManagerCompat.from(context);
        // Needs both the sensor and at least one enrolled fingerprint.
        return manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }

    /**
     * Whether the start extras come from a push notification: Firebase puts "google.ttl" in them,
     * the app's own notifications set "data_from_notification".
     */
    public static boolean dataFromFirebaseNotification(Bundle extras) {
        if (extras == null) {
            return false;
        }
        return extras.get("google.ttl") != null || extras.getBoolean("data_from_notification", false);
    }

    /**
     * The extras of a notification start in the app's form. A Firebase message opened from the
     * system tray carries its raw data keys ("type", "patient", "caregiver", "email", ...); these
     * give "notification_type", "account", "patient_acc" and "caregiver_acc" as the app's own
     * notifications set them. Other extras are copied as they are.
     */
    public static Bundle getBundleFromNotification(Bundle extras) {
        Bundle bundle = new Bundle();
        if (extras == null) {
            return bundle;
        }
        // Every original extra is copied first. It is translated only when "notification_type" is
        // missing, so the app's own notifications, or a bundle already translated, pass unchanged.
        bundle.putAll(extras);
        if (!extras.containsKey("notification_type") && extras.get("type") != null) {
            Map<String, String> data = new HashMap<>();
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                // Values become text because parseNotificationData reads a map of strings.
                if (value != null) {
                    data.put(key, String.valueOf(value));
                }
            }
            FCMNotificationData notificationData = parseNotificationData(data);
            bundle.putInt("notification_type", notificationData.type);
            if (notificationData.patient != null) {
                bundle.putString("patient_acc", notificationData.patient.getAccount());
            }
            if (notificationData.caregiver != null) {
                bundle.putString("caregiver_acc", notificationData.caregiver.getAccount());
            }
            bundle.putString("account", getNotificationAccount(notificationData));
        }
        // Always set, so dataFromFirebaseNotification is true for the returned bundle.
        bundle.putBoolean("data_from_notification", true);
        return bundle;
    }

    private static String getNotificationAccount(FCMNotificationData data) {
        // Types 1 and 3 use the caregiver's account, 2 and 4 the data's own account, and 0 the
        // patient's. Any other type gives "".
        switch (data.type) {
            case 1:
            case 3:
                return data.caregiver == null ? "" : data.caregiver.getAccount();
            case 2:
            case 4:
                return data.getAccount();
            case 0:
                return data.patient == null ? "" : data.patient.getAccount();
            default:
                return "";
        }
    }

    /**
     * The data of a push message; "patient" and "caregiver" arrive as JSON text.
     */
    public static FCMNotificationData getDataFromFirebaseNotification(RemoteMessage remoteMessage) {
        if (remoteMessage == null || remoteMessage.getData() == null) {
            return new FCMNotificationData();
        }
        return parseNotificationData(remoteMessage.getData());
    }

    private static FCMNotificationData parseNotificationData(Map<String, String> data) {
        JsonObject json = new JsonObject();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            String value = entry.getValue();
            if (value == null) {
                continue;
            }
            // Values are kept as text by default. Text that starts with "{" or "[" is parsed as
            // JSON, so nested objects fill their fields. JSON that cannot be read stays text.
            JsonElement element = new JsonPrimitive(value);
            String trimmed = value.trim();
            if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
                try {
                    element = JsonParser.parseString(trimmed);
                } catch (Exception e) {
                    element = new JsonPrimitive(value);
                }
            }
            json.add(entry.getKey(), element);
        }
        try {
            FCMNotificationData result = new Gson().fromJson(json, FCMNotificationData.class);
            // A failed mapping gives empty data and never null, so callers can read the fields
            // straight away.
            return result == null ? new FCMNotificationData() : result;
        } catch (Exception e) {
            return new FCMNotificationData();
        }
    }

    // ------------------------------------------------------------------------------------------
    // Files
    // ------------------------------------------------------------------------------------------

    /**
     * The text of an asset file, or when there is no such asset of the raw resource of the given
     * name; null when neither exists.
     */
    public static String readFileFromAssets(String fileName, Context context, String rawName) {
        InputStream inputStream = null;
        try {
            // The asset wins. The raw resource is looked up only when the asset cannot be opened.
            inputStream = context.getAssets().open(fileName);
        } catch (IOException e) {
            // getIdentifier gives 0 when no raw resource has that name, and an empty name skips
            // the lookup.
            int rawId = isEmptyString(rawName) ? 0
                    : context.getResources().getIdentifier(rawName, "raw", context.getPackageName());
            if (rawId != 0) {
                inputStream = context.getResources().openRawResource(rawId);
            }
        }
        if (inputStream == null) {
            return null;
        }
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            copy(inputStream, output);
            return new String(output.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed both after a read and after a failure.
            closeQuietly(inputStream);
        }
    }

    /**
     * The zip stream placed at its first file, or null when the zip holds no file.
     */
    public static ZipInputStream getFileFromZip(InputStream inputStream) {
        ZipInputStream zipInputStream = new ZipInputStream(inputStream);
        try {
            ZipEntry entry;
            // Directory entries are skipped. The stream is returned positioned on the data of the
            // first file, and the caller must read it and then close it.
            while ((entry = zipInputStream.getNextEntry()) != null) {
                if (!entry.isDirectory()) {
                    return zipInputStream;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Closing the zip stream also closes the stream it wraps.
        closeQuietly(zipInputStream);
        return null;
    }

    /**
     * Copies the stream (for a zip, its current file) into the file, then closes both.
     */
    public static void writeExtractedFileToDisk(InputStream inputStream, FileOutputStream outputStream) throws IOException {
        try {
            copy(inputStream, outputStream);
            // The file is flushed before it is closed. Both streams are closed even when the copy
            // fails, and the IOException still reaches the caller.
            outputStream.flush();
        } finally {
            closeQuietly(outputStream);
            closeQuietly(inputStream);
        }
    }

    private static void copy(InputStream inputStream, java.io.OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        // For a zip stream, -1 marks the end of the current entry, so only that one file is
        // copied.
        while ((read = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, read);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // nothing left to do
        }
    }

    // ------------------------------------------------------------------------------------------
    // Urls
    // ------------------------------------------------------------------------------------------

    /**
     * A full address for an icon or photo: a relative path is put under the web site
     * (ConfigApi.DOMAIN); full addresses are kept.
     */
    public static String getIconUrl(String path) {
        if (isEmptyString(path)) {
            return "";
        }
        String value = path.trim();
        // Addresses with a scheme the image loader reads are kept as they are.
        if (value.startsWith("http://") || value.startsWith("https://") || value.startsWith("file://")
                || value.startsWith("drawable://") || value.startsWith("assets://")) {
            return value;
        }
        if (value.startsWith("//")) {
            // A protocol-relative address gets https.
            return "https:" + value;
        }
        String domain = ConfigApi.DOMAIN.endsWith("/") ? ConfigApi.DOMAIN : ConfigApi.DOMAIN + "/";
        // Exactly one slash joins the domain and the path, so "img/a.png" and "/img/a.png" give
        // the same address.
        return domain + (value.startsWith("/") ? value.substring(1) : value);
    }

    /**
     * The address without its user info ("user:password@"), as a page is opened with it.
     */
    public static String getUrlWithoutInfo(String url) {
        if (isEmptyString(url)) {
            return "";
        }
        try {
            URI uri = new URI(url.trim());
            // Without user info, the address comes back only trimmed.
            if (uri.getRawUserInfo() == null) {
                return url.trim();
            }
            // The address is rebuilt from scheme, host, port and path. The query and fragment are
            // added back as they came.
            return new URI(uri.getScheme(), null, uri.getHost(), uri.getPort(), uri.getRawPath(), null, null).toString()
                    + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : "")
                    + (uri.getRawFragment() != null ? "#" + uri.getRawFragment() : "");
        } catch (Exception e) {
            // Text that is not a URI is returned trimmed.
            return url.trim();
        }
    }

    // ------------------------------------------------------------------------------------------
    // Views, dialogs, toasts
    // ------------------------------------------------------------------------------------------

    public static void setStatusBarBackground(Activity activity, int color) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // setStatusBarColor has an effect only while the window draws the system bar backgrounds.
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * A copy of the drawable tinted with the colour resource.
     */
    public static Drawable changeColorForDrawable(Context context, int drawableRes, int colorRes) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (drawable == null) {
            return null;
        }
        // Drawables from one resource share their state, so mutate keeps the tint off every other
        // use of the same resource.
        drawable = drawable.mutate();
        drawable.setColorFilter(ContextCompat.getColor(context, colorRes), PorterDuff.Mode.SRC_ATOP);
        return drawable;
    }

    /**
     * Shows the sample type icon, tinted with the sample type's colour (e.g. "#FF5722") when it has
     * one.
     */
    public static void setColorForImageView(ImageView imageView, int iconRes, String color, String sampleTypeId) {
        imageView.setImageResource(iconRes);
        if (isEmptyString(color)) {
            imageView.clearColorFilter();
            return;
        }
        try {
            // SRC_IN paints the colour inside the icon's own shape and keeps its transparency.
            // parseColor accepts "#RRGGBB", "#AARRGGBB" and a few colour names.
            imageView.setColorFilter(Color.parseColor(color.trim()), PorterDuff.Mode.SRC_IN);
        } catch (IllegalArgumentException e) {
            // A colour the parser does not know leaves the icon as drawn.
            imageView.clearColorFilter();
        }
    }

    public static void setMaxLength(EditText editText, int maxLength) {
        // Replaces any filters the field already had.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * A numeric keyboard that also takes a decimal point.
     */
    public static void setInputTypeNumber(EditText editText) {
        // No sign flag is set, so a minus sign cannot be typed.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    /**
     * A drop-down list of the values under the field, with the header view above the values.
     * Picking a value is left to the caller's item click listener.
     */
    public static ListPopupWindow initPopup(Activity activity, int itemLayoutRes, int textViewRes, List<String> values,
                                            EditText anchor, View header) {
        ListPopupWindow popupWindow = new ListPopupWindow(activity);
        popupWindow.setAdapter(new ArrayAdapter<>(activity, itemLayoutRes, textViewRes, values));
        popupWindow.setAnchorView(anchor);
        // While shown, the popup takes all touch and key input.
        popupWindow.setModal(true);
        if (header != null) {
            popupWindow.setPromptView(header);
            popupWindow.setPromptPosition(ListPopupWindow.POSITION_PROMPT_ABOVE);
        }
        return popupWindow;
    }

    /**
     * The text of the button: the item's own action label, else the given text.
     */
    public static void setActionLabelForButton(AppCompatButton button, ItemDetailModel item, String defaultLabel) {
        if (item != null && item.hasActionLabel()) {
            // The label is stored encrypted and may hold HTML.
            button.setText(Html.fromHtml(decrypt(item.getActionLabel())));
        } else {
            button.setText(defaultLabel);
        }
    }

    public static void setTopContent(TextView textView, ItemDetailModel item) {
        setHtmlContent(textView, item.getTopContent());
    }

    public static void setMiddleContent(TextView textView, ItemDetailModel item) {
        // With an empty list of middle contents, the view is hidden without reading the middle
        // content.
        setHtmlContent(textView, isEmptyList(item.getMiddleContents()) ? null : item.getMiddleContent());
    }

    public static void setBottomContent(TextView textView, ItemDetailModel item) {
        setHtmlContent(textView, item.getBottomContent());
    }

    private static void setHtmlContent(TextView textView, String encrypted) {
        String content = decrypt(encrypted);
        if (isEmptyString(content)) {
            // Empty content hides the view, so it leaves no blank gap.
            textView.setVisibility(View.GONE);
            return;
        }
        textView.setVisibility(View.VISIBLE);
        // HTML ignores newlines, so they become line breaks.
        textView.setText(Html.fromHtml(content.replace("\n", "<br>")));
    }

    private static String decrypt(String value) {
        if (isEmptyString(value)) {
            return "";
        }
        String result = CryptoHelper.decryptData(value);
        // Content that cannot be decrypted counts as empty, which hides its view.
        return result == null ? "" : result;
    }

    /**
     * The item's top, middle and bottom content as one HTML page.
     */
    public static String getContent(ItemDetailModel item) {
        StringBuilder html = new StringBuilder("<html><body>");
        String top = decrypt(item.getTopContent());
        String middle = isEmptyList(item.getMiddleContents()) ? "" : item.getMiddleContent();
        String bottom = decrypt(item.getBottomContent());
        // Empty parts add no empty div.
        for (String part : new String[]{top, middle, bottom}) {
            if (!isEmptyString(part)) {
                html.append("<div>").append(part.replace("\n", "<br>")).append("</div>");
            }
        }
        return html.append("</body></html>").toString();
    }

    /**
     * A dialog with the message and an OK button.
     */
    public static void showAlertDialog(Context context, String title, String message) {
        if (!canShowDialog(context, message)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(android.R.string.ok, null);
        if (!isEmptyString(title)) {
            builder.setTitle(title);
        }
        builder.show();
    }

    /**
     * A dialog with a positive button and, when negativeRes is not 0, a negative one that just
     * closes it.
     */
    public static void showAlertDialog(Context context, String title, String message, int positiveRes, int negativeRes,
                                       boolean cancelable, DialogInterface.OnClickListener positiveListener) {
        showAlertDialog(context, title, message, positiveRes, negativeRes, cancelable, positiveListener, null);
    }

    public static void showAlertDialog(Context context, String title, String message, int positiveRes, int negativeRes,
                                       boolean cancelable, DialogInterface.OnClickListener positiveListener,
                                       DialogInterface.OnClickListener negativeListener) {
        if (!canShowDialog(context, message)) {
            return;
        }
        buildDialog(context, title, message, positiveRes, negativeRes, cancelable, positiveListener, negativeListener).show();
    }

    /**
     * As showAlertDialog, with the message given as HTML.
     */
    public static void showAlertDialogWithHtmlText(Context context, String title, String message, int positiveRes,
                                                   int negativeRes, boolean cancelable,
                                                   DialogInterface.OnClickListener positiveListener) {
        showAlertDialogWithHtmlText(context, title, message, positiveRes, negativeRes, cancelable, positiveListener, null);
    }

    public static void showAlertDialogWithHtmlText(Context context, String title, String message, int positiveRes,
                                                   int negativeRes, boolean cancelable,
                                                   DialogInterface.OnClickListener positiveListener,
                                                   DialogInterface.OnClickListener negativeListener) {
        if (!canShowDialog(context, message)) {
            return;
        }
        // The message is passed as null here, so buildDialog does not set it as plain text. The
        // HTML message is set next.
        AlertDialog.Builder builder = buildDialog(context, title, null, positiveRes, negativeRes, cancelable,
                positiveListener, negativeListener);
        builder.setMessage(Html.fromHtml(message));
        builder.show();
    }

    private static AlertDialog.Builder buildDialog(Context context, String title, String message, int positiveRes,
                                                   int negativeRes, boolean cancelable,
                                                   DialogInterface.OnClickListener positiveListener,
                                                   DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(cancelable);
        if (!isEmptyString(title)) {
            builder.setTitle(title);
        }
        if (message != null) {
            builder.setMessage(message);
        }
        // 0 gives the platform's OK.
        builder.setPositiveButton(positiveRes != 0 ? positiveRes : android.R.string.ok, positiveListener);
        if (negativeRes != 0) {
            // A null negative listener lets the button simply close the dialog.
            builder.setNegativeButton(negativeRes, negativeListener);
        }
        return builder;
    }

    /**
     * A dialog needs a live activity; with any other context the message is shown as a toast.
     */
    private static boolean canShowDialog(Context context, String message) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            // A finishing activity cannot show a dialog, and nothing is shown, not even a toast.
            return !((Activity) context).isFinishing();
        }
        if (!isEmptyString(message)) {
            // Without an activity, only the message is shown, as a long HTML toast, and the title
            // and buttons are dropped. This must run on a thread with a looper.
            Toast.makeText(context, Html.fromHtml(message), Toast.LENGTH_LONG).show();
        }
        return false;
    }

    /**
     * Offers the newer version of the app: Update opens its store page, Later closes the dialog.
     */
    public static void openNewAppVersionDialog(final Activity activity, final String url) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("New version available")
                .setMessage("A new version of the app is available. Please update to continue with the latest features.")
                .setCancelable(false)
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // NEW_TASK opens the store page in its own task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }

    /**
     * A long toast of a title and a message (string resources), shown on the main thread whatever
     * thread asks; isCenter puts it in the middle of the screen.
     */
    public static void showLongToastCustom(final Context context, final int titleRes, final int messageRes,
                                           final boolean isCenter) {
        if (context == null) {
            return;
        }
        // Posted to the main looper, so background threads can call this. A toast needs a looper
        // thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String text = context.getString(titleRes) + "\n" + context.getString(messageRes);
                // The application context keeps the toast from holding on to a screen.
                Toast toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG);
                if (isCenter) {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.show();
            }
        });
    }

    public static void showProgressDialog(Activity activity, String message) {
        // The old dialog is dismissed first, even when the new one cannot be shown.
        dismissProgressDialog();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(message);
        // Not cancelable, so only dismissProgressDialog closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // the window was already gone with its activity
            }
            // The reference is cleared in every case, so the activity can be freed.
            progressDialog = null;
        }
    }

    // ------------------------------------------------------------------------------------------
    // Dates for display
    // ------------------------------------------------------------------------------------------

    /**
     * An anchor date ("MM/dd/yyyy" or "MM/dd/yyyy HH:mm"), or null.
     */
    public static Date getDateSurgery(String anchorDate) {
        if (isEmptyString(anchorDate)) {
            return null;
        }
        String value = anchorDate.trim();
        // Exactly "MM/dd/yyyy" is read as a date only. Anything else must carry the time, e.g.
        // "03/05/2024 09:30".
        if (value.matches("\\d{2}/\\d{2}/\\d{4}")) {
            return DateTimeUtils.parseDate(value, ANCHOR_DATE_FORMAT);
        }
        return DateTimeUtils.parseDate(value, ANCHOR_DATE_TIME_FORMAT);
    }

    /**
     * An anchor date for display, e.g. "03/05/2024 09:30" gives "March 05, 2024 9:30 AM"; text
     * that is not an anchor date is given back.
     */
    public static String getAnchorDate(String anchorDate) {
        Date date = getDateSurgery(anchorDate);
        if (date == null) {
            // Text that cannot be read is shown as it is.
            return anchorDate == null ? "" : anchorDate;
        }
        return DateTimeUtils.getAnchorDateForCareCard(date);
    }

    /**
     * The date a provider asks for (written like an anchor date) for display.
     */
    public static String convertAnchorDateRequestFormat(String dateRequest) {
        return getAnchorDate(dateRequest);
    }

    /**
     * Where the selected day stands against the anchor date, e.g. "Surgery Date", "3 days after
     * Surgery Date", "1 day before Surgery Date". The program's label, else the default one.
     */
    public static String getTextForAnchorDateLabel(Context context, Date anchorDate, Date selectedDate, String label) {
        // Without a program label, the string resource is used.
        String anchorLabel = isEmptyString(label) ? context.getString(2131689599) : label;
        if (anchorDate == null || selectedDate == null) {
            return anchorLabel;
        }
        // The selected day comes first, so a day after the anchor gives a positive count.
        long days = DateTimeUtils.getDifferenceDays(selectedDate, anchorDate);
        if (days == 0) {
            return anchorLabel;
        }
        long count = Math.abs(days);
        // For example, 3 gives "3 days after Surgery Date" and -1 gives "1 day before Surgery
        // Date".
        return count + (count == 1 ? " day " : " days ") + (days > 0 ? "after " : "before ") + anchorLabel;
    }

    /**
     * Why the item cannot be done yet: the date (and due time) it becomes due.
     */
    public static String getAlertString(Context context, Date dateOfItem, String dueTime) {
        String date = DateTimeUtils.parseDateToString(dateOfItem, "MMMM dd, yyyy");
        if (isEmptyString(dueTime)) {
            // A null date gives an empty date in the text.
            return String.format("This item is not due yet. You can complete it on %s.", date);
        }
        return String.format("This item is not due yet. You can complete it on %s at %s.", date,
                DateTimeUtils.convertTimeTo12Format(dueTime));
    }

    /**
     * A server time stamp (UTC) as {"MM/dd/yyyy h:mm a" in the device zone, milliseconds}; {"",
     * "0"} when it cannot be read.
     */
    public static String[] parseActivityFeedsTimeStampUCTStandardToFormatLocal(String timeStamp) {
        Date date = DateTimeUtils.parseDate(timeStamp, DateTimeUtils.UTC_FORMAT, true);
        if (date == null) {
            return new String[]{"", "0"};
        }
        // The milliseconds are given as text, so they can be sorted or passed on.
        return new String[]{DateTimeUtils.parseDateToString(date, "MM/dd/yyyy h:mm a"), String.valueOf(date.getTime())};
    }

    private static Date parseServerDate(String value) {
        // The form with milliseconds comes first. Because parse ignores trailing text, the shorter
        // UTC form would also read it, but would drop the milliseconds.
        Date date = DateTimeUtils.parseDate(value, DateTimeUtils.UTC_FORMAT, true);
        if (date == null) {
            date = DateTimeUtils.parseDate(value, "yyyy-MM-dd'T'HH:mm:ss", true);
        }
        if (date == null) {
            // This last form is read in the device zone, not as UTC.
            date = DateTimeUtils.parseDate(value, "MM/dd/yyyy HH:mm:ss");
        }
        return date;
    }

    /**
     * When a health card was last synced: "Today 3:05 PM", "Yesterday 8:10 AM" or "Mar 2, 2024
     * 3:05 PM"; "" when the date cannot be read.
     */
    public static String getLastSyncTimeForHealthCard(String syncDate) {
        Date date = parseServerDate(syncDate);
        if (date == null) {
            return "";
        }
        // Counted by calendar day. A date in the future gives a negative count and is shown as a
        // full date.
        long days = DateTimeUtils.getDifferenceDays(new Date(), date);
        String time = DateTimeUtils.parseDateToString(date, "h:mm a");
        if (days == 0) {
            return "Today " + time;
        } else if (days == 1) {
            return "Yesterday " + time;
        }
        return DateTimeUtils.parseDateToString(date, "MMM d, yyyy") + " " + time;
    }

    /**
     * The label and when the data was last viewed, e.g. "Last viewed: Mar 2, 2024 at 3:05 PM".
     */
    public static String getLastViewTime(String label, String lastViewed) {
        Date date = parseServerDate(lastViewed);
        if (date == null) {
            return label;
        }
        return label + " " + DateTimeUtils.parseDateToString(date, "MMM d, yyyy 'at' h:mm a");
    }

    /**
     * The next action date of a card as text: today, tomorrow, in a few days, or the date.
     */
    public static String getStringYourNextActionCardSummaryEngage(Calendar nearest, Calendar today) {
        // A date in the past counts as due today.
        long days = DateTimeUtils.getDifferenceDays(nearest.getTime(), today.getTime());
        if (days <= 0) {
            return "Your next action is due today.";
        } else if (days == 1) {
            return "Your next action is due tomorrow.";
        } else if (days < 7) {
            // From 2 to 6 days as a count, and from 7 days on as the date.
            return "Your next action is due in " + days + " days.";
        }
        return "Your next action is due on " + DateTimeUtils.parseDateToString(nearest.getTime(), "MMMM dd, yyyy") + ".";
    }

    // ------------------------------------------------------------------------------------------
    // Items of a care program
    // ------------------------------------------------------------------------------------------

    public static ItemDetailModel getTargetItem(float orderNumber, List<ItemDetailModel> items) {
        if (isEmptyList(items)) {
            return null;
        }
        for (ItemDetailModel item : items) {
            // Order numbers must match exactly as floats.
            if (item.getOrderNumber() == orderNumber) {
                return item;
            }
        }
        return null;
    }

    public static ItemDetailModel getItemInList(String id, List<ItemDetailModel> items) {
        if (isEmptyString(id) || isEmptyList(items)) {
            return null;
        }
        for (ItemDetailModel item : items) {
            // Ids match ignoring case.
            if (id.equalsIgnoreCase(item.getId())) {
                return item;
            }
        }
        return null;
    }

    public static List<ItemDetailModel> getItemListByOrderNumber(List<ItemDetailModel> items, List<Float> orderNumbers) {
        List<ItemDetailModel> result = new ArrayList<>();
        if (isEmptyList(items) || isEmptyList(orderNumbers)) {
            return result;
        }
        for (ItemDetailModel item : items) {
            // contains compares boxed Float values, so only an exactly equal order number matches.
            if (orderNumbers.contains(item.getOrderNumber())) {
                result.add(item);
            }
        }
        return result;
    }

    public static boolean isHasRecurringItem(List<ItemDetailModel> items) {
        if (isEmptyList(items)) {
            return false;
        }
        for (ItemDetailModel item : items) {
            if (item.isRecurring()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHasContinuousItem(List<ItemDetailModel> items) {
        if (isEmptyList(items)) {
            return false;
        }
        for (ItemDetailModel item : items) {
            if (item.isContinuous()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The earliest due day of the items; 0 for no items.
     */
    public static int getMinDueDay(List<ItemDetailModel> items) {
        if (isEmptyList(items)) {
            return 0;
        }
        int min = Integer.MAX_VALUE;
        for (ItemDetailModel item : items) {
            min = Math.min(min, item.getDueDay());
        }
        // Only empty lists give 0. A list whose items are all before the anchor gives a negative
        // day.
        return min;
    }

    /**
     * Whether the input type is one a health device measures.
     */
    public static boolean isDeviceItem(String inputDataType) {
        if (isEmptyString(inputDataType)) {
            return false;
        }
        // Trimmed and lower-cased, so "Heart Rate " matches.
        switch (inputDataType.trim().toLowerCase(Locale.US)) {
            case "heart rate":
            case "steps count":
            case "blood glucose":
            case "blood pressure":
            case "weight":
            case "height":
            case "oxygen saturation":
            case "body temperature":
            case "body fat percentage":
            case "lean body mass":
            case "perfusion index":
                return true;
            default:
                return false;
        }
    }

    /**
     * Learn progress: the share of the items done, 0 to 100.
     */
    public static int calculatePercentForLearnScreen(List<ItemDetailModel> items) {
        if (isEmptyList(items)) {
            return 0;
        }
        int done = 0;
        for (ItemDetailModel item : items) {
            if (item.isDone()) {
                done++;
            }
        }
        // Rounded, e.g. 1 of 3 gives 33 and 2 of 3 gives 67.
        return Math.round(done * 100f / items.size());
    }

    /**
     * Each category learns the lowest sort order of its items, which orders categories of equal
     * sort order.
     */
    public static void setMinSortOrderItemForCategory(HashMap<Category, ArrayList<ItemDetailModel>> itemsByCategory,
                                                     List<Category> categories) {
        for (Category category : categories) {
            ArrayList<ItemDetailModel> items = itemsByCategory.get(category);
            // A category without items keeps the value it had before.
            if (isEmptyList(items)) {
                continue;
            }
            float min = Float.MAX_VALUE;
            for (ItemDetailModel item : items) {
                min = Math.min(min, item.getSortOrder());
            }
            category.minSortOrderOfItem = min;
        }
    }

    /**
     * Whether a new reading differs from the one shown before (value, parts, unit or time).
     */
    public static boolean isSameDeviceInfo(DeviceInfo first, DeviceInfo second) {
        if (first == null || second == null) {
            // True only when all five fields are equal, with null equal only to null. Two null
            // readings are equal.
            return first == second;
        }
        return isSameValue(first.value, second.value) && isSameValue(first.systolicValue, second.systolicValue)
                && isSameValue(first.diastolicValue, second.diastolicValue) && isSameValue(first.unit, second.unit)
                && isSameValue(first.measurementDateTime, second.measurementDateTime);
    }

    private static boolean isSameValue(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }

    /**
     * Marks the items of the disabled order numbers out of their pathway and those of the enabled
     * ones back in, and stores the changed items.
     */
    public static void updatePathwayStatusForItem(List<Float> disableList, List<Float> enableList, List<ItemDetailModel> items) {
        if (isEmptyList(items)) {
            return;
        }
        ArrayList<ItemDetailModel> changed = new ArrayList<>();
        for (ItemDetailModel item : items) {
            // An order number in both lists is disabled.
            if (disableList != null && disableList.contains(item.getOrderNumber())) {
                item.setPathwayStatus(false);
                changed.add(item);
            } else if (enableList != null && enableList.contains(item.getOrderNumber())) {
                item.setPathwayStatus(true);
                changed.add(item);
            }
        }
        if (!changed.isEmpty()) {
            // One write for all changed items, and none when nothing changed.
            RealmHelper.insertOrUpdateItemDetail(changed);
        }
    }

    /**
     * Adds to result the order numbers of every item the pathway of the item at orderNumber leads
     * to, and the items they lead to in turn.
     */
    public static void findAllOrderNumberListInPathway(float orderNumber, List<ItemDetailModel> items, List<Float> result) {
        ItemDetailModel item = getTargetItem(orderNumber, items);
        if (item == null || isEmptyList(item.getPathway())) {
            return;
        }
        for (ItemPathway pathway : item.getPathway()) {
            float target = pathway.targetNumber;
            // Links to the item itself and targets already found are skipped, so cycles in the
            // pathway end. The order is depth first.
            if (target == orderNumber || result.contains(target)) {
                continue;
            }
            result.add(target);
            findAllOrderNumberListInPathway(target, items, result);
        }
    }

    /**
     * Adds the items the pathway of the item at orderNumber leads to, each on the given due day,
     * and returns the list.
     */
    public static ArrayList<ContinuousChildItem> findChildItemsInPathway(List<ItemDetailModel> items, float orderNumber,
                                                                        int dueDay, ArrayList<ContinuousChildItem> result) {
        ArrayList<Float> orderNumbers = new ArrayList<>();
        findAllOrderNumberListInPathway(orderNumber, items, orderNumbers);
        for (Float number : orderNumbers) {
            ContinuousChildItem child = new ContinuousChildItem(number, dueDay);
            // Entries already in result are not added twice, so results of several calls can be
            // collected in one list.
            if (!result.contains(child)) {
                result.add(child);
            }
        }
        return result;
    }

    // ------------------------------------------------------------------------------------------
    // Day lists of pathway attributes
    // ------------------------------------------------------------------------------------------

    public static DayListPathWay getDayListPathWayByDueDay(int dueDay, List<DayListPathWay> dayList) {
        if (isEmptyList(dayList)) {
            return null;
        }
        for (DayListPathWay day : dayList) {
            if (day.getDay() == dueDay) {
                return day;
            }
        }
        return null;
    }

    /**
     * The attribute of the order number in the day list; for an item on several days, the first.
     */
    public static PathwayAttribute getDayListAttribute(float orderNumber, List<DayListPathWay> dayList) {
        if (isEmptyList(dayList)) {
            return null;
        }
        for (DayListPathWay day : dayList) {
            PathwayAttribute attribute = getDayListAttribute(orderNumber, day);
            if (attribute != null) {
                return attribute;
            }
        }
        return null;
    }

    public static PathwayAttribute getDayListAttribute(float orderNumber, DayListPathWay day) {
        if (day == null) {
            return null;
        }
        for (PathwayAttribute attribute : day.getAttrList()) {
            if (attribute.getOrderNumber() == orderNumber) {
                return attribute;
            }
        }
        return null;
    }

    public static PathwayAttribute getAttributeByOrderNumber(float orderNumber, List<DayListPathWay> dayList) {
        return getDayListAttribute(orderNumber, dayList);
    }

    /**
     * The template attribute of a recurring item: its attribute that is not a per-day copy (copies
     * carry a recurring id); the first attribute of the order number when all are copies.
     */
    public static PathwayAttribute getRootAttributeForRecurringItem(float orderNumber, List<DayListPathWay> dayList) {
        if (isEmptyList(dayList)) {
            return null;
        }
        PathwayAttribute first = null;
        for (DayListPathWay day : dayList) {
            for (PathwayAttribute attribute : day.getAttrList()) {
                if (attribute.getOrderNumber() != orderNumber) {
                    continue;
                }
                // Per-day copies carry a recurring id, so the attribute without one is the
                // template.
                if (isEmptyString(attribute.recurringId)) {
                    return attribute;
                }
                if (first == null) {
                    first = attribute;
                }
            }
        }
        return first;
    }

    /**
     * The first day that holds a recurring attribute; 0 when there is none.
     */
    public static int getMinDueDayByDayList(List<DayListPathWay> dayList) {
        int min = Integer.MAX_VALUE;
        if (!isEmptyList(dayList)) {
            for (DayListPathWay day : dayList) {
                for (PathwayAttribute attribute : day.getAttrList()) {
                    if (attribute.isRecurring()) {
                        min = Math.min(min, day.getDay());
                        // One recurring attribute is enough for its day, so the rest of that day
                        // is skipped.
                        break;
                    }
                }
            }
        }
        return min == Integer.MAX_VALUE ? 0 : min;
    }

    /**
     * Sorts attributes by due time ("H:mm"), those without a time first.
     */
    public static int compareTwoPathwayByDueTime(PathwayAttribute first, PathwayAttribute second) {
        // A due time that cannot be read counts as -1 and sorts first. "9:05" counts as 545.
        return Integer.compare(minutesOfDay(first.getDueTime()), minutesOfDay(second.getDueTime()));
    }

    private static int minutesOfDay(String time) {
        Date date = DateTimeUtils.parseDate(time, "H:mm");
        if (date == null) {
            return -1;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }

    /**
     * Sets the item's day-list attribute to the item's state (done, skipped, viewed = not done,
     * else pending) and score, and gives the day list as JSON for the program update. The other
     * items are left as they are.
     */
    public static String updateStatusForDayListPathway(ItemDetailModel item, ArrayList<DayListPathWay> dayList,
                                                       ArrayList<ItemDetailModel> items) {
        PathwayAttribute attribute = getDayListAttribute(item.getOrderNumber(), dayList);
        // Recurring items are left alone, because their state is kept per due day in their
        // metadata.
        if (attribute != null && !item.isRecurring()) {
            // Done wins over skipped, and skipped over viewed.
            if (item.isDone()) {
                attribute.updateDone();
            } else if (item.isSkipped()) {
                attribute.updateSkipped();
            } else if (item.isViewed()) {
                attribute.updateNotDone();
            } else {
                attribute.updateEmpty();
            }
            // A null score keeps the score the attribute had.
            if (item.score != null) {
                attribute.score = item.score;
            }
        }
        // The whole list is returned, even when nothing changed. A null list gives "[]".
        return new Gson().toJson(dayList == null ? new ArrayList<DayListPathWay>() : dayList);
    }

    /**
     * Puts the labels on the attributes of the order number and gives the day list as JSON.
     */
    public static String updateLabelForDayListAttribute(float orderNumber, ArrayList<DayListPathWay> dayList,
                                                        ArrayList<ItemLabel> labels) {
        if (!isEmptyList(dayList)) {
            for (DayListPathWay day : dayList) {
                for (PathwayAttribute attribute : day.getAttrList()) {
                    if (attribute.getOrderNumber() == orderNumber) {
                        attribute.setLabels(labels);
                    }
                }
            }
        }
        return new Gson().toJson(dayList == null ? new ArrayList<DayListPathWay>() : dayList);
    }

    // ------------------------------------------------------------------------------------------
    // Dates of items
    // ------------------------------------------------------------------------------------------

    /**
     * anchorDate plus the due day.
     */
    public static Date getDateByDueDay(Date anchorDate, Integer dueDay) {
        // A null due day is the anchor day itself.
        return DateTimeUtils.addDate(anchorDate, dueDay == null ? 0 : dueDay);
    }

    /**
     * The next day a recurring item starting on due day startDay is due: its first day while that
     * is still to come, else tomorrow (today's occurrence being done).
     */
    public static Date getNextDateOfRecItem(Date anchorDate, int startDay) {
        // Both sides are at midnight. For example, a first day three days ahead is returned as it
        // is, while a first day of today or earlier gives tomorrow.
        Date start = DateTimeUtils.resetCalendar(calendarOf(getDateByDueDay(anchorDate, startDay))).getTime();
        Date tomorrow = DateTimeUtils.addDate(DateTimeUtils.resetCalendar(Calendar.getInstance()).getTime(), 1);
        return start.before(tomorrow) ? tomorrow : start;
    }

    private static Calendar calendarOf(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    private static boolean isContinuousRoot(ItemDetailModel item) {
        // A checkout type above 0 marks an item made from a reading, so a root has 0 or less.
        return item.isContinuous() && item.getContinuousTypeCheckout() <= 0;
    }

    /**
     * The day of the item shown on the selected day: anchor + due day for a plain item, the
     * selected day for recurring and monitoring items.
     */
    public static Date getDateOfItem(ItemDetailModel item, Date anchorDate, Date selectedDate) {
        // Without an anchor, every item is put on the selected day.
        if (item.isRecurring() || isContinuousRoot(item) || anchorDate == null) {
            return selectedDate;
        }
        return getDateByDueDay(anchorDate, item.getDueDay());
    }

    /**
     * As getDateOfItem, at the item's due time when it has one.
     */
    public static Date getDateTimeOfItem(Date selectedDate, Date anchorDate, ItemDetailModel item) {
        Date date = getDateOfItem(item, anchorDate, selectedDate);
        // Only the hour and minute of the parsed time are used, because its date is the epoch day.
        Date time = DateTimeUtils.parseDate(item.getDueTime(), "H:mm");
        if (date == null || time == null) {
            return date;
        }
        Calendar calendar = calendarOf(date);
        Calendar timeCalendar = calendarOf(time);
        calendar.set(Calendar.HOUR_OF_DAY, timeCalendar.get(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, timeCalendar.get(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Whether the item can be done now on its date: monitoring items always; others once their
     * day has come and, with a due time, once that time has come.
     */
    public static boolean isItemCanDo(Date anchorDate, Date dateOfItem, ItemDetailModel item) {
        if (item.isContinuous()) {
            return true;
        }
        Date date = getDateTimeOfItem(dateOfItem, anchorDate, item);
        if (date == null) {
            return false;
        }
        if (isEmptyString(item.getDueTime())) {
            // Without a due time, the whole day counts, so the item can be done from the start of
            // its day.
            return DateTimeUtils.getDifferenceDays(date, new Date()) <= 0;
        }
        // With a due time, the item can be done from that minute on.
        return !date.after(new Date());
    }

    /**
     * Whether the item was due on a past day and was neither done nor skipped; for a recurring
     * item dueDay picks the occurrence.
     */
    public static boolean isMissedItem(ItemDetailModel item, Date dateOfItem, int dueDay) {
        if (item.isContinuous() || dateOfItem == null) {
            return false;
        }
        // Only days before today can be missed, and today never is.
        if (DateTimeUtils.getDifferenceDays(new Date(), dateOfItem) <= 0) {
            return false;
        }
        if (item.isRecurring()) {
            return !item.isDoneOrSkipped(dueDay);
        }
        return !item.isDone() && !item.isSkipped();
    }

    /**
     * Whether a recurring item is due on the due day: from its own due day on, every day, every
     * 7 days ("weekly") or on the same day of the month ("monthly"), up to its number of
     * occurrences unless it never ends.
     */
    private static boolean isRecurringOnDay(ItemDetailModel item, Date anchorDate, int day) {
        int start = item.getDueDay();
        // No occurrence falls before the item's own due day.
        if (day < start) {
            return false;
        }
        RecurringAttribute attribute = item.getRecurringAttribute();
        // The frequency is matched by a part of its text, so "weekly" and "every week" both count.
        // Any other frequency, or none, is daily.
        String frequency = attribute == null || attribute.frequency == null ? "" : attribute.frequency.toLowerCase(Locale.US);
        int occurrence;
        if (frequency.contains("week")) {
            if ((day - start) % 7 != 0) {
                return false;
            }
            // The first occurrence is 0, e.g. day start + 14 is occurrence 2.
            occurrence = (day - start) / 7;
        } else if (frequency.contains("month")) {
            Calendar first = calendarOf(getDateByDueDay(anchorDate, start));
            Calendar current = calendarOf(getDateByDueDay(anchorDate, day));
            // Days past the end of a shorter month are moved to its last day: a series that starts
            // on the 31st falls on the 30th in a 30-day month and on the 28th or 29th in February.
            int expectedDay = Math.min(first.get(Calendar.DAY_OF_MONTH), current.getActualMaximum(Calendar.DAY_OF_MONTH));
            if (current.get(Calendar.DAY_OF_MONTH) != expectedDay) {
                return false;
            }
            // Counts the months between the two dates, across years.
            occurrence = (current.get(Calendar.YEAR) - first.get(Calendar.YEAR)) * 12
                    + current.get(Calendar.MONTH) - first.get(Calendar.MONTH);
        } else {
            occurrence = day - start;
        }
        // With an occurrence count of 3, occurrences 0, 1 and 2 are due. A count of 0 or less
        // means the series does not end.
        return attribute == null || attribute.endNever || attribute.endAfterOccurence <= 0
                || occurrence < attribute.endAfterOccurence;
    }

    private static boolean isItemOnDay(ItemDetailModel item, Date anchorDate, Date date) {
        // Checked before isContinuous, so an item made from a reading falls on the day of its
        // reading and not on today.
        if (item.getContinuousTypeCheckout() > 0) {
            return item.getDueDay() == DateTimeUtils.getDueDayForRecurringItem(anchorDate, date);
        }
        if (item.isContinuous()) {
            // A monitoring root falls on today only, whatever its due day.
            return DateTimeUtils.isSameDate(date, new Date());
        }
        int day = DateTimeUtils.getDueDayForRecurringItem(anchorDate, date);
        if (item.isRecurring()) {
            return isRecurringOnDay(item, anchorDate, day);
        }
        return item.getDueDay() == day;
    }

    /**
     * The items of one program that fall on the date (see the class comment).
     */
    public static ArrayList<ItemDetailModel> getItemsOfSingleCP(List<ItemDetailModel> items, Date anchorDate, Date date) {
        ArrayList<ItemDetailModel> result = new ArrayList<>();
        if (isEmptyList(items) || anchorDate == null || date == null) {
            return result;
        }
        for (ItemDetailModel item : items) {
            // Headers are never listed.
            if (!item.isHeader() && isItemOnDay(item, anchorDate, date) && !isWaitingOnPathway(item)) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * A pathway item that does not show yet: one its pathway has turned off (pathway_status), or one
     * other than a root that no answer has led to yet (its day-list entry still "P"). The items a
     * monitoring reading made show on their day.
     */
    private static boolean isWaitingOnPathway(ItemDetailModel item) {
        if (!item.isHasPathway() || item.isRecurring() || item.getContinuousTypeCheckout() > 0) {
            return false;
        }
        if (!item.isPathwayStatus()) {
            return true;
        }
        UserCareProgramModel careProgram = GlobalSingleton.INSTANCE.getCareProgram(item.getCareProgramObjectId());
        // A root never waits on its day-list entry. Neither does an item whose program is not
        // loaded, so it shows.
        PathwayAttribute attribute = item.isRootPathway() || careProgram == null ? null
                : getDayListAttribute(item.getOrderNumber(), careProgram.getDayListPathwayList());
        return attribute != null && "P".equalsIgnoreCase(attribute.getStatus());
    }

    /**
     * The care items of all merged programs that fall on the date, each program counted from its
     * own anchor date.
     */
    public static ArrayList<ItemDetailModel> getItemsOfMultiCPs(Collection<UserCareProgramModel> carePrograms,
                                                                Map<String, ? extends List<ItemDetailModel>> itemsOfCP,
                                                                Date date) {
        ArrayList<ItemDetailModel> result = new ArrayList<>();
        if (isEmptyList(carePrograms) || itemsOfCP == null) {
            return result;
        }
        for (UserCareProgramModel careProgram : carePrograms) {
            List<ItemDetailModel> items = itemsOfCP.get(careProgram.getId());
            if (isEmptyList(items)) {
                continue;
            }
            result.addAll(getItemsOfSingleCP(GlobalSingleton.INSTANCE.getCareItems(items),
                    careProgram.getAnchorDateOfCareProgram(), date));
        }
        return result;
    }

    /**
     * Whether the program's latest reading of the input type was measured on the date.
     */
    private static boolean hasReadingOnDate(String inputDataType, String latestContinuousValue, Date date) {
        if (isEmptyString(inputDataType) || isEmptyString(latestContinuousValue)) {
            return false;
        }
        String sampleTypeId = SHealthUtils.getUniqueSampleTypeIdByInputDataType(inputDataType);
        // The latest value holds one JSON object per sample type id, and the reading of this type
        // comes out as its own JSON text.
        String json = getStringValueOfJson(sampleTypeId, latestContinuousValue);
        if (isEmptyString(json)) {
            return false;
        }
        try {
            DeviceInfo deviceInfo = new Gson().fromJson(json, DeviceInfo.class);
            return deviceInfo != null && DateTimeUtils.isSameDate(deviceInfo.getMeasurementDate(), date);
        } catch (Exception e) {
            // A reading that cannot be read counts as none.
            return false;
        }
    }

    private static boolean isItemCompletedOnDay(ItemDetailModel item, Date anchorDate, Date date, String latestContinuousValue) {
        if (isContinuousRoot(item)) {
            return hasReadingOnDate(item.getInputDataType(), latestContinuousValue, date);
        }
        if (item.isRecurring()) {
            // For a recurring item, only the occurrence of the due day of that date counts.
            return anchorDate != null && item.isDoneOrSkipped(DateTimeUtils.getDueDayForRecurringItem(anchorDate, date));
        }
        return item.isDone() || item.isSkipped();
    }

    /**
     * The calendar cell of a day of one program: whether it has items, the share of them done or
     * skipped, and whether one was missed. Days before the program was created (when its anchor
     * date lies in the past) show no missed items.
     */
    public static DayInfo getDayInfo(ArrayList<ItemDetailModel> items, Date date, Date anchorDate, Date creationDate,
                                     String latestContinuousValue, int minDueDay, boolean isHasContinuousItem,
                                     boolean isHasRecurringItem, boolean isSameDate) {
        // One program, so every item maps to the same anchor and readings under its program id.
        Map<String, Date> anchorDates = new HashMap<>();
        Map<String, String> latestValues = new HashMap<>();
        if (!isEmptyList(items)) {
            for (ItemDetailModel item : items) {
                anchorDates.put(item.getCareProgramObjectId(), anchorDate);
                latestValues.put(item.getCareProgramObjectId(), latestContinuousValue);
            }
        }
        return buildDayInfo(items, date, anchorDates, latestValues, creationDate, isSameDate);
    }

    /**
     * As getDayInfo for the items of merged programs, each with its own program's anchor date and
     * readings.
     */
    public static DayInfo getDayInfoWithMultiCPs(ArrayList<ItemDetailModel> items, Map<String, UserCareProgramModel> carePrograms,
                                                 Map<String, ? extends List<ItemDetailModel>> itemsOfCP, Date date,
                                                 Date creationDate, boolean isSameDate) {
        Map<String, Date> anchorDates = new HashMap<>();
        Map<String, String> latestValues = new HashMap<>();
        if (!isEmptyList(items) && carePrograms != null) {
            for (ItemDetailModel item : items) {
                UserCareProgramModel careProgram = carePrograms.get(item.getCareProgramObjectId());
                if (careProgram != null) {
                    anchorDates.put(item.getCareProgramObjectId(), careProgram.getAnchorDateOfCareProgram());
                    latestValues.put(item.getCareProgramObjectId(), careProgram.getLatestContinuousValue());
                }
            }
        }
        return buildDayInfo(items, date, anchorDates, latestValues, creationDate, isSameDate);
    }

    private static DayInfo buildDayInfo(List<ItemDetailModel> items, Date date, Map<String, Date> anchorDates,
                                        Map<String, String> latestValues, Date creationDate, boolean isSameDate) {
        DayInfo dayInfo = new DayInfo();
        dayInfo.date = date;
        dayInfo.isSelected = isSameDate;
        dayInfo.hasItem = !isEmptyList(items);
        if (!dayInfo.hasItem) {
            return dayInfo;
        }
        boolean isPastDay = DateTimeUtils.getDifferenceDays(new Date(), date) > 0;
        // Only past days can show misses, and only days on or after the day the program was
        // created. Without a creation date, every past day counts.
        boolean canBeMissed = isPastDay && (creationDate == null || DateTimeUtils.getDifferenceDays(date, creationDate) >= 0);
        int completed = 0;
        for (ItemDetailModel item : items) {
            String cpId = item.getCareProgramObjectId();
            if (isItemCompletedOnDay(item, anchorDates.get(cpId), date, latestValues.get(cpId))) {
                completed++;
            } else if (canBeMissed && !item.isContinuous()) {
                dayInfo.hasMissedItem = true;
            }
        }
        // Rounded, e.g. 2 of 3 completed gives 67.
        dayInfo.percent = Math.round(completed * 100f / items.size());
        return dayInfo;
    }

    /**
     * The list position of the first item of the selected day that is still to do (headers and
     * monitoring items skipped); -1 when every item is done.
     */
    public static int getPositionOfFirstPendingItem(UserCareProgramModel careProgram, List<ItemDetailModel> items,
                                                    Date selectedDate, boolean isMergedCP) {
        if (isEmptyList(items)) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            ItemDetailModel item = items.get(i);
            if (item.isHeader() || item.isContinuous()) {
                continue;
            }
            Date anchorDate = isMergedCP ? GlobalSingleton.INSTANCE.getAnchorDateOfMergedCP(item.getCareProgramObjectId())
                    : careProgram.getAnchorDateOfCareProgram();
            // No readings are passed because monitoring items are skipped above.
            if (!isItemCompletedOnDay(item, anchorDate, selectedDate, null)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Weeks to move the start of the week calendar (one year back) so it also reaches the first
     * item of the program: negative when that item lies more than a year back, else 0.
     */
    public static int getWeekNumberNeedAdd(UserCareProgramModel careProgram, List<ItemDetailModel> items) {
        if (careProgram == null || careProgram.getAnchorDateOfCareProgram() == null || isEmptyList(items)) {
            return 0;
        }
        Date firstDate = getDateByDueDay(careProgram.getAnchorDateOfCareProgram(), getMinDueDay(items));
        Calendar yearBack = Calendar.getInstance();
        yearBack.add(Calendar.YEAR, -1);
        // Positive when the first item lies more than a year back.
        long days = DateTimeUtils.getDifferenceDays(yearBack.getTime(), firstDate);
        if (days <= 0) {
            return 0;
        }
        // Rounded up to whole weeks: 1 to 7 days give -1 and 8 days give -2.
        return -(int) ((days + 6) / 7);
    }

    // ------------------------------------------------------------------------------------------
    // Activity center cards
    // ------------------------------------------------------------------------------------------

    /**
     * Whether the card's program has a recurring item.
     */
    public static boolean isHasRecurringAttribute(ActivityFeedData card) {
        // Only the first smart list of the card is looked at.
        if (card == null || isEmptyList(card.patientSmartlist) || isEmptyList(card.patientSmartlist.get(0).dayListPathWays)) {
            return false;
        }
        for (DayListPathWay day : card.patientSmartlist.get(0).dayListPathWays) {
            for (PathwayAttribute attribute : day.getAttrList()) {
                if (attribute.isRecurring()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Whether a device reading for the attribute's input type was taken today in the card's
     * program.
     */
    public static boolean isContinuousAttributeIsDone(ActivityFeedData card, PathwayAttribute attribute) {
        if (card == null || attribute == null || isEmptyList(card.patientSmartlist)
                || card.patientSmartlist.get(0).latestContinuousValue == null) {
            return false;
        }
        Object latest = card.patientSmartlist.get(0).latestContinuousValue;
        // The latest value arrives either as text or as parsed JSON, and parsed JSON is written
        // back to text.
        String json = latest instanceof String ? (String) latest : new Gson().toJson(latest);
        return hasReadingOnDate(attribute.inputDataType, json, new Date());
    }

    /**
     * The due day of the missed item nearest to today: the latest past day with an item still
     * open, or the latest recurring day still open when the program has recurring items. Today's
     * due day when nothing was missed.
     */
    public static long getNearestDueDayHasMissedItem(String anchorDate, ArrayList<DayListPathWay> dayList,
                                                     long nearestDueDayHasMissedRecItem, boolean hasRecurring) {
        Date anchor = getDateSurgery(anchorDate);
        // Today's due day. An anchor date that cannot be read counts as day 0.
        long today = anchor == null ? 0 : DateTimeUtils.getDifferenceDays(new Date(), anchor);
        long nearest = Long.MIN_VALUE;
        if (!isEmptyList(dayList)) {
            for (DayListPathWay day : dayList) {
                // Only days before today are considered.
                if (day.getDay() >= today) {
                    continue;
                }
                for (PathwayAttribute attribute : day.getAttrList()) {
                    if (attribute.isNotDone() && attribute.showDueDay && attribute.pathwayStatus && !attribute.isRecurring()
                            && (attribute.getApplyFor() <= 0 || attribute.getDueDayOfAtt() < today)) {
                        nearest = Math.max(nearest, day.getDay());
                    }
                }
            }
        }
        if (hasRecurring) {
            // Callers with no recurring miss pass Long.MIN_VALUE, which never wins.
            nearest = Math.max(nearest, nearestDueDayHasMissedRecItem);
        }
        // Nothing missed gives today's due day.
        return nearest == Long.MIN_VALUE ? today : nearest;
    }

    /**
     * The date of the due day as milliseconds text (what the care program screen opens on).
     */
    public static String getNearestDateMissedItem(String anchorDate, long dueDay) {
        Date anchor = getDateSurgery(anchorDate);
        if (anchor == null) {
            return "";
        }
        return String.valueOf(getDateByDueDay(anchor, (int) dueDay).getTime());
    }

    /**
     * For a newly shared merged program: the earlier of the missed date already chosen and the
     * nearest missed date of this program (milliseconds text).
     */
    public static String getSelectedDateOfMergedCP(UserCareProgramModel careProgram, String nearestMissedDate) {
        if (careProgram == null || isEmptyString(careProgram.getAnchorDate())) {
            return nearestMissedDate;
        }
        ArrayList<DayListPathWay> dayList = careProgram.getDayListPathwayList();
        // Recurring items are left out of this choice.
        long dueDay = getNearestDueDayHasMissedItem(careProgram.getAnchorDate(), dayList, Long.MIN_VALUE, false);
        String date = getNearestDateMissedItem(careProgram.getAnchorDate(), dueDay);
        if (isEmptyString(date)) {
            return nearestMissedDate;
        }
        if (!isNumeric(nearestMissedDate)) {
            return date;
        }
        // The earlier of the two, by milliseconds.
        return Long.parseLong(date) < Long.parseLong(nearestMissedDate.trim()) ? date : nearestMissedDate;
    }

    /**
     * Whether the card's program must be loaded again: it is not stored yet, has no items stored,
     * or was changed on the server since it was stored.
     */
    public static void setNeedReloadForCP(ActivityFeedData card, UserCareProgramModel careProgram) {
        if (card == null || careProgram == null) {
            return;
        }
        UserCareProgramModel stored = RealmHelper.getUserCareProgramById(careProgram.getId());
        // Modification dates are compared as exact text, and two nulls count as the same.
        card.isReloadCP = stored == null
                || !RealmHelper.checkUserCareProgramHasDetails(careProgram.getId())
                || !isSameValue(stored.getModificationDate(), careProgram.getModificationDate());
    }

    /**
     * Whether the monitoring reminder of today is still wanted: not when a reading of the type
     * was taken today within offset hours before the reminder time.
     */
    public static boolean needAddCMNotifyForToday(String inputDataType, String latestContinuousValue, Date notifyTime, int offset) {
        if (isEmptyString(inputDataType) || isEmptyString(latestContinuousValue) || notifyTime == null) {
            return true;
        }
        String json = getStringValueOfJson(SHealthUtils.getUniqueSampleTypeIdByInputDataType(inputDataType), latestContinuousValue);
        if (isEmptyString(json)) {
            return true;
        }
        try {
            DeviceInfo deviceInfo = new Gson().fromJson(json, DeviceInfo.class);
            Date measured = deviceInfo == null ? null : deviceInfo.getMeasurementDate();
            // A reading from another day leaves the reminder wanted.
            if (measured == null || !DateTimeUtils.isSameDate(measured, notifyTime)) {
                return true;
            }
            Calendar from = calendarOf(notifyTime);
            // For example, a reminder at 20:00 with offset 2: a reading before 18:00 keeps it
            // wanted, while one at 18:30, or later the same day, drops it. A negative offset
            // counts as 0.
            from.add(Calendar.HOUR_OF_DAY, -Math.max(offset, 0));
            return measured.before(from.getTime());
        } catch (Exception e) {
            // Reading data that cannot be read keeps the reminder.
            return true;
        }
    }
}
