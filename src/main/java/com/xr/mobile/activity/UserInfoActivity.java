/*
 * Shows the signed-in member's profile and lets the user change single fields of it. On start,
 * loadMember fetches the profile through HttpDataHelper.get; its Handler parses the reply into the
 * member field, and initView copies that member into the text and image views. Every edit posts
 * one field and, when a JSON reply comes back, calls loadMember(2). That call reloads the profile
 * and also stores it in CustomApplication. A new logo is taken by camera or gallery, cropped,
 * written to external storage, uploaded with AQuery, and then posted as logoUrl. After a logo
 * change, leaving with the back key sets result code 10010.
 */
package com.xr.mobile.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.xr.mobile.application.CustomApplication;
import com.xr.mobile.entity.Area;
import com.xr.mobile.entity.Member;
import com.xr.mobile.entity.University;
import com.xr.mobile.exception.AppException;
import com.xr.mobile.university.R;
import com.xr.mobile.util.MMAlert;
import com.xr.mobile.util.http.HttpCallBack;
import com.xr.mobile.util.http.HttpDataHelper;
import com.xr.mobile.util.http.URLs;
import com.xr.mobile.util.ui.UIHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity {
    @BindView(R.id.userinfo_top_layout)
    RelativeLayout photo;
    @BindView(R.id.userinfo_user_sex_layout)
    RelativeLayout sex;
    @BindView(R.id.userinfo_user_birth_layout)
    RelativeLayout birth;
    @BindView(R.id.userinfo_user_name_hometown)
    RelativeLayout homeTown;
    @BindView(R.id.userinfo_user_name_school)
    RelativeLayout school;
    @BindView(R.id.userinfo_user_name_class)
    RelativeLayout classes;

    /**
     * Created in onCreate before loadMember runs, because initView and uploadImages both need it
     * to reach views by id and to send the upload request.
     */
    private AQuery aq;

    /**
     * Holds the most recently parsed profile. It stays null until the first successful reply, so
     * initView must only run after the Handler has parsed one.
     */
    private Member member;

    /**
     * The loading dialog for the edit currently being submitted. It is passed to
     * HttpDataHelper.post, and each new submit replaces it.
     */
    private Dialog myDialog;

    /**
     * Request codes 1 and 2 are kept apart from the photo codes 3, 4 and 5, so each branch in
     * onActivityResult matches only its own child activity.
     */
    private static final int RESULT_FROM_CHOICE_AREA = 1;

    private static final int RESULT_FROM_CHOICE_UNIVERSITY = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        setTitle("我的信息");
        aq = new AQuery(this);
        // Binding has to follow setContentView so the @BindView ids resolve against the inflated
        // layout. It also has to come before any click can reach OnClick.
        ButterKnife.bind(this);
        // Action 1 only refreshes the screen. Unlike action 2, it does not save the member into
        // CustomApplication.
        loadMember(1);
    }

    @OnClick({R.id.userinfo_top_layout, R.id.userinfo_user_sex_layout, R.id.userinfo_user_birth_layout, R.id.userinfo_user_name_hometown, R.id.userinfo_user_name_school, R.id.userinfo_class_level_lay, R.id.userinfo_user_name_class})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.userinfo_top_layout:
                edit_logo();
                break;
            case R.id.userinfo_user_sex_layout:
                edit_sex();
                break;
            case R.id.userinfo_user_birth_layout:
                UIHelper.ToastMessage(this, "暂不提供修改");
                break;
            case R.id.userinfo_user_name_hometown:
                Intent intent = new Intent(this, ChoiceAreaActivity.class);
                // The chosen area comes back in onActivityResult under the "area" extra. A
                // hometown update is posted from there.
                startActivityForResult(intent, RESULT_FROM_CHOICE_AREA);
                break;
            case R.id.userinfo_user_name_school:
                Intent intentUni = new Intent(this, ChoiceUniversityActivity.class);
                // The chosen university comes back under the "entity" extra. That result is
                // handled in onActivityResult.
                startActivityForResult(intentUni, RESULT_FROM_CHOICE_UNIVERSITY);
                break;
            case R.id.userinfo_class_level_lay:
                edit_class_level();
                break;
            case R.id.userinfo_user_name_class:
                edit_class();
                break;
            default:
                startActivity(new Intent(this, DetailActivity.class));
                break;
        }
    }

    /**
     * Fetches the profile and reports the outcome through a Handler using msg.what: 1 carries a
     * JSONObject, 0 means the request failed, and -1 carries an AppException that shows its own
     * toast. The no-argument Handler binds to the looper of the calling thread, so callers must be
     * on a thread that has one, such as the main thread.
     */
    public void loadMember(final int action) {
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    JSONObject jsonData = (JSONObject) msg.obj;
                    member = Member.parse(jsonData);
                    // After an edit (action 2), the refreshed member is saved application-wide so
                    // other screens see the change. The first load (action 1) skips this step.
                    if (action == 2) {
                        CustomApplication.getInstance().saveMemberInfo(member);
                    }
                    initView();
                } else if (msg.what == 0) {
                    UIHelper.ToastMessage(UserInfoActivity.this, "请求失败");
                } else if (msg.what == -1) {
                    AppException e = (AppException) msg.obj;
                    e.makeToast(UserInfoActivity.this);
                }
            }
        };
        // No query parameters are added. The map is sent empty.
        Map<String, Object> params = new HashMap<String, Object>();
        HttpDataHelper.get(handler, URLs.MEMBER_INFO, params, action);
    }

    /**
     * Fills the profile views from member. Fields with a null check keep their previous text when
     * the value is null. Gender 0 shows the first label and any other value shows the second.
     */
    public void initView() {
        aq.id(R.id.userinfo_user_nick).text(member.getUsername());
        aq.id(R.id.userinfo_user_school).text(member.getUniversityName());
        if (member.getHometownArea() != null) {
            aq.id(R.id.userinfo_user_hometown).text(member.getHometownArea().getFullName());
        }
        if (member.getLogo() != null) {
            // AQuery's image arguments here turn off the memory cache, turn on the file cache, and
            // scale the image to a 180 px width. This matches the 180x180 crop size used in
            // startPhotoZoom.
            aq.id(R.id.user_head_image).image(member.getLogo(), false, true, 180, 0);
        }
        if (member.getGender() == 0) {
            aq.id(R.id.userinfo_user_sex).text("男");
        } else {
            aq.id(R.id.userinfo_user_sex).text("女");
        }
        if (member.getClassName() != null) {
            aq.id(R.id.userinfo_user_class).text(member.getClassName());
        }
        aq.id(R.id.userinfo_moon).text(member.getMoon());
        aq.id(R.id.userinfo_nickname).text(member.getNickname());
        aq.id(R.id.userinfo_qq).text(member.getQq());
        if (member.getClassLevel() != null) {
            // Concatenating with "" turns the Integer class level into a String for the text view.
            aq.id(R.id.userinfo_class_level).text("" + member.getClassLevel());
        }
    }

    /**
     * Opens an edit box with empty starting text. On submit it shows the loading dialog and posts
     * className. Only the JSON callback does anything: it reloads with action 2 so the new value
     * is shown and saved.
     */
    public void edit_class() {
        MMAlert.showETAlert(this, "修改班级名称", "", new MMAlert.OnEditSubmit() {
            @Override
            public void onSubmit(String text) {
                myDialog = MMAlert.loading(UserInfoActivity.this, "提交中..");
                Map<String, Object> map = new HashMap<>();
                map.put("className", text);
                HttpDataHelper.post(UserInfoActivity.this, myDialog, URLs.MEMBER_EDIT_CLASS_NAME, map, new HttpCallBack() {
                    @Override
                    public void callback(String string) {

                    }

                    @Override
                    public void callback(JSONObject jsonObject) {
                        loadMember(2);
                    }

                    @Override
                    public void callback(byte[] bytes) {

                    }
                });
            }
        });
    }

    /**
     * Follows the same submit-then-reload pattern as edit_class, but posts the moon field. The
     * View argument is not read.
     */
    public void edit_moon(View view) {
        MMAlert.showETAlert(this, "修改心情", "", new MMAlert.OnEditSubmit() {
            @Override
            public void onSubmit(String text) {
                myDialog = MMAlert.loading(UserInfoActivity.this, "提交中..");
                Map<String, Object> map = new HashMap<>();
                map.put("moon", text);
                HttpDataHelper.post(UserInfoActivity.this, myDialog, URLs.MEMBER_EDIT_MOON, map, new HttpCallBack() {
                    @Override
                    public void callback(String string) {

                    }

                    @Override
                    public void callback(JSONObject jsonObject) {
                        loadMember(2);
                    }

                    @Override
                    public void callback(byte[] bytes) {

                    }
                });
            }
        });
    }

    /**
     * Same pattern, posting the qq field to the QQ edit URL and reloading with action 2 on a JSON
     * reply.
     */
    public void edit_qq(View view) {
        MMAlert.showETAlert(this, "修改QQ", "", new MMAlert.OnEditSubmit() {
            @Override
            public void onSubmit(String text) {
                myDialog = MMAlert.loading(UserInfoActivity.this, "提交中..");
                Map<String, Object> map = new HashMap<>();
                map.put("qq", text);
                HttpDataHelper.post(UserInfoActivity.this, myDialog, URLs.MEMBER_EDIT_QQ, map, new HttpCallBack() {
                    @Override
                    public void callback(String string) {

                    }

                    @Override
                    public void callback(JSONObject jsonObject) {
                        loadMember(2);
                    }

                    @Override
                    public void callback(byte[] bytes) {

                    }
                });
            }
        });
    }

    /**
     * Same pattern for nickname. Here the map is built before the loading dialog is shown, which
     * does not change the request.
     */
    public void edit_nickname(View view) {
        MMAlert.showETAlert(this, "修改昵称", "", new MMAlert.OnEditSubmit() {
            @Override
            public void onSubmit(String text) {
                Map<String, Object> map = new HashMap<>();
                map.put("nickname", text);
                myDialog = MMAlert.loading(UserInfoActivity.this, "提交中..");
                HttpDataHelper.post(UserInfoActivity.this, myDialog, URLs.MEMBER_EDIT_NICKNAME, map, new HttpCallBack() {
                    @Override
                    public void callback(String string) {

                    }

                    @Override
                    public void callback(JSONObject jsonObject) {
                        loadMember(2);
                    }

                    @Override
                    public void callback(byte[] bytes) {

                    }
                });
            }
        });
    }

    /**
     * Turns the chosen list index into an entry year and posts it as classLevel. For example,
     * index 2 gives 2013 and index 4 gives 2015.
     */
    public void edit_class_level() {
        MMAlert.showAlert(this, "修改学年(入学年份)", getResources().getStringArray(R.array.class_level_item), null, new MMAlert.OnAlertSelectId() {
            @Override
            public void onClick(int whichButton) {
                // Starts at 2011, so an index the switch does not list still posts 2011.
                Integer classLevel = 2011;
                switch (whichButton) {
                    case 0:
                        classLevel = 2011;
                        break;
                    case 1:
                        classLevel = 2012;
                        break;
                    case 2:
                        classLevel = 2013;
                        break;
                    case 3:
                        classLevel = 2014;
                        break;
                    case 4:
                        classLevel = 2015;
                        break;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("classLevel", classLevel);
                myDialog = MMAlert.loading(UserInfoActivity.this, "提交中..");
                HttpDataHelper.post(UserInfoActivity.this, myDialog, URLs.MEMBER_EDIT_CLASS_LEVEL, map, new HttpCallBack() {
                    @Override
                    public void callback(String string) {

                    }

                    @Override
                    public void callback(JSONObject jsonObject) {
                        loadMember(2);
                    }

                    @Override
                    public void callback(byte[] bytes) {

                    }
                });
            }
        });
    }

    /**
     * Gender cannot be edited. The method only shows a toast.
     */
    public void edit_sex() {
        UIHelper.ToastMessage(this, "性别不能更改");
    }

    /**
     * Offers two sources for a new logo. Index 0 starts the camera, which writes the full image to
     * temp.jpg in external storage (TAKE_PHOTO). Index 1 opens the gallery picker (PHOTO_ZOOM).
     * Both results lead to startPhotoZoom and then to PHOTO_RESULT.
     */
    public void edit_logo() {
        MMAlert.showAlert(this, "修改logo", getResources().getStringArray(R.array.update_logo_item), null, new MMAlert.OnAlertSelectId() {
            @Override
            public void onClick(int whichButton) {
                switch (whichButton) {
                    case 0:
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // 指定调用相机拍照后照片的存储路径
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(new File(Environment
                                        .getExternalStorageDirectory(), "temp.jpg")));
                        // The TAKE_PHOTO branch in onActivityResult does not read the returned
                        // intent. It reopens temp.jpg, so both places must use the same path.
                        startActivityForResult(intent, TAKE_PHOTO);
                        break;
                    case 1:
                        Intent intentLocal = new Intent(Intent.ACTION_PICK, null);

                        intentLocal.setDataAndType(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                        // The picked image's Uri comes back in data.getData() and is passed
                        // straight to the crop step.
                        startActivityForResult(intentLocal, PHOTO_ZOOM);
                        break;
                }
            }
        });
    }

    /**
     * Uploads the cropped file together with a fileType of "image". On HTTP 200 it reads "url"
     * from the reply and posts it as logoUrl. Any other status shows a toast with the status code.
     */
    public void uploadImages(final String filePath) {
        Dialog dialog = MMAlert.loading(this, "加载中..");
        Map<String, Object> params = new HashMap<>();
        params.put("fileType", "image");
        params.put("file", new File(filePath));
        System.err.println("---params--->>>" + params);
        // progress(dialog) makes AQuery show the loading dialog while the request runs and dismiss
        // it when the request ends.
        aq.progress(dialog).ajax(URLs.FILE_UPLOAD, params, JSONObject.class,
                new AjaxCallback<JSONObject>() {
                    @Override
                    public void callback(String url, JSONObject json, AjaxStatus status) {
                        if (status.getCode() == 200) {
                            // optString returns an empty string when "url" is missing, so a reply
                            // without it posts an empty logoUrl.
                            String imgUrl = json.optString("url");
                            Map<String, Object> map = new HashMap<>();
                            map.put("logoUrl", imgUrl);
                            HttpDataHelper.post(UserInfoActivity.this, URLs.MEMBER_EDIT_LOGO, map, new HttpCallBack() {
                                @Override
                                public void callback(String string) {

                                }

                                @Override
                                public void callback(JSONObject jsonObject) {
                                    // Records that the logo changed, so the back key later sets
                                    // result 10010 for the calling screen.
                                    user_image = true;
                                    loadMember(2);
                                    Toast.makeText(getApplicationContext(), "信息已刷新", Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void callback(byte[] bytes) {

                                }
                            });
                        } else {
                            UIHelper.ToastMessage(UserInfoActivity.this, "数据提交失败,错误代码:" + status.getCode());
                        }
                    }
                });
    }

    /**
     * Opens the system crop activity at a 1:1 ratio with 180x180 output. Because return-data is
     * true, the cropped Bitmap comes back in the "data" extra that the PHOTO_RESULT branch reads.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 180);
        intent.putExtra("outputY", 180);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_RESULT);
    }

    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Gallery picks return under this code and are sent to cropping.
     */
    public static final int PHOTO_ZOOM = 4; // 缩放
    /**
     * Camera captures return under this code. The image is read from temp.jpg.
     */
    public static final int TAKE_PHOTO = 3; // 拍照
    /**
     * Cropped images return under this code. They are saved and uploaded.
     */
    public static final int PHOTO_RESULT = 5;// 结果
    /**
     * Set to true only after a logo update succeeds. onKeyDown reads it.
     */
    boolean user_image = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled child returns before any branch runs and before super is called, so data is
        // never read in that case.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        // Each request code has its own independent if. The branches below call methods on data,
        // so they need the child to return a non-null intent.
        if (requestCode == RESULT_FROM_CHOICE_AREA) {
            Area area = (Area) data.getSerializableExtra("area");

            if (area != null) {
                // When the network is down, the method shows a toast and returns early, which also
                // skips the call to super.
                if (!HttpDataHelper.isNetworkConnected()) {
                    UIHelper.ToastMessage(this, "网络未连接");
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("hometownAreaId", area.getId());
                HttpDataHelper.post(this, URLs.MEMBER_EDIT_HOMETOWN, map, new HttpCallBack() {
                    @Override
                    public void callback(String string) {

                    }

                    @Override
                    public void callback(JSONObject jsonObject) {
                        loadMember(2);
                    }

                    @Override
                    public void callback(byte[] bytes) {

                    }
                });
            }
        }
        if (requestCode == RESULT_FROM_CHOICE_UNIVERSITY) {
            // The university picker returns its result under the key "entity", not "university".
            University university = (University) data.getSerializableExtra("entity");

            if (university != null) {
                if (!HttpDataHelper.isNetworkConnected()) {
                    UIHelper.ToastMessage(this, "网络未连接");
                    return;
                }

                Map<String, Object> map = new HashMap<>();
                map.put("universityId", university.getId());
                HttpDataHelper.post(this, URLs.MEMBER_EDIT_UNIVERSITY, map, new HttpCallBack() {
                    @Override
                    public void callback(String string) {

                    }

                    @Override
                    public void callback(JSONObject jsonObject) {
                        loadMember(2);
                    }

                    @Override
                    public void callback(byte[] bytes) {

                    }
                });
            }
        }
        if (requestCode == TAKE_PHOTO) {
            // 设置文件保存路径这里放在跟目录下
            File picture = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
            startPhotoZoom(Uri.fromFile(picture));
        }
        if (requestCode == PHOTO_ZOOM) {
            startPhotoZoom(data.getData());
        }
        if (requestCode == PHOTO_RESULT) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                // The crop activity puts the Bitmap under "data" because return-data was requested
                // in startPhotoZoom.
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                File file = new File(Environment.getExternalStorageDirectory() + "/hu/");
                file.mkdirs();// 创建文件夹
                // Each file gets a unique name from the current milliseconds, in the form
                // <external storage>/hu/<millis>.jpg. Repeated crops therefore do not overwrite
                // each other.
                String fileName = Environment.getExternalStorageDirectory() + "/hu/" +System.currentTimeMillis()+".jpg";

                try {
                    FileOutputStream out = new FileOutputStream(fileName);
                    // The image is written as JPEG at quality 100 and flushed before the stream is
                    // closed, so the file is complete before uploading starts.
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                System.err.println("---PHOTO_RESULT--->>>" + fileName);
                // The path just written is passed to uploadImages, which sends that file.
                uploadImages(fileName);
            }
        }
        // super is reached for every result that is not cancelled, except when a network check has
        // already returned.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * On the back key, sets result 10010 if the logo was changed, then finishes. It returns false
     * for every key, so the event is reported as not consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (user_image) {
                setResult(10010);
            }
            finish();
        }
        return false;
    }
}
