/*
 * Builds a price or discount label whose number is drawn larger than the symbol beside it: type 0
 * puts ￥ before the text, and any other type puts 折 after it.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

public class SpanUtil {

    public static CharSequence getString(Context context,String str,int type){
        String string="";
        String prefix ="";
        String suffix ="";
        if (type == 0) {
            prefix ="￥";
        } else {
            suffix = "折";
        }
        // A null or empty str leaves the middle part empty, so only the symbol is returned.
        if (TextUtils.isEmpty(str)) {
            str = "";
        } else {
            string = str;
        }
        // The symbol and the suffix both use the size scaled from 34, and the number uses the size
        // scaled from 77; AbsoluteSizeSpan takes pixels. For type 0 and "30", the result is a
        // small ￥ followed by a large 30, with an empty suffix.
        int prefixSpan = DisplayHelper.getInstance(context).getSizeByMinWidth(34);
        int mainSpan = DisplayHelper.getInstance(context).getSizeByMinWidth(77);
        SpannableString priSpannable = new SpannableString(prefix);
        priSpannable.setSpan(new AbsoluteSizeSpan(prefixSpan), 0, prefix.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        SpannableString mainString = new SpannableString(string);
        mainString.setSpan(new AbsoluteSizeSpan(mainSpan), 0, string.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        SpannableString subString = new SpannableString(suffix);
        subString.setSpan(new AbsoluteSizeSpan(prefixSpan), 0, suffix.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return TextUtils.concat(priSpannable, mainString, subString);

    }
}
