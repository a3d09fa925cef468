package com.netease.nieapp.util;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.model.DiamondTaskInfo;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.ConfigRequest;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.LoginManager;

/**
 * Keeps a process-wide copy of the user's diamond balance and remaining diamond tasks, synced from
 * the server and broadcast when it changes.
 */
public class DiamondManager {

    private static int diamondCount = 0;
    private static int remainTaskCount = 0;
    private static final String diamondQueryTag = DiamondManager.class.getCanonicalName() + ".query_diamonds";

    public static int getDiamonds() {
        return diamondCount;
    }

    /**
     * The number of diamond tasks the user has left.
     */
    public static int getGiftCount() {
        return remainTaskCount;
    }

    /**
     * Stores the balance without telling anyone; notifyChanged sends it.
     */
    public static void update(int diamonds) {
        diamondCount = diamonds;
    }

    public static void notifyChanged() {
        GlobalBroadcastManager.getInstance().sendDiamondsCount(diamondCount);
    }

    public static void setDiamonds(int diamonds) {
        if (diamondCount != diamonds) {
            update(diamonds);
            notifyChanged();
        }
    }

    public static void queryDiamonds() {
        LoginUser user = LoginManager.getInstance().getCurrentUser();
        if (user != null) {
            new RequestLoader(new DiamondQueryHandler(user), diamondQueryTag).load();
        }
    }

    private static class DiamondQueryHandler implements RequestLoader.RequestCallback<DiamondTaskInfo> {

        private LoginUser user;

        DiamondQueryHandler(LoginUser user) {
            this.user = user;
        }

        @Override
        public NieAppRequest createRequest(Response.Listener<DiamondTaskInfo> listener, Response.ErrorListener errorListener) {
            return new ConfigRequest(listener, errorListener).setLoginUser(user);
        }

        @Override
        public void onFailure() {
        }

        @Override
        public boolean isFatal(VolleyError error) {
            LoginUser current = LoginManager.getInstance().getCurrentUser();
            return current == null || !current.userId.equals(user.userId) ||
                    NetworkUtils.isClientError(error);
        }

        @Override
        public boolean isValid(DiamondTaskInfo response) {
            ServerResponse<DiamondTaskInfo> parsed = new ServerResponse<>(response);
            if (!parsed.isSuccess()) {
                return false;
            }
            setDiamonds(parsed.getData().diamondCount);
            if (remainTaskCount != parsed.getData().remainTaskCount) {
                remainTaskCount = parsed.getData().remainTaskCount;
                GlobalBroadcastManager.getInstance().sendRemainDiamondsTaskCount(remainTaskCount);
            }
            return true;
        }
    }
}
