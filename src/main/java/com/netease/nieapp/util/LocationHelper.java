/*
 * Runs a single location request with a 7 second timeout and reports the result to a
 * LocationListener. startLocation creates a client, registers the callback, schedules the timeout
 * on a Handler and starts the client. Whichever comes first, the result callback or the timeout,
 * calls stopLocation. stopLocation clears the started flag, cancels the timeout, detaches the
 * callback and drops the client, so the next start builds a new one. On success, if a user is
 * logged in, a location update request is also queued.
 */
package com.netease.nieapp.util;

import android.content.Context;
import android.os.Handler;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.LocationUpdateRequest;
import com.netease.nieapp.network.RequestManager;
import com.netease.nieapp.widget.LoginManager;

public class LocationHelper {
    private Context context;
    private LocationListener listener;
    /**
     * True from startLocation until stopLocation, so repeated starts while a request is pending do
     * nothing.
     */
    private boolean started;
    /**
     * new Handler() binds to the constructing thread's Looper, so the helper must be built on a
     * Looper thread, and the timeout runs there.
     */
    private Handler handler;
    private LocationClient locationClient;
    /**
     * Stopping before reporting detaches the location callback, so a result that arrives late is
     * not delivered after the failure.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            stopLocation();
            if (listener != null) {
                listener.onLocationFailed();
            }
        }
    };

    public LocationHelper(Context context, LocationListener listener) {
        this.listener = listener;
        // Keeps the application context rather than the caller's context, so a short-lived
        // component is not held by the client.
        this.context = context.getApplicationContext();
        this.handler = new Handler();
    }

    public interface LocationListener {
        void onLocationReceived(BDLocation bdLocation);

        void onLocationFailed();
    }

    private BDLocationListener baiduListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Stopping first cancels the pending timeout, so it does not also report a failure for
            // this request.
            stopLocation();
            // Only location type 161 counts as success; any other value goes to onLocationFailed.
            if (bdLocation.getLocType() == 161) {
                LocationUpdateRequest request = new LocationUpdateRequest(
                        bdLocation.getLatitude(), bdLocation.getLongitude(), bdLocation.getCountry(), bdLocation.getProvince(), bdLocation.getCity(), bdLocation.getDistrict());
                LoginUser loginUser = LoginManager.getInstance().getCurrentUser();
                // The server update needs a logged-in user, but the listener is told of the
                // location either way.
                if (loginUser != null) {
                    request.setLoginUser(loginUser);
                    RequestManager.getInstance().addToQueue(request);
                }
                if (listener != null) {
                    listener.onLocationReceived(bdLocation);
                }
            } else {
                if (listener != null) {
                    listener.onLocationFailed();
                }
            }
        }
    };

    private LocationClientOption buildLocationOption() {
        LocationClientOption option = new LocationClientOption();
        // high-accuracy mode, bd09ll coordinates
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        option.setOpenGps(false);
        option.setLocationNotify(false);
        option.setIsNeedLocationDescribe(false);
        option.setIsNeedLocationPoiList(false);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        return option;
    }

    /**
     * Can be called more than once: after the first call the client is null, so later calls only
     * reset the flag and remove a callback that is no longer there.
     */
    private void stopLocation() {
        started = false;
        handler.removeCallbacks(timeoutTask);
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(baiduListener);
            locationClient.stop();
            locationClient = null;
        }
    }

    /**
     * After this call no callback reaches the old listener, because it is cleared along with the
     * context.
     */
    public void release() {
        stopLocation();
        this.context = null;
        this.listener = null;
    }

    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        locationClient = new LocationClient(context);
        LocationClientOption option = buildLocationOption();
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(baiduListener);
        // The timeout is posted before start, so a result delivered during start can still cancel
        // it instead of leaving a timeout that fires after the stop.
        handler.postDelayed(timeoutTask, 7000);
        locationClient.start();
    }
}
