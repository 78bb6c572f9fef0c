/*
 * TextView that sets its font from an asset file named by the customTypeface XML attribute. Loaded
 * Typefaces are cached in a static map shared by every instance, so each asset name is read from
 * disk only once per process.
 */
package com.lanvovik.portal.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mobile.CardConnect.R;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class TypefaceTextView extends TextView {

    private static Map<String, Typeface> mTypefaces;

    public TypefaceTextView(@NotNull Context context) {
        this(context, null);
    }

    public TypefaceTextView(@NotNull Context context, @NotNull AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TypefaceTextView(@NotNull Context context, @NotNull AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Created lazily by the first instance and kept for the life of the class.
        if (mTypefaces == null) {
            mTypefaces = new HashMap<String, Typeface>();
        }

        // Without the attribute, typefaceName is null and the default font stays.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TypefaceTextView);
        if (a != null) {
            String typefaceName = a.getString(R.styleable.TypefaceTextView_customTypeface);

            if (typefaceName != null) {
                Typeface typeface;

                if (mTypefaces.containsKey(typefaceName)) {
                    typeface = mTypefaces.get(typefaceName);
                } else {
                    // The name is a path relative to the assets root; createFromAsset throws if no
                    // such font asset exists.
                    typeface = Typeface.createFromAsset(context.getAssets(), typefaceName);
                    mTypefaces.put(typefaceName, typeface);
                }

                setTypeface(typeface);
            }
            // Returns the attribute array to its pool; it must not be read after this.
            a.recycle();
        }
    }
}
