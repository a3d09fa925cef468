/*
 * Builds and shows an input dialog from an InputDialog description: optional title, a joined block
 * of content text, one labelled EditText per input field and up to two buttons. show() assembles
 * the views, then installs button handlers once the dialog is shown so the positive button can
 * validate every field and keep the dialog open on failure. Valid input is collected into a
 * field-to-text map for PromptCallback.onSubmit; the negative button or cancelling the dialog
 * leads to onCancel. buildDialogInfo produces a fixed description with eight fields.
 */
package com.netease.nieapp.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import text.codec.StringDecoder;

import com.netease.nieapp.R;

import jsbridge.InputDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

public class JsPromptDialog {

    /**
     * Receives the dialog's outcome; onSubmit gets one entry per input field, keyed by the field
     * name.
     */
    public interface PromptCallback {
        public void onSubmit(HashMap<String, String> valueMap);
        public void onCancel();
    }

    /**
     * Recreated in each show() call and filled in the same order as dialogInfo.input, so index i
     * of both refers to the same field.
     */
    private ArrayList<EditText> inputViews;
    private Context context;
    private InputDialog dialogInfo;
    private PromptCallback callback;

    public JsPromptDialog(Context context, InputDialog dialogInfo, PromptCallback callback){
        this.context = context;
        this.dialogInfo = dialogInfo;
        this.callback = callback;
    }

