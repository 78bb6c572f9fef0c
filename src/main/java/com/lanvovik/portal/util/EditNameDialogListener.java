package com.lanvovik.portal.util;

import com.lanvovik.portal.model.RestResponseNickName;

import java.util.ArrayList;

/**
 * Receives the choice made in a selection dialog (a date, a phone number, a nickname row...).
 * key tells which field the choice is for; the third argument carries an extra value of the
 * dialog, or the chosen row's index in the nickname list.
 */
public interface EditNameDialogListener {

    void onFinishListSelect(String selectedValue, String key, String extra);

    void onFinishListSelect(ArrayList<RestResponseNickName> list, String key, String extra);
}
