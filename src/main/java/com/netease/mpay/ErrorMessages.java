/*
 * Maps two fixed keys to localized error texts read from resources at construction; the public raw
 * HashMap is filled once in the constructor.
 */
package com.netease.mpay;

import android.content.res.Resources;

import com.netease.mpay.widget.ResourceIds;

import text.codec.StringDecoder;

import java.util.HashMap;

public class ErrorMessages
{
    public HashMap messages = new HashMap();

    public ErrorMessages(Resources resources) {
        messages.put(StringDecoder.decode(""), resources.getString(ResourceIds.StringIds.netease_mpay__uppay_err_plugin));
        messages.put(StringDecoder.decode(""), resources.getString(ResourceIds.StringIds.netease_mpay__uppay_err_download));
    }
}
