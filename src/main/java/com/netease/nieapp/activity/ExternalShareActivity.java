/*
 * Takes an ACTION_SEND share of text or an image, gets a recipient, and delivers the content
 * through the chat channel. onCreate parses the intent, registers a connected receiver and binds
 * PigeonControlService. onServiceConnected then either runs login and the friend picker (request
 * code 111, answered in onActivityResult) or, when the intent already named a recipient, calls
 * shareContent. shareContent needs a live service connection; without one it marks the share
 * pending and wakes the service, and the receiver retries when a connection is reported. Text is
 * sent directly; an image is first copied to a local temp file on a background task and then
 * opened in ChatActivity.
 */
package com.netease.nieapp.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.utils.IoUtils;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.core.NieApplication;
import com.netease.nieapp.model.user.BasicUser;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.service.PigeonControlService;
import com.netease.nieapp.util.ChatMessageSender;
import com.netease.nieapp.util.NetworkUtils;
import com.netease.nieapp.util.PhotoUtils;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.LoginManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ExternalShareActivity extends BaseActivity {

    /**
     * Text from EXTRA_TEXT for a text/plain share; handleShareIntent sets either this or imageUri,
     * never both, and shareContent checks this one first.
     */
    private String sharedText;
    Uri imageUri;
    /**
     * Recipient, taken from the intent's nickname, avatar and uid extras when all three are
     * present, otherwise from the friend picker result; the text path in shareContent dereferences
     * it, so it must be set before that call.
     */
    BasicUser sharedUser;
    /**
     * Cast from the binder in onServiceConnected and null until then, which isPigeonConnected
     * treats as not connected.
     */
    PigeonControlService.ConnectionChecker pigeonBinder;
    /**
     * Set when a share was attempted without a connection; the connected receiver acts only while
     * this is true.
     */
    boolean pendingShare = false;
    /**
     * bindService's return value; onDestroy unbinds only when it is true.
     */
    boolean serviceBound = false;
    /**
     * The state bundle given to onCreate, read in onServiceConnected to tell a fresh launch from a
     * recreation.
     */
    Bundle savedState;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            pigeonBinder = (PigeonControlService.ConnectionChecker) service;
            // Without a recipient, a fresh launch ensures login and then opens the friend picker;
            // a logout ends the share. When restored from saved state this step is skipped, so the
            // picker is not opened a second time.
            if (sharedUser == null) {
                if (savedState == null) {
                    LoginManager.getInstance().ensureLogin(getHostActivity(), new LoginManager.LoginCallback() {
                        @Override
                        public void onLoginSuccess(LoginUser user) {
                            FriendsActivity.startForResult(getHostActivity(), 111);
                        }

                        @Override
                        public void onLogout() {
                            finish();
                        }
                    });
                }
            } else
                shareContent();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };
    // Retries a pending share once the pigeon service reports a connection.
    private GlobalBroadcastManager.PigeonConnectedReceiver loginReceiver = new GlobalBroadcastManager.PigeonConnectedReceiver() {
        @Override
        public void onPigeonConnected() {
            // The else binds to the inner if: with a share pending and still no connection, the
            // share fails and the activity closes; otherwise the pending share is retried. In the
            // failing case isPigeonConnected also sends one more wake-up.
            if (pendingShare)
                if (!isPigeonConnected()) {
                    Toast.makeText(getHostActivity(), "发送失败", Toast.LENGTH_SHORT).show();
                    finish();
                } else shareContent();
        }
    };

    /**
     * True only when the binder exists and reports a connection; whenever the answer is false it
     * also sends a wake-up to the service using the application context.
     */
    private boolean isPigeonConnected() {
        boolean connected;
        if (pigeonBinder == null || !pigeonBinder.isConnected()) {
            connected = false;
            PigeonControlService.sendWakeUp(NieApplication.getInstance());
        } else
            connected = true;
        return connected;
    }

    /**
     * True only for file: URIs whose canonical path is the app data directory or lies under it.
     * Canonicalizing resolves .. segments and symlinks first, so with dataDir /data/user/0/app the
     * path /sdcard/../data/user/0/app/files/x counts as private. The separator suffix stops a
     * sibling such as /data/user/0/app2/x from matching. content: and other schemes return false.
     */
    private boolean isPrivateFileUri(Uri uri) {
        if (uri == null || !"file".equalsIgnoreCase(uri.getScheme()) || uri.getPath() == null)
            return false;
        try {
            String path = new File(uri.getPath()).getCanonicalPath();
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved is treated as private, so saveSharedImage refuses it.
            return true;
        }
    }

    private boolean handleShareIntent(Intent intent) {
        boolean success = true;
        String action = intent.getAction();
        String type = intent.getType();
        if (Intent.ACTION_SEND.equals(action) && "text/plain".equals(type))
        {
            sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
            // A recipient is built only when all three extras are present, which lets
            // onServiceConnected skip the friend picker; tag and certStatus get empty strings. The
            // image branch below does the same.
            if (intent.hasExtra("nickname") && intent.hasExtra("avatar") && intent.hasExtra("uid")) {
                sharedUser = new BasicUser();
                sharedUser.tag = "";
                sharedUser.certStatus = "";
                sharedUser.nickname = intent.getStringExtra("nickname");
                sharedUser.avatar = intent.getStringExtra("avatar");
                sharedUser.userId = intent.getStringExtra("uid");
            }
        }
        else if (Intent.ACTION_SEND.equals(action) && type != null && type.startsWith("image/"))
        {
            imageUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (intent.hasExtra("nickname") && intent.hasExtra("avatar") && intent.hasExtra("uid")) {
                sharedUser = new BasicUser();
                sharedUser.tag = "";
                sharedUser.certStatus = "";
                sharedUser.nickname = intent.getStringExtra("nickname");
                sharedUser.avatar = intent.getStringExtra("avatar");
                sharedUser.userId = intent.getStringExtra("uid");
            }
        }
        else
            success = false;
        return success;
    }

    /**
     * Runs once a recipient is known. Without a connection it only marks the share pending and
     * wakes the service, and the connected receiver calls back here. Text is sent synchronously
     * and the activity finishes whatever the outcome. An image is copied on a background task
     * first. With neither text nor image set, for example a text share missing EXTRA_TEXT, it
     * shows an error and finishes.
     */
    final void shareContent() {
        if (!isPigeonConnected()) {
            pendingShare = true;
            PigeonControlService.sendWakeUp(getHostActivity());
        } else {
            if (sharedText != null) {
                if (ChatMessageSender.sendText(getHostActivity(), sharedText, sharedUser.userId))
                    Toast.makeText(getHostActivity(), "分享成功", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getHostActivity(), "分享内容有误", Toast.LENGTH_SHORT).show();
                finish();
                pendingShare = false;
            } else if (imageUri != null) {
                // This non-cancelable dialog stays up during the copy and is dismissed in both
                // outcomes of onImageSaved.
                final ProgressDialog dialog = new ProgressDialog(getHostActivity(), 0);
                dialog.setIndeterminate(true);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setMessage("正在分享...");
                dialog.show();
                new ShareImageTask() {
                    @Override
                    protected void onImageSaved(File file) {
                        if (file != null) {
                            // ChatActivity receives the local copy's URI, not the sender's URI.
                            imageUri = Uri.fromFile(file);
                            ChatActivity.startWithImage(getHostActivity(), sharedUser, imageUri, true, true);
                            dialog.dismiss();
                            finish();
                            pendingShare = false;
                        } else {
                            dialog.dismiss();
                            Toast.makeText(getHostActivity(), "分享图片失败", Toast.LENGTH_SHORT).show();
                            finish();
                            pendingShare = false;
                        }
                    }
                }.execute(new Uri[]{imageUri});
            } else {
                Toast.makeText(getHostActivity(), "分享内容错误", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Raw AsyncTask: doInBackground runs saveSharedImage on a worker thread, and onPostExecute
     * hands the resulting File, or null on failure, to onImageSaved on the main thread.
     */
    abstract class ShareImageTask extends AsyncTask {

        protected abstract void onImageSaved(File file);

        @Override
        protected Object doInBackground(Object[] params) {
            return saveSharedImage((Uri[]) params);
        }

        /**
         * Copies the first URI through the content resolver into a new temp photo file and returns
         * that file; only uri[0] is read. Any IOException or SecurityException, including the
         * private-file refusal and a null stream, yields null. The finally block closes both
         * streams, either of which may still be null.
         */
        protected File saveSharedImage(Uri... uri) {
            File imageFile;
            InputStream in = null;
            OutputStream out = null;

            try {
                if (isPrivateFileUri(uri[0])) {
                    throw new IOException("uri points into application data.");
                }
                imageFile = PhotoUtils.createTempPhotoFile(getHostActivity(), true, "share_image");
                in = getContentResolver().openInputStream(uri[0]);
                if (in == null) {
                    throw new IOException("input stream is null.");
                }
                out = new FileOutputStream(imageFile);
                IoUtils.copyStream(in, out, null);
            } catch (IOException e) {
                imageFile = null;
                e.printStackTrace();
            } catch (SecurityException e) {
                imageFile = null;
                e.printStackTrace();
            } finally {
                IoUtils.closeSilently(out);
                IoUtils.closeSilently(in);
            }
            return imageFile;
        }

        @Override
        protected void onPostExecute(Object o) {
            onImageSaved((File) o);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Zero for both animations makes the activity close without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 matches the request code used to open the friend picker, and the selected friend
        // becomes the recipient. Other result codes for 111 are ignored.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            sharedUser = data.getParcelableExtra("return_selected_friend");
            shareContent();
        } else if (requestCode == 111 && resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When offline it shows the default error and closes before any receiver registration or
        // service binding.
        if (!NetworkUtils.isOnline()) {
            showDefaultError();
            finish();
        } else {
            // While the service connects, the only content is a centered progress bar.
            FrameLayout layout = new FrameLayout(getHostActivity());
            ProgressBar progressBar = new ProgressBar(getHostActivity());
            progressBar.setIndeterminate(false);
            layout.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            setContentView(layout);

            if (!handleShareIntent(getIntent())) {
                finish();
            } else {
                // Stored before bindService because onServiceConnected reads it.
                savedState = savedInstanceState;
                Intent pigeonIntent = new Intent(this, PigeonControlService.class);
                GlobalBroadcastManager.getInstance().registerPigeonConnectedReceiver(loginReceiver);
                serviceBound = bindService(pigeonIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbindService throws for a connection that was never bound, hence the guard.
        if (serviceBound)
            unbindService(serviceConnection);
        GlobalBroadcastManager.getInstance().unregisterReceivers(new BroadcastReceiver[]{loginReceiver});
    }
}
