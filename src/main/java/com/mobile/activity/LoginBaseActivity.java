/*
 * Base activity giving login screens the device's Android ID, read from the secure settings
 * provider.
 */
package com.mobile.activity;

import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

public class LoginBaseActivity extends AppCompatActivity {
    public String getAndroidId() {
        return Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}
