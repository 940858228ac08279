/*
 * Lets a signed-in member apply to create a student association. It prefills school and phone from
 * the member's profile and lets the member pick an emblem image from the gallery. On submit it
 * checks the form, uploads the image and then posts the application. Control runs from onCreate to
 * loadMember; then the pick path goes through onClick to onActivityResult, which stores the image
 * path; then the submit path goes through onClick, uploadImages, applyAdd, handler_http and
 * handler_member. The fields member, associationsInfo, file_a and web_file_a carry state between
 * these asynchronous steps, so submit relies on loadMember having succeeded and an image having
 * been picked.
 */
package com.xr.mobile.activity;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.squareup.picasso.Picasso;
import com.xr.mobile.entity.Member;
import com.xr.mobile.exception.AppException;
import com.xr.mobile.model.AssociationsInfo;
import com.xr.mobile.university.R;
import com.xr.mobile.util.MMAlert;
import com.xr.mobile.util.http.HttpDataHelper;
import com.xr.mobile.util.http.URLs;
import com.xr.mobile.util.ui.UIHelper;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AssCreateActivity extends BaseActivity {
    @BindView(R.id.ass_img_icon)
    ImageView assImgIcon;
    @BindView(R.id.apply_et_intro)
    EditText applyEtIntro;
    @BindView(R.id.ass_et_assername)
    EditText assEtAssername;
    @BindView(R.id.ass_et_createtime)
    EditText assEtCreatetime;
    @BindView(R.id.ass_et_name)
    EditText assEtName;
    @BindView(R.id.ass_et_phone)
    EditText assEtPhone;
    @BindView(R.id.ass_et_school)
    EditText assEtSchool;
    @BindView(R.id.ass_btn_submit)
    Button assBtnSubmit;
    @BindView(R.id.titleText)
    TextView titleText;
    @BindView(R.id.titleBack)
    ImageView titleBack;
    Context context;
    /**
     * Starts as an empty Member so the submit check on getUniversityId() can run before loadMember
     * answers; loadMember's success branch replaces it with the parsed profile.
     */
    private Member member =new Member();
    /**
     * Form values are copied into these fields on each submit; file_a holds the local path of the
     * picked emblem and web_file_a the URL the upload returns, which applyAdd sends as ico_url.
     */
    String assintro, file_a,web_file_a, asserName, createTime, assName, assPhone, school;

    private AQuery aq;

    /**
     * Filled on submit and read back by applyAdd once the image upload succeeds, so it carries the
     * form values across the asynchronous upload.
     */
    AssociationsInfo associationsInfo = new AssociationsInfo();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        setContentView(R.layout.activity_ass_create, false, false);
        ButterKnife.bind(this);
        titleText.setText("申请社团");
        // AQuery is used only for the multipart image upload in uploadImages; the other requests
        // go through HttpDataHelper.
        aq = new AQuery(this);
        initView();

    }
    public void initView(){
        // Action 1 is passed on to HttpDataHelper.get; the answer fills member and prefills the
        // school and phone fields, which the user can still edit.
        loadMember(1);
    }

    @OnClick({R.id.ass_img_icon, R.id.ass_btn_submit, R.id.titleBack})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ass_img_icon:
                Intent intent;
                //获取图片
                intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                // Request code 1 is the only one onActivityResult acts on; that is where the
                // picked image is stored.
                startActivityForResult(intent, 1);
                break;
            case R.id.ass_btn_submit:
                assintro = applyEtIntro.getText().toString();
                asserName = assEtAssername.getText().toString();
                createTime = assEtCreatetime.getText().toString();
                assName = assEtName.getText().toString();
                assPhone = assEtPhone.getText().toString();
                school = assEtSchool.getText().toString();
                // Each check stops at the first empty field with a toast and leaves the form as
                // typed, so only one message shows per tap; the order is asserName, school,
                // assPhone, assintro, createTime, then the picked image in file_a.
                if("".equals(asserName)){
                    UIHelper.ToastMessage(context,"请输入真实姓名");
                    break;
                }
                if("".equals(school)){
                    UIHelper.ToastMessage(context,"请输入所属院校");
                    break;
                }
                if("".equals(assPhone)){
                    UIHelper.ToastMessage(context, "请输入联系方式");
                    break;
                }
                if("".equals(assintro)){
                    UIHelper.ToastMessage(context, "请输入社团简介");
                    break;
                }
                if("".equals(createTime)){
                    UIHelper.ToastMessage(context,"请输入创建时间");
                    break;
                }
                //检查是否输入完整
                if (file_a == null || "".equals(file_a)) {
                    UIHelper.ToastMessage(context, "请添加社团团标");
                    break;
                }
                // the member's info failed to load (loadMember): there is no school id to send
                if (member.getUniversityId() == null) {
                    UIHelper.ToastMessage(context, "获取用户信息失败");
                    break;
                }
                associationsInfo.setCreate_time_user(createTime);
                // create_time_user keeps the date text the user typed, while create_time is
                // stamped with the device clock at the moment of submit.
                associationsInfo.setCreate_time(new Date());
                associationsInfo.setAsser_name(asserName);
                associationsInfo.setAsser_phone(assPhone);
                associationsInfo.setIs_enable(1);
                associationsInfo.setMemo(assintro);
                associationsInfo.setName(assName);
                // A single-space placeholder; applyAdd trims it, so the server receives an empty
                // prove_url.
                associationsInfo.setProve_url(" ");
                associationsInfo.setSchool_id(member.getUniversityId().intValue());
                associationsInfo.setSchool_name(member.getUniversityName());
                // Nothing is posted yet: the application goes out only from the upload callback,
                // once the emblem URL is known.
                uploadImages(file_a);
                break;
            case R.id.titleBack:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When no Intent comes back, nothing changes and any earlier image selection stays in
        // place.
        if (data != null) {
            Uri uri = data.getData();
            // A real path is needed, not just the content Uri, because uploadImages wraps it in a
            // File for the upload.
            String realFilePath = getRealFilePath(context, uri);
            if (realFilePath == null) {
                // a provider that gives no file path (no DATA column): there is no file to upload
                UIHelper.ToastMessage(context, "无法读取所选图片");
                return;
            }
            File file = new File(realFilePath);
            switch (requestCode) {
                case 1:
                    file_a = file.getPath();
                    // The preview loads from the Uri itself, while the later upload uses the
                    // resolved file path.
                    Picasso.with(context).load(uri).into(assImgIcon);
                    // Clears the URL of any earlier upload; the next submit uploads this image and
                    // sets it again in the upload callback.
                    web_file_a=null;
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    public void loadMember(int action) {
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    JSONObject jsonData = (JSONObject) msg.obj;
                    member = Member.parse(jsonData);
                    assEtSchool.setText(member.getUniversityName());
                    assEtPhone.setText(member.getMobile());

                } else if (msg.what == 0) {
                    UIHelper.ToastMessage(context, "请求失败");
                } else if (msg.what == -1) {
                    ((AppException) msg.obj).makeToast(context);
                }
            }
        };
        // The random r value makes each request URL distinct, for example MEMBER_INFO followed by
        // ?r=0.4172.
        HttpDataHelper.get(handler, URLs.MEMBER_INFO + "?r=" + Math.random(), new HashMap(), action);
    }
    public void uploadImages( String filePath){
        // The loading dialog is handed to AQuery through progress(), which shows it while the
        // upload request runs.
        Dialog dialog = MMAlert.loading(context, "加载中..");
        Map<String, Object> params = new HashMap<>();
        params.put("fileType", "image");
        // Passing a File value makes AQuery send a multipart request, with fileType sent alongside
        // as a plain field.
        params.put("file", new File(filePath));
        System.err.println("---params--->>>" + params);
        aq.progress(dialog).ajax(URLs.FILE_UPLOAD, params, JSONObject.class, new AjaxCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                // Only HTTP 200 continues to applyAdd; the url field of the JSON body becomes
                // web_file_a, and optString yields an empty string if that field is absent.
                if (status.getCode() == 200) {
                    String imgUrl = json.optString("url");
                    web_file_a=imgUrl;
                    applyAdd();
                } else {
                    UIHelper.ToastMessage(context, "数据提交失败");
                }
            }
        });
    }
    /**
     * 获得真实路径
     *
     * @param context
     * @param uri
     * @return
     */
    public String getRealFilePath(Context context, Uri uri) {
        // Resolves a picked Uri to a filesystem path: Uris with no scheme or the file scheme give
        // their path directly, and content Uris are looked up through the media store's DATA
        // column. It returns null for a null Uri, any other scheme, a null or empty cursor, or a
        // result without that column, and onActivityResult turns null into an unreadable-image
        // toast.
        if (null == uri)
            return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null,
                    null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor
                            .getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // Closed on every path where the query returned a cursor, whether or not a row was
                // found.
                cursor.close();
            }
        }
        return data;
    }
    /**
     * 提交社团创建申请
     */
    private void applyAdd() {
        // School name and id are read straight from member rather than from associationsInfo, and
        // ico_url comes from the finished upload.
        Map<String, Object> parem = new HashMap<>();
        parem.put("name", associationsInfo.getName());
        parem.put("school_name", member.getUniversityName());
        parem.put("school_id", member.getUniversityId());
        parem.put("create_time_user", associationsInfo.getCreate_time_user());
        parem.put("memo", associationsInfo.getMemo());
        parem.put("prove_url", associationsInfo.getProve_url().trim());
        parem.put("asser_name", associationsInfo.getAsser_name());
        parem.put("asser_phone", associationsInfo.getAsser_phone());
        parem.put("ico_url", web_file_a);

        // The response is handled by handler_http below.
        HttpDataHelper.post(handler_http,URLs.ADD_ASS,parem);
    }
    /**
     * Handles the application response by reading the JSON content field as the new association's
     * id. A positive id triggers a second post that adds the applicant as a member with live set
     * to 2. The success dialog is shown right after that post is issued, and its answer is
     * reported separately by handler_member. An id of 0 or less shows the failure dialog instead.
     */
    Handler handler_http = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                JsonParser jsonParser = new JsonParser();
                JsonElement root = jsonParser.parse(msg.obj.toString());
                JsonElement content = root.getAsJsonObject().get("content");
                int ass_id = content.getAsInt();
                System.out.println(ass_id);
                if (ass_id > 0) {
                    Map<String, Object> parem = new HashMap<>();
                    // The member entry reuses the applicant's name and phone from the form; dep
                    // and memo are sent as empty strings.
                    parem.put("name", asserName.trim());
                    parem.put("dep", "".trim());
                    parem.put("phone", assPhone.trim());
                    parem.put("memo", "".trim());
                    parem.put("ass_id", ass_id);
                    parem.put("live", 2);
                    HttpDataHelper.post(handler_member, URLs.ASS_ADD_MEMBER, parem);

                    showDialog("提示", "申请成功");
                } else {
                    showDialog("提示", "申请失败");
                }
            } else {
                UIHelper.ToastMessage(context, "创建失败");
            }
            return false;
        }
    });

    /**
     * Stays silent when the response text contains the join-success phrase; otherwise it shows a
     * duplicate-join toast or a failure toast carrying the raw response text.
     */
    Handler handler_member = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (!msg.obj.toString().contains("申请加入成功")) {
                if (msg.obj.toString().contains("请勿重复加入")) {
                    UIHelper.ToastMessage(context, "请勿重复报名");
                } else {
                    UIHelper.ToastMessage(context, "报名失败!\n" + msg.obj.toString());
                }
            }
            return false;
        }
    });
    /**
     * Builds a non-cancellable result dialog 80% of the screen wide, for example 864 px on a 1080
     * px display. Both its confirm button and the apply_rl_trans area dismiss the dialog and
     * finish the activity, so either outcome ends this screen.
     */
    private void showDialog(String tittle, String text) {
        WindowManager wm = this.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final Dialog loadingDialog = new Dialog(AssCreateActivity.this, R.style.loading_dialog);
        loadingDialog.setCancelable(false);
        //加载布局
        View layout = inflater.inflate(R.layout.cusdialog_applysuccess, null);
        //动态修改尺寸
        loadingDialog.addContentView(layout, new LinearLayout.LayoutParams((int) (width * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = (TextView) layout.findViewById(R.id.title);
        TextView pop_text = (TextView) layout.findViewById(R.id.pop_text);
        Button apply_btn_pass_sub = (Button) layout.findViewById(R.id.apply_btn_pass_sub_sure);
        RelativeLayout applyRl = (RelativeLayout) layout.findViewById(R.id.apply_rl_trans);
        LinearLayout success_tip = (LinearLayout) layout.findViewById(R.id.success_tip);
        success_tip.setVisibility(View.VISIBLE);
        title.setText(tittle);
        pop_text.setText(text);
        loadingDialog.show();
        apply_btn_pass_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                loadingDialog.dismiss();
            }
        });
        applyRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                loadingDialog.dismiss();
            }
        });

    }

}
