package com.netease.nieapp.util;

import android.content.Context;
import android.os.Handler;

import com.baidu.location.BDLocation;
import com.baidu.location.Q00OQ_2;
import com.baidu.location.QD0QD_2;
import com.baidu.location.QQQ00_2;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.LocationUpdateRequest;
import com.netease.nieapp.network.RequestManager;
import com.netease.nieapp.widget.LoginManager;

/**
 * Does a single location attempt that ends on the first callback or after a 7000 ms timeout. Both
 * paths call stopLocation first, which cancels the timeout and drops the client.
 */
public class LocationHelper {
    private Context context;
    private LocationListener listener;
    private boolean started;
    private Handler handler;
    private QQQ00_2 locationClient;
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
        // Keeps the application context rather than the passed-in Context, such as an Activity.
        this.context = context.getApplicationContext();
        // Handler() binds to the calling thread's Looper. It must be constructed on a thread that
        // has one, and the timeout runs there.
        this.handler = new Handler();
    }

    public interface LocationListener {
        void onLocationReceived(BDLocation bdLocation);

        void onLocationFailed();
    }

    private QD0QD_2 baiduListener = new QD0QD_2() {
        @Override
        public void QDDQO(BDLocation bdLocation) {
            // Stopping first cancels the pending timeout, so the listener is not also told about a
            // failure.
            stopLocation();
            // Only the value 161 leads to the update request and onLocationReceived; any other
            // value reports failure. The request is enqueued only when a user is logged in, but
            // the listener is notified either way.
            if (bdLocation.Q00OQ() == 161) {
                LocationUpdateRequest request = new LocationUpdateRequest(
                        bdLocation.QD0QD(), bdLocation.OQ00Q(), bdLocation.QD00Q(), bdLocation.O00DQ(), bdLocation.ODDDO(), bdLocation.OODO0());
                LoginUser loginUser = LoginManager.getInstance().getCurrentUser();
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

    private Q00OQ_2 buildLocationOption() {
        Q00OQ_2 option = new Q00OQ_2();
        // high-accuracy mode, bd09ll coordinates
        option.QDDQO(Q00OQ_2.QDDQO.Hight_Accuracy);
        option.QDDQO("bd09ll");
        option.QDDQO(0);
        option.QDDQO(true);
        option.QD0QD(false);
        option.OQ00Q(false);
        option.O0QDO(false);
        option.QQQ00(false);
        option.QD0DD(false);
        option.Q00OQ(false);
        option.QQDDO(false);
        return option;
    }

    private void stopLocation() {
        started = false;
        handler.removeCallbacks(timeoutTask);
        if (locationClient != null) {
            locationClient.OQ00Q(baiduListener);
            locationClient.OQ00Q();
            locationClient = null;
        }
    }

    /**
     * After release, context is null. startLocation must not be called again.
     */
    public void release() {
        stopLocation();
        this.context = null;
        this.listener = null;
    }

    public void startLocation() {
        // Ignores repeated starts while an attempt is running. stopLocation resets the flag, so a
        // later start works.
        if (started) {
            return;
        }
        started = true;
        locationClient = new QQQ00_2(context);
        Q00OQ_2 option = buildLocationOption();
        locationClient.QDDQO(option);
        locationClient.QD0QD(baiduListener);
        // The timeout is armed before the final client call, so onLocationFailed still fires after
        // 7000 ms if no callback arrives.
        handler.postDelayed(timeoutTask, 7000);
        locationClient.QD0QD();
    }
}
