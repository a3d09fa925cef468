package com.flurry.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.provider.Settings;

import com.flurry.sdk.AppContextHolder;
import com.flurry.sdk.ConfigManager;
import com.flurry.sdk.CoreModule;
import com.flurry.sdk.CrashFlusher;
import com.flurry.sdk.DeviceIdType;
import com.flurry.sdk.EventModule;
import com.flurry.sdk.IoUtils;
import com.flurry.sdk.PropertyStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's analytics start: init starts the modules that ModuleRegistrar lists. The core module reads the
 * device id; the event module stops at the blanked setting keys (its report sender reads its
 * settings from DefaultConfig), so an event is refused without reaching the app as a failure.
 */
@RunWith(RobolectricTestRunner.class)
public class FlurryAgentTest {

    @Test
    public void initStartsTheCoreModuleAndEventsStopAtTheBlankSettings() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        FlurryAgent.init(app, "key");
        FlurryAgent.onStartSession(app);

        // The core module reads the device id on the SDK's thread (restarted here, as init may
        // have run in an earlier test, before the id was set).
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1c0de");
        CoreModule core = (CoreModule) AppContextHolder.getInstance().getModule(CoreModule.class);
        core.stop();
        core.start(app);
        CrashFlusher.getInstance().flush();
        assertTrue(ConfigManager.getInstance().isReady());
        assertArrayEquals("5a1c0de".getBytes(StandardCharsets.UTF_8), ConfigManager.getInstance().getReportIds().get(DeviceIdType.ANDROID_ID));

        try {
            AppContextHolder.getInstance().getModule(EventModule.class);
            fail("the event module started");
        } catch (IllegalStateException expected) {
        }
        assertEquals(FlurryEventRecordStatus.kFlurryEventFailed, FlurryAgent.logEvent("opened", null));
        FlurryAgent.onPageView();
        FlurryAgent.onEndSession(app);
    }

    @Test
    public void aSettingsListenerMayAddAListenerWhileItIsNotified() {
        PropertyStore store = new PropertyStore();
        List<Object> seen = new ArrayList<>();
        store.addListener("k", (key, value) -> store.addListener("k", (k, v) -> seen.add(v)));
        store.setValue("k", 1);
        store.setValue("k", 2);
        assertEquals(Collections.singletonList(2), seen);
    }

    @Test
    public void aQueryPairWithoutAValueIsKept() {
        // The pair and value separators are blank, so each character is a pair with no value.
        assertEquals(1, IoUtils.parseQuery("a").size());
    }
}
