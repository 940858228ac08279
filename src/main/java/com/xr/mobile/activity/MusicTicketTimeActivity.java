/*
 * Shows the activity_myass layout, passing false for both extra setContentView flags, and binds
 * its views; it keeps itself as context and creates an empty intent.
 */
package com.xr.mobile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.xr.mobile.university.R;

public class MusicTicketTimeActivity extends BaseActivity {
    Context context;
    Intent intent;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         context=this;
        intent=new Intent();
        setContentView(R.layout.activity_myass,false,false);
        ButterKnife.bind(this);
    }
}
