package com.unionpay.mobile.android.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.mobile.android.global.GlobalConstants;
import com.unionpay.mobile.android.model.TransactionData;
import com.unionpay.mobile.android.nocard.utils.UPPayEngine;
import com.unionpay.mobile.android.nocard.views.BaseNoCardView;
import com.unionpay.mobile.android.widgets.DialogWidget;

import java.util.ArrayDeque;

/**
 * The plug-in's window: it holds the payment's model, engine and dialog (the pages fetch them with
 * {@link #getService}), shows one page at a time and hands the outcome back to the app that opened it.
 */
public abstract class BaseActivity extends Activity {

    /** The extra of the result intent that holds success, fail or cancel. */
    public static final String EXTRA_PAY_RESULT = "pay_result";

    private final ArrayDeque<BaseNoCardView> pages = new ArrayDeque<>();
    private TransactionData model;
    private UPPayEngine engine;
    private DialogWidget dialog;

    /** The page of the given step that this plug-in has, or null. */
    public abstract BaseNoCardView createPage(int step);

    public abstract UPPayEngine createEngine();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalConstants.init(this);
        this.model = new TransactionData();
        this.dialog = new DialogWidget(this);
        this.engine = createEngine();
        pushPage(createPage(1));
    }

    @Override
    protected void onDestroy() {
        this.engine.release();
        super.onDestroy();
    }

    /** The engine, the dialog, or (for null) the model. */
    public Object getService(String name) {
        if (UPPayEngine.class.toString().equals(name)) {
            return this.engine;
        }
        if (DialogWidget.class.toString().equals(name)) {
            return this.dialog;
        }
        return this.model;
    }

    public BaseNoCardView getPage(int step) {
        return createPage(step);
    }

    public void pushPage(BaseNoCardView page) {
        this.pages.push(page);
        setContentView(page);
    }

    /** Goes back to the first page after the opening one (the pages call it when the user starts over). */
    public void showProgress() {
        while (this.pages.size() > 2) {
            this.pages.pop();
        }
        setContentView(this.pages.peek());
    }

    /** Goes back one page (the pages call it for the back key when they are not busy). */
    public void hideProgress() {
        popPage();
    }

    /** The page shown decides what the back key does. */
    @Override
    public void onBackPressed() {
        BaseNoCardView page = this.pages.peek();
        if (page != null) {
            page.handleBack();
        }
    }

    /** Leaves the page shown for the one before it; leaving the first page ends the plug-in. */
    public void popPage() {
        if (this.pages.size() > 1) {
            this.pages.pop();
            setContentView(this.pages.peek());
        } else {
            finishWithResult(this.model.pluginSettings);
        }
    }

    public void finishWithResult(PluginSettings settings) {
        this.dialog.dismiss();
        Intent data = new Intent();
        data.putExtra(EXTRA_PAY_RESULT, settings.status);
        setResult(RESULT_OK, data);
        finish();
    }
}
