/*
 * Holds a process-wide singleton that tracks the logged-in user. It reads users from UserStore
 * through a small in-memory cache and announces login success, failure and logout by local
 * broadcasts, which LoginReceiver subclasses decode. The current user's id is fetched lazily into
 * userId. saveLoginUser, updateUser and logout clear that id and the cached entry, so the next
 * getCurrentUser reads fresh data from the store. ensureLogin either hands the current user
 * straight to the callback or opens LoginChannelActivity.
 */
package com.netease.nieapp.widget;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.netease.nieapp.activity.LoginChannelActivity;
import com.netease.nieapp.core.NieApplication;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.model.user.User;
import com.netease.nieapp.storage.UserStore;
import com.netease.nieapp.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class LoginManager {

    public interface LoginCallback {

        void onLogout();

        void onLoginSuccess(final LoginUser user);

    }

	/**
	 * Subclasses override the three empty hooks and get nothing until passed to registerReceiver;
	 * a success intent carries the user as JSON under extra key "1", as written by
	 * sendLoginSuccessBroadcast.
	 */
	public static class LoginReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(LoginManager.LOGIN_FAILURE)){
				onLoginFailure();
			}else if(intent.getAction().equals(LoginManager.LOGOUT)){
				onLogout();
			}else if(intent.getAction().equals(LoginManager.LOGIN_SUCCESS)){
				String loginUserStr = intent.getStringExtra("1");
				LoginUser loginUser = new Gson().fromJson(loginUserStr,LoginUser.class);
				onLoginSuccess(loginUser);
			}
		}

		public void onLoginSuccess(final LoginUser loginUser) {
		}

		public void onLogout() {
		}

		public void onLoginFailure() {
		}
	}
	
	private static final String LOGIN_SUCCESS = "com.netease.nieapp.widget.LoginManager.LOGIN_SUCCESS";
	private static final String LOGIN_FAILURE = "com.netease.nieapp.widget.LoginManager.LOGIN_FAILURE";
	private static final String LOGOUT = "com.netease.nieapp.widget.LoginManager.LOGOUT";

    @SuppressLint("StaticFieldLeak")
	private static LoginManager instance;

	/**
	 * Uses the application object as context; the first call creates the instance under the class
	 * lock.
	 */
	public static LoginManager getInstance() {
		return getInstance(NieApplication.getInstance());
	}

	private static synchronized LoginManager getInstance(Context context) {
		if (instance == null) {
			instance = new LoginManager(context);
		}
		return instance;
	}

	/**
	 * Id of the logged-in user, null until getUserId reads it from the store and again after
	 * removeUser.
	 */
	private String userId;

	private HashMap<String, LoginUser> userCache;

	private UserStore userStore;
	private Context appContext;

	/**
	 * Matches on the urs field, not the cache key: it scans cached values, then asks the store by
	 * urs and caches the hit under its userId. Null or empty input returns null.
	 */
	private LoginUser findUser(String userId) {
		if (!StringUtils.isEmpty(userId)) {
			for (LoginUser user : userCache.values()) {
				if (userId.equals(user.urs)) {
					return user;
				}
			}
			LoginUser user = userStore.getLoginUserByUrs(userId);
			if (user != null) {
				userCache.put(user.userId, user);
				return user;
			}
		}

		return null;
	}

	/**
	 * Keyed lookup by nieUid, filling the cache from the store on a miss; null or empty input
	 * returns null.
	 */
	private LoginUser loadUser(String nieUid) {
		LoginUser user = null;
		if (!StringUtils.isEmpty(nieUid)) {
			user = userCache.get(nieUid);
			if (user == null) {
				user = userStore.getLoginUserByNieUid(nieUid);
				if (user != null) {
					userCache.put(nieUid, user);
				}
			}
		}

		return user;
	}

	private LoginManager(Context context) {
		appContext = context.getApplicationContext();
		userStore = UserStore.getInstance();
		userCache = new HashMap<>(5);
	}

	public void sendLoginFailureBroadcast() {
		Intent intent = new Intent(LOGIN_FAILURE);
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
	}

	public void sendLoginSuccessBroadcast(LoginUser loginUser){
        Intent intent = new Intent(LOGIN_SUCCESS);
        Gson jsonEncoder = new Gson();
        intent.putExtra("1",jsonEncoder.toJson(loginUser));
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
    }

    private void sendLogoutBroadcast() {
		Intent intent = new Intent(LOGOUT);
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
	}

	/**
	 * Clears both the remembered current id and the cached entry, so later reads go back to
	 * UserStore.
	 */
	private void removeUser(String nieUid) {
		userId = null;
		userCache.remove(nieUid);
	}

	private String getUserId(){
		if(userId == null){
			userId = userStore.getLoginNieUid();
		}
		return userId;
	}

    /**
     * Returns null when no id is stored, the user cannot be loaded, or the loaded user has no
     * token.
     */
    public LoginUser getCurrentUser() {
        synchronized (this) {
            String userId = getUserId();
            if (userId != null) {
                LoginUser currentUser = loadUser(userId);
                if (currentUser != null && currentUser.token != null) {
                    return currentUser;
                }
            }
            return null;
        }
    }

    /**
     * Stores the user and marks its device id and userId as the login, then drops the cached
     * copies so getCurrentUser rereads them.
     */
    public void saveLoginUser(LoginUser user) {
        synchronized (this) {
            userStore.saveLoginUser(user);
            userStore.setLoginDeviceId(user.deviceId);
            userStore.setLoginNieUid(user.userId);
            removeUser(user.userId);
        }
    }

	public LoginUser getUser(String userId) {
		synchronized (this) {
			return findUser(userId);
		}
	}

	public void updateUser(User user) {
		synchronized (this) {
			userStore.updateUser(user);
			removeUser(user.userId);
		}
	}

	/**
	 * Compares by userId; false when either user is null.
	 */
	public boolean isCurrentUser(LoginUser user) {
		LoginUser currentUser = getCurrentUser();
		return user != null && currentUser != null ? StringUtils.equalsNullable(
				user.userId, currentUser.userId) : false;
	}

	/**
	 * Only a user holding a token gets its token cleared and a logout broadcast; otherwise the
	 * cached entry is just dropped.
	 */
	public void logout(String nieUid) {
		synchronized (this) {
			LoginUser user = loadUser(nieUid);
			if (user != null && user.token != null) {
				userStore.clearLoginToken(nieUid);
				removeUser(nieUid);
				sendLogoutBroadcast();
			} else {
			    removeUser(nieUid);
            }
		}
	}

	public ArrayList<String> getSavedUserIds() {
		synchronized (this) {
			return userStore.getAllUrs();
		}
	}

	public void ensureLogin(final Context context,
			final LoginCallback callback) {
		// getCurrentUser takes the instance lock itself, so it runs before this block rather than
		// inside it.
		LoginUser currentUser = getCurrentUser();
		synchronized (this) {
			if (currentUser == null) {
				LoginChannelActivity.start(context, callback);
			} else {
				if (callback != null)
					callback.onLoginSuccess(currentUser);
			}
		}
	}

	public void ensureLogin(final Fragment fragment,
			final LoginCallback callback, int requestCode) {
		// Same as the Context variant, but the login screen is started from the fragment for a
		// result with requestCode.
		LoginUser currentUser = getCurrentUser();
		synchronized (this) {
			if (currentUser == null) {
				LoginChannelActivity.startForResult(fragment, callback, requestCode);
			} else {
				if (callback != null)
					callback.onLoginSuccess(currentUser);
			}
		}
	}

    /**
     * Listens for all three actions on the local broadcast manager; pair each call with
     * unregisterReceiver.
     */
    public void registerReceiver(LoginReceiver receiver) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LoginManager.LOGIN_SUCCESS);
        intentFilter.addAction(LoginManager.LOGIN_FAILURE);
        intentFilter.addAction(LoginManager.LOGOUT);
        LocalBroadcastManager.getInstance(appContext).registerReceiver(receiver, intentFilter);
    }

    public void unregisterReceiver(LoginReceiver receiver) {
        LocalBroadcastManager.getInstance(appContext).unregisterReceiver(receiver);
    }
}
