/*
 * Input filter that drops an inserted chunk whole when encoding it gives a different number of
 * bytes than it has chars, so one such character rejects the entire insertion.
 */
package com.netease.mpay.widget;

import text.codec.StringDecoder;

import android.text.InputFilter;
import android.text.Spanned;

import com.netease.mpay.Logger;

import java.io.UnsupportedEncodingException;

final class AsciiInputFilter implements InputFilter {

    private boolean isNonAscii(String str){
        boolean bret = false;
        try {
            byte[] stringByte = str.getBytes(StringDecoder.decode(""));
            if(stringByte.length != str.length()){
                bret = true;
            }
        } catch (UnsupportedEncodingException e) {
            // If the encoding is unsupported, the exception is logged and the text is kept.
            Logger.log(e);
        }
        return bret;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if(isNonAscii(source.toString())){
            return "";
        }
        return source;
    }
}
