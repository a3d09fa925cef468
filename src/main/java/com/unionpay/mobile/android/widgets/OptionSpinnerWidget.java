/*
 * Shows eight localized labels in a Spinner while reporting the decoded code at the same position
 * in the static options list. The constructor builds the adapter, locks the spinner when readOnly,
 * preselects the option matching the default value and adds the spinner to the base container.
 * SpinnerSelectionListener writes the chosen position into selectedIndex, which getText maps to a
 * code.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import text.codec.StringDecoder;
import com.unionpay.mobile.android.global.GlobalConstants;
import com.unionpay.mobile.android.languages.Strings;
import com.unionpay.mobile.android.resource.ImageResourceLoader;

public final class OptionSpinnerWidget extends BaseWidget
{
  /**
   * Codes are paired with labels purely by index, so this list and the label list must keep the
   * same order and size.
   */
  private static ArrayList<String> options = new ArrayList<>(8);

  static
  {
    options.add(StringDecoder.decode(""));
    options.add(StringDecoder.decode(""));
    options.add(StringDecoder.decode(""));
    options.add(StringDecoder.decode(""));
    options.add(StringDecoder.decode(""));
    options.add(StringDecoder.decode(""));
    options.add(StringDecoder.decode(""));
    options.add(StringDecoder.decode(""));
  }

  private ArrayAdapter<String> adapter = null;
  private int inputMode = 0;
  private AdapterView.OnItemSelectedListener selectionListener = new SpinnerSelectionListener(this);


  /**
   * These fields are package-private so SpinnerSelectionListener can write them. selectedIndex
   * starts at 0, the first option.
   */
  Spinner spinner = null;
  String selectedValue = null;
  int selectedIndex=0;

  public OptionSpinnerWidget(Context ctx, int mode, JSONObject object)
  {
    super(ctx, object);

    this.inputMode = mode;

    RelativeLayout layout = container;
    Context context = this.context;

    this.spinner = new Spinner(context);

    context = this.context;

    List<String> list = new ArrayList<>(8);
    list.add(Strings.current.optionLabel1);
    list.add(Strings.current.optionLabel2);
    list.add(Strings.current.optionLabel3);
    list.add(Strings.current.optionLabel4);
    list.add(Strings.current.optionLabel5);
    list.add(Strings.current.optionLabel6);
    list.add(Strings.current.optionLabel7);
    list.add(Strings.current.optionLabel8);

    int layout12;
    this.adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, list);
    ArrayAdapter<String> spinnerAdapter = this.adapter;
    // Read-only spinners use the plain item layout for their drop-down as well.
    if (this.readOnly)
      layout12 = android.R.layout.simple_spinner_item;
    else
      layout12 = android.R.layout.simple_spinner_dropdown_item;
    spinnerAdapter.setDropDownViewResource(layout12);
    this.spinner.setAdapter(this.adapter);
    Drawable background = ImageResourceLoader.getInstance(this.context).getDrawable(2015);
    this.spinner.setBackgroundDrawable(background);

    this.spinner.setOnItemSelectedListener(this.selectionListener);
    if (this.readOnly)
    {
      this.spinner.setEnabled(false);
      this.spinner.setClickable(false);
      this.spinner.setFocusable(false);
    }
    // A default value that matches no code preselects index 0.
    layout12 = indexOfOption(getDefaultValue());
    this.spinner.setSelection(layout12);

    int SPINNER_HEIGHT = GlobalConstants.spinnerHeight;
    // The spinner is full width with a fixed height, aligned right and centred vertically in the
    // container.
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, SPINNER_HEIGHT);
    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

    params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    layout.addView(this.spinner, params);
  }

  private static int indexOfOption(String value)
  {
    // Only two-character values are compared, ignoring case. Null, any other length, or no match
    // all give 0.
    if ((value == null) || (value.length() != 2))
      return 0;
    for (int i=0;i<options.size();i++)
      if (options.get(i).equalsIgnoreCase(value))
        return i;
    return 0;
  }

  @Override
  public final boolean isValid()
  {
    return true;
  }

  @Override
  public final String getText()
  {
    // The current index is looked up in options, and a negative index gives "".
    if ((this.selectedIndex >= 0) && (this.selectedIndex <= options.size()))
      return options.get(this.selectedIndex);
    return "";
  }

  @Override
  public final boolean hasText()
  {
    return true;
  }
}
