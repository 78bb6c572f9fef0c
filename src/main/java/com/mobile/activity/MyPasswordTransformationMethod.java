/*
 * Masks the text shown for a password field. Positions 3 and 6 show dashes, every other position
 * below 15 shows an asterisk, and positions from 15 on show the real characters. getTransformation
 * wraps the source in PasswordCharSequence, which works out each character from its index on
 * demand. The wrapper's length therefore always matches the source's.
 */
package com.mobile.activity;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

import org.jetbrains.annotations.NotNull;

public class MyPasswordTransformationMethod extends PasswordTransformationMethod {
    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new PasswordCharSequence(source);
    }

    private static class PasswordCharSequence implements CharSequence {
            private CharSequence mSource;

        PasswordCharSequence(CharSequence source) {
            mSource = source; // Store char sequence
        }

        // Dashes at positions 3 and 6, the rest of the first 15 characters masked
        public char charAt(int index) {
            if (index == 3 || index == 6)
                return '-';
            else if (index < 15)
                return '*';
            else
                return mSource.charAt(index); // Return default
        }

        public int length() {
            return mSource.length(); // Return default
        }

        @NotNull
        public CharSequence subSequence(int start, int end) {
            // Like charAt, this returns the masked characters.
            StringBuilder sb = new StringBuilder(end - start);
            // Building the range through charAt keeps substrings consistent with the masked view;
            // for example, subSequence(2, 5) yields "*-*".
            for (int i = start; i < end; i++)
                sb.append(charAt(i));
            return sb;
        }
    }
}
