/*
 * Builds a swipeable pager for one main tab, with one page per feature of that tab and a tab strip
 * above it. onCreateView reads the selected tab and feature from the fragment arguments and
 * fetches that tab's feature list. It then inflates the pager, styles the strip, attaches a
 * SubTabAdapter and jumps to the selected feature's page, offset far from index 0. The strip is
 * held in a public static field, so it always refers to the most recently created instance's
 * strip.
 */
package com.mobile.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.model.MobileFeaturesDesc;
import com.lanvovik.portal.util.PopulateFeatureList;
import com.lanvovik.portal.util.Utils;
import com.mobile.CardConnect.R;
import com.mobile.fragments.SubTabAdapter;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SubTabFragment extends Fragment {
    int currentTab, currentPosition;
    TabHost mtabHost;
    /**
     * Static and public, so each onCreateView overwrites it for every user of
     * SubTabFragment.subTab.
     */
    public static PagerTabStrip subTab;
    ViewPager scrollView;
    String selectedFeature;
    SubTabFragment nestedTabActivity;
    MainTabActivity mainTabActivity;
    @Nullable
    private PagerAdapter mPagerAdapter;
    @Nullable
    List<MobileFeaturesDesc> mobileFeatureDescList;

    public ViewPager getScrollView() {
        return scrollView;
    }

    public void setScrollView(ViewPager scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must be created with arguments holding SELECTED_TAB and SELECTED_FEATURE;
        // getInt falls back to 0 if the key is missing.
        currentTab = getArguments().getInt(Constant.SELECTED_TAB);
        selectedFeature = getArguments().getString(Constant.SELECTED_FEATURE);
        mainTabActivity = Utils.mainTabActivity;
        mtabHost = MainTabActivity.mTabHost;
        scrollView = (ViewPager) inflater.inflate(R.layout.nested_tab, null);
        // The list must be non-null here despite the annotation, because its size is read below.
        mobileFeatureDescList = PopulateFeatureList.getListByTab(currentTab);
        Utils.setTopImage(true);
        Utils.showTabBar();

        scrollView.setOffscreenPageLimit(-1);
        subTab = (PagerTabStrip) scrollView.findViewById(R.id.strip);
        subTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        subTab.setTextSpacing(0);
        subTab.setNonPrimaryAlpha(0.2f);
        subTab.setDrawFullUnderline(true);
        mPagerAdapter = new SubTabAdapter(getChildFragmentManager(), nestedTabActivity, mobileFeatureDescList, mtabHost, subTab, scrollView, mainTabActivity);
        int positionfromfeature = PopulateFeatureList.getPositionfromfeature(selectedFeature, currentTab);
        scrollView.setAdapter(mPagerAdapter);

        // The start item is the feature's position plus 100 times the list size, so the user can
        // swipe left as well as right. For example, 4 features with the selected one at position 1
        // give item 401. ViewPager clamps to the last page if the adapter's count is not above
        // this value.
        currentPosition = positionfromfeature + (mobileFeatureDescList.size() * 100);
        scrollView.setCurrentItem(currentPosition);

        scrollView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                //nothing to do here
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // Any scroll makes Utils.subTab visible; that is a separate field from this
                // class's static subTab.
                Utils.subTab.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                //nothing to do here
            }
        });

        return (ViewPager) scrollView;
    }
}
