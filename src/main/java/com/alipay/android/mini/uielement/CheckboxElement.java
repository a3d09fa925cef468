/*
 * Checkbox element whose checked state feeds validation and the submitted JSON. loadFromJson reads
 * the disabled and required flags. bindCheckbox sizes the CustomCheckbox to the text height,
 * applies the initial checked state and registers a CheckedChangeHandler, and isValid and toJson
 * then read the live checkbox.
 */
package com.alipay.android.mini.uielement;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.app.exception.AppErrorException;
import com.alipay.android.mini.util.UiUtil;
import com.alipay.android.mini.widget.CustomCheckbox;

import app.payment.net.ResourceUtils;
import text.codec.StringDecoder;

import org.json.JSONObject;

/**
 * 选择框控件
 */
public class CheckboxElement extends UiElement {

    private CustomCheckbox checkbox;
    private boolean required;
    private boolean disabled;

    @Override
    protected void bindView(Activity activity, View view) throws AppErrorException {
        bindCheckbox(activity, (CustomCheckbox) view);
    }

    protected CheckboxElement() {
        super();
        // These defaults last only until loadFromJson, whose optBoolean calls fall back to false,
        // so JSON without the required field leaves the box optional.
        required = true;
        disabled = false;
    }

    @Override
    public void loadFromJson(JSONObject json) {
        super.loadFromJson(json);
        this.disabled = json.optBoolean(StringDecoder.decode(""));
        this.required = json.optBoolean(StringDecoder.decode(""));
    }

    @Override
    protected int getLayoutId() {
        return ResourceUtils.getLayoutId(StringDecoder.decode(""));
    }

    @Override
    public int getViewId() {
        int result = 0;
        View ensureIdView = checkbox;
        ViewIdHelper.ensureId(ensureIdView);
        if (ensureIdView != null) {
            result = ensureIdView.getId();
        }
        return result;
    }

    protected void bindCheckbox(Activity activity, CustomCheckbox customCheckbox) {
        this.checkbox = customCheckbox;

        ViewGroup.LayoutParams layoutParams = checkbox.getLayoutParams();
        float fontSize = getTextSize();
        // The negated comparison also catches NaN, so zero, negative and NaN sizes all fall back
        // to 12.
        if (!(fontSize - 0 > 0)) {
            fontSize = 12f;
        }

        Paint paint = new Paint();
        paint.setTextSize(fontSize * UiUtil.getDensity(activity));
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // The box is made square, with a side equal to the font's ascent-to-descent height in
        // pixels, so it matches one line of text; for example, size 12 at density 2 measures text
        // of 24 px.
        layoutParams.height = layoutParams.width = (int) (fontMetrics.descent - fontMetrics.ascent);

        checkbox.setIconDrawable(activity.getResources().getDrawable(
                ResourceUtils.getDrawableId(StringDecoder.decode(""))));

        if (getValue() != null
                && StringDecoder.decode("").equals(getValue().toString())) {
            checkbox.setChecked(true);
        }

        checkbox.setEnabled(!disabled);
        checkbox.setOnCheckedChangeListener(new CheckedChangeHandler(this));
    }

    @Override
    public boolean isValid() {
        // Valid when not required, not yet bound, not applicable, or checked; only a bound,
        // applicable, required and unchecked box fails.
        return !required || checkbox == null || !isApplicable() || (required && checkbox.isChecked());
    }

    public boolean isValidOnSubmit() {
        return isValid();
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = createJson();
        if (checkbox == null) {
            return json;
        }
        try {
            // An unchecked box adds nothing, so the key is absent rather than false, while a
            // checked box stores the string "true".
            if(checkbox.isChecked()){
                json.put(getKey(), String.valueOf(checkbox.isChecked()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void release() {
        super.release();
        checkbox = null;
    }

}
