/*
 * Holds lowercase string keys for tab selectors, tab states, back, input, overlay screens and a
 * top logo, all as public static String fields with no methods.
 */
package com.lanvovik.portal.constants;

import org.jetbrains.annotations.NotNull;

public class FeaturesName {
    /**
     * The annotation applies only to NAME_TAB_SELECTOR_HOME; the other fields carry no nullness
     * annotation.
     */
    @NotNull
    public static String NAME_TAB_SELECTOR_HOME = "home_selector";
    public static String NAME_TAB_SELECTOR_ACCOUNTS = "accounts_selector";
    public static String NAME_TAB_SELECTOR_FEATURES = "features_selector";
    public static String NAME_TAB_SELECTOR_SETTINGS = "settings_selector";

    /**
     * Selected and unselected keys differ only by suffix, and home is the only tab with both.
     */
    public static String NAME_TAB_FEATURES = "features_selected";
    public static String NAME_TAB_HOME = "home_unselected";
    public static String NAME_TAB_HOME_SELECTED = "home_selected";
    public static String NAME_TAB_ACCOUNTS = "accounts_selected";
    public static String NAME_TAB_SETTINGS = "settings_selected";
    public static String BACK = "back";
    /**
     * The value is back with the suffix es.
     */
    public static String BACK_SPANISH = "backes";
    public static String INPUT = "input";
    public static String INPUT_DROP_DOWN = "input_dropdown";

    /**
     * The overlay keys are numbered one to four in order.
     */
    public static String OVERLAY_SCREEN1 = "screen1";
    public static String OVERLAY_SCREEN2 = "screen2";
    public static String OVERLAY_SCREEN3 = "screen3";
    public static String OVERLAY_SCREEN4 = "screen4";
    public static String TOP_LOGO = "logo";



}
