package com.galremex.app.windeliv.Util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Regular-expression checks on what the user types or receives.
 */
public class RegularException {
    // a Vietnamese number: a leading 0 (or +84) and 9 or 10 more digits
    private static final Pattern PHONE = Pattern.compile("^(0|\\+84)\\d{9,10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");
    // the activation code in the SMS: five digits standing alone
    private static final Pattern CODE = Pattern.compile("(?<!\\d)(\\d{5})(?!\\d)");

    public static boolean isPhoneNumberValid(String phone) {
        // The input is trimmed first, so leading or trailing spaces still pass.
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    public static boolean isEmailValid(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    public static String getValidateCode(String smsBody) {
        // Returns the first run of exactly five digits, such as "12345" from "code 12345". Returns
        // null if there is none. smsBody must not be null.
        Matcher matcher = CODE.matcher(smsBody);
        return matcher.find() ? matcher.group(1) : null;
    }
}
