/*
 * Describes one mobile app feature: ids, names, tab, image URLs, ordering and status fields, with
 * separate Spanish copies of the name, display name, tab name and link. getFeatureName,
 * getDisplayName and getUrlToAccessFunctionality consult Constant.CURRENT_LOCALE on each call and
 * return either the plain field or its Spanish copy, and displayNameComparator sorts features by
 * that locale-dependent display name. Other accessors read or write one field directly.
 */
package com.lanvovik.portal.model;

import com.lanvovik.portal.constants.Constant;

import java.util.Comparator;

import org.jetbrains.annotations.NotNull;

public class MobileFeaturesDesc {
    private String featureId, mobileAppId, featureName, displayName, urlToAccessFunctionality, featureDefaultImageurl,
            featureSmallImageurl, featureMediumImageurl, featureLargeImageurl, featureExLargeImageurl,
            imageUpdateDate;
    private int tabId;
    private String tabName;
    /**
     * selected starts false and is changed only through setSelected.
     */
    private boolean selected=false;

    /**
     * The field is ShowOnHomeTab with a capital S, while its accessors expose it as showOnHomeTab,
     * so field-based and property-based mappers would use different names.
     */
    private String featureSequence, accessibleFromNative, featureStatus,ShowOnHomeTab;


    public String getFeatureNameSpanish() {
        return featureNameSpanish;
    }

    public void setFeatureNameSpanish(String featureNameSpanish) {
        this.featureNameSpanish = featureNameSpanish;
    }

    /**
     * The Spanish fields are filled only through their own setters; setFeatureName, setDisplayName
     * and setUrlToAccessFunctionality write the plain fields alone.
     */
    private String featureNameSpanish, displayNameSpanish, tabNameSpanish, urlForSpanishFunctionality;

    public String getDisplayNameSpanish() {
        return displayNameSpanish;
    }

    public void setDisplayNameSpanish(String displayNameSpanish) {
        this.displayNameSpanish = displayNameSpanish;
    }

    public String getTabNameSpanish() {
        return tabNameSpanish;
    }

    public void setTabNameSpanish(String tabNameSpanish) {
        this.tabNameSpanish = tabNameSpanish;
    }

    public String getUrlForSpanishFunctionality() {
        return urlForSpanishFunctionality;
    }

    public void setUrlForSpanishFunctionality(String urlForSpanishFunctionality) {
        this.urlForSpanishFunctionality = urlForSpanishFunctionality;
    }



    /**
     * Compares upper-cased display names so letter case does not decide order: alerts and Banking
     * give ALERTS before BANKING, while plain compareTo would put Banking first because capitals
     * sort before lower case. It goes through getDisplayName, so order follows the current locale,
     * and a null display name throws NullPointerException.
     */
    @NotNull
    public static Comparator<MobileFeaturesDesc> displayNameComparator = new Comparator<MobileFeaturesDesc>() {
        @Override
        public int compare(@NotNull MobileFeaturesDesc s1, @NotNull MobileFeaturesDesc s2) {
            String obj1 = s1.getDisplayName().toUpperCase();
            String obj2 = s2.getDisplayName().toUpperCase();

            //ascending order
            return obj1.compareTo(obj2);
        }};


    public String getFeatureId() {
        return featureId;
    }

    public void setFeatureId(String featureId) {
        this.featureId = featureId;
    }


    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getMobileAppId() {
        return mobileAppId;
    }

    public void setMobileAppId(String mobileAppId) {
        this.mobileAppId = mobileAppId;
    }

    /**
     * Any CURRENT_LOCALE value not equal, ignoring case, to Constant.ENGLIGH_LOCALE selects the
     * Spanish field, with no fallback, so an unset Spanish name returns null.
     */
    public String getFeatureName() {
        if(Constant.CURRENT_LOCALE.equalsIgnoreCase(Constant.ENGLIGH_LOCALE))
        return featureName;
    else
        return featureNameSpanish;
    }
    
    
    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }

    /**
     * Same locale switch as getFeatureName; since displayNameComparator calls this, changing
     * CURRENT_LOCALE changes the sort order.
     */
    public String getDisplayName() {

    	if(Constant.CURRENT_LOCALE.equalsIgnoreCase(Constant.ENGLIGH_LOCALE))
        return displayName;
    else
        return  displayNameSpanish;
    }

    public void setDisplayName(String displayName) {
      this.displayName = displayName;
    }

    /**
     * Picks urlToAccessFunctionality or urlForSpanishFunctionality by the same locale test; the
     * value is returned as stored, without URL checks.
     */
    public String getUrlToAccessFunctionality() {
        if(Constant.CURRENT_LOCALE.equalsIgnoreCase(Constant.ENGLIGH_LOCALE))
        return urlToAccessFunctionality;
    else
        return  urlForSpanishFunctionality;
    }

    public void setUrlToAccessFunctionality(String urlToAccessFunctionality) {

        this.urlToAccessFunctionality = urlToAccessFunctionality;
    }

    public String getFeatureDefaultImageurl() {
        return featureDefaultImageurl;
    }

    public void setFeatureDefaultImageurl(String featureDefaultImageurl) {
        this.featureDefaultImageurl = featureDefaultImageurl;
    }

    public String getFeatureSmallImageurl() {
        return featureSmallImageurl;
    }

    public void setFeatureSmallImageurl(String featureSmallImageurl) {
        this.featureSmallImageurl = featureSmallImageurl;
    }

    public String getFeatureMediumImageurl() {
        return featureMediumImageurl;
    }

    public void setFeatureMediumImageurl(String featureMediumImageurl) {
        this.featureMediumImageurl = featureMediumImageurl;
    }

    public String getFeatureLargeImageurl() {
        return featureLargeImageurl;
    }

    public void setFeatureLargeImageurl(String featureLargeImageurl) {
        this.featureLargeImageurl = featureLargeImageurl;
    }

    public String getFeatureExLargeImageurl() {
        return featureExLargeImageurl;
    }

    public void setFeatureExLargeImageurl(String featureExLargeImageurl) {
        this.featureExLargeImageurl = featureExLargeImageurl;
    }

    public String getImageUpdateDate() {
        return imageUpdateDate;
    }

    public void setImageUpdateDate(String imageUpdateDate) {
        this.imageUpdateDate = imageUpdateDate;
    }

    /**
     * tabId is an int and reads 0 until set.
     */
    public int getTabId() {
        return tabId;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    /**
     * Returns the plain tab name whatever the locale; tabNameSpanish is reached only through
     * getTabNameSpanish.
     */
    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    /**
     * featureSequence is a String, so any ordering by it is textual unless a caller converts it.
     */
    public String getFeatureSequence() {
        return featureSequence;
    }

    public void setFeatureSequence(String featureSequence) {
        this.featureSequence = featureSequence;
    }

    public String getAccessibleFromNative() {
        return accessibleFromNative;
    }

    public void setAccessibleFromNative(String accessibleFromNative) {
        this.accessibleFromNative = accessibleFromNative;
    }

    public String getFeatureStatus() {
        return featureStatus;
    }

    public void setFeatureStatus(String featureStatus) {
        this.featureStatus = featureStatus;
    }

    public String getShowOnHomeTab() {
        return ShowOnHomeTab;
    }

    public void setShowOnHomeTab(String showOnHomeTab) {
        ShowOnHomeTab = showOnHomeTab;
    }
}
