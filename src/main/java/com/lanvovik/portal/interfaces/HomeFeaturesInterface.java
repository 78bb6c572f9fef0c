/*
 * Callback that takes a non-null message along with the view and fragment manager it concerns.
 */
package com.lanvovik.portal.interfaces;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import org.jetbrains.annotations.NotNull;

public interface HomeFeaturesInterface {
    void CustomListener(@NotNull String msg,View view,FragmentManager manager);
}
