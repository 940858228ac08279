/*
 * Shows one association: its icon and name come from the launching Intent, and a radio group swaps
 * an activity-list fragment and a detail fragment inside a single frame. After that it loads the
 * current member and then that member's role in this association, revealing the manage button when
 * the role is 2. The edit and manage buttons open other screens with the association id, and any
 * result coming back reloads the activity list.
 */
package com.xr.mobile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.picasso.Picasso;
import com.xr.mobile.entity.Member;
import com.xr.mobile.exception.AppException;
import com.xr.mobile.fragment.AssActivityListFragment;
import com.xr.mobile.fragment.AssDetaileInfoFrament;
import com.xr.mobile.model.AssociationsMember;
import com.xr.mobile.university.R;
import com.xr.mobile.util.http.HttpDataHelper;
import com.xr.mobile.util.http.URLs;
import com.xr.mobile.util.ui.UIHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AssDetaileActivity extends FragmentActivity {
    ImageView imageView_ico;
    TextView textview_title;
    RadioGroup radioGroup;
    AssociationsMember associationsMember;
    AssActivityListFragment alf;
    Button btn_edit_activity,btn_activity_manage;
    FrameLayout frameLayout;
    Member member;
    AssDetaileInfoFrament asf;
    /**
     * The fragment currently shown; switchContent compares against it so that picking the tab
     * already shown does nothing.
     */
    Fragment mContent;
    /**
     * Association id from the id extra, 0 when the extra is absent; the same extra also feeds both
     * fragments, and this value goes to the edit and manage screens.
     */
    int assId;
    private FragmentTransaction transaction;
    Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        setContentView(R.layout.activity_ass_detaile);
        Intent parent_intent = this.getIntent();
        associationsMember=new AssociationsMember();
        frameLayout = (FrameLayout) findViewById(R.id.frame_ass_context);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup_ass);
        imageView_ico = (ImageView) findViewById(R.id.imageview_ico);
        textview_title = (TextView) findViewById(R.id.textview_title);
        btn_edit_activity=(Button)findViewById(R.id.btn_edit_activity);
        btn_activity_manage=(Button)findViewById(R.id.btn_activity_manage);
        assId=parent_intent.getIntExtra("id", 0);

        btn_edit_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context,EditActivityActivity.class);
                intent.putExtra("ass_id",assId);
                // Both buttons use request code 0; onActivityResult does not check the code and
                // reloads the list after either one.
                AssDetaileActivity.this.startActivityForResult(intent,0);
            }
        });
        btn_activity_manage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context,AssManagerActivity.class);
                intent.putExtra("ass_id",assId);
                AssDetaileActivity.this.startActivityForResult(intent,0);
            }
        });
        TextView titleText = (TextView) this.findViewById(R.id.titleText);
        titleText.setText("社团详情");
        View titleBack = this.findViewById(R.id.titleBack);
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AssDetaileActivity.this.finish();
            }
        });

        asf = new AssDetaileInfoFrament();
        asf.setId(parent_intent.getIntExtra("id", 0));
        String ico_url = parent_intent.getStringExtra("ico_url");
        String name = parent_intent.getStringExtra("name");

        if (ico_url != null && !ico_url.isEmpty()) {
            Picasso.with(context).load(ico_url).into(imageView_ico);
        }
        textview_title.setText(name);
        alf = new AssActivityListFragment();
        // Both fragments get the id before initView, so the list shown first already knows its
        // association.
        alf.setAss_id(parent_intent.getIntExtra("id", 0));
        initView();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioBtn_list:
                        switchContent(asf, alf);
                        break;
                    case R.id.radioBtn_detaile:
                        switchContent(alf, asf);
                        break;
                    default:
                        break;
                }
            }
        });

        loadMember(1);


    }

    private void initView() {
        // Shows the activity list first; asf is only hidden here and is added the first time the
        // detail tab is picked.
        switchContent(asf, alf);
    }

    /**
     * Hides from and shows to in one transaction, adding to to the frame only on its first use, so
     * each fragment is added once and afterwards only toggled. Example: at start alf is added and
     * shown; picking the detail tab adds asf and hides alf; picking the list tab again only hides
     * asf and shows alf, keeping each fragment's state.
     */
    public void switchContent(Fragment from, Fragment to) {
        if (mContent != to) {
            mContent = to;
            transaction = getSupportFragmentManager().beginTransaction();
            if (!to.isAdded()) {
                transaction.hide(from).add(R.id.frame_ass_context, to);
            } else {
                transaction.hide(from);
            }
            transaction.show(to).commit();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the activity list after any return from the edit or manage screen, whatever the
        // request or result code.
        alf.initData();
    }
    /**
     * Needs member to be set, so it is called only from loadMember's success branch. It asks for
     * this member's link to the association and reads the first entry of the list array; live
     * equal to 2 reveals the manage button, and an empty list leaves the button as the layout set
     * it.
     */
    public void loadAssInfo() {
        Map<String, Object> parem = new HashMap<>();
        parem.put("member_id", member.getId());
        parem.put("assId", assId);
        HttpDataHelper.get(new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    try{
                        Gson gson=new Gson();
                        JsonParser parser = new JsonParser();
                        JsonObject jo = parser.parse(msg.obj.toString()).getAsJsonObject();
                        JsonArray jsonArray=jo.getAsJsonArray("list");
                        if(jsonArray.size()>0){
                            JsonElement list= jsonArray.get(0);
                            associationsMember=gson.fromJson(list,AssociationsMember.class);
                            if(associationsMember.getLive()==2){
                                btn_activity_manage.setVisibility(View.VISIBLE);
                            }
                        }
                    }catch (IndexOutOfBoundsException e){
                        e.printStackTrace();
                    }

                } else if (msg.what == 0) {
                    UIHelper.ToastMessage(AssDetaileActivity.this.context, "请求失败");
                } else if (msg.what == -1) {
                    ((AppException) msg.obj).makeToast(AssDetaileActivity.this.context);
                }
            }
        }, URLs.LOCAL_FINDASS_GETLIVEBYMEMBER, parem);
    }

    public void loadMember(int action) {
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    JSONObject jsonData = (JSONObject) msg.obj;
                    member = Member.parse(jsonData);
                    loadAssInfo();

                } else if (msg.what == 0) {
                    UIHelper.ToastMessage(AssDetaileActivity.this.context, "请求失败");
                } else if (msg.what == -1) {
                    ((AppException) msg.obj).makeToast(AssDetaileActivity.this.context);
                }
            }
        };
        // Action 1 from onCreate is passed on; a successful answer replaces member and then chains
        // into loadAssInfo.
        HttpDataHelper.get(handler, URLs.MEMBER_INFO, new HashMap(), action);
    }

}
