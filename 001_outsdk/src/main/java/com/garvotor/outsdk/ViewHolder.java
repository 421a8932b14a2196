/*
 * Holder that NameListAdapter stores as a row's tag to reuse its label.
 */
package com.garvotor.outsdk;

import android.widget.TextView;

final class ViewHolder {
    TextView label;
}
