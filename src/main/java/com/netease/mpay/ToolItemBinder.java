/*
 * Fills one grid cell from a ToolItem with its icon, title, optional status text and click
 * listener. It then sets the cell's right and bottom dividers from its index and the host's
 * fullRowCount, which buildToolItems must have set for the current list.
 */
package com.netease.mpay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mpay.widget.ListViews;
import com.netease.mpay.widget.ResourceIds;

class ToolItemBinder implements ListViews.TemplateAdapter.ItemBinder
{
  final AccountManageFragment host;

  ToolItemBinder(AccountManageFragment host)
  {
    this.host = host;
  }
  
  public void bindItemView(View itemView, AccountManageFragment.ToolItem model, int index)
  {
    ImageView itemLogo = (ImageView)itemView.findViewById(ResourceIds.Ids.netease_mpay__login_tool_logo);
    TextView itemTitle = (TextView)itemView.findViewById(ResourceIds.Ids.netease_mpay__login_tool_title);
    
    itemLogo.setImageResource(model.iconRes);
    itemTitle.setText(host.activity.getResources().getString(model.titleRes));
    itemView.setOnClickListener(model.clickListener);
    
    TextView statusView = (TextView)itemView.findViewById(ResourceIds.Ids.netease_mpay__login_tool_status);
    // A statusRes of -1 means the state is not yet known, and GONE removes the status view from
    // the layout entirely.
    if (model.statusRes > -1)
    {
      statusView.setVisibility(View.VISIBLE);
      statusView.setText(model.statusRes);
    }
    else
    {
      statusView.setVisibility(View.GONE);
    }
    // Indexes 2, 5, 8 and so on end a row of three, so their right divider is hidden.
    boolean rightline = (index + 1) % 3 == 0;
    
    View rl = itemView.findViewById(ResourceIds.Ids.netease_mpay__login_center_list_item_rightline);
    // A layout without this divider view returns null here, and the step is skipped.
    if (rl != null) {
      rl.setVisibility(rightline ? View.GONE : View.VISIBLE);
    }
    // With 3 items fullRowCount is 0, so every cell hides its bottom line. With 4 items, only
    // index 3 hides it.
    boolean bottomLine = index >= host.fullRowCount;
    
    View bl = itemView.findViewById(ResourceIds.Ids.netease_mpay__login_center_list_item_bottomline);
    if (bl != null) {
      bl.setVisibility(bottomLine ? View.GONE : View.VISIBLE);
    }
  }

    @Override
    public void bindView(View view, Object item, int position) {
        // Casts each adapter item to ToolItem, so a list holding any other type would throw
        // ClassCastException here.
        this.bindItemView(view, (AccountManageFragment.ToolItem)item, position);
    }
}
