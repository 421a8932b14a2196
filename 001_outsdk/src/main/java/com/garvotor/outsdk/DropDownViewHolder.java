package com.garvotor.outsdk;

import com.garvotor.outsdk.login.view.DropDownItemView;

/**
 * The view of one drop-down row, kept as its tag.
 */
final class DropDownViewHolder {
	DropDownItemView itemView;
}
