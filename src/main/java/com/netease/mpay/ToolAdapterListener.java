/*
 * bindView casts each item to a ToolItem, then fills the optional parts of the cell only when the
 * layout contains them. It also draws the grid's divider lines from the cell's position.
 */
package com.netease.mpay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mpay.widget.ListViews;
import com.netease.mpay.widget.ResourceIds;

/** Fills a tool of the user centre's grid: icon, title, "new" mark, hint; a disabled tool takes no taps. */
class ToolAdapterListener implements ListViews.TemplateAdapter.ItemBinder {
    final LoginCenterPage page;

    ToolAdapterListener(LoginCenterPage page) {
        this.page = page;
    }

    @Override
    public void bindView(View view, Object item, int position) {
        LoginCenterPage.ToolItem tool = (LoginCenterPage.ToolItem) item;
        ((ImageView) view.findViewById(ResourceIds.Ids.netease_mpay__login_tool_logo)).setImageResource(tool.iconRes);
        ((TextView) view.findViewById(ResourceIds.Ids.netease_mpay__login_tool_title)).setText(tool.titleRes);
        View badge = view.findViewById(ResourceIds.Ids.netease_mpay__login_tool_new);
        // The badge, status, and right and bottom lines may be absent from a layout, hence the
        // null checks.
        if (badge != null) {
            badge.setVisibility(tool.badge ? View.VISIBLE : View.GONE);
        }
        TextView status = (TextView) view.findViewById(ResourceIds.Ids.netease_mpay__login_tool_status);
        if (status != null) {
            // The hint is hidden when empty, but its text is set either way.
            status.setVisibility(FormatUtils.isNotEmpty(tool.hint) ? View.VISIBLE : View.GONE);
            status.setText(tool.hint);
        }
        // Setting a null listener also drops any listener left from an earlier binding of a
        // recycled view.
        view.setOnClickListener(tool.enabled ? tool.listener : null);
        View rightLine = view.findViewById(ResourceIds.Ids.netease_mpay__login_center_list_item_rightline);
        if (rightLine != null) {
            // Hides the right divider on every fourth cell. For example, position 3 gives (3+1)%4
            // == 0, so it is hidden, while positions 0 to 2 keep theirs.
            rightLine.setVisibility((position + 1) % 4 == 0 ? View.GONE : View.VISIBLE);
        }
        View bottomLine = view.findViewById(ResourceIds.Ids.netease_mpay__login_center_list_item_bottomline);
        if (bottomLine != null) {
            // Cells at or beyond page.fullPageSize lose their bottom divider.
            bottomLine.setVisibility(position >= page.fullPageSize ? View.GONE : View.VISIBLE);
        }
    }
}
