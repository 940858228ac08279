/*
 * Collects a contest registration form, uploads the chosen photo and then posts the form to the
 * server. On create it requests the member profile to prefill school and phone, and wires
 * listeners that record the originality radio choice in isOri and the agreement checkbox in
 * isApply. Submitting checks the fields in a fixed order, copies them into singerInfo and calls
 * uploadImages. Only a 200 upload reply stores the image URL in web_file_a and calls applyAdd,
 * whose POST reply reaches handler_http. A success reply opens the dialog from showDialog, and
 * tapping it closes the activity.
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
import android.provider.MediaStore.Images.ImageColumns;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.xr.mobile.entity.SingerActivityContestant;
import com.xr.mobile.exception.AppException;
import com.xr.mobile.university.R;
import com.xr.mobile.util.MMAlert;
import com.xr.mobile.util.http.HttpDataHelper;
import com.xr.mobile.util.http.URLs;
import com.xr.mobile.util.ui.UIHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApplyMusicActivity extends BaseActivity {

    /**
     * Set to this activity before super.onCreate; the handlers, callbacks and dialogs below use it
     * for toasts, inflation and content queries.
     */
    Context context;

    /**
     * isOri and isApply belong to this form, so each form opened starts unchosen; -1 means "not
     * chosen yet", and submit refuses to proceed while isOri is still -1.
     */
    private int isOri = -1;
    private int isApply = -1;
    /**
     * Static, so these values are shared by every instance and outlive a finished activity. Submit
     * overwrites the text ones from the fields before checking them. isAgreement is set by the
     * agreement dialog's tap, but submit checks isApply, not isAgreement.
     */
    private static boolean isAgreement = false;
    private static String name = "";
    private static String school = "";
    private static String faculty = "";
    private static String phone = "";
    private static String song = "";
    private static String manifesto = "";
    /**
     * Last count stored by getSingerCount's reply.
     */
    private static int listCount = 0;
    private static String numberCode = "";
    private AQuery aq;

    /**
     * Filled only after every check passes, and read by applyAdd once the upload returns, so it
     * holds the values of the last submit that passed.
     */
    SingerActivityContestant singerInfo = new SingerActivityContestant();
    /**
     * Starts as an empty Member and is replaced when loadMember's reply arrives; submit reads the
     * university name and id from it.
     */
    private Member member = new Member();

   @BindView(R.id.titleBack)
    ImageView       titleBack;      // 返回键
   @BindView(R.id.titleText)
    TextView        titleText;      //  标题
   @BindView(R.id.titleEdit)
    EditText titleEdit;
   @BindView(R.id.titleSave)
    Button  titleSave;
   @BindView(R.id.apply_et_name)
    EditText applyEtName;
   @BindView(R.id.apply_et_school)
    EditText applyEtSchool;
   @BindView(R.id.apply_et_faculty)
    EditText applyEtFaculty;
   @BindView(R.id.apply_et_phone)
    EditText applyEtPhone;
   @BindView(R.id.apply_et_song)
    EditText applyEtSong;
    @BindView(R.id.radioGroup1)
    RadioGroup isoriginal;
   @BindView(R.id.radio0)
    RadioButton rbtn_yes;
   @BindView(R.id.radio1)
    RadioButton rbtn_no;

    @BindView(R.id.apply_et_manifesto)
    EditText applyEtManifesto;

   @BindView(R.id.apply_checkbox_agree)
    CheckBox applyCheckboxAgree;
   @BindView(R.id.apply_btn_submit)
    Button applyBtnSubmit;
   @BindView(R.id.music_add_pic)
    ImageView musicAddPic;

    private int mScreenHeight;
    private int mScreenWidth;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_apply, false, false);
        // Must follow setContentView so the ids exist; initView needs the bound fields.
        ButterKnife.bind(this);
        initView();
    }


    private void initView() {

        mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
        mScreenHeight = getWindowManager().getDefaultDisplay().getHeight();
        aq = new AQuery(this);

        // The request runs asynchronously, so school and phone are filled in later, and the user
        // may already have typed over them.
        loadMember(1);


        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        //得到宽高
        int screenWidth = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        ViewGroup.LayoutParams para = musicAddPic.getLayoutParams();
        // The picture is 80% of the screen width at a fixed 300 px height; on a 1080 px wide
        // screen that gives 864 × 300.
        para.width = (int) (screenWidth*0.8f);
        para.height = 300;
        musicAddPic.setLayoutParams(para);

        titleText.setText("我要报名");
        isoriginal.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // radio1 maps to 0 and radio0 to 1; any other id, such as -1 when the group is
                // cleared, leaves isOri unchanged.
                if (checkedId == R.id.radio1) {
                    isOri = 0;
                } else if (checkedId == R.id.radio0) {
                    isOri = 1;
                }
            }
        });

        applyCheckboxAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switch (buttonView.getId()) {
                    case R.id.apply_checkbox_agree:
                        // Checked gives 0, the only value submit accepts; unchecking gives 1,
                        // which submit refuses just like the initial -1.
                        if (isChecked){
                            isApply = 0;
                        }else {
                            isApply = 1;
                        }
                        break;
                }
            }
        });

        findViewById(R.id.titleBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplyMusicActivity.this.finish();
            }
        });

    }

    Handler handler_http = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            System.out.println(msg.obj.toString());
            // what == 1 carries the reply body as JSON text with a "msg" field; other values carry
            // error text.
            if (msg.what == 1) {
                JsonParser jp = new JsonParser();
                JsonElement parse = jp.parse(msg.obj.toString());
                JsonElement type = parse.getAsJsonObject().get("msg");
                // JsonElement.toString returns JSON text, so a string keeps its quotes: a msg of
                // 报名成功 becomes "\"报名成功\"", hence the quoted literals. A msg matching none of the
                // three shows nothing.
                String s = type.toString();
                System.out.println(s);
                if ("\"报名成功\"".equals(s)) {
                    // State 2 shows the success tip, and tapping it finishes the activity.
                    showDialog("提示", "恭喜您报名成功！",2);
                } else if ("\"报名失败\"".equals(s)) {
                    UIHelper.ToastMessage(context, "报名失败");
                } else if ("\"请勿重复报名.\"".equals(s)) {
                    UIHelper.ToastMessage(context, "请勿重复报名");
                }
            } else {
                // On failure the text is searched for the duplicate-registration phrase; otherwise
                // it is appended to the failure toast.
                if (msg.obj.toString().contains("请勿重复报名.")) {
                    UIHelper.ToastMessage(context, "请勿重复报名");
                } else {
                    UIHelper.ToastMessage(context, "报名失败:" + msg.obj.toString());
                }
            }
            // Returning false lets the Handler's own handleMessage run as well, which is the base
            // no-op here.
            return false;
        }
    });


    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }


   @OnClick({R.id.music_add_pic,R.id.apply_tv_manifesto1,R.id.apply_btn_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.music_add_pic:
                // Request code 1 is the only one onActivityResult stores.
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, 1);
                break;

            case R.id.apply_tv_manifesto1:
                // State 1 reveals the agreement block; tapping it sets isAgreement and only
                // dismisses the dialog.
                showDialog("提示", "恭喜您报名成功！",1);

                break;

            case R.id.apply_btn_submit:

                name = applyEtName.getText().toString();
                school = applyEtSchool.getText().toString();
                faculty = applyEtFaculty.getText().toString();
                phone = applyEtPhone.getText().toString();
                song = applyEtSong.getText().toString();
                manifesto = applyEtManifesto.getText().toString();


                // The first failing check toasts and stops, so with name and phone both empty only
                // the name prompt appears. Nothing is trimmed, so a field of spaces passes.
                if ("".equals(name)) {
                    UIHelper.ToastMessage(context, "请输入真实姓名");
                } else if ("".equals(school)) {
                    UIHelper.ToastMessage(context, "请输入所属院校");
                } else if ("".equals(faculty)) {
                    UIHelper.ToastMessage(context, "请输入所属院系");
                } else if ("".equals(phone)) {
                    UIHelper.ToastMessage(context, "请输入手机号");
                } else if ("".equals(song)) {
                    UIHelper.ToastMessage(context, "请输入参赛歌曲");
                } else if (isOri==-1){
                    UIHelper.ToastMessage(context, "请选择是否原创");
                } else if ("".equals(manifesto)) {
                    UIHelper.ToastMessage(context, "请输入参赛宣言");
                } else if (isApply!=0){
                    UIHelper.ToastMessage(context, "请同意报名协议");
                } else if (file_a == null || "".equals(file_a)) {
                    UIHelper.ToastMessage(context, "请添加参赛照片");
                } else {

                    singerInfo.setName(name);
                    // School name and id come from member, not from the typed school, which only
                    // has to be non-empty; the typed phone, however, is sent as entered.
                    singerInfo.setSchool_name(member.getUniversityName());
                    singerInfo.setSchool_id(member.getUniversityId().intValue());
                    singerInfo.setDepartments(faculty);
                    singerInfo.setPhone(phone);
                    singerInfo.setSong_name(song);
                    singerInfo.setIs_original(isOri);
                    singerInfo.setDeclaration(manifesto);

                    // The form is not posted here; applyAdd runs only after the photo upload
                    // returns 200.
                    uploadImages(file_a);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Local file path of the last accepted pick.
     */
    String file_a;


    /**
     * The call runs only when data is non-null, so a cancelled pick keeps the previous file_a. A
     * picked image with no file path is refused and also keeps the previous file_a.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            Uri uri = data.getData();
            System.out.println(uri.toString());
            String img = getRealFilePath(context, uri);
            if (img == null) {
                UIHelper.ToastMessage(context, "无法读取该图片");
                return;
            }
            File file = new File(img);
            System.out.println(file.toString());

            // resultCode is not checked, so any non-null data counts; request codes other than 1
            // are ignored.
            switch (requestCode) {
                case 1:
                    file_a = file.getPath(); // 路径
                    Picasso.with(context).load(uri).into(musicAddPic);
                    // Drops the URL of any earlier upload so it cannot be posted with the new
                    // photo; uploadImages sets it again on success.
                    web_file_a = null;
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    public void uploadImages(String filePath) {
        // Passed to aq.progress, so AQuery shows it during the request and dismisses it when the
        // request ends.
        Dialog dialog = MMAlert.loading(context, "加载中..");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("fileType", "image");
        // A File value in the params makes AQuery send the request as a multipart upload.
        params.put("file", new File(filePath));
        System.err.println("---params--->>>" + params);
        aq.progress(dialog).ajax(URLs.FILE_UPLOAD, params, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject result, AjaxStatus status) {
                // Only HTTP 200 continues. optString yields "" when "url" is missing, and that
                // empty string is then posted as pic_url.
                if (status.getCode() == 200) {
                    String imgUrl = result.optString("url");
                    System.out.println("imageUrl:" + imgUrl);
                    web_file_a = imgUrl;

                    applyAdd();

                } else {
                    UIHelper.ToastMessage(context, "数据提交失败");
                }
            }
        });
    }


    /**
     * Server URL of the uploaded photo, set by uploadImages and sent by applyAdd as pic_url.
     */
    String web_file_a, web_file_b;

    /**
     * 查询图片路径
     */
    public String getRealFilePath(final Context context, final Uri uri) {
        if (null == uri) {
            return null;
        }
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Content URIs are resolved through the DATA column. A null cursor, no rows or a
            // missing column leave data null; any other scheme also returns null, and
            // onActivityResult then refuses the pick.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // Closed whether or not a row was found.
                cursor.close();
            }
        }
        return data;
    }


    /**
     * Builds the form map under the server's field names from singerInfo plus web_file_a, and
     * posts it so the reply arrives in handler_http.
     */
    private void applyAdd() {

        Map<String, Object> parem = new HashMap<>();
        parem.put("name", singerInfo.getName());
        parem.put("school_name", singerInfo.getSchool_name());
        parem.put("school_id", singerInfo.getSchool_id());
        parem.put("departments", singerInfo.getDepartments());
        parem.put("phone", singerInfo.getPhone());
        parem.put("song_name", singerInfo.getSong_name());
        parem.put("is_original", singerInfo.getIs_original());
        parem.put("declaration", singerInfo.getDeclaration());
        parem.put("pic_url", web_file_a);
        HttpDataHelper.post(handler_http, URLs.LOCAL_SCHOOL_SONG, parem);

    }


    public void loadMember(int action) {
        // Created on the calling thread, so replies are handled there and can touch the form
        // fields.
        Handler handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                // 1 carries a JSONObject profile, 0 a plain failure, and -1 an AppException that
                // shows its own toast.
                if (msg.what == 1) {
                    JSONObject jsonData = (JSONObject) msg.obj;
                    member = Member.parse(jsonData);
                    applyEtSchool.setText(member.getUniversityName());
                    applyEtPhone.setText(member.getMobile());

                } else if (msg.what == 0) {
                    UIHelper.ToastMessage(context, "请求失败");
                } else if (msg.what == -1) {
                    ((AppException) msg.obj).makeToast(context);
                }
            }
        };
        HttpDataHelper.get(handler, URLs.MEMBER_INFO, new HashMap<>(), action);
    }


    /**
     * A successful reply must be a JSON object with an integer "listCount".
     */
    public void getSingerCount() {


        Handler count_handler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                System.out.println(msg.obj.toString());
                // Any reply other than 1 toasts a failure and returns before parsing.
                if (msg.what != 1) {
                    UIHelper.ToastMessage(context, "请求失败");
                    return;
                }
                JsonParser jp = new JsonParser();
                JsonElement parse = jp.parse(msg.obj.toString());
                JsonElement type = parse.getAsJsonObject().get("listCount");
                // Stored in the static listCount and shown as a toast.
                listCount = type.getAsInt();
                UIHelper.ToastMessage(context, listCount + "");
            }
        };
        HttpDataHelper.get(count_handler, URLs.LOCAL_SCHOOL_SONGER_COUNT, new HashMap<>());

    }

    /**
     * Holds the dialog most recently built by showDialog; the tap listeners dismiss it through
     * this field.
     */
    Dialog loadingDialog;
    /**
     * Builds the dialog at 80% of the screen width, so 864 px on a 1080 px screen. State 1 reveals
     * the agreement block and only dismisses on tap; any other state reveals the success tip and
     * also finishes the activity.
     */
    private void showDialog(String tittle,String text,int state) {

        WindowManager wm = getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
        // Back closes the dialog without running the tap listener, so in state 2 the activity then
        // stays open.
        loadingDialog.setCancelable(true);
        View layout = inflater.inflate(R.layout.cusdialog_applysuccess, null);
        loadingDialog.addContentView(layout, new LinearLayout.LayoutParams((int) (w*0.8), ViewGroup.LayoutParams.WRAP_CONTENT));


        TextView title = (TextView) layout.findViewById(R.id.title);
        TextView pop_text = (TextView) layout.findViewById(R.id.pop_text);
        RelativeLayout applyRl = (RelativeLayout) layout.findViewById(R.id.apply_rl_trans);
        LinearLayout agreement_context = (LinearLayout) layout.findViewById(R.id.agreement_context);
        LinearLayout success_tip = (LinearLayout) layout.findViewById(R.id.success_tip);

        title.setText(tittle);
        pop_text.setText(text);

        if (state==1){
            agreement_context.setVisibility(View.VISIBLE);
            applyRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isAgreement = true;
                    loadingDialog.dismiss();
                }
            });
        }else {

            success_tip.setVisibility(View.VISIBLE);
            applyRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadingDialog.dismiss();
                    ApplyMusicActivity.this.finish();
                }
            });
        }
        loadingDialog.show();
    }



}
