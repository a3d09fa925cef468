/*
 * Builds a two-city list: one city with two districts and one with none. It opens the city list,
 * picks the first city to get the district list intent, and picks that list's second row. The
 * district screen's result is then fed back into the city screen's shadow, which must finish with
 * RESULT_OK and both names in its result.
 */
package com.netease.nieapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.netease.nieapp.R;
import com.netease.nieapp.model.xzqh.City;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Setting my region below the province: the region screen hands a province's cities to the city
 * list; a city with districts goes on to the district list, and the pick returns as city and district.
 */
@RunWith(RobolectricTestRunner.class)
public class CityListActivityTest {

    /**
     * Wraps the varargs in a new ArrayList, so a city built with no districts gets an empty list
     * rather than null.
     */
    private static City city(String name, String... districts) {
        City city = new City();
        city.name = name;
        city.districts = new ArrayList<>(java.util.Arrays.asList(districts));
        return city;
    }

    @Test
    public void aPickedCityAndDistrictReturnToTheRegionScreen() {
        ArrayList<City> cities = new ArrayList<>();
        cities.add(city("广州", "天河区", "越秀区"));
        cities.add(city("深圳"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityListActivity.class);
        intent.putParcelableArrayListExtra("cities", cities);
        CityListActivity cityScreen = Robolectric.buildActivity(CityListActivity.class, intent).setup().get();
        ListView cityRows = (ListView) cityScreen.findViewById(R.id.name_list);
        assertEquals(2, cityRows.getAdapter().getCount());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // getView builds a fresh row and clicks it directly, bypassing the ListView's item-click
        // path, so the test relies on the row view handling the click itself.
        cityRows.getAdapter().getView(0, null, cityRows).performClick();
        ShadowActivity shadow = Shadows.shadowOf(cityScreen);
        Intent districtList = shadow.getNextStartedActivity();
        assertEquals(DistrictListActivity.class.getName(), districtList.getComponent().getClassName());

        DistrictListActivity districtScreen = Robolectric.buildActivity(DistrictListActivity.class, districtList).setup().get();
        ListView districtRows = (ListView) districtScreen.findViewById(R.id.name_list);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Row 1 of 广州's districts is 越秀区, the district expected in the final result.
        districtRows.getAdapter().getView(1, null, districtRows).performClick();
        assertTrue(districtScreen.isFinishing());
        // Robolectric does not route results between activities, so the district screen's result
        // intent is handed to the city screen by hand, together with the intent that started it.
        shadow.receiveResult(districtList, Activity.RESULT_OK, Shadows.shadowOf(districtScreen).getResultIntent());

        assertTrue(cityScreen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("广州", shadow.getResultIntent().getStringExtra("city"));
        assertEquals("越秀区", shadow.getResultIntent().getStringExtra("district"));
    }
}
