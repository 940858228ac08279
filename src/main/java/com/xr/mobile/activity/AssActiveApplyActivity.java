/*
 * Shows three fragment pages in a ViewPager kept in step with a three-button RadioGroup, and hands
 * the "ass_id" intent extra to every page. Checking a button moves the pager to that button's
 * index. Swiping to a page checks the matching button, calls onResume on the selected fragment and
 * calls onPause on the other two. Both listeners depend on fragments and radioButtons having the
 * same order, index 0 to 2. After re-creation, the fragments the fragment manager already holds
 * are reused, so the fields point at the pages actually on screen.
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

import com.xr.mobile.fragment.AssActiveNotPassedFragment;
import com.xr.mobile.fragment.AssActivePassFragment;
import com.xr.mobile.fragment.AssActiveUnpassFragment;
import com.xr.mobile.university.R;

import java.util.ArrayList;
import java.util.List;

public class AssActiveApplyActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {

    Context context;

    RadioGroup applyRadioGroup;
    RadioButton pass_0;
    RadioButton pass;
    RadioButton unpass;

    ViewPager mViewpager;
    AssActiveNotPassedFragment assActiveNotPassedFragment;
    AssActivePassFragment assActivePassFragment;
    AssActiveUnpassFragment assActiveUnpassFragment;

    /**
     * Taken from the launching intent in onCreate, before initView, so that setAssid passes the
     * real id to every page.
     */
    int ass_id;

    /**
     * Index i in fragments is pager page i, and index i in radioButtons is that page's button;
     * onCheckedChanged and onPageSelected both rely on this pairing.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private List<RadioButton> radioButtons = new ArrayList<RadioButton>();
    MianAdapter adapter;

    @BindView(R.id.titleText)
    TextView titleText;
    @BindView(R.id.titleBack)
    ImageView titleBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_ass_managerapply);

        ButterKnife.bind(this);
        titleText.setText("活动审核");

        // Falls back to 0 when the intent carries no "ass_id" extra.
        ass_id = getIntent().getIntExtra("ass_id", 0);

        initView();
    }

    public void initView() {
        applyRadioGroup = (RadioGroup) findViewById(R.id.radioGroup_apply);
        pass_0 = (RadioButton) findViewById(R.id.ass_radioBtn_notpassed_0);
        pass = (RadioButton) findViewById(R.id.ass_radioBtn_pass);
        unpass = (RadioButton) findViewById(R.id.ass_radioBtn_unpass);
        mViewpager = (ViewPager) findViewById(R.id.apply_viewpager);
        radioButtons.add(pass_0);
        radioButtons.add(pass);
        radioButtons.add(unpass);
        // The page numbers 0, 1 and 2 given to restored must match the order in which these
        // fragments are added to the list below, because the saved tag holds the page position.
        assActiveNotPassedFragment = (AssActiveNotPassedFragment) restored(0, new AssActiveNotPassedFragment());
        assActivePassFragment = (AssActivePassFragment) restored(1, new AssActivePassFragment());
        assActiveUnpassFragment = (AssActiveUnpassFragment) restored(2, new AssActiveUnpassFragment());
        fragments.add(assActiveNotPassedFragment);
        fragments.add(assActivePassFragment);
        fragments.add(assActiveUnpassFragment);
        adapter = new MianAdapter(getSupportFragmentManager());
        // There are only three pages, so a limit of 3 keeps every page attached while swiping, and
        // none is torn down or rebuilt.
        mViewpager.setOffscreenPageLimit(3);
        mViewpager.setAdapter(adapter);
        applyRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Searches for the index of the checked button. If checkedId matches no button,
                // for example -1 after the check is cleared, the pager stays where it is.
                for (int i = 0; i < radioButtons.size(); i++) {
                    if (checkedId == radioButtons.get(i).getId()) {
                        mViewpager.setCurrentItem(i);
                        break;
                    }
                }
            }
        });
        mViewpager.setOnPageChangeListener(this);

        // Runs after restored has picked the fragments, so a page the manager reused gets the id
        // as well as a freshly made one.
        assActiveNotPassedFragment.setAssid(ass_id);
        assActivePassFragment.setAssid(ass_id);
        assActiveUnpassFragment.setAssid(ass_id);
    }

    /**
     * After a re-creation (e.g. a rotation) the fragment manager has restored the pages under the
     * pager's tags and the pager shows those, not new ones from getItem; the fields take them.
     */
    private Fragment restored(int page, Fragment fresh) {
        // FragmentPagerAdapter stores each page under "android:switcher:" + container id + ":" +
        // item id, and the item id defaults to the position. Page 1, for example, is looked up as
        // "android:switcher:<apply_viewpager id>:1".
        Fragment shown = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.apply_viewpager + ":" + page);
        return shown != null ? shown : fresh;
    }

    @OnClick({R.id.titleBack})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titleBack: {
                finish();
                break;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // getCount is 3, so position can only be 0, 1 or 2.
        if (position == 0) {
            assActiveNotPassedFragment.onResume();
            assActivePassFragment.onPause();
            assActiveUnpassFragment.onPause();
        } else if (position == 1) {
            assActiveNotPassedFragment.onPause();
            assActivePassFragment.onResume();
            assActiveUnpassFragment.onPause();
        } else if (position == 2) {
            assActiveNotPassedFragment.onPause();
            assActivePassFragment.onPause();
            assActiveUnpassFragment.onResume();
        }
        // Checking the button fires onCheckedChanged, which calls setCurrentItem with the index
        // the pager already shows.
        radioButtons.get(position).setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    class MianAdapter extends FragmentPagerAdapter {
        public MianAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager calls this only when the fragment manager has no fragment saved under that
            // page's tag.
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
            // Returns the fragment's current list index, or POSITION_NONE when it is no longer in
            // the list, so notifyDataSetChanged would drop that page.
            int index = fragments.indexOf(object);
            if (index == -1) {
                index = POSITION_NONE;
            }
            return index;
        }
    }
}
