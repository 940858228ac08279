/*
 * Shows three application lists in a ViewPager, with a three-button RadioGroup acting as tabs that
 * stay in step with the pager in both directions. radioButtons and fragments share index order, so
 * button i maps to page i. Checking a button moves the pager. Selecting a page checks the matching
 * button, calls onResume on that page's fragment and calls onPause on the other two. Butter Knife
 * binds the title views, while initView looks up the rest by hand, so initView must run after
 * setContentView.
 */
package com.xr.mobile.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xr.mobile.fragment.IsPassApplyFragment;
import com.xr.mobile.fragment.IsPassingApplyFragment;
import com.xr.mobile.fragment.IsUnPassApplyFragment;
import com.xr.mobile.university.R;

import java.util.ArrayList;
import java.util.List;

public class MyApplyActivity extends FragmentActivity implements ViewPager.OnPageChangeListener{
	Context context;
	@BindView(R.id.titleText)
	TextView titleText;
	@BindView(R.id.titleBack)
	ImageView titleBack;
	RadioGroup applyRadioGroup;
	RadioButton ispass, passing, unpass;
	ViewPager mViewpager;
	IsPassApplyFragment isPassApplyFragment;
	IsPassingApplyFragment isPassingApplyFragment;
	IsUnPassApplyFragment isUnPassApplyFragment;
	MianAdapter adapter;
	/**
	 * Page order: indexes 0, 1 and 2 here must match the button order in radioButtons.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private List<RadioButton> radioButtons = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_myapply);
		// Binding must follow setContentView, because the title fields are looked up in the
		// inflated layout.
		ButterKnife.bind(this);
		titleText.setText("我的申请");
		initView();
	}

	public void initView() {
		applyRadioGroup = (RadioGroup) findViewById(R.id.radioGroup_apply);
		ispass = (RadioButton) findViewById(R.id.radioBtn_pass);
		passing = (RadioButton) findViewById(R.id.radioBtn_passing);
		unpass = (RadioButton) findViewById(R.id.radioBtn_unpass);
		mViewpager = (ViewPager) findViewById(R.id.apply_viewpager);
		radioButtons.add(ispass);
		radioButtons.add(passing);
		radioButtons.add(unpass);
		isPassApplyFragment = new IsPassApplyFragment();
		isPassingApplyFragment = new IsPassingApplyFragment();
		isUnPassApplyFragment = new IsUnPassApplyFragment();
		fragments.add(isPassApplyFragment);
		fragments.add(isPassingApplyFragment);
		fragments.add(isUnPassApplyFragment);
		adapter = new MianAdapter(getSupportFragmentManager());
		// With three pages, a limit of 3 keeps every fragment alive, so paging never destroys and
		// recreates them.
		mViewpager.setOffscreenPageLimit(3);
		mViewpager.setAdapter(adapter);
		applyRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Finds the button's index in radioButtons. For example, checking radioBtn_unpass
				// matches i = 2 and shows the third page. An id not in the list changes nothing.
				for (int i = 0; i < radioButtons.size(); i++) {
					if (checkedId == radioButtons.get(i).getId()) {
						mViewpager.setCurrentItem(i);
						break;
					}
				}

			}
		});
		// Registered after the adapter is set, so page changes feed back into the radio buttons.
		mViewpager.setOnPageChangeListener(this);
	}

	@OnClick({ R.id.titleBack })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleBack:
			this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Serves the fragments list directly, returning the same three instances for their positions
	 * every time.
	 */
	class MianAdapter extends FragmentPagerAdapter {

		public MianAdapter(android.support.v4.app.FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return null;
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
		@Override
		public int getItemPosition(Object object) {
			// Returns the fragment's current index, or POSITION_NONE when the fragment is no
			// longer in the list, so the pager drops it on notifyDataSetChanged.
			int index = fragments.indexOf (object);
			if (index == -1)
				index = POSITION_NONE;
			return index;
		}
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {

		// Calls the fragments' lifecycle methods directly to reflect which page is visible;
		// positions outside 0..2 skip this block.
		if  (position == 0) {
			isPassApplyFragment.onResume();
			isPassingApplyFragment.onPause();
			isUnPassApplyFragment.onPause();
		} else if (position == 1) {
			isPassApplyFragment.onPause();
			isPassingApplyFragment.onResume();
			isUnPassApplyFragment.onPause();
		} else if (position == 2) {
			isPassApplyFragment.onPause();
			isPassingApplyFragment.onPause();
			isUnPassApplyFragment.onResume();
		}
		// Checking the button fires the RadioGroup listener, which calls setCurrentItem with this
		// same index, the page the pager already shows.
		radioButtons.get(position).setChecked(true);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
