/*
 * Payment window that other components drive through WindowBridge: invoke binds a BaseWindowAction
 * to the pay layout, while submitForm, log, updateList, navigate and setTitle post dialog tasks to
 * the UI thread. It keeps the loading dialog, an alert dialog and a weak reference to the
 * WritableItem registered by onEvent; that item receives BACK items from onKeyDown and action
 * items from handleResults. Order state and tracker handling come from BaseActivity through
 * restoreOrderState in onCreate.
 */
package com.alipay.android.mini.window.sdk;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.alipay.android.app.exception.AppErrorException;
import com.alipay.android.mini.util.UiUtil;
import com.alipay.android.mini.widget.MessageDialog;

import text.codec.StringDecoder;
import task.ProcessListener;
import app.item.Item;
import app.item.ActionType;
import app.item.WritableItem;
import app.payment.net.ResourceUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class MiniPayActivity extends BaseActivity implements WindowBridge {
    /**
     * Equals -1, the value of Activity.RESULT_OK, and it is the result code that onActivityResult
     * reacts to.
     */
    private static final int NO_RESULT_CODE = -1;
    private static final String EMPTY_STRING = "";
    private StringArrayCallback resultCallback;

    Dialog alertDialog;

    MessageDialog loadingDialog;
    private Dialog pendingDialog;

    /**
     * Held weakly so the activity does not keep the item alive; onKeyDown checks that it is still
     * set.
     */
    private WeakReference callbackRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.getWindow().setBackgroundDrawable(null);
        // Clears the window background, makes the decor view transparent and fills the screen, so
        // only the layout's own content shows.
        super.getWindow().getDecorView().setBackgroundResource(0);
        super.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        View v = this.getWindow().getDecorView();
        v.setBackgroundColor(this.getResources().getColor(android.R.color.transparent));
        v.setContentDescription(StringDecoder.decode(""));

        super.getWindow().getAttributes().gravity = Gravity.CENTER_HORIZONTAL;
        super.setContentView(ResourceUtils.getLayoutId(StringDecoder.decode("")));
        restoreOrderState(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) {
            GuidePromptManager.getInstance().hide(this);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Delivers the chosen string as a one-element array to the callback stored by
        // handleIntent.
        if (resultCode == NO_RESULT_CODE && resultCallback != null) {
            String resultString = data.getStringExtra(StringDecoder.decode(""));
            resultCallback.onStringsChosen(new String[] { resultString });
        }
    }

    @Override
    public void invoke(final BaseWindowAction windowAction, ProcessListener context, int errorCode) throws AppErrorException {
        if (!super.isFinishing()) {
            ViewGroup payLayout = (ViewGroup) findViewById(ResourceUtils.getId(StringDecoder.decode("")));
            // The layout stays hidden while the action binds. Error codes 6, 7, 10 and -10 leave
            // it hidden and keep any open dialogs; every other code shows it, restores the
            // full-screen size and dismisses the dialogs.
            payLayout.setVisibility(View.GONE);
            windowAction.bindView(this, payLayout);
            if(errorCode != 6 && errorCode != 7 && errorCode != 10
                    && errorCode != -10) {
                payLayout.setVisibility(View.VISIBLE);
                UiUtil.setContentVisibility(this, View.VISIBLE);
                super.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                this.dismissDialogs();
            }
        }
    }

    @Override
    public void submitForm(final String title, final String content, final String leftButtonName, final ActionType[] leftButtonAction,
                           final String rightButtonName, final ActionType[] rightButtonAction) {
        // Requests that arrive while the activity is finishing are dropped; runOnUiThread lets
        // callers on any thread ask for the dialog.
        if (!super.isFinishing()) {
            this.runOnUiThread(new ShowPayDialogTask(this, title, leftButtonAction, rightButtonAction, content, leftButtonName, rightButtonName));
        }
    }

    @Override
    public void log(final String... loadingText) {
        if (!super.isFinishing()) {
            this.runOnUiThread(new ShowProgressDialogTask(this, loadingText));
        }
    }

    @Override
    public void dismiss() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    @Override
    protected void onDestroy() {
        this.dismissDialogs();
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void navigate(String url) {
        // Unlike the other posting methods, this one posts even while the activity is finishing.
        this.runOnUiThread(new ShowMessageTask(this, this, url));
    }

    @Override
    public void onEvent(WritableItem item) {
        callbackRef = new WeakReference(item);
    }

    @Override
    public void onFinished() {
        this.finish();
        UiUtil.cachedItemHeight = -1;
        UiUtil.cachedContentHeight = -1;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        boolean result = true;

        // Back is routed to the registered item only when an order is set and the item is still
        // reachable. If the item returns false, or either condition fails, the platform default
        // handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && orderId != 0 && null != callbackRef && null != callbackRef.get()) {
            Item actionEvent = new Item(ActionType.BACK);
            if (!((WritableItem) callbackRef.get()).handleCallback(this, actionEvent)) {
                result = super.onKeyDown(keyCode, event);
            }

        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    /**
     * Left empty, so back presses that reach onBackPressed do nothing instead of finishing the
     * activity.
     */
    @Override
    public void onBackPressed() {

    }

    final void dismissDialogs() {
        this.dismiss();
        if (pendingDialog != null) {
            pendingDialog.dismiss();
        }
    }

    public void handleResults(ActionType[] actions) {
        // Each action becomes its own Item and is handed to the registered item in array order.
        for (ActionType action : actions) {
            ((WritableItem) callbackRef.get()).handleCallback(this, new Item(action));
        }
    }

    @Override
    public void updateList(final String alertTitle, final String choiceTitle, final List alertOptions) {
        if (!super.isFinishing()) {
            this.runOnUiThread(new ShowChoiceDialogTask(this, alertTitle, choiceTitle, alertOptions));
        }
    }

    @Override
    public void refresh() {
    }

    @Override
    public void handleIntent(Intent data, final StringArrayCallback callback) {
        // Only one callback is kept, so a second call made before a result arrives replaces the
        // first; onActivityResult does not check request code 0.
        if (callback == null) {
            super.startActivity(data);
        } else {
            this.resultCallback = callback;
            super.startActivityForResult(data, 0);
        }
    }

    @Override
    public void setTitle(final String title) {
        if(null != loadingDialog) {
            this.runOnUiThread(new UpdateProgressTask(this, title));
        }
    }

}
