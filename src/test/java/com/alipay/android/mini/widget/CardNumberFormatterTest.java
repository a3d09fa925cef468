/*
 * Checks, under Robolectric, that a CardNumberFormatter attached to an EditText with group size 4
 * puts a space after every fourth typed digit. It also checks that deleting the last digit leaves
 * the earlier groups as they were, with no trailing space.
 */
package com.alipay.android.mini.widget;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pay window's card number field groups the digits as they are typed. */
@RunWith(RobolectricTestRunner.class)
public class CardNumberFormatterTest {

    @Test
    public void typedCardNumberShowsInGroupsOfFour() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        new CardNumberFormatter().attach(field, 4);
        // Appends one digit at a time, so each edit reaches the formatter as typing would. The 16
        // digits make four full groups.
        for (char digit : "6222020000000000".toCharArray()) {
            field.getText().append(digit);
        }
        assertEquals("6222 0200 0000 0000", field.getText().toString());

        field.getText().delete(field.length() - 1, field.length());
        assertEquals("6222 0200 0000 000", field.getText().toString());
    }
}
