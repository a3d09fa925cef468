/*
 * Button element built from JSON that can lock itself during a countdown. loadFromJson reads the
 * background images, text colours and flags, and bindButton later applies them to the inflated
 * Button and attaches a ButtonClickListener. When autoCountdown is set, startCountdown disables
 * the button and runs a SmsCountdownTimer that rewrites its text each tick and re-enables it at
 * the end. startCountdownDelayed posts the same start through CountdownStarter, and release drops
 * the button reference, which the timer checks before each update.
 */
package com.alipay.android.mini.uielement;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import com.alipay.android.app.exception.AppErrorException;
import com.alipay.android.mini.util.UiUtil;

import app.payment.net.Logger;
import app.payment.net.ResourceUtils;
import text.codec.StringDecoder;

import org.json.JSONObject;

/**
 * 可带倒计时的按钮控件
 */
public class ButtonElement extends UiElement {

    /**
     * Tick length in ms, read from JSON with a default of 1000; startCountdown overwrites it with
     * 1000 anyway.
     */
    private int tickInterval;
    private CountDownTimer countDownTimer;
    Button button;
    private String[] normalBackgrounds;
    private String[] textColors;
    /**
     * Stays 0 until startCountdown has run with autoCountdown, which sets it to 60000, so
     * startCountdownDelayed does nothing before that.
     */
    private int countdownMillis;

    private boolean required = false;
    private boolean autoCountdown = false;

    @Override
    protected void bindView(Activity activity, View view) throws AppErrorException {
        bindButton(activity, (Button) view);
    }

    protected ButtonElement() {
        super();
    }

    @Override
    public void loadFromJson(JSONObject json) {
        super.loadFromJson(json);
        this.tickInterval = json.optInt(StringDecoder.decode(""), 1000);
        // Both arrays are reset first, so a reload whose JSON lacks these fields drops the values
        // from an earlier load.
        this.normalBackgrounds = null;
        this.textColors = null;
        this.required = json.optBoolean(StringDecoder.decode(""));

        final String normalBgs = json.optString(StringDecoder.decode(""));
        String colors = json.optString(StringDecoder.decode(""));
        this.autoCountdown = json.optBoolean(StringDecoder.decode(""));

        // In bindButton, several split entries become a state-list background, exactly one becomes
        // an asynchronous image load, and zero entries clear the background.
        if (!TextUtils.isEmpty(normalBgs)) {
            this.normalBackgrounds = normalBgs.split(StringDecoder.decode(""));
        }
        if (!TextUtils.isEmpty(colors)) {
            this.textColors = colors.split(StringDecoder.decode(""));
        }
    }

    public boolean isRequired() {
        return this.required;
    }

    @Override
    public JSONObject toJson() {
        return createJson();
    }

    @Override
    protected int getLayoutId() {
        return ResourceUtils.getLayoutId(StringDecoder.decode(""));
    }

    @Override
    public int getViewId() {
        // Returns 0 while no button is bound.
        int result = 0;
        View ensureIdView = button;
        ViewIdHelper.ensureId(ensureIdView);
        if (ensureIdView != null) {
            result = ensureIdView.getId();
        }
        return result;
    }

    protected void bindButton(Activity activity, Button button) {
        this.button = button;
        if (normalBackgrounds != null) {
            if (normalBackgrounds.length > 1) {
                StateListDrawable drawable = UiUtil.createStateDrawable(activity, normalBackgrounds);
                if (drawable != null) {
                    this.button.setBackgroundDrawable(drawable);
                }
            } else if (normalBackgrounds.length == 1) {
                UiUtil.loadImageWithCallback(normalBackgrounds[0], new ButtonBackgroundTarget(this));
            } else {
                this.button.setBackgroundDrawable(null);
            }
        } else {
            this.button.setBackgroundDrawable(null);
        }

        //设置文字颜色
        if (textColors != null && textColors.length > 1) {
            ColorStateList colorList = UiUtil.createStateColorList(activity, textColors);
            if(colorList != null) {
                this.button.setTextColor(colorList);
            }
        } else if(!TextUtils.isEmpty(getTextColor())){
            try {
                button.setTextColor(UiUtil.parseColor(getTextColor()));
            } catch (Exception e) {
                Logger.printException(e);
            }
        }

        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTextSize());

        if(getDefaultText() != null) {
            button.setText(getDefaultText());
        }

        button.setOnClickListener(new ButtonClickListener(this));
    }

    @Override
    protected void startCountdown() {
        // The button is disabled only when the JSON enabled autoCountdown. The parent is cast to
        // ActionElement, and only the first EditElement among its children gets the soft keyboard.
        if (this.autoCountdown) {
            ActionElement parent = (ActionElement) getParent();
            if (parent != null) {
                for (Object element : parent.children) {
                    if (element instanceof EditElement) {
                        UiUtil.showSoftInput(((EditElement) element).getEditText());
                        break;
                    }
                }
            }

            // Duration and tick are fixed here regardless of JSON, giving 60 one-second ticks; the
            // button stays disabled until the timer's onFinish re-enables it.
            countdownMillis = 60000;
            tickInterval = 1000;

            button.setEnabled(false);
            countDownTimer = new SmsCountdownTimer(this, countdownMillis,
                    tickInterval);
            countDownTimer.start();
        }
    }

    public void startCountdownDelayed() {
        if (button != null && this.countdownMillis != 0) {
            button.post(new CountdownStarter(this));
        }
    }

    @Override
    public void release() {
        super.release();
        // Clearing button makes any SmsCountdownTimer callbacks that still arrive skip their
        // updates.
        countDownTimer = null;
        button = null;
    }

    public void setEnabled(boolean enabled) {
        if (button != null) {
            button.setEnabled(enabled);
        }
    }

    public View getButton() {
        return button;
    }

}
