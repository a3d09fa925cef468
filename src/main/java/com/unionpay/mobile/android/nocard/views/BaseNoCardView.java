/*
 * Base page for the no-card payment flow. It is a full-screen RelativeLayout that takes the
 * engine, the transaction model and the dialog from the hosting BaseActivity. It builds a title
 * bar, a scrolling content area and a bottom area, and it reacts to engine replies. buildPage
 * creates the title, calls the addContent hook, adds the scroll area, fills it through addItems
 * and then calls onPageBuilt, so subclasses plug in through those hooks. onResponse(int, String)
 * parses a reply into resultCode, resultMessage and a content object, then either passes the
 * content to the single-argument onResponse or shows an error dialog through showErrorCode.
 * goToStep maps step numbers to new pages pushed on the activity.
 */
package com.unionpay.mobile.android.nocard.views;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.unionpay.mobile.android.global.GlobalConstants;
import com.unionpay.mobile.android.languages.Strings;
import com.unionpay.mobile.android.model.TransactionData;
import com.unionpay.mobile.android.nocard.utils.NoCardStorage;
import com.unionpay.mobile.android.nocard.utils.UPPayEngine;
import com.unionpay.mobile.android.plugin.BaseActivity;
import com.unionpay.mobile.android.resource.ImageResourceLoader;
import com.unionpay.mobile.android.utils.JsonUtil;
import com.unionpay.mobile.android.utils.Logger;
import com.unionpay.mobile.android.widgets.AmountWidget;
import com.unionpay.mobile.android.widgets.BaseInputWidget;
import com.unionpay.mobile.android.widgets.BaseWidget;
import com.unionpay.mobile.android.widgets.CardNumberWidget;
import com.unionpay.mobile.android.widgets.DateWidget;
import com.unionpay.mobile.android.widgets.DialogWidget;
import com.unionpay.mobile.android.widgets.DividerWidget;
import com.unionpay.mobile.android.widgets.InfoRowWidget;
import com.unionpay.mobile.android.widgets.InputEditView;
import com.unionpay.mobile.android.widgets.LabelWidget;
import com.unionpay.mobile.android.widgets.NumberWidget;
import com.unionpay.mobile.android.widgets.OptionSpinnerWidget;
import com.unionpay.mobile.android.widgets.PasswordWidget;
import com.unionpay.mobile.android.widgets.PhoneNumberWidget;
import com.unionpay.mobile.android.widgets.RequiredInputWidget;
import com.unionpay.mobile.android.widgets.TextInputWidget2;
import com.unionpay.mobile.android.widgets.SmsCodeWidget;
import com.unionpay.mobile.android.widgets.TextInputWidget;
import com.unionpay.mobile.android.widgets.ToggleLayout;
import com.unionpay.mobile.android.widgets.UPPinWidget;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import text.codec.StringDecoder;

public abstract class BaseNoCardView extends RelativeLayout implements UPPayEngine.Listener, ResponseListener, BaseInputWidget.OnInputChangeListener {
    protected Context context = null;
    protected DialogWidget dialog = null;
    /**
     * Back handling in handleBack only acts while this is true; this class only ever sets it to
     * true, and each engine reply sets it again.
     */
    protected boolean enabled = true;
    protected UPPayEngine engine = null;
    protected RelativeLayout titleLayout = null;
    protected ViewGroup contentLayout = null;
    protected RelativeLayout bottomLayout = null;
    protected ToggleLayout footer = null;
    protected ScrollView scrollView = null;
    protected TransactionData model = null;
    protected ImageResourceLoader resources = null;
    /**
     * Both are filled from each parsed reply in onResponse; resultMessage is also the text shown
     * for error types 3 and 17 and the argument passed to shouldRetry.
     */
    protected String resultCode = null;
    protected String resultMessage = null;
    /**
     * Step number of this page in goToStep's numbering; subclasses set it (ProgressPage uses 14)
     * and getStepType returns it.
     */
    protected int stepType = 0;

    /**
     * Hook for subclasses to fill titleLayout; buildPage calls it right after the title layout is
     * created, so titleLayout is non-null inside it.
     */
    protected void addContent() {
    }