    /**
     * Expects dialogInfo.content and dialogInfo.input to be non-null arrays, since their lengths
     * are read directly.
     */
    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        if(!TextUtils.isEmpty(dialogInfo.title)) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_title, null);
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(dialogInfo.title);
            builder.setCustomTitle(view);
        }

        // Joins the content entries with a decoded separator placed only between entries: three
        // entries give entry0, separator, entry1, separator, entry2. An empty array leaves
        // contentValue empty and the content block below is skipped.
        String contentValue = "";
        if(dialogInfo.content.length > 0) {
            String content_para = "";
            for(int i=0; i<dialogInfo.content.length-1; i++) {
                content_para += dialogInfo.content[i] + StringDecoder.decode("");
            }
            content_para += dialogInfo.content[dialogInfo.content.length - 1];
            contentValue = content_para;
        }
        inputViews = new ArrayList<EditText>();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.js_alert_input, null);
        LinearLayout container = (LinearLayout)view.findViewById(R.id.input_container);
        if(contentValue != null && !contentValue.equals("")) {
            View layout = inflater.inflate(R.layout.layout_input_content, container, false);
            TextView contentView = (TextView) layout.findViewById(R.id.content_text);
            contentView.setText(contentValue);
            container.addView(layout);
        }

        // Each row's label, input type and initial text come from the matching input field; the
        // EditText is kept for later validation and reading.
        for(int i=0; i<dialogInfo.input.length; i++){
            LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.item_js_alert_input, container, false);
            TextView labelView = (TextView) layout.findViewById(R.id.label);
            EditText inputView = (EditText)layout.findViewById(R.id.input);
            labelView.setText(dialogInfo.input[i].label);
            applyInputType(inputView, dialogInfo.input[i].type, dialogInfo.input[i].initValue);
            inputViews.add(inputView);
            container.addView(layout);
        }

        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        builder.setView(view);

        // The null listeners are replaced in onShow by handlers that bypass AlertDialog's
        // automatic dismiss on click.
        if(dialogInfo.okButton != null){
            builder.setPositiveButton(dialogInfo.okButton.label, null);
        }

        if(dialogInfo.cancelButton != null){
            builder.setNegativeButton(dialogInfo.cancelButton.label, null);
        }

        // Runs when the dialog is cancelled, for example by back press, which setCancelable(true)
        // allows; it does not run on the dismiss() calls made by the buttons.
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
        // Resolved once so both button handlers color their text with the accent.
        final int accentColor = context.getResources().getColor(R.color.accent);
        final AlertDialog dialog = builder.create();
        // Buttons get their own click handling so input can be validated before the dialog closes
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // getButton returns null for a button that was never added, so a missing okButton
                // or cancelButton is skipped.
                Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                if(positiveButton != null){
                    positiveButton.setTextColor(accentColor);
                    positiveButton.setOnClickListener(new View.OnClickListener()  {
                        @Override
                        public void onClick(View v) {
                            // Checks fields in order and stops at the first failure, showing a
                            // toast and returning without dismissing so the entry can be
                            // corrected.
                            for(int i=0; i<inputViews.size(); i++) {
                                if(!validateInput(inputViews.get(i), dialogInfo.input[i].type, dialogInfo.input[i].checkers)) {
                                    Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                            if(callback != null){
                                // Keys are field names, so two inputs sharing a field name keep
                                // only the later text; the map is built only when a callback
                                // exists.
                                HashMap<String, String> inputParas = new HashMap<String, String>();
                                for(int i=0; i<dialogInfo.input.length;i++){
                                    inputParas.put(dialogInfo.input[i].field,  inputViews.get(i).getText().toString());
                                }
                                callback.onSubmit(inputParas);
                            }
                            // dismiss() rather than cancel(), so the OnCancelListener and its
                            // onCancel callback do not also run after a submit.
                            dialog.dismiss();
                        }
                    });
                }

                Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                if(negativeButton != null){
                    negativeButton.setTextColor(accentColor);
                    negativeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The negative button reports cancel itself, because the dismiss()
                            // below does not trigger the OnCancelListener.
                            if(callback != null){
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
     * Picks the keyboard by comparing type with four decoded constants; a null or unmatched type
     * keeps the layout's own input type. The initial text is then set and the cursor placed after
     * it, e.g. an initValue of length 5 puts the selection at 5.
     */
    private void applyInputType(EditText inputView, String type, String initValue) {
        if(type != null){
            if(type.equals(StringDecoder.decode(""))){
                inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
            }else if(type.equals(StringDecoder.decode(""))){
                inputView.setInputType(InputType.TYPE_CLASS_PHONE);
            }else if(type.equals(StringDecoder.decode(""))) {
                inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            }else if(type.equals(StringDecoder.decode(""))){
                inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        }
        inputView.setText(initValue);
        if(initValue != null) {
            inputView.setSelection(initValue.length());
        }
    }

    /**
     * Returns true when no checkers are given. The range check runs only for one decoded type with
     * a non-null range: the text must parse as an int within min..max inclusive, so with 1..10 the
     * value 10 passes while 11, an empty field or 3.5 fail.
     */
    private boolean validateInput(EditText inputView, String type, InputDialog.InputChecker checkers) {

        String value = inputView.getText().toString();
        if (checkers != null) {
            if (type != null && type.equals(StringDecoder.decode("")) && checkers.range != null){
                try {
                    int num = Integer.parseInt(value);
                    if (num < checkers.range.min || num > checkers.range.max) {
                        return false;
                    }
                }catch(NumberFormatException e){
                    return false;
                }
            }
            // The pattern must match the whole text, not just part of it; it is compiled on every
            // check, and an invalid pattern throws PatternSyntaxException rather than returning
            // false.
            if (checkers.pattern != null && !Pattern.compile(checkers.pattern).matcher(value).matches()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Assembles a fixed description with a title, two content entries, eight input fields and both
     * buttons. Every field has null checkers, so validateInput accepts any text for them.
     */
    public  static InputDialog buildDialogInfo(){
        InputDialog dialogInfo = new InputDialog();
        dialogInfo.title = StringDecoder.decode("");
        dialogInfo.content = new String[2];
        dialogInfo.content[0] = StringDecoder.decode("");
        dialogInfo.content[1] = StringDecoder.decode("");
        // The array length matches the eight assignments below; a slot left null would make show()
        // fail when it reads that field.
        dialogInfo.input = new InputDialog.InputField[8];
        InputDialog.InputField inputField1 = new InputDialog.InputField();
        inputField1.label = StringDecoder.decode("");
        inputField1.field = StringDecoder.decode("");
        inputField1.type = "";
        inputField1.initValue = "";
        inputField1.checkers = null;
        InputDialog.InputField inputField2 = new InputDialog.InputField();
        inputField2.label = StringDecoder.decode("");
        inputField2.field = StringDecoder.decode("");
        inputField2.type = StringDecoder.decode("");
        inputField2.initValue = "";
        inputField2.checkers = null;
        InputDialog.InputField inputField3 = new InputDialog.InputField();
        inputField3.label = StringDecoder.decode("");
        inputField3.field = StringDecoder.decode("");
        inputField3.type =StringDecoder.decode("");
        inputField3.initValue = StringDecoder.decode("");
        inputField3.checkers = null;
        InputDialog.InputField inputField4 = new InputDialog.InputField();
        inputField4.label = StringDecoder.decode("");
        inputField4.field = StringDecoder.decode("");
        inputField4.type = StringDecoder.decode("");
        inputField4.initValue = StringDecoder.decode("");
        inputField4.checkers = null;
        InputDialog.InputField inputField5 = new InputDialog.InputField();
        inputField5.label = StringDecoder.decode("");
        inputField5.field = StringDecoder.decode("");
        inputField5.type = StringDecoder.decode("");
        inputField5.initValue = "";
        inputField5.checkers = null;
        InputDialog.InputField inputField6 = new InputDialog.InputField();
        inputField6.label = StringDecoder.decode("");
        inputField6.field = StringDecoder.decode("");
        inputField6.type = StringDecoder.decode("");
        inputField6.initValue = "";
        inputField6.checkers = null;
        InputDialog.InputField inputField7 = new InputDialog.InputField();
        inputField7.label = StringDecoder.decode("");
        inputField7.field = StringDecoder.decode("");
        inputField7.type = StringDecoder.decode("");
        inputField7.initValue = "";
        inputField7.checkers = null;
        InputDialog.InputField inputField8 = new InputDialog.InputField();
        inputField8.label = StringDecoder.decode("");
        inputField8.field = StringDecoder.decode("");
        inputField8.type = StringDecoder.decode("");
        inputField8.initValue = StringDecoder.decode("");
        inputField8.checkers = null;
        dialogInfo.input[0] = inputField1;
        dialogInfo.input[1] = inputField2;
        dialogInfo.input[2] = inputField3;
        dialogInfo.input[3] = inputField4;
        dialogInfo.input[4] = inputField5;
        dialogInfo.input[5] = inputField6;
        dialogInfo.input[6] = inputField7;
        dialogInfo.input[7] = inputField8;
        // show() reads only each button's label; the callback string is stored but not read by
        // this class.
        InputDialog.InputButton okButton = new InputDialog.InputButton();
        okButton.label = StringDecoder.decode("");
        okButton.callback = StringDecoder.decode("");
        dialogInfo.okButton = okButton;
        InputDialog.InputButton cancelButton = new InputDialog.InputButton();
        cancelButton.label = StringDecoder.decode("");
        cancelButton.callback = StringDecoder.decode("");
        dialogInfo.cancelButton = cancelButton;
        return dialogInfo;
    }
}
