/*
 * Callbacks reporting the stages of setting a user name; NameSettingCallback implements them.
 */
package com.garvotor.outsdk;

import java.util.List;

public interface NameSettingListener {

    public void onShowNameDialog();

    public void onError();

    public void onSuggestions(List names);

    public void onNameSet();

    public void onComplete();
}