    /**
     * The Context must be a BaseActivity, because engine, model and dialog are looked up as its
     * services; the model is the service registered under a null key. Every page gets the same
     * fixed id and fills its parent.
     */
    public BaseNoCardView(Context context) {
        super(context);
        this.context = context;
        this.engine = (UPPayEngine) ((BaseActivity) context).getService(UPPayEngine.class.toString());
        this.model = (TransactionData) ((BaseActivity) context).getService((String) null);
        this.dialog = (DialogWidget) ((BaseActivity) context).getService(DialogWidget.class.toString());
        this.resources = ImageResourceLoader.getInstance(context);
        setId(8888);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.WHITE);
        Logger.info(StringDecoder.decode(""), new StringBuilder(StringDecoder.decode("")).append(toString()).toString());
    }

    /**
     * Adds a ScrollView that fills this view or, once a title exists, sits below it and stretches
     * to the bottom with a side margin. It returns the inner RelativeLayout that holds the page
     * body and stores the ScrollView in scrollView, so each call replaces that reference.
     */
    private RelativeLayout createScrollContainer() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (this.titleLayout != null) {
            params.addRule(RelativeLayout.BELOW, this.titleLayout.getId());
            params.bottomMargin = GlobalConstants.sideMargin;
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        }
        this.scrollView = new ScrollView(this.context);
        addView(this.scrollView, params);
        RelativeLayout relativeLayout = new RelativeLayout(this.context);
        relativeLayout.setBackgroundColor(-66566);
        LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        this.scrollView.addView(relativeLayout, params2);
        return relativeLayout;
    }

    /**
     * Title bar pinned to the top; its id comes from its hash code so that siblings can be laid
     * out BELOW it.
     */
    protected final RelativeLayout createTitleLayout() {
        RelativeLayout view = new RelativeLayout(getContext());
        view.setId(view.hashCode());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        addView(view, params);
        return view;
    }

    /**
     * Order matters here. titleLayout must exist before createScrollContainer so the scroll area
     * is anchored below it, and contentLayout must be set before addItems, which adds rows into
     * it. The bottom area is placed BELOW contentLayout by id, which is why the LinearLayout is
     * given an id first. The argument is passed to addItems as its layout mode.
     */
    protected final void buildPage(int iClassTraded) {
        this.titleLayout = createTitleLayout();
        addContent();
        ViewGroup scroll = createScrollContainer();
        LinearLayout linearLayout = new LinearLayout(this.context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setId(linearLayout.hashCode());
        linearLayout.setBackgroundColor(-1114114);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        scroll.addView(linearLayout, params);
        this.contentLayout = linearLayout;
        this.contentLayout.setBackgroundColor(-1114114);
        addItems(iClassTraded);
        int id = this.contentLayout.getId();
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.bottomMargin = GlobalConstants.sideMargin;
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.BELOW, id);
        RelativeLayout relativeLayout = new RelativeLayout(this.context);
        scroll.addView(relativeLayout, params);
        this.bottomLayout = relativeLayout;
        // bottomLayout was assigned just above, so the null check in setContentPadding passes and
        // the side padding is applied.
        setContentPadding(GlobalConstants.sideMargin, GlobalConstants.sideMargin);
        onPageBuilt();
    }

    /**
     * Pads only the left and right edges of bottomLayout, and does nothing until a bottom area
     * exists.
     */
    protected final void setContentPadding(int paddingLeft, int paddingRight) {
        if (this.bottomLayout != null) {
            this.bottomLayout.setPadding(paddingLeft, 0, paddingRight, 0);
        }
    }

    /**
     * Receives input changes from every widget that createWidget wires to this page and does
     * nothing with them; because it is final, subclasses cannot react here.
     */
    @Override
    public final void onTextChanged(InputEditView Text, String text) {
    }

    /**
     * Turns a raw engine reply into either a call to onResponse(JSONObject) or an error dialog. A
     * non-zero responseCode is shown directly as that error type. Otherwise an empty or unparsable
     * body gives type 2. A result code other than the success value gives type 17 for one specific
     * code and type 3 for every other code. A subclass can suppress the dialog by returning true
     * from shouldRetry. Example: a body whose code matches neither value gives type 3, whose text
     * is the reply's own message.
     */
    @Override
    public final void onResponse(int responseCode, String data) {
        JSONObject content = null;
        // Back handling is re-enabled as soon as any reply arrives, before any error check runs.
        this.enabled = true;
        Logger.debug(StringDecoder.decode(""), new StringBuilder(StringDecoder.decode("")).append(toString()).toString());
        if (responseCode != 0) {
            showErrorCode(responseCode);
            return;
        }
        Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        // 0 means success; otherwise the error type shown to the user
        int errorType = 0;
        if (data == null || data.length() == 0) {
            Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            errorType = 2;
        } else {
            try {
                JSONObject jsonData = new JSONObject(data);
                this.resultCode = JsonUtil.getString(jsonData, StringDecoder.decode(""));
                this.resultMessage = JsonUtil.getString(jsonData, StringDecoder.decode(""));
                content = JsonUtil.getJSONObject(jsonData, StringDecoder.decode(""));
                if (!this.resultCode.equalsIgnoreCase(StringDecoder.decode(""))) {
                    if (this.resultCode.equalsIgnoreCase(StringDecoder.decode(""))) {
                        errorType = 17;
                        Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                    } else {
                        errorType = 3;
                        Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                // A body that is not valid JSON is reported like an empty one; resultCode and
                // resultMessage then keep the values from the previous reply.
                errorType = 2;
            }
        }
        if (errorType != 0) {
            // A true result from shouldRetry leaves the error unshown and skips the
            // single-argument onResponse as well.
            if (!shouldRetry(this.resultMessage)) {
                showErrorCode(errorType);
            }
        } else {
            onResponse(content);
        }
        Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * Types 8, 17 and 19 set the plugin status and show their text with finish set to true; every
     * other type shows its text with finish set to false. Example: type 8 shows the timeout text
     * with finish true.
     */
    public void showErrorCode(int typ) {
        if (typ == 8 || typ == 17 || typ == 19) {
            this.model.pluginSettings.status = StringDecoder.decode("");
            Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            showMessage(getErrorText(typ), true);
            return;
        }
        Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        showMessage(getErrorText(typ), false);
    }

    public final void saveModel() {
        NoCardStorage.save(this.context, this.model);
    }

    /**
     * Hook called last in buildPage, after bottomLayout and its padding are in place.
     */
    protected void onPageBuilt() {
    }

    /**
     * Hides the activity's progress indicator only while enabled is true.
     */
    public void handleBack() {
        if (this.enabled) {
            hideLoading();
        }
    }

    public final void showLoading() {
        ((BaseActivity) this.context).showProgress();
    }

    public final void hideLoading() {
        ((BaseActivity) this.context).hideProgress();
    }

    protected final void showInfo(String text) {
        showMessage(text, false);
    }

    /**
     * Every message uses the shared dialog with a fixed title and button; the finish flag goes to
     * the OptionClickListener, which also receives this page.
     */
    protected final void showMessage(String text, boolean finish) {
        OptionClickListener optionListener = new OptionClickListener(this, finish);
        Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        this.dialog.setListeners(optionListener, null);
        this.dialog.show(Strings.messages.dialogTitle, text, Strings.messages.dialogButton);
    }

    /**
     * Title and message are stored in the shared model before step 14 because ProgressPage reads
     * model.title for its header and loads model.message as a URL.
     */
    protected final void gotoResultPage(String title, String message) {
        this.model.message = message;
        this.model.title = title;
        goToStep(14);
    }

    /**
     * Used by pages that skip buildPage: the scroll container's inner layout becomes bottomLayout
     * directly, with no contentLayout and no card rows.
     */
    protected void initViews() {
        this.bottomLayout = createScrollContainer();
    }

    /**
     * By default no error is suppressed; subclasses override this to handle a failed reply
     * themselves.
     */
    protected boolean shouldRetry(String message) {
        return false;
    }

    public final int getStepType() {
        return this.stepType;
    }

    /**
     * Maps a step number to a page and pushes it on the activity; numbers that are not listed push
     * nothing. Steps 15 and 16 always reuse the page the activity returns from getPage, and step 6
     * does so in one case.
     */
    protected final void goToStep(int step) {
        BaseNoCardView page;
        BaseActivity activity = (BaseActivity) this.context;
        switch (step) {
            case 2:
                page = new NoCardView(this.context);
                break;
            case 5:
                page = new NoCardPaymentView(this.context);
                break;
            case 6: {
                // This is the mask mode of the card at retryCount, or 0 when there are no cards,
                // so retryCount must index an existing card whenever the list is non-empty. Step 6
                // reuses the activity's page only when isDataEmpty is false and the mode is
                // non-zero; otherwise it builds a new PinInputView. Example: two cards, retryCount
                // 1 and a second card with mode 0 give a new PinInputView.
                int type = this.model.cards != null && this.model.cards.size() > 0 ? this.model.cards.get(this.model.retryCount).getMaskMode() : 0;
                if (!isDataEmpty() && type != 0) {
                    page = activity.getPage(6);
                    break;
                }
                page = new PinInputView(this.context);
                break;
            }
            case 8:
                page = new ResultView(this.context);
                break;
            case 10:
                page = new VerifyCodeView(this.context);
                break;
            case 11:
                page = new NoCardInfoPage(this.context);
                break;
            case 12:
                page = new NoCardInputPage(this.context);
                break;
            case 13:
                page = new NoCardListPage(this.context);
                break;
            case 14:
                page = new ProgressPage(this.context);
                break;
            case 15:
            case 16:
                page = activity.getPage(step);
                break;
            default:
                page = null;
                break;
        }
        if (page != null) {
            activity.pushPage(page);
        }
    }

    /**
     * Picks a widget class by comparing the row's type field, ignoring case, against a series of
     * fixed names in order. The first match wins, and a row that matches none returns null. Any
     * result that is a BaseInputWidget gets this page as its change listener.
     */
    protected final BaseWidget createWidget(JSONObject widgetData) {
        BaseWidget widget = null;
        String info = JsonUtil.getString(widgetData, StringDecoder.decode(""));
        // Input widgets are four item spacings narrower than the full width; for example,
        // fullWidth 720 with itemSpacing 10 gives 680. Info rows and labels are built without a
        // width.
        int cellWidth = GlobalConstants.fullWidth - (GlobalConstants.itemSpacing * 4);
        if (StringDecoder.decode("").equalsIgnoreCase(info)) {
            widget = new CardNumberWidget(this.context, cellWidth, widgetData);
        } else if (StringDecoder.decode("").equalsIgnoreCase(info)) {
            widget = new PhoneNumberWidget(this.context, cellWidth, widgetData);
        } else if (StringDecoder.decode("").equalsIgnoreCase(info)) {
            widget = new SmsCodeWidget(this.context, cellWidth, widgetData);
        } else if (StringDecoder.decode("").equalsIgnoreCase(info)) {
            widget = new NumberWidget(this.context, cellWidth, widgetData);
        } else if (StringDecoder.decode("").equalsIgnoreCase(info)) {
            widget = new TextInputWidget(this.context, cellWidth, widgetData);
        } else if (StringDecoder.decode("").equalsIgnoreCase(info)) {
            // The PIN widget also needs the engine's encryptor, so engine must have been found in
            // the constructor.
            widget = new UPPinWidget(this.context, this.engine.getPinEncryptor(), cellWidth, widgetData);
        } else if (StringDecoder.decode("").equalsIgnoreCase(info)) {
            widget = new AmountWidget(this.context, cellWidth, widgetData);
        } else if (StringDecoder.decode("").equalsIgnoreCase(info)) {
            widget = new InfoRowWidget(this.context, widgetData);
        } else if (StringDecoder.decode("").equalsIgnoreCase(info)) {
            widget = new RequiredInputWidget(this.context, cellWidth, widgetData);
        } else if (StringDecoder.decode("").equalsIgnoreCase(info)) {
            widget = new OptionSpinnerWidget(this.context, cellWidth, widgetData);
        } else if (StringDecoder.decode("").equalsIgnoreCase(info)) {
            widget = new TextInputWidget2(this.context, cellWidth, widgetData);
        } else if (StringDecoder.decode("").equalsIgnoreCase(info)) {
            widget = new LabelWidget(this.context, widgetData);
        } else if (StringDecoder.decode("").equalsIgnoreCase(info)) {
            widget = new DateWidget(this.context, cellWidth, widgetData);
        } else if (StringDecoder.decode("").equalsIgnoreCase(info)) {
            widget = new PasswordWidget(this.context, cellWidth, widgetData);
        }
        if (widget != null && (widget instanceof BaseInputWidget)) {
            ((BaseInputWidget) widget).setListener(this);
        }
        return widget;
    }

    protected final void dismissDialog() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    /**
     * Uses the same showing test as dismissDialog and logs the result; it is false when no dialog
     * service was found.
     */
    protected final boolean hasDialog() {
        boolean exist = false;
        if (this.dialog != null && this.dialog.isShowing()) {
            exist = true;
        }
        Logger.debug(StringDecoder.decode(""), new StringBuilder(StringDecoder.decode("")).append(exist).toString());
        return exist;
    }

    /**
     * Lays out model.cardList inside contentLayout. With classTraded 0, the first two rows (or
     * fewer) are always shown and the rest go into a hidden section. With any other value, every
     * row goes into the hidden section. When model.resultJson is present, the hidden section also
     * gets a divider and an info row. A ToggleLayout is appended below it, and a click on
     * contentLayout toggles it through LayoutToggleListener. Example: five rows in mode 0 show
     * rows 0 and 1 and hide rows 2 to 4.
     */
    protected void addItems(int classTraded) {
        int endIndex;
        JSONArray cardList = this.model.cardList;
        // Without a card list nothing is added, not even the footer, so footer stays null.
        if (cardList == null) {
            Logger.error(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        int startIndex = 0;
        // mode 0 shows the first rows always; the rest go into a collapsible section
        if (classTraded == 0) {
            if (cardList.length() < 2) {
                endIndex = 0 + cardList.length();
            } else {
                endIndex = 0 + 2;
            }
            LinearLayout cardView = CardViewBuilder.createLayout(this.context, cardList, 0, endIndex);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = GlobalConstants.topMargin;
            this.contentLayout.addView(cardView, params);
            startIndex = endIndex;
        }
        endIndex = this.model.cardList.length();
        LinearLayout cardView = CardViewBuilder.createLayout(this.context, cardList, startIndex, endIndex);
        if (this.model.resultJson != null) {
            DividerWidget divider = new DividerWidget(this.context, -4731932);
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, GlobalConstants.dividerHeight);
            dividerParams.setMargins(GlobalConstants.innerPadding, GlobalConstants.innerPadding, GlobalConstants.innerPadding, GlobalConstants.innerPadding);
            cardView.addView(divider, dividerParams);
            cardView.addView(new InfoRowWidget(this.context, this.model.resultJson));
        }
        cardView.setVisibility(GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only mode 1 gives the hidden section a top margin. In mode 0 the visible part already
        // has one, and other modes get none.
        if (classTraded == 1) {
            params.topMargin = GlobalConstants.topMargin;
        }
        this.contentLayout.addView(cardView, params);
        this.footer = new ToggleLayout(this.context);
        this.contentLayout.addView(this.footer);
        this.contentLayout.setOnClickListener(new LayoutToggleListener(this, cardView));
    }

    /**
     * Types 3 and 17 show the server's own resultMessage, so they depend on an earlier parse in
     * onResponse; types that are not listed fall back to the generic text.
     */
    protected final String getErrorText(int errorType) {
        switch (errorType) {
            case 2:
                return Strings.messages.errorInvalidCard;
            case 3:
                return this.resultMessage;
            case 4:
                return Strings.messages.errorAmount;
            case 5:
                return Strings.messages.errorCvv;
            case 6:
                return Strings.messages.errorExpiry;
            case 7:
                return Strings.messages.errorName;
            case 8:
                return Strings.messages.errorTimeout;
            case 9:
                return Strings.messages.errorBusy;
            case 16:
                return Strings.messages.errorLimit;
            case 17:
                return this.resultMessage;
            case 18:
                return Strings.messages.errorCancel;
            case 19:
                return Strings.messages.errorRetry;
            case 20:
                return Strings.messages.errorVerify;
            case 21:
                return Strings.messages.errorSession;
            default:
                return Strings.messages.errorGeneric;
        }
    }

    /**
     * True while the model is running or when it has no cards; goToStep and SubmitClickListener
     * use it to decide whether the card at retryCount is read.
     */
    protected final boolean isDataEmpty() {
        return this.model.isRunning || this.model.cards == null || this.model.cards.size() == 0;
    }

    /**
     * Registers with the engine each time the page is attached, so the engine can deliver replies
     * to this page's onResponse.
     */
    @Override
    protected void onAttachedToWindow() {
        Logger.info(StringDecoder.decode(""), toString() + StringDecoder.decode(""));
        super.onAttachedToWindow();
        this.engine.register(this);
    }
}
