/*
 * Pager adapter for the feature sub-tabs that makes a short feature list look endless. For more
 * than one feature it reports 5000 pages and maps each position to a feature by position modulo
 * list size. getItem and getPageTitle use the same mapping, so titles always match their pages.
 * Fragments are chosen by comparing each feature's numeric ID against the Constant IDs. The
 * constructor also publishes the tab strip and tab host through static Utils fields.
 */
package com.mobile.fragments;

import android.content.Context;
import android.os.Bundle;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.model.MobileFeaturesDesc;
import com.lanvovik.portal.util.Utils;
import com.mobile.activity.MainTabActivity;
import com.mobile.activity.SubTabFragment;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class SubTabAdapter extends FragmentPagerAdapter {
  List<MobileFeaturesDesc> mobileFeatureDescList;
  TabHost mtabHost;
  PagerTabStrip subTab;
  ViewPager scrollView;
  MainTabActivity mainTabActivity;
  Context webViewContext;
  SubTabFragment nestedTabActivity;
  /**
   * Page count reported for lists of more than one feature. With 3 features, position 4000 maps to
   * 4000 % 3 = 1, the second feature.
   */
  private static final int NUM_PAGES = 5000;
  
  
  
	public SubTabAdapter(FragmentManager fm, SubTabFragment nestedTabActivity, List<MobileFeaturesDesc> mobileFeatureDescList, TabHost mtabHost, PagerTabStrip subTab, ViewPager scrollView, MainTabActivity mainTabActivity) {
		super(fm);
		this.nestedTabActivity = nestedTabActivity;
		this.webViewContext = webViewContext;
		this.mobileFeatureDescList = mobileFeatureDescList;
		this.mtabHost = mtabHost;
		this.subTab = subTab;
		this.scrollView = scrollView;
		this.mainTabActivity = mainTabActivity;
		// These statics let other code reach the sub-tab strip and tab host without a reference to
		// this adapter.
		Utils.subTab = subTab;
		Utils.tab = mtabHost;
	}

	@Nullable
	@Override
	public Fragment getItem(int position) {
		// Pages repeat cyclically over the feature list.
		position = position%mobileFeatureDescList.size();
		return startSubActivity(nestedTabActivity, position);
	}
	
	@Override
	public int getCount() {
		   // A single feature gets exactly one page, so the pager cannot be swiped.
		   if(mobileFeatureDescList != null && mobileFeatureDescList.size() == 1 ) {
		        return 1;
		    } else {
				return NUM_PAGES;
		    }
	}
	@Override
	public CharSequence getPageTitle(int position) {
		// Uses the same modulo as getItem so each title names the fragment shown on that page.
		position = position%mobileFeatureDescList.size();
		return  mobileFeatureDescList.get(position).getDisplayName();
	}
	
	@Nullable
	private Fragment startSubActivity(SubTabFragment nestedTabActivity2, int position) {
		// The feature ID must parse as an int or this throws. ID_HELP and any unmatched ID return
		// an empty page.
		int featureID = Integer.parseInt(mobileFeatureDescList.get(position).getFeatureId());
		mobileFeatureDescList.get(position).getFeatureName();
		
		// Each branch parses its constant again, so each listed Constant ID must also be numeric.
		if(featureID == Integer.parseInt(Constant.ID_ALERTS)){
			
			return new TextAlert();
		}
		else if (featureID == Integer.parseInt(Constant.ID_CARD_ACTIVITY)){
			
			return new CardHistoryActivity();
		}else if (featureID == Integer.parseInt(Constant.ID_DIRECT_DEPOSIT)){
			
			return new DirectDeposit();
		}else if (featureID == Integer.parseInt(Constant.ID_HELP)){

			return new Fragment();
		}else if (featureID == Integer.parseInt(Constant.ID_LOAD_CHECKING)){
			
			return new LoadACheck();
		}else if (featureID == Integer.parseInt(Constant.ID_LOCATORS)){
			
			return new AtmfinderActivity();
		}else if (featureID == Integer.parseInt(Constant.ID_SAVINGS)){
			
			return new SavingEnrolment();
		}else if (featureID == Integer.parseInt(Constant.ID_TRANSFER_MONEY)){
			
			return new FundTransfer();
		}else if (featureID == Integer.parseInt(Constant.ID_PAY_PERKS)){
			
			return new PayPerks();
		}else if (featureID == Integer.parseInt(Constant.ID_EPAY_STUB3)){
			
			// The stub variant gets IS_EPAY_STUB_PLUS false, while the plus variant below uses a
			// different class and true.
			EpayStubPlus frgament = new EpayStubPlus();
			
			Bundle dataBundle = new Bundle();
			dataBundle.putBoolean(Constant.IS_EPAY_STUB_PLUS, false);
			
			frgament.setArguments(dataBundle);
			return frgament;
			
		}else if (featureID == Integer.parseInt(Constant.ID_EPAY_STUB_PLUS)){
			
			EpayStubsPlus frgament = new EpayStubsPlus();
			
			Bundle dataBundle = new Bundle();
			dataBundle.putBoolean(Constant.IS_EPAY_STUB_PLUS, true);
			
			frgament.setArguments(dataBundle);
			return frgament;
			
		}else if (featureID == Integer.parseInt(Constant.ID_CASH_BACK_REWARD)){
			return new CashBackRewardFragment();
		}

		return new Fragment();

	}
}
