/*
 * Checks that tapping the language selector on the login screen restarts it in Spanish and that a
 * second tap brings English back. Robolectric does not run the activities a screen starts, so
 * restart reads the intent the old screen started and builds a new LoginActivity from it.
 */
package com.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import com.mobile.CardConnect.R;
import com.mobile.SignIn;

import host.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Before
    public void boot() {
        Device.boot();
        backend.Backend.reset();
    }

    @Test
    public void languageLinkRestartsTheLoginScreenInSpanishAndBack() {
        LoginActivity english = SignIn.launch();
        assertEquals("Sign In", ((Button) english.findViewById(R.id.btn_sign_in)).getText().toString());

        english.findViewById(R.id.languageSelector).performClick();
        LoginActivity spanish = restart(english);
        assertEquals("Iniciar sesión", ((Button) spanish.findViewById(R.id.btn_sign_in)).getText().toString());

        spanish.findViewById(R.id.languageSelector).performClick();
        LoginActivity back = restart(spanish);
        assertEquals("Sign In", ((Button) back.findViewById(R.id.btn_sign_in)).getText().toString());
    }

    private static LoginActivity restart(LoginActivity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Checking the target class first means a wrong restart fails here, not later on a missing
        // view.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }
}
