/*
 * Form for publishing a new product: each row opens an input dialog or picker that writes one
 * field, and initView then redraws every value from the fields, so the fields hold both what is
 * shown and what is submitted. The product image passes through a chain of activity results: a
 * camera capture to a temp file or a gallery pick, then a 200 by 200 square crop that returns a
 * bitmap, which is saved as a JPEG and uploaded. The uploaded URL becomes the image field. The
 * submit button checks the network and the required fields, posts the map, and on a JSON reply
 * returns RESULT_OK and finishes.
 */
package com.xr.mobile.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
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

/**
 * 跳蚤市场-新增
 */
public class FleaMarketAddActivity extends BaseActivity {
	@BindView(R.id.lp_image_layout)
	RelativeLayout imageLay;
	@BindView(R.id.lp_name_lay)
	RelativeLayout nameLay;
	@BindView(R.id.lp_price_lay)
	RelativeLayout priceLay;
	@BindView(R.id.lp_marketable_lay)
	RelativeLayout isMarketableLay;
	@BindView(R.id.lp_mobile_lay)
	RelativeLayout mobileLay;
	@BindView(R.id.lp_memo_lay)
	RelativeLayout memoLay;
	@BindView(R.id.lp_description_lay)
	RelativeLayout descriptionLay;

	/**
	 * AQuery bound to this activity, used both to fill views and to upload the image.
	 */
	private AQuery aq;
	private String name;
	/**
	 * Stays null until a whole number is entered, and null blocks submission.
	 */
	private Integer price;
	private String memo;
	private String description;
	private String mobile;
	private String image;
	/**
	 * Starts as true and is flipped by tapping its row; sent as is with the product.
	 */
	private Boolean isMarketable = true;
	private Dialog myDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flea_market_add);
		setTitle("新增发布");
		aq = new AQuery(this);
		ButterKnife.bind(this);
		initView();
		rightButton.setText("提交");
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveProduct();
			}
		});
	}

	/**
	 * ButterKnife routes clicks on all listed rows here once bind has run in onCreate.
	 */
	@OnClick({R.id.lp_image_layout, R.id.lp_name_lay,
			R.id.lp_price_lay, R.id.lp_marketable_lay, R.id.lp_mobile_lay,
			R.id.lp_memo_lay, R.id.lp_description_lay})
	public void OnClick(View v){
		switch (v.getId()){
			case R.id.lp_image_layout:
				edit_image();
				break;
			case R.id.lp_name_lay:
				edit_name();
				break;
			case R.id.lp_price_lay:
				edit_price();
				break;
			// Toggling needs no dialog, so the view is redrawn right away.
			case R.id.lp_marketable_lay:
				isMarketable = !isMarketable;
				initView();
				break;
			case R.id.lp_mobile_lay:
				edit_mobile();
				break;
			case R.id.lp_memo_lay:
				edit_memo();
				break;
			case R.id.lp_description_lay:
				edit_description();
				break;
		}
	}

	/**
	 * Redraws every field; price is written only once set, because a null price would render as
	 * "null元".
	 */
	public void initView() {
		// The image is loaded from the uploaded URL with a target width of 200 px.
		aq.id(R.id.lp_image).image(image, false, true, 200, 0);
		aq.id(R.id.lp_name).text(name);
		if (price != null) {
			aq.id(R.id.lp_price).text(price + "元");
		}
		aq.id(R.id.lp_mobile).text(mobile);
		aq.id(R.id.lp_memo).text(memo);
		aq.id(R.id.lp_description).text(description);
		if (isMarketable != null) {
			aq.id(R.id.lp_marketable).text(isMarketable.toString());
		}
	}

	public void edit_name(){
		MMAlert.showETAlert(this, "修改名称",
				"", new MMAlert.OnEditSubmit() {
					@Override
					public void onSubmit(String value) {
						name = value;
						initView();
					}
				});
	}
	public void edit_price(){
		MMAlert.showETAlert(this, "修改价格(单位:元)",
				"", new MMAlert.OnEditSubmit() {
					@Override
					public void onSubmit(String value) {
						// Input that is not a whole number, such as 12.5 or empty text, throws and
						// leaves the previous price; the view is redrawn either way.
						if (value != null) {
							try {
								price = Integer.parseInt(value);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						initView();
					}
				});
	}
	public void edit_mobile(){
		MMAlert.showETAlert(this, "修改联系电话",
				"", new MMAlert.OnEditSubmit() {
					@Override
					public void onSubmit(String value) {
						mobile = value;
						initView();
					}
				});
	}
	public void edit_memo(){
		MMAlert.showETAlert(this, "修改简介",
				"", new MMAlert.OnEditSubmit() {
					@Override
					public void onSubmit(String value) {
						memo = value;
						initView();
					}
				});
	}
	public void edit_description(){
		MMAlert.showETAlert(this, "修改详细介绍",
				"", new MMAlert.OnEditSubmit() {
					@Override
					public void onSubmit(String value) {
						description = value;
						initView();
					}
				});
	}

	public void edit_image() {
		MMAlert.showAlert(this, "修改产品图",
				getResources().getStringArray(R.array.update_logo_item), null, new MMAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						switch (whichButton) {
							// 拍照上传
							case 0:
								// The camera writes the full-size photo to temp.jpg on external
								// storage, which onActivityResult reads back for cropping.
								Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								intent.putExtra(
										MediaStore.EXTRA_OUTPUT,
										Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
								startActivityForResult(intent, TAKE_PHOTO);
								break;
							// 从图片库选择
							case 1:
								// Gallery pick limited to images; the chosen URI arrives in the
								// result data.
								Intent local = new Intent(Intent.ACTION_PICK, null);
								local.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
								startActivityForResult(local, PHOTO_ZOOM);
								break;
						}
					}
				});
	}
	/**
	 * Uploads the file with fileType image; only on HTTP 200 is the url from the JSON reply stored
	 * and shown, so a failed upload keeps the previous image.
	 */
	public void uploadImages(final String filePath) {
		Dialog ppd =  MMAlert.loading(this, "加载中..");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("fileType", "image");
		params.put("file", new File(filePath));
		aq.progress(ppd).ajax(URLs.FILE_UPLOAD, params, JSONObject.class,
				new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json, AjaxStatus status) {
						if (status.getCode() == 200) {
							String imgUrl = json.optString("url");
							image = imgUrl;
							initView();
						}
					}
				});
	}
	/**
	 * Request codes for the three image steps: capture, gallery pick and crop result.
	 */
	public static final int TAKE_PHOTO = 3;// 拍照
	public static final int PHOTO_ZOOM = 4;// 缩放
	public static final int PHOTO_RESULT = 5;// 结果
	public static final String IMAGE_UNSPECIFIED = "image/*";

	/**
	 * Crops to a 1:1 frame scaled to 200 by 200 px and, with return-data set, returns the bitmap
	 * in the result extras rather than as a file.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 剪裁框宽高比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);// 输出照片宽高
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_RESULT);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A canceled result at any step ends the chain, and nothing is forwarded to the
		// superclass.
		if (resultCode != RESULT_CANCELED) {
			// Both sources meet at startPhotoZoom: camera results use the temp file named in the
			// capture intent, and gallery results use the returned URI.
			if (requestCode == TAKE_PHOTO) {
				File temp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
				startPhotoZoom(Uri.fromFile(temp));
			}
			if (requestCode == PHOTO_ZOOM) {
				startPhotoZoom(data.getData());
			}
			if (requestCode == PHOTO_RESULT) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap photo = (Bitmap) data.getExtras().get("data");
					// The cropped bitmap is saved under hu on external storage with the current
					// time in milliseconds as its name, so repeated crops do not overwrite each
					// other.
					File file = new File(Environment.getExternalStorageDirectory() + "/hu/");
					file.mkdirs();
					String fileName = Environment.getExternalStorageDirectory() + "/hu/"
							+ System.currentTimeMillis() + ".jpg";
					try {
						FileOutputStream fos = new FileOutputStream(fileName);
						// Quality 100 is the highest JPEG setting; the saved path is then
						// uploaded.
						photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.flush();
						fos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					uploadImages(fileName);
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Checks run in order and stop at the first missing value, so only one message shows at a
	 * time; description is optional and isMarketable always has a value.
	 */
	public void saveProduct(){
		if(!HttpDataHelper.isNetworkConnected()){
			UIHelper.ToastMessage(this, "网络未连接");
			return;
		}
		if(this.image == null){
			UIHelper.ToastMessage(this, "请上传产品图片");
			return;
		}
		if(this.name == null){
			UIHelper.ToastMessage(this, "请填写产品名称");
			return;
		}
		if(this.price == null){
			UIHelper.ToastMessage(this, "请填写产品价格");
			return;
		}
		if(this.memo == null){
			UIHelper.ToastMessage(this, "请填写产品简介");
            return;
		}
		if(this.mobile == null){
			UIHelper.ToastMessage(this, "请填写联系方式");
            return;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("image", this.image);
		map.put("name", this.name);
		map.put("price", this.price);
		map.put("memo", this.memo);
		map.put("mobile", this.mobile);
		map.put("description", this.description);
		map.put("isMarketable", this.isMarketable);
		myDialog = MMAlert.loading(this, "加载中..");
		HttpDataHelper.post(this, myDialog,
				URLs.LOCAL_PRODUCT_SAVE, map, new HttpCallBack() {
					@Override
					public void callback(String response) {

					}

					@Override
					public void callback(byte[] bytes) {

					}

					// Only the JSON reply is acted on: it reports RESULT_OK to the caller and
					// closes the form, while string and byte replies are ignored.
					@Override
					public void callback(JSONObject obj) {
						Intent returnIntent = new Intent();
						setResult(RESULT_OK, returnIntent);
						finish();
					}
				});
	}
}
