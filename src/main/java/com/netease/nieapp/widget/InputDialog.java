/*
 * Builds and shows an AlertDialog from a DialogRequest: an optional custom title, the content
 * lines joined into one text, and one labelled EditText per requested input. OK checks every input
 * against its type and checkers and, only if all pass, hands a field-to-text map to the callback
 * and dismisses. The cancel button and a back or outside cancel report onCancel. The button
 * listeners are set in onShow so a failed check can keep the dialog open. inputViews is rebuilt on
 * each show, and its index i matches model.inputs[i].
 */
package com.netease.nieapp.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nieapp.R;
import com.netease.nieapp.model.bridge.DialogRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

public class InputDialog {

    private Context context;
    private DialogRequest model;
    private InputCallback callback;
    private ArrayList<EditText> inputViews;

    public InputDialog(Context context, DialogRequest model, InputCallback callback) {
        this.context = context;
        this.model = model;
        this.callback = callback;
    }

    /**
     * Unknown or null types keep the EditText's default input type. The initial value goes in with
     * the cursor at its end; a null value leaves the field empty.
     */
    private void applyInputType(EditText editText, String type, String value) {
        if (type != null) {
            if (type.equals("number")) {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (type.equals("phone")) {
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
            } else if (type.equals("email")) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            } else if (type.equals("password")) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        }
        editText.setText(value);
        if (value != null) {
            editText.setSelection(value.length());
        }
    }

    /**
     * No checker means valid. The range applies only to type number: the text must parse as an int
     * within min..max inclusive, so with 1..10 the texts 11, abc and an empty field all fail. The
     * pattern must match the whole text, so \d+ rejects 12a, and both checks can apply to one
     * input.
     */
    private boolean validateInput(EditText editText, String type, DialogRequest.InputChecker checker) {
        String text = editText.getText().toString();
        if (checker != null) {
            if ("number".equals(type) && checker.range != null) {
                try {
                    int number = Integer.parseInt(text);
                    if (number < checker.range.min) {
                        return false;
                    }
                    if (number > checker.range.max) {
                        return false;
                    }
                } catch (NumberFormatException exc) {
                    return false;
                }
            }
            if (checker.pattern != null) {
                Pattern pattern = Pattern.compile(checker.pattern);
                if (!pattern.matcher(text).matches()) {
                    return false;
                }
            }
        }
        return true;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(model.title)) {
            View titleView = LayoutInflater.from(context).inflate(R.layout.dialog_title, null);
            TextView titleText = (TextView) titleView.findViewById(R.id.title);
            titleText.setText(model.title);
            builder.setCustomTitle(titleView);
        }
        // Joins contents with newlines and no trailing one: [a, b] gives a\nb. An empty array
        // gives an empty string, and then no content view is added.
        String contentString="";
        if(model.contents.length>0){
            for(int i = 0; i < model.contents.length - 1; i++) {
                contentString = contentString+model.contents[i]+"\n";
            }
            contentString = contentString+model.contents[model.contents.length-1];
        }
        inputViews = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(context);
        View mainView = inflater.inflate(R.layout.js_alert_input, null);
        LinearLayout container = (LinearLayout)mainView.findViewById(R.id.input_container);
        if(contentString != null && !contentString.equals("")){
            View contentView = inflater.inflate(R.layout.layout_input_content, container,
                    false);
            TextView contentText = (TextView)contentView.findViewById(R.id.content_text);
            contentText.setText(contentString);
            container.addView(contentView);
        }
        for (int i = 0; i < model.inputs.length; i++) {
            LinearLayout view = (LinearLayout)inflater.inflate(R.layout.item_js_alert_input,
                    container, false);
            TextView label = (TextView)view.findViewById(R.id.label);
            EditText edit = (EditText)view.findViewById(R.id.input);
            label.setText(model.inputs[i].label);
            applyInputType(edit, model.inputs[i].type, model.inputs[i].initValue);
            inputViews.add(edit);
            container.addView(view);
        }
        mainView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        builder.setView(mainView);
        // The null listeners are replaced in onShow, because the builder's own button handling
        // dismisses the dialog after a click, which would close it even when validation fails.
        if (model.okButton != null) {
            builder.setPositiveButton(model.okButton.label, null);
        }
        if (model.cancelButton != null) {
            builder.setNegativeButton(model.cancelButton.label, null);
        }
        // Handles back presses and outside touches. A tap on the cancel button goes through its
        // own listener below instead, and its dismiss does not fire this one, so onCancel is
        // reported once.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        builder.setCancelable(true);
        final int accentColor = context.getResources().getColor(R.color.accent);
        final AlertDialog dialog = builder.create();
        // The dialog's buttons exist only after it is shown, so their color and listeners are set
        // here.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface newDialog) {
                Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (okButton != null) {
                    okButton.setTextColor(accentColor);
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Stops at the first invalid input, shows a toast and leaves the
                            // dialog open with all text intact.
                            for (int i = 0; i < inputViews.size(); i++) {
                                if (!validateInput(inputViews.get(i), model.inputs[i].type, model.inputs[i].checkers)) {
                                    Toast.makeText(context, "格式错误", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                            if (callback != null) {
                                HashMap<String, String> results = new HashMap<String, String>();
                                // Inputs sharing a field key keep only the later one's text.
                                for (int i = 0; i < model.inputs.length; i++) {
                                    results.put(model.inputs[i].field, inputViews.get(i).getText().toString());
                                }
                                callback.onSubmit(results);
                            }
                            dialog.dismiss();
                        }
                    });
                }
                Button cancelButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                if (cancelButton != null) {
                    cancelButton.setTextColor(accentColor);
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (callback != null) {
                                callback.onCancel();
                            }
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
        dialog.show();
    }

    /**
     * onSubmit receives a map from input key to text. onCancel runs for the cancel button and for
     * back or outside cancel.
     */
    public interface InputCallback {

        void onSubmit(HashMap<String, String> values);
        void onCancel();
    }
}
