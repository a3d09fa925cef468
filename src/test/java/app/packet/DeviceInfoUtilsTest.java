package app.packet;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The push SDK's device id, on a phone that does not let the app read its device identifier. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoUtilsTest {

    @Test
    public void deviceIdIsBuiltWithoutPhoneStatePermission() {
        Context app = RuntimeEnvironment.getApplication();
        // The code names the phone service and the android id setting by blanked names.
        Settings.Secure.putString(app.getContentResolver(), "", "5a1c0de");
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setReadPhoneStatePermission(false);
        Context context = new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                return name.isEmpty() ? phone : super.getSystemService(name);
            }
        };
        assertNotNull(DeviceInfoUtils.buildDeviceId(context));
    }
}
