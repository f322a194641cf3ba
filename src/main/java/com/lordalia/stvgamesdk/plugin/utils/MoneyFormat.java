/*
 * Formats amounts for display: thousands grouping with optional decimals, fixed two-decimal
 * strings using US symbols, and conversion of a decimal amount to a whole number of hundredths.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class MoneyFormat {
    /**
     * Empty or null input gives "". Otherwise it appends one optional digit per decimal place, so
     * "1234567.891" with 2 gives "1,234,567.89" and "1200.50" gives "1,200.5". Non-numeric input
     * throws NumberFormatException, and separators follow the default locale.
     */
    public static String insertComma(String str, int decimalPlaces) {
        if (str == null || str.length() < 1) {
            return "";
        }
        double aDouble = Double.parseDouble(str);
        NumberFormat instance = null;
        if (decimalPlaces == 0) {
            instance = new DecimalFormat("###,###");
        } else {
            StringBuffer buffer = new StringBuffer();
            buffer.append("###,###.");
            for (int i = 0; i < decimalPlaces; i++) {
                buffer.append("#");
            }
            instance = new DecimalFormat(buffer.toString());
        }
        return instance.format(aDouble);
    }

    /**
     * Empty or null input is treated as "0.00"; non-numeric input throws.
     */
    public static String formatMoney(String str) {
        if (str == null || str.length() < 1) {
            str = "0.00";
        }
        double aDouble = Double.valueOf(str);
        return formatMoney(aDouble);
    }

    /**
     * Locale.US fixes '.' as the decimal mark whatever the device locale, so 3.5 gives "3.50".
     */
    public static String formatMoney(double money) {
        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        df.applyPattern("0.00");
        return df.format(money);
    }

    /**
     * Rounds to the nearest hundredth as an int, so 19.999 × 100 = 1999.9 gives 2000.
     */
    public static int formatDouble(double money) {
        double mul = money * 100;
        return (int) Math.round(mul);
    }

}
