/*
 * Routes JSON messages from a web page to native features inside a FragmentActivity and replies
 * through the abstract sendResult. dispatchJson pulls an action, a method name and a params
 * element from each message. dispatch then picks one of two handler chains by the action, and each
 * chain tries its handle methods in a fixed order until one returns true. Handlers parse params
 * into request objects, run a native feature such as a page, gallery, video, login, share, dialog
 * or clipboard copy, and answer through dispatchResult. Results that arrive later come back
 * through onActivityResult under request codes 125 and 126, using the pending callback and share
 * state kept in fields. Subclasses supply sendResult and may override the empty protected hooks.
 */
package com.netease.nieapp.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import text.codec.StringDecoder;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.netease.nieapp.activity.ImageGalleryActivity;
import com.netease.nieapp.activity.VideoPlayerActivity;
import com.netease.nieapp.activity.WebActivity;
import com.netease.nieapp.model.ImageGallery;
import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.model.ShareData;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.model.video.Video;
import com.netease.nieapp.model.video.PlayableVideo;
import com.netease.nieapp.network.NetworkKeys;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.util.ClipboardUtils;
import com.netease.nieapp.util.GsonHelper;
import com.netease.nieapp.util.AppLogger;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.RequestSigner;
import com.netease.nieapp.util.ShareUtils;
import com.netease.nieapp.view.LoadingDialog;

