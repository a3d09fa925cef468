/*
 * Keeps OptionSpinnerWidget's selection fields in sync: each selection stores the selected label
 * and its position, which getText maps to a code. Clearing the selection changes nothing.
 */
package com.unionpay.mobile.android.widgets;

import android.view.View;
import android.widget.AdapterView;

final class SpinnerSelectionListener
  implements AdapterView.OnItemSelectedListener
{
  final OptionSpinnerWidget widget;

  SpinnerSelectionListener(OptionSpinnerWidget widget)
  {
    this.widget = widget;
  }

  @Override
  public final void onItemSelected(AdapterView<?> parent, View view, int index, long id)
  {
    widget.selectedValue = widget.spinner.getSelectedItem().toString();
    widget.selectedIndex = index;
  }

  @Override
  public final void onNothingSelected(AdapterView<?> parent)
  {
  }
}
