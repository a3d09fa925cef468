package com.netease.mpay;

import static org.junit.Assert.assertTrue;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Account data names its type; a type that the parser does not know is a parse error. */
@RunWith(RobolectricTestRunner.class)
public class AccountParserTest {

    @Test
    public void anUnknownTypeWithoutExtrasIsAParseError() throws JSONException {
        JSONObject data = new JSONObject().put("", "other");
        try {
            new AccountParser().parseAccount(data);
        } catch (JSONException e) {
            assertTrue(e.getMessage().contains("other"));
            return;
        }
        throw new AssertionError("no parse error");
    }
}
