/*
 * Tests the singer sign-up form. blank() opens it with an "activity:" url extra and waits for the
 * member's phone to fill in. form() logs in first, then fills every field, picks the first radio
 * and ticks the agreement. One test answers the picker with a photo file, checks the stored singer
 * row and shows that a second sign-up is refused. The other walks the validation messages in the
 * order the form raises them.
 */
package com.xr.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.xr.mobile.AppTest;
import com.xr.mobile.university.R;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The singer sign-up form (the home tab's "activity:" hot item for it). */
public class ApplyMusicActivityTest extends AppTest {

	/** The form as a logged-in member opens it, nothing typed or chosen. */
	private ApplyMusicActivity blank() {
		ApplyMusicActivity form = open(ApplyMusicActivity.class,
				new Intent().putExtra("url", "activity:" + ApplyMusicActivity.class.getName()));
		// Waiting for the phone means the member info has arrived before any field is typed into
		// or submitted.
		waitFor("the member's phone", () -> texts(form).contains(PHONE));
		return form;
	}

	private ApplyMusicActivity form(String name) {
		login(PHONE, PASSWORD);
		ApplyMusicActivity form = blank();
		type(form, R.id.apply_et_name, name);
		type(form, R.id.apply_et_faculty, "音乐学院");
		type(form, R.id.apply_et_song, "歌" + name);
		type(form, R.id.apply_et_manifesto, "唱给你听");
		click(form, R.id.radio0);
		click(form, R.id.apply_checkbox_agree);
		return form;
	}

	@Test
	public void signUpWithPhoto() throws Exception {
		// The nanoTime suffix makes the name unique, so the lookup below finds only the row this
		// submit wrote.
		String name = "歌手" + System.nanoTime();
		ApplyMusicActivity form = form(name);
		press(form, R.id.music_add_pic);
		File photo = File.createTempFile("photo", ".png");
		Files.write(photo.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
		// The picker started by pressing the photo button is answered with a file Uri, as a
		// successful pick returns it.
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(photo)));
		press(form, R.id.apply_btn_submit);
		MatchTicketActivityTest.dialog("恭喜您报名成功！");
		List<JsonObject> rows = backend.getStore().where("singer", s -> s.get("name").getAsString().equals(name));
		assertEquals("歌" + name, rows.get(0).get("song_name").getAsString());
		assertEquals(1, rows.get(0).get("is_original").getAsInt());
		assertTrue(rows.get(0).get("pic_url").getAsString().contains("/upload/"));

		// The second form has a new name but the same logged-in member, and it still gets the
		// duplicate toast.
		ApplyMusicActivity again = form("歌手" + System.nanoTime());
		press(again, R.id.music_add_pic);
		shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(photo)));
		press(again, R.id.apply_btn_submit);
		waitFor("duplicate", () -> "请勿重复报名".equals(toast()));
	}

	@Test
	public void incompleteFormIsRefused() {
		// An empty name is the first check to fail, even though every other field is filled.
		ApplyMusicActivity form = form("");
		press(form, R.id.apply_btn_submit);
		assertEquals("请输入真实姓名", toast());
		type(form, R.id.apply_et_name, "王五");
		press(form, R.id.apply_btn_submit);
		assertEquals("请添加参赛照片", toast());
		// a picked image that has no file behind it is refused
		press(form, R.id.music_add_pic);
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		assertEquals("无法读取该图片", toast());
		// After the unreadable pick the form still has no photo, so the submit repeats the photo
		// message.
		press(form, R.id.apply_btn_submit);
		assertEquals("请添加参赛照片", toast());

		// a form opened again asks again whether the song is original and for the agreement
		ApplyMusicActivity again = blank();
		type(again, R.id.apply_et_name, "王五");
		type(again, R.id.apply_et_faculty, "音乐学院");
		type(again, R.id.apply_et_song, "歌王五");
		type(again, R.id.apply_et_manifesto, "唱给你听");
		press(again, R.id.apply_btn_submit);
		assertEquals("请选择是否原创", toast());
		click(again, R.id.radio0);
		press(again, R.id.apply_btn_submit);
		assertEquals("请同意报名协议", toast());

		// form() already ticked the agreement, so this click unticks it. The refusal then names
		// the agreement, not the missing photo, which shows that the agreement check runs before
		// the photo check.
		click(form, R.id.apply_checkbox_agree);
		press(form, R.id.apply_btn_submit);
		assertEquals("请同意报名协议", toast());
	}
}
