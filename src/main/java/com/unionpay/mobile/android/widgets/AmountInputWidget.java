/*
 * Provides an amount entry field that reads its title, bounds, rate and a base amount from the
 * JSON payload. It limits typing to decimals with at most two fraction digits, and clamps the text
 * into the minimum–maximum range through the nested AmountInputFilter. On every text change it
 * computes base amount minus entered amount × rate and appends that balance to the max-amount tip
 * in a second colour. getText accepts only a positive parsable number, and getSubmitValue submits
 * only when getText accepts the entry.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.math.BigDecimal;

import org.json.JSONObject;

import text.codec.StringDecoder;
import com.unionpay.mobile.android.languages.Strings;
import com.unionpay.mobile.android.utils.JsonUtil;

public class AmountInputWidget extends BaseInputWidget
  implements InputEditView.InputListener
{
  private static final String TAG = AmountInputWidget.class.getSimpleName();
  /**
   * These are raw payload strings and are parsed only where they are used, so a missing or
   * non-numeric value makes only that parsing step fail.
   */
  private String amount = null;
  private String minAmount = null;
  private String maxAmount = null;
  private String title = null;
  private String rate = null;

  public AmountInputWidget(Context context,int inputMode, JSONObject payload)
  {
    super(context, inputMode, payload, 1022);
    this.title = JsonUtil.getString(payload, StringDecoder.decode(""));
    this.maxAmount = JsonUtil.getString(payload, StringDecoder.decode(""));

    this.minAmount = JsonUtil.getString(payload, StringDecoder.decode(""));

    this.rate = JsonUtil.getString(payload, StringDecoder.decode(""));

    this.amount = JsonUtil.getString(payload, StringDecoder.decode(""));

    // This selects the numeric keyboard with the decimal flag, and the key listener then narrows
    // the accepted characters to a fixed decoded set.
    this.editView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    this.editView.setKeyListener(DigitsKeyListener.getInstance(StringDecoder.decode("")));

    BigDecimal minDeciamal = null;
    // A null or unparsable minimum throws inside the BigDecimal constructor and falls back to
    // zero. The finally block then rounds either result to two places half-even, so "5.125"
    // becomes 5.12.
    try {
      minDeciamal = new BigDecimal(this.minAmount);
    }catch (Exception e) {
      minDeciamal = BigDecimal.ZERO;
    }finally {
      minDeciamal = minDeciamal.setScale(2, BigDecimal.ROUND_HALF_EVEN);
    }

    BigDecimal maxDeciamal = null;
    // Without a parsable maximum, the bound becomes the largest float value widened to double,
    // scaled the same way as the minimum.
    try {
      maxDeciamal = new BigDecimal(this.maxAmount);
    }catch (Exception e) {
      maxDeciamal = new BigDecimal(3.4028234663852886E+38D);
    }finally {
      maxDeciamal = maxDeciamal.setScale(2, BigDecimal.ROUND_HALF_EVEN);
    }
    // Both bounds are already scaled here, so the filter compares against two-place values. Its
    // constructor may immediately write a positive minimum into the field.
    this.editView.setInputFilter(new AmountInputFilter(this.editView, minDeciamal, maxDeciamal));

    showMessage(null, null);
    // The title/rate hint goes into the note only when the base widget left the note empty.
    if ((getNoteText() == null) || (getNoteText().length() == 0))
    {
      showNoteView();
      setNoteText(String.format(Strings.current.rateHintFormat, title, rate));
    }

    // Registers this widget for the afterTextChanged and onFocusChanged callbacks.
    this.editView.setInputListener(this);
  }

  private void showMessage(String messageSymbol, String messageValue)
  {
    // The tip is rebuilt only while no tip text is present. With no symbol the whole tip gets one
    // colour. With a symbol, its format is appended to the max-amount format, and the trailing
    // characters (the length of messageValue plus a decoded suffix) get the second colour.
    if ((getTipText() == null) || (getTipText().length() == 0))
    {
      showTipView();

      SpannableString spannableString;
      String messageText;
      if (messageSymbol == null) {
        messageText = String.format(Strings.current.maxAmountFormat, maxAmount);
        spannableString = new SpannableString(messageText);
        spannableString.setSpan(new ForegroundColorSpan(-15958150), 0, messageText.length(), 0);
      } else{
        messageText = String.format(Strings.current.maxAmountFormat + messageSymbol, maxAmount, messageValue);
        spannableString = new SpannableString(messageText);
        spannableString.setSpan(new ForegroundColorSpan(-15958150), 0, messageText.length() + -(messageValue + StringDecoder.decode("")).length(), 0);
        spannableString.setSpan(new ForegroundColorSpan(-44462), messageText.length() - (messageValue + StringDecoder.decode("")).length(), messageText.length(), 0);
      }
      setTipStyle(16);
      setTipText(spannableString, TextView.BufferType.SPANNABLE);
    }
  }

  @Override
  public final void afterTextChanged(Editable editable)
  {
    // Base handling runs before the balance is recomputed.
    super.afterTextChanged(editable);
    if ((getTipText() == null) || (getTipText().length() == 0))
      try {
        // Worked example: rate 1.5, amount 100, entry 20 gives 20.00 × 1.50 = 30.0000, rounded to
        // 30.00, so the balance is 70.00. A null rate or amount, or getText returning null for an
        // empty or non-positive entry, throws and falls back to the plain tip.
        BigDecimal perYuan = new BigDecimal(rate).setScale(2, BigDecimal.ROUND_HALF_EVEN);
        BigDecimal yuan = new BigDecimal(amount);
        BigDecimal num = new BigDecimal(getText()).setScale(2, BigDecimal.ROUND_HALF_EVEN);
        num = num.multiply(perYuan);
        num = num.setScale(2, BigDecimal.ROUND_HALF_EVEN);
        yuan = yuan.setScale(2, BigDecimal.ROUND_HALF_EVEN);
        yuan = yuan.subtract(num);
        showMessage(Strings.current.balanceFormat, yuan.toString());
      } catch (Exception ex) {
        showMessage(null, null);
      }
  }

  @Override
  public final void onFocusChanged(boolean hasFocus)
  {
    // Only gaining focus re-applies the current state; losing focus does nothing here.
    if (hasFocus)
      updateState(state);
  }

  @Override
  public final boolean isValid()
  {
    // Always valid here, because range limits are enforced while typing by the filter.
    return true;
  }

  @Override
  public final String getText()
  {
    String text = super.getText();

    // Returns null for empty, unparsable, zero or negative text. Otherwise it returns the parsed
    // value's string form, so "007.5" comes back as "7.5".
    if ((text == null) || (text.length() == 0)){
      return null;
    }

    BigDecimal decimalText = null;
    try {
      decimalText = new BigDecimal(text);
      decimalText.setScale(2, BigDecimal.ROUND_HALF_EVEN);
    } catch (Exception ex) {
      return null;
    }

    // compareTo returning 1 means strictly greater than zero.
    if (decimalText.compareTo(BigDecimal.ZERO) == 1) {
      return decimalText.toString();
    }
    return null;
  }

  @Override
  public final boolean hasText()
  {
    return true;
  }

  @Override
  public final String getSubmitValue()
  {
    String text = null;
    // Goes through getText, so an entry that getText rejects is never submitted; accepted entries
    // take the base class value.
    if (((text = getText()) == null) || (text.length() == 0)) {
      return null;
    }
    return super.getSubmitValue();
  }

  /**
   * Rejects keystrokes that would break the two-decimal format. Edits that parse are accepted, but
   * checkRange may first overwrite the owner's text with a bound.
   */
  public final class AmountInputFilter implements InputFilter
  {
    private InputEditView owner = null;
    private BigDecimal minValue = null;
    private BigDecimal maxValue = null;

    public AmountInputFilter(InputEditView owner, BigDecimal minValue, BigDecimal maxValue)
    {
      this.owner = owner;
      this.minValue = minValue;
      this.maxValue = maxValue;

      // With a positive minimum, the field starts out holding the minimum.
      if (this.minValue.compareTo(BigDecimal.ZERO) == 1)
        setValueClamped(this.minValue.toString());
    }

    /**
     * Returns null, which keeps the edit, when the candidate text parses, and "" to drop it
     * otherwise. A value above the maximum is replaced by the maximum, but a value below the
     * minimum is snapped up only on deletions that set minValueFlag.
     */
    private CharSequence checkRange(String checkStrValue, boolean deleteFlag, boolean minValueFlag)
    {

      String maxStrValue = this.maxValue.toString();
      String minStrValue = this.minValue.toString();
      String result = "";
      try{
        BigDecimal checkDecimalValue = new BigDecimal(checkStrValue);
        checkDecimalValue.setScale(2,BigDecimal.ROUND_HALF_EVEN);
        if (deleteFlag && minValueFlag && (checkDecimalValue.compareTo(this.minValue)==-1)) {
          setValueClamped(minStrValue);
        }
        if (checkDecimalValue.compareTo(this.maxValue)==1) {
          setValueClamped(maxStrValue);
        }
        result = null;
      }catch (Exception e) {

      }
      return result;
    }

    private static int getDigitsAfterSeparator(String decimalStrValue)
    {
      int decimalPlaces = 0;
      if ((decimalStrValue != null) && (containsSeparator(decimalStrValue))) {
        // Counts the characters after the separator: a four-character value with the separator at
        // index 2 gives 4 − 2 − 1 = 1. Text without a separator counts as 0.
        decimalPlaces =  decimalStrValue.length() - decimalStrValue.indexOf(StringDecoder.decode("")) - 1;
      }
      return decimalPlaces;
    }

    private static boolean containsSeparator(String decimal) {
      return (decimal != null) && (decimal.contains(StringDecoder.decode("")));
    }

    /**
     * Used for both bounds. It moves the cursor to the end of the new text so typing continues
     * after the clamped value.
     */
    private void setValueClamped(String minStrValue)
    {
      this.owner.setText(minStrValue);
      Selection.setSelection(this.owner.getEditable(), this.owner.getText().length());
    }

    @Override
    public final CharSequence filter(CharSequence sourceText, int start, int end, Spanned dest, int dstart, int dend)
    {
      // An empty source is a deletion. The resulting text is rebuilt and range-checked, with
      // minValueFlag true unless exactly one character is removed, so a single backspace never
      // snaps the value up to the minimum.
      if(sourceText!=null&&sourceText.equals("")) { // for backspace
        String resultText = dest.subSequence(0, dstart).toString() + sourceText.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
        return checkRange(resultText, true, dend - dstart != 1);
      }

      // Single-character typing goes through the checks below, and multi-character inserts such as
      // pastes go through the else branch.
      int inputStrLength = end - start;
      boolean destHasSeparator = containsSeparator(dest.toString());
      if (1 == inputStrLength) {  //输入字符长度为1
        // When the field holds only "0" with no separator, the typed character is replaced by a
        // fixed decoded string.
        if ((!destHasSeparator )&& (dest.length() == 1) && (dest.charAt(0) == '0')) {//初始时为0
          return StringDecoder.decode("");
        }
        // A '0' typed at the very front of existing text is dropped, which prevents entries like
        // "05".
        if (('0' == sourceText.charAt(0)) && (dstart == 0) && (dend == 0) && (dest.length() != 0)) {//初始不为0
          return "";
        }
        // '.' is refused as the first character, or when more than two characters would follow it:
        // inserting at index 1 of "1234" leaves 3 after it and is rejected.
        if ('.' == sourceText.charAt(0)) {  //输入字符为“.”
          if (dest.length() == 0){//输入“.”作为首字符无效
            return "";
          }
          if ((dest.length() != 0) && (dest.length() - dstart > 2)){//输入“.”无效情况
            return "";
          }
        }
        // When typing after the separator, the limit is 2 − 1 = 1 existing fraction digit, so a
        // third digit is blocked once two are present.
        if ((destHasSeparator) && (dstart > dest.toString().indexOf(StringDecoder.decode("")))) {
          if (getDigitsAfterSeparator(dest.toString()) > 2 - inputStrLength) {
            return "";
          }
        }
      } else {
        boolean sourceHasSeparator = containsSeparator(sourceText.toString());
        // A pasted separator is refused if one already exists, if more than two digits follow it,
        // or if the paste does not end at the end of the text.
        if ((sourceHasSeparator) && (destHasSeparator)) {
          return "";
        }
        if ((sourceHasSeparator) && ((getDigitsAfterSeparator(sourceText.toString()) > 2) || (dest.toString().length() != dend))) {
          return "";
        }
      }

      // Every accepted edit is still range-checked. deleteFlag is false here, so only the maximum
      // can clamp.
      String resultText = dest.subSequence(0, dstart).toString() + sourceText.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
      return checkRange(resultText, false, getDigitsAfterSeparator(resultText) == 2);
    }


  }
}
