/*
 * Adapts items to rows that each show a label and a checkbox, reusing recycled rows through a
 * ViewHolder stored in the view's tag. Layout and view ids come from ResourceUtils by decoded
 * names. When a ListView has been set, each row's checkbox mirrors that list's checked state for
 * the position.
 */
package com.alipay.android.mini.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import app.payment.net.ResourceUtils;
import text.codec.StringDecoder;

public class ListItemAdapter extends ArrayAdapter {
	private LayoutInflater inflater;
	
	private ListView listView;
	
	public void setListView(ListView listView) {
		this.listView = listView;
	}
	
	public ListItemAdapter(Context context) {
		super(context, ResourceUtils
				.getViewId(StringDecoder.decode("")));
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater
					.inflate(
							ResourceUtils
									.getLayoutId(StringDecoder
											.decode("")),
							parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Items must be CharSequence, or this cast throws. bindItem runs after the text is set, so
		// a subclass can still adjust the label.
		holder.label.setText((CharSequence) getItem(position));
		this.bindItem(convertView, position, holder.label);
		
		// Without a ListView every checkbox shows unchecked. Setting the state on every bind also
		// overwrites whatever a recycled row last showed.
		holder.checkBox.setChecked(
				(listView != null) ? listView.isItemChecked(position) : false);
		
		return convertView;
	}

	public void bindItem(View convertView, int position, TextView label) {
	}

	private static class ViewHolder {
		TextView label;
		CheckBox checkBox;

		public ViewHolder(View view) {
			this.label = (TextView) view.findViewById(ResourceUtils
					.getViewId(StringDecoder.decode("")));
			this.checkBox = (CheckBox) view.findViewById(ResourceUtils
					.getViewId(StringDecoder.decode("")));
		}
	}

}
