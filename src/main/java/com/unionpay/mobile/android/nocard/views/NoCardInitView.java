package com.unionpay.mobile.android.nocard.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.android.global.GlobalConstants;
import com.unionpay.mobile.android.languages.Strings;
import com.unionpay.mobile.android.model.CardNumber;
import com.unionpay.mobile.android.model.CardNumberFormat;
import com.unionpay.mobile.android.nocard.utils.IntentUtils;
import com.unionpay.mobile.android.plugin.BaseActivity;
import com.unionpay.mobile.android.utils.JsonUtil;
import com.unionpay.mobile.android.utils.Logger;
import com.unionpay.mobile.android.utils.NetworkTask;
import com.unionpay.mobile.android.utils.SdCardFileUtil;

import text.codec.StringDecoder;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NoCardInitView extends BaseNoCardView implements NetworkTask.ResultCallback {
    private JSONArray buttonLabels;
    private ProgressBar progressBar = null;
    private String initResultCode = null;
    private int state = 0;
    private volatile int stage = 0;
    public List<CardNumberFormat> primaryCards = null;
    public List<CardNumberFormat> secondaryCards = null;
    private boolean prepared = false;
    private boolean retried = false;

    public NoCardInitView(Context context) {
        super(context);
        this.stepType = 1;

        initViews();
        boolean fromUrl = IntentUtils.parseIntent(((Activity) context).getIntent(), this.model);
        if (this.model.backgroundMode) {
            setVisibility(View.GONE);
            this.dialog.showLoading(Strings.current.loadingText);
        }
        this.stage += 1;
        prepareCards();
        this.retried = false;
        this.engine.init();

        long engineResult = this.engine.initJNIEnv((Activity) context,
                Integer.decode(this.model.initInfo.envCode), this.model.initInfo.envData);

        if (fromUrl && engineResult != 0 && engineResult != -1) {
            this.state = 1;
            this.engine.setHandle(engineResult);
            this.engine.setOrderInfo(this.model.orderInfo);
            this.engine.setCallback(this);
            return;
        }
        if (engineResult == -1) {
            showError(7, null);
            return;
        }
        if (!fromUrl) {
            showError(5, null);
        }
    }

    private void showDialog(String type, String message, String url) {
        OpenUrlClickListener listener1 = new OpenUrlClickListener(this, url);
        InitRetryClickListener listener2 = new InitRetryClickListener(this);
        final boolean cancelButton = !type.equalsIgnoreCase(StringDecoder.decode(""));
        if (cancelButton) {
            this.dialog.setListeners(listener1, listener2);
            this.dialog.showAlert(Strings.current.noticeTitle, message, Strings.current.confirmText,
                    Strings.current.cancelText);
        } else {
            this.dialog.setListeners(listener1, listener2);
            this.dialog.showAlert(Strings.current.alertTitle, message, Strings.current.confirmText,
                    Strings.current.cancelText);
        }
    }

    private void showError(int code, String msg) {
        if (msg != null && msg.length() > 0) {
            this.model.initInfo.errorMessage = msg;
        }
        this.progressBar.setVisibility(View.INVISIBLE);
        showMessage(getErrorText(code), true);
    }

    private static boolean hasFlag(int allowCardFlag) {
        return (0x00000002 & allowCardFlag) != 0;
    }

    private final synchronized void prepareCards() {
        boolean blocked = true;
        Logger.error(StringDecoder.decode(""),
                new StringBuilder(StringDecoder.decode("")).append(this.stage).toString());
        // Outside the second stage, cards are only built after a retry whose mode and flags allow it
        if (this.stage != 2) {
            boolean notRetried = !this.retried;
            if (this.retried && !StringDecoder.decode("").equalsIgnoreCase(this.model.payMode)) {
                int flags = this.model.allowedCardFlags;
                if (hasFlag(flags) && (flags & 0x11101) == 0) {
                    blocked = false;
                }
            } else {
                blocked = false;
            }
            if (notRetried || blocked) {
                return;
            }
        }
        if (this.prepared) {
            return;
        }
        this.prepared = true;

        if (this.model.backgroundMode) {
            this.dialog.dismiss();
        }
        final int allowCardFlag = this.model.allowedCardFlags;

        if (StringDecoder.decode("").equalsIgnoreCase(this.model.payMode)) {
            this.model.cards = this.primaryCards;
        } else {
            if (StringDecoder.decode("").equalsIgnoreCase(this.model.payMode)) {
                this.model.cards = this.secondaryCards;
            } else {
                if (this.secondaryCards != null && this.secondaryCards.size() > 0) {
                    this.model.cards.addAll(this.secondaryCards);
                }
                if (this.primaryCards != null && this.primaryCards.size() > 0) {
                    this.model.cards.addAll(this.primaryCards);
                }
            }
            Iterator<CardNumberFormat> it;
            if (this.model.cards != null && this.model.cards.size() > 0) {
                it = this.model.cards.iterator();
                while (it.hasNext()) {
                    CardNumberFormat cardNumberFormat = it.next();
                    if (cardNumberFormat.getMaskMode() != 0) {
                        if ((cardNumberFormat.getMaskMode() & allowCardFlag) == 0) {
                            it.remove();
                        }
                    }
                }
            }
        }
        if (!StringDecoder.decode("").equalsIgnoreCase(this.model.payMode)
                || ((this.model.cards != null && this.model.cards.size() > 0) || hasFlag(allowCardFlag))) {
            if (!StringDecoder.decode("").equalsIgnoreCase(this.model.payMode)) {
                try {
                    String allowCard = this.buttonLabels != null ? this.buttonLabels.getString(0)
                            : Strings.current.allowCardLabel;
                    String unionPayCard = this.buttonLabels != null ? this.buttonLabels.getString(1)
                            : Strings.current.unionPayCardLabel;
                    String aliPayCard = this.buttonLabels != null ? this.buttonLabels.getString(2)
                            : Strings.current.aliPayCardLabel;

                    String buttonLabel = "";
                    if (this.model.cards != null) {
                        for (CardNumberFormat cf : this.model.cards) {
                            if (cf.getMaskMode() != 0) {
                                switch (cf.getMaskMode()) {
                                    case 4:
                                        buttonLabel = unionPayCard;
                                        break;
                                    case 8:
                                        buttonLabel = allowCard;
                                        break;
                                    case 16:
                                        buttonLabel = aliPayCard;
                                        break;
                                    default:
                                        buttonLabel = "";
                                        break;
                                }
                                cf.setExtra(buttonLabel);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            goToStep(2);
            Logger.error(StringDecoder.decode(""), StringDecoder.decode(""));
        } else {
            String string = this.model.noCardMessage;
            String msg = StringDecoder.decode("");
            if (msg.length() > 0) {
                this.model.initInfo.errorMessage = msg;
            }
            this.progressBar.setVisibility(View.INVISIBLE);
            showMessage(string, true);
        }
    }

    @Override
    public final void onResult(int errorCode, byte[] screenshot) {
        this.dismissDialog();
        if (errorCode != 0) {
            showError(errorCode, null);
        }
        Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + errorCode);
        if (screenshot != null) {
            boolean notMounted = !StringDecoder.decode("").equals(Environment.getExternalStorageState());
            if (notMounted) {
                showError(9, null);
            } else if (SdCardFileUtil.writeBytesToSdCard(screenshot)) {
                Intent intent = new Intent();
                intent.setAction(StringDecoder.decode(""));
                String str = Environment.getExternalStorageDirectory()
                        + File.separator + StringDecoder.decode("") + File.separator
                        + StringDecoder.decode("");
                Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + str);
                intent.setDataAndType(Uri.fromFile(new File(str)), StringDecoder.decode(""));
                ((BaseActivity) this.context).startActivityForResult(intent, 100);
            } else {
                showError(21, null);
            }
        }
    }

    @Override
    public final void onResponse(final JSONObject jsonObject) {
        Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        if (jsonObject == null) {
            showErrorCode(2);
        } else {
            switch (this.state) {
                case 1: {
                    String sessionKey = JsonUtil.getString(jsonObject, StringDecoder.decode(""));
                    JsonUtil.getString(jsonObject, StringDecoder.decode(""));
                    this.engine.setSessionKey(sessionKey);
                    JSONObject resultObject = JsonUtil.getJSONObject(jsonObject, StringDecoder.decode(""));
                    this.initResultCode = JsonUtil.getString(resultObject, StringDecoder.decode(""));
                    String message = JsonUtil.getString(resultObject, StringDecoder.decode(""));
                    String url = JsonUtil.getString(resultObject, StringDecoder.decode(""));
                    if (this.initResultCode.equalsIgnoreCase(StringDecoder.decode(""))) {
                        this.showDialog(this.initResultCode, message, url);
                        break;
                    }
                    this.model.orderTitle = JsonUtil.getString(jsonObject, StringDecoder.decode(""));
                    this.model.orderData = JsonUtil.getJSONObject(jsonObject, StringDecoder.decode(""));
                    this.model.orderItems = JsonUtil.getJSONArray(jsonObject, StringDecoder.decode(""));
                    this.model.merchantInfo = JsonUtil.getJSONObject(jsonObject, StringDecoder.decode(""));
                    List<JSONArray> cardArrays = JsonUtil.getJSONArrayList(jsonObject, StringDecoder.decode(""));
                    if (cardArrays != null && cardArrays.size() > 0) {
                        this.primaryCards = new ArrayList<>(cardArrays.size());
                    }
                    for (int i = 0; cardArrays != null && i < cardArrays.size(); i++) {
                        this.primaryCards.add(new CardNumber(
                                JsonUtil.getStringAt(cardArrays.get(i), 0),
                                JsonUtil.getStringAt(cardArrays.get(i), 1),
                                JsonUtil.getStringAt(cardArrays.get(i), 2),
                                '\u0000'));
                    }
                    this.model.noticeText = JsonUtil.getString(jsonObject, StringDecoder.decode(""));
                    this.model.noticeItems = JsonUtil.getJSONArray(jsonObject, StringDecoder.decode(""));
                    this.model.payRules = JsonUtil.getJSONObject(jsonObject, StringDecoder.decode(""));
                    this.model.displayRules = JsonUtil.getJSONObject(jsonObject, StringDecoder.decode(""));
                    this.model.tipText = JsonUtil.getString(jsonObject, StringDecoder.decode(""));

                    this.engine.setServerInfo(JsonUtil.getString(jsonObject, StringDecoder.decode("")));
                    String savedValue = JsonUtil.getString(jsonObject, StringDecoder.decode(""));
                    SharedPreferences.Editor edit = this.context.getSharedPreferences(StringDecoder.decode(""),
                            Context.MODE_PRIVATE).edit();
                    edit.putString(StringDecoder.decode(""), savedValue);
                    edit.commit();
                    this.model.extraInfo = JsonUtil.getString(jsonObject, StringDecoder.decode(""));
                    if (!this.initResultCode.equalsIgnoreCase(StringDecoder.decode(""))) {
                        this.showDialog(this.initResultCode, message, url);
                        break;
                    }
                    this.createScrollContainer();
                    break;
                }
                default:
                    break;
            }
            this.state = 0;
            Logger.debug(StringDecoder.decode(""),
                    StringDecoder.decode(""));
        }
    }

    @Override
    public final void showErrorCode(int msg) {
        Logger.debug(StringDecoder.decode(""),
                toString() + StringDecoder.decode(""));
        this.showError(msg, StringDecoder.decode(""));
        Logger.debug(StringDecoder.decode(""),
                toString() + StringDecoder.decode(""));
    }

    public final void startDownload(String str) {
        this.dialog.showLoading(Strings.current.downloadingText);
        NetworkTask networkTask = new NetworkTask(str, this);
        networkTask.start();
    }

    @Override
    protected final void initViews() {
        super.initViews();
        this.bottomLayout.setBackgroundColor(Color.WHITE);
        this.setBackgroundDrawable(this.resources.getDrawable(3008));
        ImageView getResImageView = new ImageView(this.getContext());
        int getRes100Drawd = GlobalConstants.screenWidth / 2;
        getResImageView.setImageDrawable(this.resources.getScaledDrawable(1033, getRes100Drawd, -1));
        getResImageView.setId(getResImageView.hashCode());
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(getRes100Drawd,
                LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        param.leftMargin = GlobalConstants.leftMargin;
        param.topMargin = (int) (GlobalConstants.screenHeight * 0.3f);
        this.addView(getResImageView, param);
        this.progressBar = new ProgressBar(this.getContext(), null, android.R.attr.progressBarStyleInverse);
        RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        param2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        param2.addRule(RelativeLayout.BELOW, getResImageView.getId());
        param2.topMargin = 3 * GlobalConstants.spacing;
        this.addView(this.progressBar, param2);
        LinearLayout linearLayout = new LinearLayout(this.context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        param3.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        param3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        param3.bottomMargin = GlobalConstants.bottomMargin;
        this.addView(linearLayout, param3);
        TextView textView1 = new TextView(this.context);
        textView1.setText(Strings.current.footerText);
        textView1.setTextColor(Color.WHITE);
        textView1.setTextSize(14.0f);
        textView1.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams param4 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        param4.gravity = 14;
        linearLayout.addView(textView1, param3);
        TextView textView2 = new TextView(this.getContext());
        textView2.setText(Strings.current.footerSubText);
        textView2.setTextColor(Color.WHITE);
        textView2.setTextSize(16.0f);
        textView2.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams param5 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        param5.gravity = 14;
        linearLayout.addView(textView2, param3);
    }

    @Override
    public final void handleBack() {
    }

    public final void createScrollContainer() {
        if (this.initResultCode.equalsIgnoreCase(StringDecoder.decode(""))) {
            this.saveModel();
        } else {
            this.stage++;
            this.retried = true;
            prepareCards();
        }
    }
}
