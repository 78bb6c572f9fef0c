package com.mobile.activity;

import static org.junit.Assert.assertTrue;

import com.mobile.SignIn;

import host.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void reset() {
        Device.boot();
        backend.Backend.reset();
    }

    @Test
    public void firstSignInTakesTheMfaCodeAndOpensHomeWithNameAndBalance() {
        MainTabActivity home = SignIn.signIn("mlopez01", "Prepaid#2024", true);
        Device.idleUntil(() -> Device.screen(home).contains("Maria"), 20000);
        String screen = Device.screen(home);
        System.out.println(screen);
        assertTrue(screen, screen.contains("Maria"));
        assertTrue(screen, screen.contains("1543.27"));
    }
}
