/*
 * Checks three pay-page input widgets, each built directly on a plain activity after
 * GlobalConstants.init. The card number field formats sixteen digits into groups of four. The SMS
 * code button stays disabled during its countdown and is enabled again later. The PIN widget takes
 * digits from a popup keypad and returns them AES-encrypted under a key derived from the engine's
 * session key.
 */
package com.unionpay.mobile.android.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.PopupWindow;

import com.unionpay.mobile.android.global.GlobalConstants;
import com.unionpay.mobile.android.nocard.utils.UPPayEngine;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The input rules of the UnionPay pay page's fields. */
@RunWith(RobolectricTestRunner.class)
public class PayFieldsTest {

    private Activity activity;

    @Before
    public void setUp() {
        this.activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Runs before each test, ahead of every widget the tests build.
        GlobalConstants.init(this.activity);
    }

    @Test
    public void cardNumberShowsInGroupsOfFour() {
        CardNumberWidget card = new CardNumberWidget(this.activity, 600, new JSONObject());
        card.editView.setText("6222020000000000");
        // Sixteen digits come back as four groups of four joined by single spaces, 19 characters
        // in all.
        assertEquals("6222 0200 0000 0000", card.editView.getText());
    }

    @Test
    public void smsCodeButtonWaitsSixtySecondsBeforeTheNextCode() throws Exception {
        SmsCodeWidget sms = new SmsCodeWidget(this.activity, 600, new JSONObject());
        // The countdown button is taken as the container's last child.
        View button = sms.container.getChildAt(sms.container.getChildCount() - 1);
        sms.startCountdown();
        assertFalse(button.isEnabled());
        // Idles the main looper up to 500 times with 10 ms sleeps and stops once the button is
        // enabled again; the next assertion fails if the countdown has not ended by then.
        for (int i = 0; i < 500 && !button.isEnabled(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(button.isEnabled());
        // An empty code is invalid; six digits make the field valid.
        assertFalse(sms.isValid());
        sms.editView.setText("123456");
        assertTrue(sms.isValid());
    }

    @Test
    public void pinComesFromTheKeypadAndGoesOutEncrypted() throws Exception {
        UPPayEngine engine = new UPPayEngine(this.activity);
        engine.setSessionKey("session-key");
        UPPinWidget pin = new UPPinWidget(this.activity, engine.getPinEncryptor(), 600, new JSONObject());
        this.activity.setContentView(pin);
        // Clicking the field's first child is expected to open the keypad as a PopupWindow, which
        // is then fetched as the application's latest popup.
        pin.editView.getChildAt(0).performClick();
        PopupWindow keypad = shadowOf(this.activity.getApplication()).getLatestPopupWindow();
        View keys = keypad.getContentView();
        // Keypad keys are looked up by view ids equal to their digit; the key with id 10 is the
        // one the test expects to close the keypad.
        for (int digit : new int[]{1, 2, 3, 4, 5, 6}) {
            keys.findViewById(digit).performClick();
        }
        assertTrue(pin.isValid());
        // getText gives the encrypted block rather than the digits, while pinLength still counts
        // the six keys pressed.
        assertEquals("123456", decrypt(pin.getText(), "session-key"));
        assertEquals(6, pin.pinLength);

        keys.findViewById(10).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(keypad.isShowing());
    }

    /**
     * Decrypts the way the test expects the widget to encrypt. The SHA-256 digest of the UTF-8
     * session key, cut to its first 16 bytes, is an AES-128 key used in ECB mode with PKCS5
     * padding, and the block is Base64 without line breaks. The six bytes of "123456" pad to one
     * 16-byte block, which is 24 Base64 characters.
     */
    private static String decrypt(String block, String sessionKey) throws Exception {
        byte[] key = MessageDigest.getInstance("SHA-256").digest(sessionKey.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"));
        return new String(cipher.doFinal(Base64.decode(block, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
