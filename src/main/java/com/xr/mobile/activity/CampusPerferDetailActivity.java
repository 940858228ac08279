/*
 * Shows the description of the CampusPerfer passed as the "perfer" intent extra, under a fixed
 * title.
 */
package com.xr.mobile.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.xr.mobile.model.CampusPerfer;
import com.xr.mobile.university.R;

/** 【商品详情】*/
public class CampusPerferDetailActivity extends BaseActivity {
	private TextView desc;
	private ImageView imageView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_campus_perfer_detail);
		// The extra must be present, because getDesc is called on it without a null check.
		CampusPerfer perfer = (CampusPerfer) getIntent().getSerializableExtra("perfer");
		setTitle("商品详情");
		
		imageView = (ImageView) findViewById(R.id.campus_perfer_detail_image);
		desc = (TextView) findViewById(R.id.campus_perfer_detail_desc);
		desc.setText(perfer.getDesc());
		Integer.valueOf(perfer.getId()).intValue();
	}
	
}
