package com.garvotor.outsdk;

/**
 * Named view identifiers. Ordinals follow declaration order, so inserting a constant shifts every
 * later ordinal.
 */
public enum ViewIds
{
	NULL_VIEW_ID,
	TITLE_LAYOUT_ID,
	PASSWORD_EDIT_ID,
	PHONE_NUM_EDIT_ID, SMS_CODE_EDIT_ID;
}
