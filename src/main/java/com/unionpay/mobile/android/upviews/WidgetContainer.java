/*
 * Builds a vertical form of input widgets from a JSON array, one widget per entry chosen by the
 * entry's type string, and checks and gathers their values for the caller. buildWidgets fills the
 * widget list that every other method searches by name or by type. The container registers itself
 * as the input-change, phone-click and code-request listener on the widgets it creates, and
 * reports outcomes through ContainerListener. collectResult checks all widgets in order and joins
 * their non-empty values into one string, and onCodeRequested does the same for a fixed set of
 * named widgets before a code request.
 */
package com.unionpay.mobile.android.upviews;

import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import text.codec.StringDecoder;
import com.unionpay.mobile.android.global.GlobalConstants;
import com.unionpay.mobile.android.languages.Strings;
import com.unionpay.mobile.android.utils.JsonUtil;
import com.unionpay.mobile.android.utils.Logger;
import com.unionpay.mobile.android.widgets.AmountInputWidget;
import com.unionpay.mobile.android.widgets.AmountWidget;
import com.unionpay.mobile.android.widgets.BaseInputWidget;
import com.unionpay.mobile.android.widgets.BaseWidget;
import com.unionpay.mobile.android.widgets.CardNumberWidget;
import com.unionpay.mobile.android.widgets.DateWidget;
import com.unionpay.mobile.android.widgets.InfoRowWidget;
import com.unionpay.mobile.android.widgets.InputEditView;
import com.unionpay.mobile.android.widgets.LabelWidget;
import com.unionpay.mobile.android.widgets.NumberWidget;
import com.unionpay.mobile.android.widgets.OptionSpinnerWidget;
import com.unionpay.mobile.android.widgets.PasswordWidget;
import com.unionpay.mobile.android.widgets.PhoneNumberWidget;
import com.unionpay.mobile.android.widgets.RequiredInputWidget;
import com.unionpay.mobile.android.widgets.SmsCodeWidget;
import com.unionpay.mobile.android.widgets.TextInputWidget;
import com.unionpay.mobile.android.widgets.TextInputWidget2;
import com.unionpay.mobile.android.widgets.UPPinWidget;
import com.unionpay.mobile.android.widgets.ValidityWidget;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WidgetContainer extends LinearLayout implements
        BaseInputWidget.OnInputChangeListener, PhoneNumberWidget.OnPhoneClickListener, SmsCodeWidget.OnCodeRequestListener {
    private Context context = null;
    /**
     * Stays null until buildWidgets receives a non-empty array; it holds only widgets that were
     * created and added as views, in array order.
     */
    private ArrayList<BaseWidget> widgets = null;
    /**
     * Passed to every UPPinWidget before it is initialized; the three-argument constructor uses
     * -1.
     */
    private long mainThreadId = 0L;
    /**
     * May be null; every callback checks it before use.
     */
    private ContainerListener listener = null;

    public WidgetContainer(Context contxt, JSONArray widgetsJson,
            long mainThreadId, ContainerListener listener, String bindingInfo) {
        super(contxt);
        context = contxt;
        this.mainThreadId = mainThreadId;
        this.listener = listener;

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(0xfffefbfa);

        buildWidgets(widgetsJson, bindingInfo);
    }

    /**
     * Uses -1 as the thread id and no binding info, so UPPinWidgets built this way get a null
     * binding.
     */
    public WidgetContainer(Context context, JSONArray widgetJson, ContainerListener containerListener) {
        this(context, widgetJson, -1L, containerListener, null);
    }

    /**
     * Case-insensitive name match that returns the first hit or null. It expects a non-null list.
     */
    private static BaseWidget findWidget(List<BaseWidget> list, String name) {
        for(BaseWidget widget : list) {
            if(widget.getName().equalsIgnoreCase(name)) {
                return widget;
            }
        }
        return null;
    }

    /**
     * Returns an empty string when no widget has that name, and logs the name with the value at
     * debug level.
     */
    public final String getWidgetValue(String widgetName) {
        BaseWidget widget = findWidget(widgets, widgetName);
        String result = "";
        if(null != widget) {
            result = widget.getValue();
        }
        Logger.debug(StringDecoder.decode(""),
                new StringBuilder(StringDecoder.decode(""))
                        .append(widgetName).append(StringDecoder.decode(""))
                .append(result).toString());
        return result;
    }

    /**
     * The widget found under this name is cast to CardNumberWidget, then its input is cleared and
     * its view refreshed.
     */
    public final void resetInput() {
        BaseWidget cardWidget = findWidget(widgets, StringDecoder.decode(""));
        if(null != cardWidget) {
            ((CardNumberWidget) cardWidget).clearInput();
            ((CardNumberWidget) cardWidget).updateView();
        }
    }

    /**
     * Reports to the listener whether the form has a gap: true when the changed field is now
     * empty, or when any other input widget has no text. Only widgets that do not own the changed
     * edit view are checked, because the new value already shows that one's state.
     */
    @Override
    public final void onTextChanged(InputEditView editView, String value) {
        boolean hasEmpty;
        ContainerListener l = listener;
        if(null != l) {
            if(null != value && value.length() > 0) {
                hasEmpty = false;
                if(null != widgets) {
                    for(BaseWidget w : widgets) {
                        if(w instanceof BaseInputWidget) {
                            if(!((BaseInputWidget) w).isEditView(editView)) {
                                if(!((BaseInputWidget) w).hasText()) {
                                    hasEmpty = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            } else {
                hasEmpty = true;
            }
            l.onValidated(hasEmpty);
        }
    }

    @Override
    public final void onCodeRequested(BaseWidget widget) {
        final SmsCodeWidget smsWidget = (SmsCodeWidget) (
                (widget instanceof SmsCodeWidget) ? widget : null);
        if(null != listener
                && null != smsWidget) {
            // The keyboards are closed before any result is reported.
            hideKeyboard();

            // A fresh holder counts as a success (code 0), so the isSuccess checks below stay true
            // until a failure is set.
            ResultHolder holder = new ResultHolder("");
            BaseWidget w = findWidget(widgets, StringDecoder.decode(""));
            BaseWidget w1 = findWidget(widgets, StringDecoder.decode(""));
            BaseWidget w2 = findWidget(widgets, StringDecoder.decode(""));
            String params = "";
            if(null != w1) {
                if(!w1.hasText()) {
                    holder.setResult(-1, String.format(Strings.current.emptyFieldFormat, w1.getLabel()));
                } else if(!((ValidityWidget.ValidityCheck) w1).isValid()) {
                    holder.setResult(-1, String.format(Strings.current.invalidFieldFormat, w1.getLabel()));
                } else {
                    params = params + w1.getValue();
                }
            }
            if(!holder.isSuccess()) {
                listener.onResult(holder);
            } else {
                if(null != w) {
                    if(!w.hasText()) {
                        holder.setResult(-1, String.format(Strings.current.emptyFieldFormat, w.getLabel()));
                    } else if(!((ValidityWidget.ValidityCheck) w).isValid()) {
                        holder.setResult(-1, String.format(Strings.current.invalidFieldFormat, w.getLabel()));
                    } else {
                        // The separator is added only when an earlier value is already present, so
                        // a lone value has no leading separator.
                        params = params + (params.length() == 0 ? "" : StringDecoder.decode("")) + w.getValue();
                    }
                }
                if(!holder.isSuccess()) {
                    listener.onResult(holder);
                } else {
                    if(null == w2 || w2.getValue().length() <= 0) {
                        holder.setResult(0, params);
                    } else {
                        holder.setResult(0, params
                                + (params.length() == 0 ? "" : StringDecoder.decode("")) + w2.getValue());
                    }
                    listener.onResult(holder);
                }
            }
        }
    }

    /**
     * Does nothing for a null or empty array, which keeps the previous widgets and views.
     * Otherwise it discards them and builds one widget per array entry. Width example: a 720 px
     * screen with a gap of 10 gives 720 - 40 = 680 px per widget.
     */
    public final void buildWidgets(JSONArray jarray, String bindingInfo) {
        if(null != jarray && jarray.length() > 0) {
            if(null == widgets) {
                widgets = new ArrayList<BaseWidget>(1);
            } else {
                widgets.clear();
            }
            removeAllViews();
            JSONObject jobj = null;
            int gap = GlobalConstants.gap;
            int width = GlobalConstants.screenWidth - gap * 4;
            BaseWidget widget = null;
            for(int i = 0; i < jarray.length(); i++) {
                try {
                    jobj = jarray.getJSONObject(i);
                    Context context = this.context;
                    String type = JsonUtil.getString(jobj,
                            StringDecoder.decode(""));
                    // Reset for each entry so that an unknown type adds nothing, rather than
                    // adding the previous entry's widget again.
                    widget = null;
                    if(StringDecoder.decode("").equalsIgnoreCase(type)) {
                        widget = new CardNumberWidget(context, width, jobj);
                    } else if(StringDecoder.decode("").equalsIgnoreCase(type)) {
                        widget = new PhoneNumberWidget(context, width, jobj);
                    } else if(StringDecoder.decode("").equalsIgnoreCase(type)) {
                        widget = new SmsCodeWidget(context, width, jobj, (byte) 0);
                    } else if(StringDecoder.decode("").equalsIgnoreCase(type)) {
                        widget = new NumberWidget(context, width, jobj);
                    } else if(StringDecoder.decode("")
                            .equalsIgnoreCase(type)) {
                        widget = new TextInputWidget(context, width, jobj);
                    } else if(StringDecoder.decode("").equalsIgnoreCase(type)) {
                        widget = new UPPinWidget(context, width, jobj);
                    } else if(StringDecoder.decode("").equalsIgnoreCase(type)) {
                        widget = new AmountWidget(context, width, jobj);
                    } else if(StringDecoder.decode("").equalsIgnoreCase(type)) {
                        widget = new InfoRowWidget(context, jobj);
                    } else if(StringDecoder.decode("")
                            .equalsIgnoreCase(type)) {
                        widget = new RequiredInputWidget(context, width, jobj);
                    } else if(StringDecoder.decode("")
                            .equalsIgnoreCase(type)) {
                        widget = new OptionSpinnerWidget(context, width, jobj);
                    } else if(StringDecoder.decode("")
                            .equalsIgnoreCase(type)) {
                        widget = new TextInputWidget2(context, width, jobj);
                    } else if(StringDecoder.decode("").equalsIgnoreCase(type)) {
                        widget = new LabelWidget(context, jobj);
                    } else if(StringDecoder.decode("").equalsIgnoreCase(type)) {
                        widget = new DateWidget(context, width, jobj);
                    } else if(StringDecoder.decode("")
                            .equalsIgnoreCase(type)) {
                        widget = new PasswordWidget(context, width, jobj);
                    } else if(StringDecoder.decode("")
                            .equalsIgnoreCase(type)) {
                        widget = new AmountInputWidget(context, width, jobj);
                    }
                    LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    layoutParams.topMargin = gap;
                    // Only the array's last entry gets a bottom margin, so if that entry yields no
                    // widget, no widget gets one.
                    if(i == jarray.length() - 1) {
                        layoutParams.bottomMargin = gap;
                    }
                    if(null != widget) {
                        // The thread id and binding info must be set before initialize is called.
                        if(widget instanceof UPPinWidget) {
                            ((UPPinWidget) widget).setMainThreadId(mainThreadId);
                            ((UPPinWidget) widget).setBindingInfo(bindingInfo);
                            ((UPPinWidget) widget).initialize();
                        } else if(widget instanceof SmsCodeWidget) {
                            ((SmsCodeWidget) widget).setListener((SmsCodeWidget.OnCodeRequestListener) this);
                        } else if(widget instanceof PhoneNumberWidget) {
                            ((PhoneNumberWidget) widget).setListener((PhoneNumberWidget.OnPhoneClickListener) this);
                        }
                        // AmountInputWidget is left out, so its edits never trigger onTextChanged
                        // and onValidated.
                        if(widget instanceof BaseInputWidget
                                && !(widget instanceof AmountInputWidget)) {
                            ((BaseInputWidget) widget).setListener(this);
                        }
                        addView(widget, layoutParams);
                        widgets.add(widget);
                    }
                } catch (JSONException e) {
                    // A bad entry is logged and skipped, and the loop goes on with the next one.
                    Logger.error(StringDecoder.decode(""),
                            StringDecoder.decode(""));
                }
            }
        }
    }

    /**
     * Checks the widgets in list order and stops at the first one without text or failing its
     * validity check. Each widget is cast to ValidityWidget.ValidityCheck, so every widget built
     * must implement it. On success it joins the values with a separator placed before each one,
     * skipping InfoRowWidgets and empty values.
     */
    public final ResultHolder collectResult() {
        ResultHolder holder = new ResultHolder("");
        if(null != widgets) {
            for(BaseWidget widget : widgets) {
                if(!widget.hasText()) {
                    holder.setResult(-1,
                            String.format(Strings.current.emptyFieldFormat, widget.getLabel()));
                    break;
                }
                if(!((ValidityWidget.ValidityCheck) widget).isValid()) {
                    holder.setResult(-1,
                            String.format(Strings.current.invalidFieldFormat, widget.getLabel()));
                    break;
                }
            }
        }
        if(holder.isSuccess()) {
            StringBuffer sb = new StringBuffer();
            if (null != widgets) {
                int i = 0;
                while (i < widgets.size()) {
                    if (!(widgets.get(i) instanceof InfoRowWidget)
                            && !TextUtils.isEmpty(widgets.get(i).getValue())) {
                        sb.append(StringDecoder.decode(""));
                        sb.append(widgets.get(i).getValue());
                    }
                    i++;
                }
            }
            String result = sb.toString();
            String message = result;
            // Drops the first character of the joined string. With a one-character separator S and
            // values a and b, SaSb becomes aSb. A string of length 0 or 1 is kept as it is.
            if (result.length() > 1) {
                message = result.substring(1);
            }
            holder.setResult(0, message);
        }
        return holder;
    }

    /**
     * Called for a phone-number widget click; it passes the value on to the listener as a message.
     */
    @Override
    public final void onValueClicked(String value) {
        if(null != listener) {
            listener.onMessage(value);
        }
    }

    /**
     * Hides the first UPPinWidget keyboard found showing, then always asks the system input
     * service to hide the soft keyboard for this view's window. It returns true only when a pin
     * keyboard was hidden.
     */
    public final boolean hideKeyboard() {
        boolean hidden = false;
        if(null != widgets) {
            for(BaseWidget w : widgets) {
                if((w instanceof UPPinWidget)) {
                    if(((UPPinWidget) w).isKeyboardShown()) {
                        ((UPPinWidget) w).hideKeyboard();
                        hidden = true;
                        break;
                    }
                }
            }
        }
        ((InputMethodManager)context.getSystemService(StringDecoder.decode("")))
                .hideSoftInputFromWindow(getWindowToken(), 0);
        return hidden;
    }

    /**
     * The widget found under this name is cast to SmsCodeWidget and its countdown is started.
     */
    public final void refreshSubmit() {
        BaseWidget w = findWidget(widgets, StringDecoder.decode(""));
        if(null != w) {
            ((SmsCodeWidget) w).startCountdown();
        }
    }

    /**
     * True when no widgets were built, or when every BaseInputWidget has text; widgets of other
     * kinds are ignored.
     */
    public final boolean allWidgetsChecked() {
        boolean exit = false;
        if(null == widgets) {
            return true;
        }
        for(BaseWidget widget : widgets) {
            if((widget instanceof BaseInputWidget)
                    && !((BaseInputWidget) widget).hasText()) {
                exit = true;
                break;
            }
            exit = false;
        }
        return exit == false;
    }

    /**
     * Calls commitEdit only on UPPinWidget, NumberWidget, TextInputWidget and PasswordWidget. The
     * nested checks skip a widget only when it is none of the four, and the cast requires all four
     * to extend BaseInputWidget.
     */
    public final void refreshWidgets() {
        if(null != widgets
                && widgets.size() > 0) {
            for(BaseWidget w : widgets) {
                if(!(w instanceof UPPinWidget)) {
                    if(!(w instanceof NumberWidget)) {
                        if(!(w instanceof TextInputWidget)) {
                            if(!(w instanceof PasswordWidget)) {
                                continue;
                            }
                        }
                    }
                }
                ((BaseInputWidget) w).commitEdit();
            }
        }
    }

    /**
     * Outcome of a check: code 0 means success, and this class sets -1 for a missing or invalid
     * field, with the message holding either the error text or the joined values.
     */
    public final class ResultHolder {
        public String message;
        public int code = 0;

        ResultHolder(String message) {
            this.message = message;
        }

        public void setResult(int code, String message) {
            this.message = message;
            this.code = code;
        }

        public boolean isSuccess() {
            return code == 0;
        }
    }

    /**
     * onResult receives the outcome of onCodeRequested, onValidated the empty-field flag from
     * onTextChanged, and onMessage the value from a phone-number click.
     */
    public interface ContainerListener {
        void onResult(ResultHolder result);

        void onValidated(boolean validated);

        void onMessage(String msg);
    }
}
