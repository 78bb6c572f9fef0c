/*
 * Platform fragment with no layout of its own, because the inherited onCreateView supplies none.
 * It reports start and stop to the instrumentation callbacks before running the base lifecycle.
 */
package com.mobile.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

public class TestingFragment extends Fragment{

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        // The callback is reported first, then the platform runs its start handling.
        InstrumentationCallbacks.onStartCalled(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        InstrumentationCallbacks.onStopCalled(this);
        super.onStop();
    }
}
