/*
 * Supplies the drop-down list of remembered user names and tracks one selected name. Each row is a
 * DropDownItemView bound to its name, the selected name and the delete listener. Every change to
 * the names or the selection calls notifyDataSetChanged so the rows are bound again.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garvotor.outsdk.login.view.DropDownItemView;

import java.util.ArrayList;

/**
 * 
 * @brief: 用户历史记录适配器
 * 
 */
public final class UserNameAdapter extends BaseAdapter {

	private ArrayList names;

	private Context context;
	private String selectedName;

	private DeleteUserNameListener itemListener;

	public UserNameAdapter(Context ctx, DeleteUserNameListener listener) {
		context = ctx;
		names = new ArrayList();
		itemListener = listener;
	}

	public final String getNameAt(int position) {
		return (String) names.get(position);
	}

	public final void removeName(String name) {
		// If the removed name was selected, selection moves to the first remaining name; when none
		// remain it keeps the removed name.
		if (names.remove(name)
				&& (selectedName != null && selectedName.equals(name))) {
			if (names.size() > 0)
				selectedName = (String) names.get(0);
		}
		notifyDataSetChanged();
	}

	public final void setNames(String[] names2, String defaultName) {
		// Null or empty input is ignored, keeping the current list and selection.
		if (names2 == null || names2.length == 0) {
			return;
		}
		names.clear();
		selectedName = defaultName;
		for (String n : names2) {
			String msg = "userName = " + n;
			Logger.debug(msg);
			names.add(n);
		}

		notifyDataSetChanged();
	}

	public final void setSelectedName(String name) {
		selectedName = name;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return names.size();
	}

	@Override
	public final Object getItem(int position) {
		return getNameAt(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		DropDownViewHolder holder = null;
		View rst;
		// A new row stores its holder as the view tag so a recycled convertView is bound again
		// without creating another item view.
		if (convertView == null) {
			holder = new DropDownViewHolder();
			holder.itemView = new DropDownItemView(context);
			rst = holder.itemView;
			rst.setTag(holder);
		} else {
			holder = (DropDownViewHolder) convertView.getTag();
			rst = convertView;
		}

		holder.itemView.bind((String) names.get(position),
				selectedName, itemListener);
		return rst;
	}
}
