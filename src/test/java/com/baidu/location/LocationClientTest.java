package com.baidu.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The location lookup as the app runs it: the device's fix, or a failure type without one. */
@RunWith(RobolectricTestRunner.class)
public class LocationClientTest {

    private List<BDLocation> locate() {
        List<BDLocation> results = new ArrayList<>();
        LocationClient client = new LocationClient(RuntimeEnvironment.getApplication());
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        client.setLocOption(option);
        client.registerLocationListener(results::add);
        client.start();
        shadowOf(Looper.getMainLooper()).idle();
        return results;
    }

    @Test
    public void reportsTheDevicesFix() {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(23.13);
        fix.setLongitude(113.26);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(manager).simulateLocation(fix);
        BDLocation location = locate().get(0);
        assertEquals(161, location.getLocType());
        assertEquals(23.13, location.getLatitude(), 1e-9);
        assertEquals(113.26, location.getLongitude(), 1e-9);
    }

    @Test
    public void withoutAFixTheResultIsAFailureType() {
        assertEquals(62, locate().get(0).getLocType());
    }
}