import jsbridge.ApiListRequest;
import jsbridge.BookmarkRequest;
import jsbridge.CallbackRequest;
import jsbridge.ConfirmRequest;
import jsbridge.ContentRequest;
import com.netease.nieapp.model.bridge.DialogParam;
import jsbridge.DownloadRequest;
import jsbridge.GameRequest;
import jsbridge.IdentifierCallback;
import jsbridge.ImagePreview;
import jsbridge.InputDialog;
import jsbridge.ItemRequest;
import jsbridge.JumpRequest;
import jsbridge.OffsetRequest;
import jsbridge.PositionRequest;
import jsbridge.ShareInfo;
import jsbridge.SignedRequest;
import jsbridge.TitleRequest;
import jsbridge.ToastRequest;
import jsbridge.WebViewRequest;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public abstract class JsBridgeHandler implements IntentCallback {

    /**
     * Holds the names handleQueryItems reports as supported; isKnownAction reads every declared
     * field of this class by reflection, so any static String constant added here becomes a
     * supported name without further wiring.
     */
    public static final class ActionNames {

        public static final String PARAM_1 = "";
        public static final String PARAM_2 = "";
        public static final String PARAM_3 = "";
        public static final String PARAM_4 = "";
        public static final String PARAM_5 = "";
        public static final String PARAM_6 = "";
        public static final String PARAM_7 = "";
        public static final String PARAM_8 = "";
        public static final String PARAM_9 = "";
        public static final String PARAM_10 = "";
        public static final String PARAM_11 = "";
        public static final String PARAM_12 = "";
        public static final String PARAM_13 = "";
        public static final String PARAM_14 = "";
        public static final String PARAM_15 = "";
        public static final String PARAM_16 = "";
        public static final String PARAM_17 = "";
        public static final String PARAM_18 = "";
        public static final String PARAM_19 = "";
        public static final String PARAM_20 = "";
        public static final String PARAM_21 = "";
        public static final String PARAM_22 = "";
        public static final String PARAM_23 = "";
        public static final String PARAM_24 = "";
        public static final String PARAM_25 = "";
        public static final String PARAM_26 = "";
        public static final String PARAM_27 = "";
        public static final String PARAM_28 = "";
    }

    public static final class ResultKeys {

        public static final String PARAM_1 = "";
        public static final String PARAM_2 = "";
        public static final String PARAM_3 = "";
        public static final String PARAM_4 = "";
    }

    /**
     * Shared blank value, used as an empty result payload and as the callback name that
     * dispatchResult refuses to send to.
     */
    private static final String EMPTY = "";

    /**
     * Callback name waiting for the result of the page or jump started with request code 126; set
     * by handleOpenWebPage and handleOpenJumper and read in onActivityResult. Only one is held at
     * a time, so starting a second page replaces the first page's callback.
     */
    private String pendingCallbackId = null;
    /**
     * Set by handleShare or setPendingValue; when a share under request code 125 succeeds,
     * onActivityResult stores it under the returned index, and markReady later uses it as a
     * callback name.
     */
    private String pendingValue;

    private FragmentActivity activity = null;

    /**
     * Maps an index (executor id) to the callback name of a finished share whose executor was not
     * yet marked ready.
     */
    private HashMap<String, String> resultByKey = new HashMap<>();
    /**
     * Executor ids marked ready before their share result arrived, so onActivityResult can send at
     * once when that result comes in.
     */
    private HashSet<String> waitingKeys = new HashSet<>();

    private GsonHelper jsonHelper = null;
    private Gson gson = null;

    /**
     * Filled lazily by isKnownAction and null until the first query.
     */
    private HashSet<String> actionNameCache = null;

    public JsBridgeHandler(FragmentActivity activity) {
        this.activity = activity;

        jsonHelper = new GsonHelper();
        gson = new Gson();
    }

    /**
     * Returns whether a handler claimed the message. Null text, text that is not valid JSON, a
     * root that is not an object, and a message missing any of its three members all yield false;
     * parse failures are logged rather than thrown.
     */
    public boolean dispatchJson(@Nullable String content) {
        boolean isHandled = false;
        if (content != null) {
            try {
                // getAsJsonObject throws IllegalStateException for arrays, primitives and JSON
                // null, and the catch below turns that into a logged false.
                JsonObject node = new JsonParser().parse(content).getAsJsonObject();
                String callback = getJsonString(node, StringDecoder.decode(""));
                String action = getJsonString(node, StringDecoder.decode(""));
                JsonElement params = node.get(StringDecoder.decode(""));
                // All three members must be present; a message that has an action and a method
                // name but no params is ignored rather than dispatched with empty params.
                if (params != null && action != null && callback != null) {
                    isHandled = dispatch(action, callback, params);
                }
            } catch (IllegalStateException | JsonSyntaxException e) {
                AppLogger.logException(e);
            }
        }
        return isHandled;
    }

    /**
     * Returns the member as text, or null when the object, the key or the member is absent;
     * getAsString also turns JSON numbers and booleans into text, so a numeric member can still
     * match a name.
     */
    @Nullable
    private String getJsonString(@Nullable JsonObject object, @Nullable String key) {
        String value = null;
        if (key != null && object != null) {
            JsonElement item = object.get(key);
            if (item != null) {
                value = item.getAsString();
            }
        }
        return value;
    }

    /**
     * Chooses a chain by action: one action value goes to handleAction, another goes to
     * handleCommonAction, and any other returns false. The callback argument is the method name
     * each handler compares against; the reply target travels inside params.
     */
    protected boolean dispatch(@NonNull String action, @NonNull String callback,
                               @NonNull JsonElement params) {
        boolean isHandled = false;
        if (action.equals(StringDecoder.decode(""))) {
            isHandled = handleAction(callback, params);
        } else if (action.equals(StringDecoder.decode(""))) {
            isHandled = handleCommonAction(callback, params);
        }
        return isHandled;
    }

    /**
     * Smaller chain: the first handler to return true stops it. handleFinishWithResult appears
     * here and in handleAction, so that method works under either action.
     */
    protected boolean handleCommonAction(String callback, JsonElement params) {
        boolean isHandled = false;
        if (handleCheckItems(callback, params)) {
            isHandled = true;
        } else if (handleFinishWithResult(callback, params)) {
            isHandled = true;
        }
        return isHandled;
    }

    /**
     * Each handler first compares callback with its own method name and returns false on a
     * mismatch, and the first one to return true ends the chain. A handler that matches but
     * rejects its params also returns false, so the same message moves on to later handlers;
     * handleSetTitleAction returns false even after acting.
     */
    protected boolean handleAction(String callback, JsonElement params) {
        boolean isHandled = false;
        if (handleQueryItems(callback, params)) {
            isHandled = true;
        } else if (handleSignedRequest(callback, params)) {
            isHandled = true;
        } else if (handleUserInfo(callback, params)) {
            isHandled = true;
        } else if (handleLogin(callback, params)) {
            isHandled = true;
        } else if (handleNoop(callback, params)) {
            isHandled = true;
        } else if (handleOpenWebPage(callback, params)) {
            isHandled = true;
        } else if (handleOpenJumper(callback, params)) {
            isHandled = true;
        } else if (handleFinishWithResult(callback, params)) {
            isHandled = true;
        } else if (handleRequestPayload(callback, params)) {
            isHandled = true;
        } else if (handleToast(callback, params)) {
            isHandled = true;
        } else if (handleSetTitleAction(callback, params)) {
            isHandled = true;
        } else if (handleClose(callback)) {
            isHandled = true;
        } else if (handleSetData(callback, params)) {
            isHandled = true;
        } else if (handleOpenGallery(callback, params)) {
            isHandled = true;
        } else if (handleOpenVideo(callback, params)) {
            isHandled = true;
        } else if (handleNavigation(callback, params)) {
            isHandled = true;
        } else if (handleCallback(callback, params)) {
            isHandled = true;
        } else if (handleShare(callback, params)) {
            isHandled = true;
        } else if (handleShowDialog(callback, params)) {
            isHandled = true;
        } else if (handleCheckApp(callback, params)) {
            isHandled = true;
        } else if (handleBackAction(callback, params)) {
            isHandled = true;
        } else if (handleCloseAction(callback, params)) {
            isHandled = true;
        } else if (handleRefresh(callback)) {
            isHandled = true;
        } else if (handleJump(callback, params)) {
            isHandled = true;
        } else if (handleSdkCall(callback, params)) {
            isHandled = true;
        } else if (handleCheckPermission(callback, params)) {
            isHandled = true;
        } else if (handleSetResult(callback, params)) {
            isHandled = true;
        } else if (handleMpayLogin(callback, params)) {
            isHandled = true;
        }
        return isHandled;
    }

    // Collects the values of all ActionNames constants once, via reflection.
    private synchronized boolean isKnownAction(String action) {
        // The set is built on first use, and synchronized keeps two threads from filling it at
        // once. field.get(null) works because every field of ActionNames is static; a read that
        // fails is logged, and that name is then missing from the set.
        if (actionNameCache == null) {
            Field[] fields = ActionNames.class.getDeclaredFields();
            actionNameCache = new HashSet<>();
            for (Field field : fields) {
                try {
                    String actionName = (String) field.get(null);
                    actionNameCache.add(actionName);
                } catch (IllegalAccessException e) {
                    AppLogger.logException(e);
                }
            }
        }
        return actionNameCache.contains(action);
    }

    /**
     * Answers a capability query under the common action. Each listed api maps to true only when
     * it equals one of two fixed names. For apis ["a","b"] the reply is a JSON object with one
     * boolean per name, and duplicate names collapse into a single key. It calls sendResult
     * directly, so the reply skips the blank-name check of dispatchResult.
     */
    private boolean handleCheckItems(String callback, JsonElement params) {
        boolean isHandled = false;
        if (callback.equals(StringDecoder.decode(""))) {
            ApiListRequest request = jsonHelper.fromJson(params, ApiListRequest.class);
            // A null from normalize rejects the request, and the method then reports the message
            // as unhandled; otherwise the normalized copy replaces the parsed one.
            if (request != null && (request = request.normalize()) != null) {
                Map<String, Boolean> queryResult = new HashMap<>();
                for (String api : request.apis) {
                    boolean result = api.equals(StringDecoder.decode(""))
                            || api.equals(StringDecoder.decode(""));
                    queryResult.put(api, result);
                }
                sendResult(request.callback, gson.toJson(queryResult));
                isHandled = true;
            }
        }
        return isHandled;
    }

    /**
     * Same query shape as handleCheckItems, but each name is checked against the reflected
     * ActionNames set and the reply goes through dispatchResult, so a blank callback name gets no
     * reply.
     */
    private boolean handleQueryItems(String callback, JsonElement params) {
        boolean isHandled = false;
        if (callback.equals(StringDecoder.decode(""))) {
            ApiListRequest request = jsonHelper.fromJson(params, ApiListRequest.class);
            if (request != null && (request = request.normalize()) != null) {
                Map<String, Boolean> queryResult = new HashMap<>();
                for (String api : request.apis) {
                    queryResult.put(api, isKnownAction(api));
                }
                dispatchResult(request.callback, gson.toJson(queryResult));
                isHandled = true;
            }
        }
        return isHandled;
    }

    /**
     * Signs an HTTP request for the page: a fresh nonce and a key from NetworkKeys go to
     * RequestSigner together with the caller's app id, secret, body, method, path and query. The
     * reply is a JSON object holding the nonce, the token and three values copied from the common
     * request params.
     */
    private boolean handleSignedRequest(String callback, JsonElement params) {
        boolean isHandled = false;
        if (callback.equals(StringDecoder.decode(""))) {
            SignedRequest request = jsonHelper.fromJson(params, SignedRequest.class);
            if (request != null && (request = request.normalize()) != null) {
                String nonce = RequestSigner.createNonce();
                String k = NetworkKeys.getDecryptedV();
                // getBytes() encodes the body with the platform default charset, which is UTF-8 on
                // Android, so the token covers those bytes.
                String token = RequestSigner.signRequest(request.appId, request.secret,
                        request.body.getBytes(), request.method, request.path, request.query,
                        nonce, k);
                HashMap<String, String> baseParams = NieAppRequest.getCommonParams();
                Map<String, String> signedRequest = new HashMap<>();
                signedRequest.put(StringDecoder.decode(""), nonce);
                signedRequest.put(StringDecoder.decode(""), token);
                signedRequest.put(StringDecoder.decode(""),
                        baseParams.get(NetworkKeys.getDecryptedL()));
                signedRequest.put(StringDecoder.decode(""),
                        baseParams.get(NetworkKeys.getDecryptedF()));
                signedRequest.put(StringDecoder.decode(""),
                        baseParams.get(NetworkKeys.getDecryptedG()));
                dispatchResult(request.callback, gson.toJson(signedRequest));
                isHandled = true;
            }
        }
        return isHandled;
    }

    /**
     * Replies with the current user's fields as a JSON object, or with a fixed reply when nobody
     * is logged in; unlike handleLogin it never starts a login.
     */
    private boolean handleUserInfo(String callback, JsonElement params) {
        boolean isHandled = false;
        if (callback.equals(StringDecoder.decode(""))) {
            CallbackRequest request = jsonHelper.fromJson(params, CallbackRequest.class);
            if (request != null && (request = request.normalize()) != null) {
                LoginUser user = LoginManager.getInstance().getCurrentUser();
                if (user != null) {
                    Map<String, String> userInfo = new HashMap<>();
                    userInfo.put(StringDecoder.decode(""), user.nickname);
                    userInfo.put(StringDecoder.decode(""), user.avatar);
                    userInfo.put(StringDecoder.decode(""), user.userId);
                    userInfo.put(StringDecoder.decode(""), user.token);
                    userInfo.put(StringDecoder.decode(""), user.deviceId);
                    dispatchResult(request.callback, gson.toJson(userInfo));
                } else {
                    dispatchResult(request.callback, StringDecoder.decode(""));
                }
                isHandled = true;
            }
        }
        return isHandled;
    }

    /**
     * Used by both paths of handleLogin; every field is read without checks, so callers pass a
     * non-null user.
     */
    private void sendUserInfo(String callback, LoginUser user) {
        Map<String, String> userInfo = new HashMap<>();
        userInfo.put(StringDecoder.decode(""), user.nickname);
        userInfo.put(StringDecoder.decode(""), user.avatar);
        userInfo.put(StringDecoder.decode(""), user.deviceId);
        userInfo.put(StringDecoder.decode(""), user.userId);
        userInfo.put(StringDecoder.decode(""), user.token);
        dispatchResult(callback, gson.toJson(userInfo));
    }

    /**
     * An invalid request returns false so the chain continues. With a user already logged in the
     * reply is immediate; otherwise a receiver is registered and ensureLogin starts the login, so
     * the outcome goes to request.callback on success or to request.cancelCallback on failure.
     */
    private boolean handleLogin(String callback, JsonElement params) {
        boolean isHandled = false;
        if (callback.equals(StringDecoder.decode(""))) {
            ConfirmRequest request = jsonHelper.fromJson(params, ConfirmRequest.class);
            if (ParamChecker.isInvalid(request)) {
                return false;
            }
            final LoginManager loginManager = LoginManager.getInstance();
            LoginUser user = loginManager.getCurrentUser();
            if (user != null) {
                sendUserInfo(request.callback, user);
                isHandled = true;
            } else {
                final String callback_ = request.callback;
                final String cancelCallback = request.cancelCallback;
                // The receiver removes itself after either outcome, so a later login sends no
                // second reply to these page callbacks.
                loginManager.registerReceiver(new LoginManager.LoginReceiver() {

                    @Override
                    public void onLoginSuccess(LoginUser currentUser) {
                        sendUserInfo(callback_, currentUser);
                        unregister();
                    }

                    @Override
                    public void onLoginFailure() {
                        dispatchResult(cancelCallback, jsonHelper.toJson(StringDecoder.decode("")));
                        unregister();
                    }

                    private void unregister() {
                        loginManager.unregisterReceiver(this);
                    }
                });
                // The callbacks given to ensureLogin are empty because the receiver registered
                // above sends the reply.
                LoginManager.getInstance().ensureLogin(activity, new LoginManager.LoginCallback() {
                    @Override
                    public void onLoginSuccess(LoginUser user) {

                    }

                    @Override
                    public void onLogout() {

                    }
                });
                isHandled = true;
            }
        }
        return isHandled;
    }

    /**
     * Never claims a message.
     */
    private boolean handleNoop(String callback, JsonElement params) {
        return false;
    }

    /**
     * Opens a web page activity and remembers request.callback; the page's result comes back
     * through onActivityResult under request code 126. pendingCallbackId is cleared first, so a
     * rejected request leaves no stale callback from an earlier page.
     */
    private boolean handleOpenWebPage(String callback, JsonElement params) {
        boolean isHandled = false;
        if (callback.equals(StringDecoder.decode(""))) {
            pendingCallbackId = null;
            WebViewRequest request = jsonHelper.fromJson(params, WebViewRequest.class);
            if (ParamChecker.isInvalid(request)) {
                return false;
            }
            pendingCallbackId = request.callback;
            Intent intent = WebActivity.createIntent(activity, request.title,
                    request.data.toString(), request.showTitle, request.url, request.bgColor);
            // 126: request code whose result is forwarded to pendingCallbackId
            startIntent(intent, Integer.valueOf(126));
            isHandled = true;
        }
        return isHandled;
    }

    /**
     * Runs the Jumper entry under request code 126 with the same pending-callback scheme as
     * handleOpenWebPage. onFinish calls onActivityResult(126, 0, null); 0 equals RESULT_CANCELED,
     * and the null intent makes it send the fixed default reply to the pending callback.
     */
    private boolean handleOpenJumper(String callback, JsonElement params) {
        boolean isHandled = false;
        if (callback.equals(StringDecoder.decode(""))) {
            pendingCallbackId = null;
            JumpRequest request = jsonHelper.fromJson(params, JumpRequest.class);
            if (request != null && (request = request.normalize()) != null) {
                pendingCallbackId = request.callback;
                request.entry.jump(activity, null,
                        Integer.valueOf(126), new Jumper.OnFinishCallback() {
                            @Override
                            public void onFinish() {
                                JsBridgeHandler.this.onActivityResult(126, 0, null);
                            }
                        });
                isHandled = true;
            }
        }
        return isHandled;
    }

    /**
     * Passes a valid title to onTitleChanged but returns false in every case, so handleAction
     * keeps trying later handlers with the same message.
     */
    private boolean handleSetTitleAction(String callback, JsonElement params) {
        if (callback.equals(StringDecoder.decode(""))) {
            TitleRequest request = jsonHelper.fromJson(params, TitleRequest.class);
            if (!ParamChecker.isInvalid(request)) {
                onTitleChanged(request.title);
            }
        }
        return false;
    }

    /**
     * Needs no params: any message with this method name asks the subclass to close.
     */
    private boolean handleClose(String callback) {
        boolean isHandled = false;
        if (callback.equals(StringDecoder.decode(""))) {
            onCloseRequested();
            isHandled = true;
        }
        return isHandled;
    }

    /**
     * onSetData receives whatever fromJson returns, null included, because no validity check is
     * made here.
     */
    private boolean handleSetData(String callback, JsonElement params) {
        boolean isHandled = false;
        if (callback.equals(StringDecoder.decode(""))) {
            onSetData(jsonHelper.fromJson(params, ShareInfo.class));
            isHandled = true;
        }
        return isHandled;
    }

    /**
     * Builds ShareData from the normalized request and starts sharing under request code 125,
     * passing this handler as the callback that later gets onActivityResult. request.pendingValue
     * replaces the stored pendingValue. The method reports the message as handled even when the
     * request is rejected, so a bad share message still stops the chain.
     */
    private boolean handleShare(String callback, JsonElement params) {
        boolean isHandled = false;
        if (callback.equals(StringDecoder.decode(""))) {
            ShareInfo request = jsonHelper.fromJson(params, ShareInfo.class);
            if (request != null && (request = request.normalize()) != null) {
                ShareData shareData = new ShareData();
                shareData.content = request.content;
                shareData.title = request.title;
                shareData.icon = request.icon;
                shareData.url = request.url;
                pendingValue = request.pendingValue;
                // 125: request code of the share flow
                ShareUtils.shareWithCallback(activity, this, shareData, Integer.valueOf(125));
            }
            isHandled = true;
        }
        return isHandled;
    }

    /**
     * Sets the value that handleShare otherwise takes from the request; whichever is set last
     * wins.
     */
    public void setPendingValue(@NonNull String value) {
        pendingValue = value;
    }

    /**
     * Pairs a finished share with its executor. Example: markReady("e1", true) with nothing stored
     * adds "e1" to waitingKeys; a later share result with index "e1" and pendingValue "cb" stores
     * "e1"→"cb" and calls back here, which removes the entry and sends to "cb". When isReady is
     * false nothing happens.
     */
    public void markReady(@NonNull String executorId, boolean isReady) {
        if (isReady) {
            String value = resultByKey.get(executorId);
            if (value == null) {
                waitingKeys.add(executorId);
            } else {
                resultByKey.remove(executorId);
                // The stored value is the callback name, and the payload is EMPTY.
                dispatchResult(value, EMPTY);
            }
        }
    }

    /**
     * Opens the gallery at request.index. With an offsetRect the launch starts from the image's
     * screen area: page coordinates are scaled by pixelRatio and shifted by getOffset. With the
     * default offset {0,0}, left 10, top 20, width 100, height 40 and pixelRatio 2.5, the start is
     * (25, 50) and the size is 250×100. Each product is cast to int and truncated, so 3 × 1.5 =
     * 4.5 becomes 4.
     */
    private boolean handleOpenGallery(String callback, JsonElement params) {
        boolean isHandled = false;
        if (callback.equals(StringDecoder.decode(""))) {
            ImagePreview request = jsonHelper.fromJson(params, ImagePreview.class);
            if (request != null && (request = request.normalize()) != null) {
                ImageGallery gallery = new ImageGallery();
                gallery.mode = StringDecoder.decode("");
                gallery.pos = request.index;
                gallery.images = new ArrayList<>();
                // Items keep the request order, so gallery.pos refers to the same image the page
                // chose.
                for (int i = 0; i < request.images.length; ++i) {
                    ImageGallery.ImageGalleryItem item = new ImageGallery.ImageGalleryItem();
                    item.url = request.images[i].url;
                    item.desc = request.images[i].desc;
                    gallery.images.add(item);
                }
                if (request.offsetRect != null) {
                    int[] offsets = getOffset();
                    float scale = request.offsetRect.pixelRatio;
                    int startX = offsets[0] + (int) (request.offsetRect.left * scale);
                    int startY = offsets[1] + (int) (request.offsetRect.top * scale);
                    int width = (int) (request.offsetRect.width * scale);
                    int height = (int) (request.offsetRect.height * scale);
                    ImageGalleryActivity.launchFromScreenPosition(activity, gallery, startX, startY, width,
                            height, null, false, null, false);
                } else {
                    ImageGalleryActivity.launch(activity, gallery);
                }
                isHandled = true;
            }
        }
        return isHandled;
    }

    /**
     * Starts the player with autoStart set, so playback begins on opening; nothing is sent back to
     * the page.
     */
    private boolean handleOpenVideo(String callback, JsonElement params) {
        boolean isHandled = false;
        if (callback.equals(StringDecoder.decode(""))) {
            Video video = jsonHelper.fromJson(params, Video.class);
            if (ParamChecker.isInvalid(video)) {
                return false;
            }
            PlayableVideo args = PlayableVideo.fromGameVideo(video);
            args.autoStart = true;
            VideoPlayerActivity.start(activity, args);
            isHandled = true;
        }
        return isHandled;
    }

    /**
     * Maps request.position onto onBack or onForward; any other position returns false and lets
     * the chain continue.
     */
    private boolean handleNavigation(String callback, JsonElement params) {
        boolean isHandled = false;
        if (callback.equals(StringDecoder.decode(""))) {
            PositionRequest request = jsonHelper.fromJson(params, PositionRequest.class);
            if (ParamChecker.isInvalid(request)) {
                return false;
            }
            if (request.position.equals(StringDecoder.decode(""))) {
                onBack();
                return true;
            } else if (request.position.equals(StringDecoder.decode(""))) {
                onForward();
                return true;
            }
        }
        return isHandled;
    }

    /**
     * Forwards the bookmark state, type and id to onInvoke; no reply is sent to the page.
     */
    private boolean handleCallback(String callback, JsonElement params) {
        boolean isHandled = false;
        if (callback.equals(StringDecoder.decode(""))) {
            BookmarkRequest request = jsonHelper.fromJson(params, BookmarkRequest.class);
            if (ParamChecker.isInvalid(request)) {
                return false;
            }
            onInvoke(request.haveBookmarked, request.type, request.id);
            isHandled = true;
        }
        return isHandled;
    }

    /**
     * Scans the installed packages for an exact packageName match and replies with one of two
     * fixed results; a hit returns early, so exactly one reply is sent. Flag 0 asks for no extra
     * package details.
     */
    private boolean handleCheckApp(String callback, JsonElement params) {
        boolean isHandled = false;
        if (callback.equals(StringDecoder.decode(""))) {
            IdentifierCallback request = jsonHelper.fromJson(params, IdentifierCallback.class);
            if (ParamChecker.isInvalid(request)) {
                return false;
            }
            List<PackageInfo> packages = activity.getPackageManager().getInstalledPackages(0);
            for (PackageInfo info : packages) {
                if (info.packageName.equals(request.identifier)) {
                    dispatchResult(request.callback, StringDecoder.decode(""));
                    return true;
                }
            }
            dispatchResult(request.callback, StringDecoder.decode(""));
            isHandled = true;
        }
        return isHandled;
    }

    /**
     * Sends request.id to onEvent, while handleCloseAction sends the same field to
     * onSecondaryEvent.
     */
    private boolean handleBackAction(String callback, JsonElement params) {
        boolean isHandled = false;
        if (callback.equals(StringDecoder.decode(""))) {
            ItemRequest request = jsonHelper.fromJson(params, ItemRequest.class);
            if (ParamChecker.isInvalid(request)) {
                return false;
            }
            onEvent(request.id);
            isHandled = true;
        }
        return isHandled;
    }

    private boolean handleCloseAction(String callback, JsonElement params) {
        boolean isHandled = false;
        if (callback.equals(StringDecoder.decode(""))) {
            ItemRequest request = jsonHelper.fromJson(params, ItemRequest.class);
            if (ParamChecker.isInvalid(request)) {
                return false;
            }
            onSecondaryEvent(request.id);
            isHandled = true;
        }
        return isHandled;
    }

    /**
     * Needs no params; asks the subclass to refresh.
     */
    private boolean handleRefresh(String callback) {
        boolean isHandled = false;
        if (callback.equals(StringDecoder.decode(""))) {
            onRefresh();
            isHandled = true;
        }
        return isHandled;
    }

    /**
     * Jumps to the game entry for request.gameId without a request code, so no result returns
     * through onActivityResult.
     */
    private boolean handleJump(String callback, JsonElement params) {
        boolean isHandled = false;
        if (callback.equals(StringDecoder.decode(""))) {
            GameRequest request = jsonHelper.fromJson(params, GameRequest.class);
            if (ParamChecker.isInvalid(request)) {
                return false;
            }
            Jumper.createGame(request.gameId).jump(activity);
            isHandled = true;
        }
        return isHandled;
    }

    /**
     * Hands request.apkUrl to DownloadHelper.downloadOrOpen; no reply is sent.
     */
    private boolean handleSdkCall(String callback, JsonElement params) {
        boolean isHandled = false;
        if (callback.equals(StringDecoder.decode(""))) {
            DownloadRequest request = jsonHelper.fromJson(params, DownloadRequest.class);
            if (ParamChecker.isInvalid(request)) {
                return false;
            }
            DownloadHelper.getInstance().downloadOrOpen(activity, request.apkUrl);
            isHandled = true;
        }
        return isHandled;
    }

    /**
     * Copies request.content, passed for both text arguments of copyToClipboard, and replies with
     * one of two fixed results depending on whether the copy succeeded.
     */
    private boolean handleCheckPermission(String callback, JsonElement params) {
        boolean isHandled = false;
        if (callback.equals(StringDecoder.decode(""))) {
            ContentRequest request = jsonHelper.fromJson(params, ContentRequest.class);
            if (ParamChecker.isInvalid(request)) {
                return false;
            }
            if (ClipboardUtils.copyToClipboard(activity, request.content, request.content)) {
                dispatchResult(request.callback, StringDecoder.decode(""));
            } else {
                dispatchResult(request.callback, StringDecoder.decode(""));
            }
            isHandled = true;
        }
        return isHandled;
    }

    /**
     * Hands the whole validated OffsetRequest to onSetResult.
     */
    private boolean handleSetResult(String callback, JsonElement params) {
        boolean isHandled = false;
        if (callback.equals(StringDecoder.decode(""))) {
            OffsetRequest request = jsonHelper.fromJson(params, OffsetRequest.class);
            if (ParamChecker.isInvalid(request)) {
                return false;
            }
            onSetResult(request);
            isHandled = true;
        }
        return isHandled;
    }

    /**
     * Account query: shows a loading dialog, makes sure the user is logged in, then asks the
     * external account controller for the account. The page gets a JSON object with a boolean flag
     * plus the account or a fixed message, whether the query succeeds, fails, or the login ends in
     * logout.
     */
    private boolean handleMpayLogin(String callback, JsonElement params) {
        StringDecoder.decode("");
        StringDecoder.decode("");
        boolean isHandled = false;
        if (callback.equals(StringDecoder.decode(""))) {
            final CallbackRequest request = jsonHelper.fromJson(params, CallbackRequest.class);
            if (ParamChecker.isInvalid(request)) {
                return false;
            }
            final LoadingDialog loadingDialog = new LoadingDialog(activity);
            loadingDialog.show(StringDecoder.decode(""));
            // Both outcomes dismiss the loading dialog before replying.
            final com.netease.mpay.TicketCallback resultCallback = new com.netease.mpay.TicketCallback() {

                @Override
                public void onSuccess(String account) {
                    loadingDialog.dismiss();
                    Map<String, Object> responseBody = new HashMap<>();
                    responseBody.put(StringDecoder.decode(""), Boolean.TRUE);
                    responseBody.put(StringDecoder.decode(""), account);
                    dispatchResult(request.callback, gson.toJson(responseBody));
                }

                @Override
                public void onError(int errorCode, String message) {
                    loadingDialog.dismiss();
                    Map<String, Object> responseBody = new HashMap<>();
                    responseBody.put(StringDecoder.decode(""), Boolean.FALSE);
                    responseBody.put(StringDecoder.decode(""), StringDecoder.decode(""));
                    dispatchResult(request.callback, gson.toJson(responseBody));
                }
            };
            LoginManager.getInstance().ensureLogin(activity, new LoginManager.LoginCallback() {

                @Override
                public void onLoginSuccess(LoginUser user) {
                    // Shows the dialog again while the account query that follows runs.
                    loadingDialog.show();
                    new com.netease.mpay.LoginController(activity, StringDecoder.decode(""),
                            StringDecoder.decode(""), null).queryAccount(resultCallback);
                }

                @Override
                public void onLogout() {
                    Map<String, Object> responseBody = new HashMap<>();
                    responseBody.put(StringDecoder.decode(""), Boolean.FALSE);
                    responseBody.put(StringDecoder.decode(""), StringDecoder.decode(""));
                    dispatchResult(request.callback, gson.toJson(responseBody));
                }
            });
            isHandled = true;
        }
        return isHandled;
    }

    /**
     * Shows a prompt dialog built from the request. Submit sends the entered values as a JSON
     * object to okButton's callback, and cancel sends EMPTY to cancelButton's callback; if a
     * button is missing, its outcome sends nothing.
     */
    private boolean handleRequestPayload(String callback, JsonElement params) {
        boolean isHandled = false;
        if (callback.equals(StringDecoder.decode(""))) {
            InputDialog request = jsonHelper.fromJson(params, InputDialog.class);
            if (request != null && (request = request.normalize()) != null) {
                final InputDialog dialog = request;
                JsPromptDialog.PromptCallback callback_ = new JsPromptDialog.PromptCallback() {

                    @Override
                    public void onSubmit(HashMap<String, String> responseBody) {
                        if (dialog.okButton != null) {
                            dispatchResult(dialog.okButton.callback,
                                    gson.toJson(responseBody));
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (dialog.cancelButton != null) {
                            dispatchResult(dialog.cancelButton.callback, EMPTY);
                        }
                    }
                };
                JsPromptDialog promptDialog = new JsPromptDialog(activity, dialog, callback_);
                promptDialog.show();
                isHandled = true;
            }
        }
        return isHandled;
    }

    /**
     * Shows request.message as a short toast; no reply is sent.
     */
    private boolean handleToast(String callback, JsonElement params) {
        boolean isHandled = false;
        if (callback.equals(StringDecoder.decode(""))) {
            ToastRequest request = jsonHelper.fromJson(params, ToastRequest.class);
            if (ParamChecker.isInvalid(request)) {
                return false;
            }
            Toast.makeText(activity, request.message, Toast.LENGTH_SHORT).show();
            isHandled = true;
        }
        return isHandled;
    }

    /**
     * Delivers results of activities this handler started. Under 125, a successful result with an
     * index extra stores pendingValue under that index and sends at once if markReady already ran
     * for it. Under 126 with a pending callback, an intent carrying a result extra sends that
     * result and clears the callback; otherwise a fixed default is sent. Other codes, or 126 with
     * no pending callback, return false.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        boolean isHandled = true;
        // Code 125 counts as handled even when the result is cancelled or lacks data.
        if (requestCode == 125) {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                String index = intent.getStringExtra(StringDecoder.decode(""));
                if (index != null && pendingValue != null) {
                    resultByKey.put(index, pendingValue);
                    if (waitingKeys.contains(index)) {
                        markReady(index, true);
                    }
                }
            }
        } else if (pendingCallbackId != null && requestCode == 126) {
            if (intent != null) {
                String result = intent.getStringExtra(StringDecoder.decode(""));
                if (result != null) {
                    dispatchResult(pendingCallbackId, result);
                    pendingCallbackId = null;
                    return isHandled;
                }
            }
            dispatchResult(pendingCallbackId, StringDecoder.decode(""));
        } else {
            isHandled = false;
        }
        return isHandled;
    }

    /**
     * Ends the activity with RESULT_OK and puts the params, serialized again by Gson, into an
     * extra of the result intent.
     */
    private boolean handleFinishWithResult(String callback, JsonElement params) {
        boolean isHandled = false;
        if (callback.equals(StringDecoder.decode(""))) {
            String paramsJson = EMPTY;
            if (params != null) {
                paramsJson = gson.toJson(params);
            }
            Intent intent = new Intent();
            intent.putExtra(StringDecoder.decode(""), paramsJson);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
            isHandled = true;
        }
        return isHandled;
    }

    /**
     * Finishes with RESULT_CANCELED and no data, as the counterpart of handleFinishWithResult.
     */
    public void finishWithCancel() {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    /**
     * Shows a GiftCodeDialog for a sanitized DialogParam. Each dialog action sends its value to
     * the callback name the dialog supplies, so one dialog can answer several callbacks; a
     * rejected param returns false.
     */
    public boolean handleShowDialog(String callback, JsonElement params) {
        boolean isHandled = false;
        if (callback.equals(StringDecoder.decode(""))) {
            DialogParam request = jsonHelper.fromJson(params, DialogParam.class);
            if (request != null && (request = request.sanitize()) != null) {
                GiftCodeDialog dialog = new GiftCodeDialog(activity, request,
                        new GiftCodeDialog.ActionCallback() {

                            @Override
                            public void onAction(String callback, String value) {
                                dispatchResult(callback, value);
                            }
                        });
                dialog.show();
                isHandled = true;
            }
        }
        return isHandled;
    }

    /**
     * Gate for handler replies: a null or blank callback name means the page expects no answer, so
     * sendResult is skipped.
     */
    private void dispatchResult(String callback, String result) {
        if (callback != null && !callback.equals(EMPTY)) {
            sendResult(callback, result);
        }
    }

    /**
     * These hooks do nothing by default; subclasses override the ones they support.
     */
    protected void onTitleChanged(String title) {

    }

    protected void onCloseRequested() {

    }

    protected void onSetData(ShareInfo info) {

    }

    protected void onBack() {

    }

    protected void onForward() {

    }

    protected void onInvoke(boolean haveBookmarked, String type, String id) {

    }

    protected void onEvent(String name) {

    }

    protected void onSecondaryEvent(String name) {

    }

    protected void onRefresh() {

    }

    /**
     * Screen offset added to the gallery start point, with index 0 as x and 1 as y; the default
     * {0,0} treats page coordinates as screen coordinates.
     */
    protected int[] getOffset() {
        return new int[]{0, 0};
    }

    protected void onSetResult(OffsetRequest request) {

    }

    /**
     * Delivers a reply to the page; each implementation decides how the callback name and the
     * result text reach the script.
     */
    protected abstract void sendResult(String callback, String result);
}
