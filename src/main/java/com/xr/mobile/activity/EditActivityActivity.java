/*
 * Lets a member fill in and publish an activity for the association whose id arrives as the ass_id
 * intent extra. On creation it fetches the member's info to prefill the phone, then the member's
 * record in that association to prefill the name. Tapping the image views picks pictures, which
 * come back through onActivityResult, and the time views open a date-and-time dialog. Submit
 * validates the form, uploads the activity image, then the proof image, and finally posts all
 * fields; each step starts from the previous step's callback. Local paths and uploaded URLs are
 * kept in fields, so an image that was already uploaded is not sent again on a later submit.
 */
package com.xr.mobile.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.picasso.Picasso;
import com.xr.mobile.entity.AssoctationsActivity;
import com.xr.mobile.entity.Member;
import com.xr.mobile.exception.AppException;
import com.xr.mobile.model.AssociationsMember;
import com.xr.mobile.university.R;
import com.xr.mobile.util.MMAlert;
import com.xr.mobile.util.http.HttpDataHelper;
import com.xr.mobile.util.http.HttpStrCallBack;
import com.xr.mobile.util.http.URLs;
import com.xr.mobile.util.ui.UIHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EditActivityActivity extends BaseActivity {

	@BindView(R.id.editText_title)
	EditText editText_title;
	@BindView(R.id.textView_startTime)
	TextView textView_startTime;
	@BindView(R.id.textView_endTime)
	TextView textView_endTime;
	@BindView(R.id.edit_name)
	EditText edit_name;
	@BindView(R.id.edit_phone)
	EditText edit_phone;
	@BindView(R.id.editText_address)
	EditText editText_address;
	@BindView(R.id.editText_memo)
	EditText editText_memo;
	@BindView(R.id.editText_cost)
	EditText editText_cost;
	@BindView(R.id.editText_peopleNum)
	EditText editText_peopleNum;
	@BindView(R.id.spinner_type)
	Spinner spinner_type;
	@BindView(R.id.textView_endTime_bm)
	TextView textView_endTime_bm;
	@BindView(R.id.editText_successMessage)
	EditText editText_successMessage;
	@BindView(R.id.imageView_activity_image)
	ImageView imageView_activity_image;
	@BindView(R.id.imageView_prove)
	ImageView imageView_prove;
	@BindView(R.id.textView_submit)
	TextView textView_submit;
	
	Context context;
	LayoutInflater inflater;
	private AQuery aq;
	int ass_id;
	AssoctationsActivity activity = new AssoctationsActivity();
	AssociationsMember assMember;
	Member member;
	
	/**
	 * Spinner labels; the selected position plus one is sent as activity_type, so the second entry
	 * gives 2.
	 */
	final String[] arr = { "仅社团内部活动", "全校活动", "招新活动" };
	/**
	 * Local paths of the picked activity image (a) and proof image (b); null until a picture is
	 * chosen, and submit stops while either is null.
	 */
	String file_a,file_b;
	/**
	 * Server URLs returned for those files; reset to null whenever a new picture is picked, so
	 * only new or not yet uploaded images are sent.
	 */
	String web_file_a,web_file_b;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_activity);
		context = this;
		inflater = LayoutInflater.from(context);
		ButterKnife.bind(this);
		aq = new AQuery(this);
		setTitle("发布活动");
		// Defaults to 0 when the extra is absent.
		ass_id = getIntent().getIntExtra("ass_id", 0);
		// Runs asynchronously; the phone and name fields are filled when the responses arrive.
		loadMember();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arr);
		spinner_type.setAdapter(adapter);
		spinner_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Maps positions 0..2 to types 1..3; type keeps its initial -1 only until a
				// selection is reported.
				type = position+1;
				
			}
		});
	}
	/**
	 * Filled from the three time views' text when submit is pressed, and sent in the format
	 * showTimePicker produces.
	 */
	String start_time,end_time,end_time_bm;
	int type = -1;
	
	@OnClick({ R.id.imageView_activity_image,R.id.textView_submit,R.id.imageView_prove,R.id.textView_startTime,R.id.textView_endTime,R.id.textView_endTime_bm})
	public void click(View view) {
		Intent intent;
		switch (view.getId()) {
		// Request code 1 routes the picked image to file_a in onActivityResult; code 2 below
		// routes it to file_b.
		case R.id.imageView_activity_image: // 选择照片
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(intent, 1);
			break;
		case R.id.imageView_prove:
			// 选择照片
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(intent, 2);
			break;
		case R.id.textView_startTime:
			// The picker callback writes the formatted time only into the view; submit later reads
			// it back from the view text.
			showTimePicker(new HttpStrCallBack() {
				public void execute(Object obj) {
					String time = obj.toString();
					textView_startTime.setText(time);
				}
			});
			break;
		case R.id.textView_endTime:
			showTimePicker(new HttpStrCallBack() {
				public void execute(Object obj) {
					String time = obj.toString();
					textView_endTime.setText(time);
				}
			});
			break;
		case R.id.textView_endTime_bm:
			showTimePicker(new HttpStrCallBack() {
				public void execute(Object obj) {
					String time = obj.toString();
					textView_endTime_bm.setText(time);
				}
			});
			
			break;
		case R.id.textView_submit:
			// All inputs are read first. The checks then run in order, and the first failing one
			// shows a toast and leaves the switch without submitting.
			String title = editText_title.getText().toString();
			start_time = textView_startTime.getText().toString();
			end_time = textView_endTime.getText().toString();
			String memo = editText_memo.getText().toString();
			String cost = editText_cost.getText().toString();
			String peopleNum = editText_peopleNum.getText().toString();
			end_time_bm = textView_endTime_bm.getText().toString();
			String success_mesage = editText_successMessage.getText().toString();

			if (title.isEmpty()) {
				UIHelper.ToastMessage(context, "请输入标题.");
				break;
			}
			else if(title.length()>15){
				UIHelper.ToastMessage(context, "标题过长.");
				break;
			}

			else if (start_time.isEmpty() || ("请选择活动开始时间").equals(start_time)) {
				UIHelper.ToastMessage(context, "请选择活动开始时间.");
				break;
			}

			else if (end_time.isEmpty() || ("请选择活动结束时间").equals(end_time)) {
				UIHelper.ToastMessage(context, "请选择活动结束时间.");
				break;
			}
			else if (memo.length()>1500){
				UIHelper.ToastMessage(context, "活动描述内容太长.");
				break;
			}
			else if (cost.length()>300){
				UIHelper.ToastMessage(context, "报名费用内容太长.");
				break;
			}
			else if (success_mesage.isEmpty()){
				UIHelper.ToastMessage(context, "请输入报名提示信息.");
				break;
			}

			else if (end_time_bm.isEmpty() || ("请选择报名结束时间").equals(end_time_bm)) {
				UIHelper.ToastMessage(context, "请选报名择截止时间.");
				break;
			}
			
			else if(type==-1){
				UIHelper.ToastMessage(context, "请选择活动类型.");
				break;
			}
			else if(file_a==null){
				UIHelper.ToastMessage(context, "请选择活动图片.");
				break;
			}
			else if(file_b==null){
				UIHelper.ToastMessage(context, "请选择申请证明.");
				break;
			}
			
			
			activity.setAssociations_id(ass_id);
			activity.setTitle(title);
			activity.setAddress(editText_address.getText().toString());
			activity.setMemo(memo);
			activity.setCost(cost);
			// An empty people count is sent as 0; any other text is parsed as a decimal integer.
			int num = 0;
			if(!peopleNum.isEmpty()){
				num = Integer.parseInt(peopleNum);
			}
			activity.setPeople_num(num);
			activity.setSuccess_message(success_mesage);
			activity.setActivity_type(type);
			activity.setIs_tickets(0);
			
			
			// Starts the upload chain with the activity image. The chain ends in submit, so
			// nothing is posted until both images have a server URL.
			uploadImages(file_a, 1);
			
			
			break;
		default:
			break;
		}
	}
	
	
	
	
	/**
	 * Shows a dialog with date and time pickers; only the confirm button calls back, and cancel
	 * just closes the dialog.
	 */
	public void showTimePicker(final HttpStrCallBack call) {
		View time_view = inflater.inflate(R.layout.alert_dialog_time_layout, null);
		final DatePicker datePicker = (DatePicker) time_view.findViewById(R.id.datePicker);
		final TimePicker timePicker = (TimePicker) time_view.findViewById(R.id.timePicker);
		timePicker.setIs24HourView(true);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(time_view);
		builder.setTitle("选择时间");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				int year = datePicker.getYear();
				// DatePicker months are zero-based, so one is added.
				int month = datePicker.getMonth() + 1;
				int day_month = datePicker.getDayOfMonth();
				Integer hour = timePicker.getCurrentHour();
				Integer minute = timePicker.getCurrentMinute();
				// Fields are not zero-padded, so hour 9 and minute 7 give a time part of "9:7:00"
				// after the date.
				String time = year + "-" + month + "-" + day_month + " " + hour + ":" + minute + ":00";
				call.execute(time);
			}
		});
		builder.setNegativeButton("取消", null);
		builder.show();
	}
	
	// is_call 1 uploads the activity image, then chains to 2 (the proof), then submits;
	// files that were already uploaded are skipped.
	public void uploadImages(String filePath,final int is_call){
		
		// The loading dialog is handed to AQuery only for the real request in the final branch.
		final Dialog dialog = MMAlert.loading(context, "加载中..");

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("fileType", "image");
		params.put("file", new File(filePath));
		System.err.println("---params--->>>" + params);
		//上传文件
		if(is_call==1 && web_file_a!=null){
			// The image has been uploaded since it was last picked, so the chain moves on to the
			// proof image without a request.
			uploadImages(file_b, 2);
		}
		else if(is_call==2 && web_file_b!=null){
			// The proof image was already uploaded, so the chain goes straight to posting the
			// form.
			submit();
		}
		else{
		aq.progress(dialog).ajax(URLs.FILE_UPLOAD,params, JSONObject.class, new AjaxCallback<JSONObject>() {
			public void callback(String url, JSONObject json, AjaxStatus status) {
				// Only HTTP 200 advances the chain. Any other code stops it with a toast and
				// leaves this URL field null, so the next submit retries this upload.
				if (status.getCode() == 200) {
					String imgUrl = json.optString("url");
					System.out.println("imageUrl:" + imgUrl);
					if(is_call == 1){
						web_file_a = imgUrl;
						uploadImages(file_b, 2);
					}
					else if(is_call == 2){
						web_file_b = imgUrl;
						submit(); 
					}
					
				} else {
					UIHelper.ToastMessage(context, "数据提交失败,错误代码:" + status.getCode());
				}
			}
		});
		}
	}
	
	public void submit(){
		
		System.out.println(web_file_a);
		System.out.println(web_file_b);
		
		// Most values come from the activity object filled in click; the times, type and image
		// URLs are read straight from fields.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ass_id", activity.getAssociations_id());
		map.put("title", activity.getTitle());
		map.put("address",activity.getAddress());
		map.put("start_time",start_time);
		map.put("end_time",end_time);
		map.put("memo",activity.getMemo());
		map.put("cost",activity.getCost());
		map.put("people_num",activity.getPeople_num());
		map.put("ent_time_bm",end_time_bm);
		map.put("success_message",activity.getSuccess_message());
		map.put("activity_type",type);
		map.put("activity_img_src", web_file_a);
		map.put("prove_url", web_file_b);
		map.put("is_tickets",activity.getIs_tickets());
		
		// The Handler is created on the thread running submit, which is reached from UI callbacks,
		// so the result is handled there and may update views and call finish.
		HttpDataHelper.post(new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				System.out.println(msg.obj.toString());
				// what 1 is treated as a response body to parse; any other value is shown as a
				// failure using the text of obj.
				if(msg.what==1){
					JsonParser jp = new JsonParser();
					JsonElement parse = jp.parse(msg.obj.toString());
					JsonElement type = parse.getAsJsonObject().get("type");
					// toString of a JSON string keeps its quotes, hence the comparison with the
					// quoted literal.
					String s = type.toString();
					System.out.println(s);
					if("\"success\"".equals(s)){
						UIHelper.ToastMessage(context, "活动发布成功");
						// The form closes only on success; on failure the entered data and
						// uploaded URLs stay for another try.
						finish();
					}
					else{
						UIHelper.ToastMessage(context, "活动发布失败:"+parse.getAsJsonObject().get("content"));
					}
				}
				else{
					UIHelper.ToastMessage(context, "发布失败:"+msg.obj.toString());
				}
				return false;
			}
		}), URLs.ASS_ACTIVITY_ADD,map);
		
	}
	
	
	/**
	 * Fetches the member's record in this association; loadMember calls it once the member id is
	 * known.
	 */
	private void loadAssMember(final int ass_id,final long member_id){
		HttpDataHelper.get(new Handler(new Handler.Callback() {

			public boolean handleMessage(Message msg) {
				// A failed request carries a message or an exception, not the member JSON.
				if (msg.what != 1) {
					UIHelper.ToastMessage(context, "请求失败");
					return false;
				}
				Gson g = new Gson();
				JsonParser parser = new JsonParser();
				JsonObject obj = parser.parse(msg.obj.toString()).getAsJsonObject();
				JsonElement je = obj.get("count");
				// count is read from the element's JSON text, so it must be a bare number.
				int count = Integer.parseInt(je.toString());
				// A count of 0 leaves the name field unchanged and assMember null.
				if (count != 0) {
					JsonElement data = obj.get("data");
					assMember = g.fromJson(data,AssociationsMember.class);
					edit_name.setText(assMember.getName());
				}
				return false;
			}

		}), URLs.ASS_ASS_MEMBER_GET, new HashMap<String, Object>() {
			{
				put("ass_id", ass_id);
				put("member_id", member_id);
			}
		});

	}
	
	
	public void loadMember() {
		// Message codes: 1 carries a JSONObject, 0 is a plain failure, and -1 carries an
		// AppException that shows its own toast; other codes are ignored.
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					JSONObject jsonData = (JSONObject) msg.obj;
					member = Member.parse(jsonData);
					edit_phone.setText(member.getMobile());
					// The association lookup needs the member id, so it is chained here rather
					// than started in onCreate.
					loadAssMember(ass_id,member.getId());
				} else if (msg.what == 0) {
					UIHelper.ToastMessage(context, "请求失败");
				} else if (msg.what == -1) {
					((AppException) msg.obj).makeToast(context);
				}
			}
		};
		HttpDataHelper.get(handler, URLs.MEMBER_INFO, new HashMap<String, Object>());
	}
	/**
	 * Turns a picked image Uri into a file path. File URIs and URIs with no scheme give their
	 * path, and content URIs are looked up in MediaStore's DATA column. Any other scheme, or a
	 * missing row or column, gives null.
	 */
	public  String getRealFilePath(final Context context, final Uri uri ) {  
	    if ( null == uri ) return null;  
	    final String scheme = uri.getScheme();  
	    String data = null;  
	    if ( scheme == null )   {
			data = uri.getPath();  
		}
	    else if ( ContentResolver.SCHEME_FILE.equals( scheme ) ) {  
	        data = uri.getPath();  
	    } 
	    else if ( ContentResolver.SCHEME_CONTENT.equals( scheme ) ) {  
	        Cursor cursor = context.getContentResolver().query( uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null );  
	        if ( null != cursor ) {  
	            if ( cursor.moveToFirst() ) {  
	                int index = cursor.getColumnIndex( MediaStore.Images.ImageColumns.DATA );  
	                if ( index > -1 ) {  
	                    data = cursor.getString( index );  
	                }  
	            }  
	            // The cursor is closed whether or not a row was found.
	            cursor.close();  
	        }  
	    }  
	    return data;  
	}  

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        // When no Intent comes back, as on a cancelled pick, nothing changes and super is not
	        // called.
	        if (data != null){
	 
	            Uri uri = data.getData();
	            System.out.println(uri.toString());
	            String path = getRealFilePath(context, uri);
	            if (path == null) {
	                // a provider that gives no file path (no DATA column): there is no file to upload
	                UIHelper.ToastMessage(context, "无法读取所选图片");
	                return;
	            }
	            File file=new File(path);
	            System.out.println(file.toString());
	 
	            
	            // The request code set in click decides which image this is; the preview is loaded
	            // from the Uri, not from the path.
	            switch(requestCode){
	                    case 1:
	                    	file_a = file.getPath();
	                    	Picasso.with(context).load(uri).into(imageView_activity_image);
	                    	// Clearing the uploaded URL makes the next submit upload the newly
	                    	// picked picture.
	                    	web_file_a = null;
	                    	break;
	                    case 2:
	                    	file_b = file.getPath();
	                    	Picasso.with(context).load(uri).into(imageView_prove);
	                    	web_file_b = null;
	                    	break;
	                    default:
	                    	break;
	            }
	            super.onActivityResult(requestCode, resultCode, data);
	        }
	    }
}
