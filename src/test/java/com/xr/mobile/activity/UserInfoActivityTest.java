/*
 * Edits a fresh member's profile and avatar through the profile screen opened from the main
 * screen's personal tab. After each change it checks the screen text and the member JsonObject.
 * open() creates the member, logs in, and waits for the profile to load, keeping member and main
 * in fields that later steps read, so every test calls it first. The avatar test drives the
 * gallery pick and the crop by handing results to the screen. It then checks that the uploaded
 * logo can be fetched and that main's avatar changes after returning.
 */
package com.xr.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.xr.mobile.university.R;
import com.xr.mobile.util.ToolProperties;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserInfoActivityTest extends AccountTest {
	private JsonObject member;
	private MainActivity main;

	private UserInfoActivity open() {
		member = newMember();
		main = login(member.get("mobile").getAsString(), PASSWORD);
		click(main, R.id.main_tab_mine);
		click(main, R.id.main_user_info);
		UserInfoActivity info = follow(UserInfoActivity.class);
		waitFor("my profile", () -> texts(info).contains("武汉大学"));
		return info;
	}

	@Test
	public void editsEachFieldAndReadsItBack() {
		UserInfoActivity info = open();
		// Each entry holds the label tapped, the member field the value is saved to, and the value
		// typed in the dialog.
		String[][] edits = {{"昵称", "nickname", "新昵称"}, {"心情", "moon", "天天向上"}, {"QQ", "qq", "20002"},
				{"班级", "className", "软件3班"}};
		for (String[] edit : edits) {
			tap(info, edit[0]);
			answer(edit[2]);
			waitFor(edit[0], () -> texts(info).contains(edit[2]));
			// The check reads the field from the newMember object after the save, and expects it
			// to reflect the stored row.
			assertEquals(edit[2], member.get(edit[1]).getAsString());
		}
		tap(info, "入学年份");
		// pick(3) chooses the year asserted as 2014 below.
		pick(3);
		waitFor("enrolment year", () -> texts(info).contains("2014"));

		tap(info, "家乡");
		ChoiceAreaActivity area = follow(ChoiceAreaActivity.class);
		waitFor("provinces", () -> texts(area).contains("湖南省"));
		tap(area, "湖南省");
		waitFor("cities", () -> texts(area).contains("长沙市"));
		tap(area, "长沙市");
		returnTo(info, area);
		// The hometown shows province and city joined; its saved id is checked as 21 at the end.
		waitFor("hometown", () -> texts(info).contains("湖南省长沙市"));

		tap(info, "学校");
		ChoiceUniversityActivity choice = follow(ChoiceUniversityActivity.class);
		waitFor("universities", () -> texts(choice).contains("华中科技大学"));
		tap(choice, "华中科技大学");
		returnTo(info, choice);
		waitFor("university", () -> texts(info).contains("华中科技大学"));

		tap(info, "性别");
		// Gender can't be changed here, and the refusal toast appears at once.
		assertEquals("性别不能更改", toast());
		assertEquals(2014, member.get("classLevel").getAsInt());
		assertEquals(21, member.get("hometownAreaId").getAsInt());
		assertEquals(2, member.get("universityId").getAsInt());
		// The university change is also written to the local properties, as the string 2.
		assertEquals("2", ToolProperties.get("user.universityId"));
	}

	@Test
	public void avatarIsPickedCroppedUploadedAndReturned() throws Exception {
		UserInfoActivity info = open();
		tap(info, "头像");
		// pick(1) chooses the gallery option, which must start an ACTION_PICK intent for a result.
		pick(1);
		File picture = new File(info.getCacheDir(), "picked.jpg");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// A real 400×300 JPEG in the cache dir gives the pick result a file URI that can be
			// read.
			Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ShadowActivity.IntentForResult gallery = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		// The crop request must carry the picked file's URI as its data.
		assertEquals(Uri.fromFile(picture), crop.intent.getData());
		shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(180, 180, Bitmap.Config.ARGB_8888)));
		waitFor("the new logo", () -> "信息已刷新".equals(toast()));
		// The logo URL now stored for the member must serve at least one byte.
		try (InputStream in = new URL(member.get("logo").getAsString()).openStream()) {
			assertTrue(in.read() >= 0);
		}

		info.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back from the profile screen sets result code 10010, which returnTo then hands back to
		// main.
		assertEquals(10010, shadowOf(info).getResultCode());
		returnTo(main, info);
		ImageView logo = (ImageView) main.findViewById(R.id.main_logo);
		Drawable before = logo.getDrawable();
		// The drawable is compared by identity, so any new image set on main_logo counts.
		waitFor("my new avatar", () -> logo.getDrawable() != before);
	}
}
