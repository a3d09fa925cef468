/*
 * Checks that replaceIgnoreCase finds the search text in any letter case.
 */
package app.payment.net;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The pay pages' text helpers. */
public class StringUtilsTest {

    @Test
    public void replaceIgnoreCaseReplacesOtherLetterCase() {
        assertEquals("Pay by bank now", StringUtils.replaceIgnoreCase("Pay by CARD now", "card", "bank"));
    }
}
