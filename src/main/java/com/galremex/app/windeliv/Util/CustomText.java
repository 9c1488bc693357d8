/*
 * Static helpers for display text. They turn address text into HTML snippets with the first part
 * bold and the rest small, and format amounts with '.' grouping and ',' decimals. They also
 * reorder date strings, drop a trailing Vietnam line from addresses and toggle the soft keyboard.
 * The helpers are independent, except that CustomText1 falls back to CustomText(String) for
 * newline-separated text.
 */
package com.galremex.app.windeliv.Util;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;

import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.dataConnect.Connection.Global.BaseApplication;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class CustomText {
    public CustomText() {
    }

    /**
     * Splits on newlines: the first line becomes bold and the remaining lines are joined with ", "
     * in a small tag. For example, "A\nB\nC" gives A in bold and "B, C" small.
     */
    public static String CustomText(String str) {
        String[] strs = str.split("\n");
        String string = "";
        for (int i = 1; i < strs.length; i++) {
            string += strs[i] + ", ";
        }
        String stringText;
        // Text without a second line produces an empty string rather than the line itself.
        if (string.length() == 0) {
            stringText = "";
        } else {
            string = string.substring(0, string.length() - 2);


            stringText = "<strong>" + strs[0] + "</strong>" + "<br>" + "<small>" + string + "<small>";
        }
        return stringText;
    }

    /**
     * The separator is a regular expression, as String.split reads it. The first two parts go in
     * bold joined by ", ", and the rest go in the small tag. Callers must pass text that splits
     * into at least three parts.
     */
    public static String CustomText(String str, String seperator) {
        String[] strs = str.split(seperator);
        String string = "";
        for (int i = 2; i < strs.length; i++) {
            string += strs[i] + ", ";
        }
        string = string.substring(0, string.length() - 2);

        return "<strong>" + strs[0] + ", " + strs[1] + "</strong>" + "<br>" + "<small>" + string + "<small>";
    }

    /**
     * Commas take priority over newlines, and text with neither becomes one bold run. Comma-split
     * parts keep their leading spaces, so "A, B" yields small text " B".
     */
    public static String CustomText1(String str) {
        String stringText = "";
        if (str.contains(",")) {
            String[] strs = str.split(",");
            String string = "";
            for (int i = 1; i < strs.length; i++) {
                string += strs[i] + ", ";
            }
            string = string.substring(0, string.length() - 2);
            stringText = "<strong>" + strs[0] + "</strong>" + "<br>" + "<small>" + string + "<small>";
        }else {
            if(str.contains("\n")){
                stringText = CustomText(str);
            }else
                stringText = "<strong>" + str + "</strong>";
        }
        return stringText;
    }

    /**
     * Joins all lines with ", ", so "A\nB" becomes "A, B". Empty input splits to one empty part
     * and ends as "".
     */
    public static String CustomText2(String str) {
        String[] strs = str.split("\n");
        String string = "";
        for (int i = 0; i < strs.length; i++) {
            string += strs[i] + ", ";
        }
        if (string.length() == 0) {
            string = "";
        } else {
            string = string.substring(0, string.length() - 2);
        }
        return string;
    }

    /**
     * Grouping uses '.' and up to three fraction digits use ','. For example, 1234567 becomes
     * "1.234.567" followed by a space and the vnd string resource.
     */
    public static String CustomMoney(long Amount) {
        Double tien = (double) Amount;
        // The locale only seeds the symbol set; both separators are then overwritten.
        Locale locale = new Locale("en", "UK");
        String pattern = "#,##0.###";
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(locale);
        decimalFormatSymbols.setDecimalSeparator(',');
        decimalFormatSymbols.setGroupingSeparator('.');
        DecimalFormat decimalFormat = new DecimalFormat(pattern, decimalFormatSymbols);
        String formatte = decimalFormat.format(tien);
        return formatte + " " + BaseApplication.getInstance().getString(R.string.vnd);
    }

    /**
     * A null input gives "", and a non-numeric string makes parseDouble throw
     * NumberFormatException. For example, "1234.5" becomes "1.234,5 đ".
     */
    public static String CustomMoney(String strtien) {
        String formatte;
        if (strtien == null)
            formatte = "";
        else {
            Double tien = Double.parseDouble(strtien);
            Locale locale = new Locale("en", "UK");
            String pattern = "#,##0.###";
            DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(locale);
            decimalFormatSymbols.setDecimalSeparator(',');
            decimalFormatSymbols.setGroupingSeparator('.');
            DecimalFormat decimalFormat = new DecimalFormat(pattern, decimalFormatSymbols);
            formatte = decimalFormat.format(tien);
            formatte += " đ";

        }
        return formatte;
    }

    /**
     * Reverses the money formatting: it drops everything after the first space and removes the '.'
     * group marks. For example, "1.234.567 đ" becomes "1234567", while a decimal comma is kept.
     * Any one-character input returns "".
     */
    public static String clearMoney(String money) {
        String clearMoney = "";

        if (money.length() == 1)
            clearMoney = "";
        else {
            if (money.contains(" "))
                money = money.split(" ")[0];
            String[] moneys = money.split("\\.");


            for (String string : moneys) {
                clearMoney += "" + string;
            }
        }
        return clearMoney;
    }

    /**
     * Uses the same separators as CustomMoney, but adds no currency; 12345 becomes "12.345".
     */
    public static String CustomNumber(int num) {
        Locale locale = new Locale("en", "UK");
        String pattern = "#,##0.###";
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(locale);
        decimalFormatSymbols.setDecimalSeparator(',');
        decimalFormatSymbols.setGroupingSeparator('.');
        DecimalFormat decimalFormat = new DecimalFormat(pattern, decimalFormatSymbols);
        return decimalFormat.format(num);
    }

    /**
     * Expects a "year-month-day" first token and returns "day/month/year"; anything after the
     * first space is ignored.
     */
    public static String CustomDate(String date) {
        String day = date.split(" ")[0].split("-")[2];
        String month = date.split(" ")[0].split("-")[1];
        String year = date.split(" ")[0].split("-")[0];
        return day + "/" + month + "/" + year;
    }

    /**
     * Expects "year-month-day hh:mm:ss". Seconds are dropped and the result reads "hh:mm -
     * day.month.year".
     */
    public static String CustomDateTime(String datetime) {
        String time = datetime.split(" ")[1];
        time = time.split("\\:")[0] + ":" + time.split("\\:")[1];
        String day = datetime.split(" ")[0].split("-")[2];
        String month = datetime.split(" ")[0].split("-")[1];
        String year = datetime.split(" ")[0].split("-")[0];
        return time + " - " + day + "." + month + "." + year;
    }



    /**
     * When the last newline- or comma-separated segment is Vietnam, it is dropped and the rest is
     * rejoined with ", ". For example, "12 Street\nDistrict 1\nVietnam" becomes "12 Street,
     * District 1". Newline input matches "Việt Nam" in any case, while comma input needs exact
     * text after trimming. Comma parts keep their leading spaces, so "A, B, Vietnam" gives "A,
     * B".
     */
    public static String optimusAddress(String address){
        String opsAddress = "";
        if(address.contains("\n")){
            String[] s = address.split("\n");
            String vn = s[s.length - 1];
            if(vn.trim().equals("Vietnam") || vn.trim().toUpperCase().equals("Việt Nam".toUpperCase())){
                for (int i = 0; i < s.length -1; i++){
                    if( i == s.length - 2)
                        opsAddress += s[i];
                    else
                        opsAddress += s[i] + ", ";
                }
            }else
                opsAddress = address;

        }else if(address.contains(",")){
            String[] s = address.split(",");
            String vn = s[s.length - 1];
            if(vn.trim().equals("Vietnam") || vn.trim().equals("Việt Nam")){
                for (int i = 0; i < s.length -1; i++){
                    if( i == s.length - 2)
                        opsAddress += s[i];
                    else
                        opsAddress += s[i] + ", ";
                }
            }else
                opsAddress = address;
        }else
            opsAddress = address;

        return opsAddress;
    }


    /**
     * toggleSoftInput flips the keyboard state, so calling this while the keyboard is already
     * shown can hide it.
     */
    public static void showKey(Activity activity){
        final InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public static void hideKey(Activity activity){
        final InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
    }
}
