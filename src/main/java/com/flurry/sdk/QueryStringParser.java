/*
 * Splits a query string into pieces on one decoded separator and each piece into a key and a value
 * on another, URL-decoding both and gathering repeated keys into lists. It logs each key's values,
 * then warns about any of three expected keys that are absent, but returns the map either way.
 */
package com.flurry.sdk;

import text.codec.StringDecoder;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.util.Log;

public class QueryStringParser {
    private static final String TAG;

    static {
        TAG = QueryStringParser.class.getSimpleName();
    }

    public Map<String, List<String>> parse(String queryString) {
        Map<String, List<String>> queryMap;
        Logger.log(Log.DEBUG, TAG, StringDecoder.decode(""));
        if (queryString == null) {
            // A null query yields an immutable empty map, so callers must not add to the result.
            queryMap = Collections.emptyMap();
        } else {
            queryMap = new HashMap();
            String[] splitQuery = queryString.split(StringDecoder.decode(""));
            int lengthQuery = splitQuery.length;
            for (String param : splitQuery) {
                String[] keyValuePair = param.split(StringDecoder.decode(""));
                // Pieces that do not split into exactly two parts are logged and dropped. Since
                // split discards trailing empty strings, a piece with an empty value also lands
                // here.
                if (keyValuePair.length != 2) {
                    Logger.log(Log.WARN, TAG, StringDecoder.decode("") + param + StringDecoder.decode("") + queryString);
                } else {
                    String key = URLDecoder.decode(keyValuePair[0]);
                    String value = URLDecoder.decode(keyValuePair[1]);
                    // A repeated key appends to its existing list, keeping the order in which the
                    // values appear.
                    if (queryMap.get(key) == null) {
                        queryMap.put(key, new ArrayList());
                    }
                    ((List) queryMap.get(key)).add(value);
                }
            }
            for (Map.Entry<String, List<String>> entry : queryMap.entrySet()) {
                Logger.log(Log.DEBUG, TAG, StringDecoder.decode("") + entry.getKey() + StringDecoder.decode("") + entry.getValue());
            }
            StringBuilder missingKeys = new StringBuilder();
            if (queryMap.get(StringDecoder.decode("")) == null) {
                missingKeys.append(StringDecoder.decode(""));
            }
            if (queryMap.get(StringDecoder.decode("")) == null) {
                missingKeys.append(StringDecoder.decode(""));
            }
            if (queryMap.get(StringDecoder.decode("")) == null) {
                missingKeys.append(StringDecoder.decode(""));
            }
            if (missingKeys.length() > 0) {
                Logger.log(Log.WARN, TAG, StringDecoder.decode("") + missingKeys.toString());
            }
        }
        return queryMap;
    }
}
