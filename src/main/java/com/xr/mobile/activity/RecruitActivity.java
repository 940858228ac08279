/*
 * Job-search screen that sets its title and finds a group of three radio buttons and a search
 * field in the layout. Each time the selection in the group changes, the button whose id was
 * reported is set as checked.
 */
package com.xr.mobile.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.xr.mobile.activity.adapter.CampusPerferAdapter;
import com.xr.mobile.listener.CampusPerferListener;
import com.xr.mobile.university.R;
import com.xr.mobile.widget.XListView;

public class RecruitActivity extends BaseActivity{

	private RadioGroup radioGroup;
	private RadioButton radioButton1;
	private RadioButton radioButton2;
	private RadioButton radioButton3;
	private EditText search;
	private XListView listView;
	private CampusPerferAdapter adapter;
	private CampusPerferListener listener;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recruit);
		setTitle("求职招聘");
		// Views are looked up only after setContentView has inflated the layout, so these calls
		// depend on that order.
		radioGroup = (RadioGroup) findViewById(R.id.recruit_radioGroup);
		radioButton1 = (RadioButton) findViewById(R.id.recruit_radioButton1);
		radioButton2 = (RadioButton) findViewById(R.id.recruit_radioButton2);
		radioButton3 = (RadioButton) findViewById(R.id.recruit_radioButton3);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Selection ids other than the three known buttons fall to the default branch and
				// are ignored.
				switch (checkedId) {
				case R.id.recruit_radioButton1:
					radioButton1.setChecked(true);
					break;
				case R.id.recruit_radioButton2:
					radioButton2.setChecked(true);
					break;
				case R.id.recruit_radioButton3:
					radioButton3.setChecked(true);
					break;
				default:
					break;
				}
			}
		});
		search = (EditText) findViewById(R.id.recruit_search);
	}
}
