/*
 * Exercises the flea market screens: the market list from home grid cell 3, the my-listings screen
 * behind its title button, and the add screen. Items are inserted straight into the store's
 * localProduct table with names made unique by System.nanoTime, so each test finds its own rows
 * among older ones. The list helpers fake finger pulls by dispatching MotionEvents. They treat
 * more than 7 adapter rows as page 2 loaded and at most 7 as page 1 alone. Screens that leave the
 * list are read back as started intents or as the latest AlertDialog through Robolectric shadows.
 */
package com.xr.mobile.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xr.mobile.AppTest;
import com.xr.mobile.university.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Flea market: browse the items on sale, manage my listings, publish an item. */
public class FleaMarketTest extends AppTest {

	@Test
	public void browseShowsItemsOnSaleAndOpensOne() {
		String name = "旧台灯" + System.nanoTime();
		JsonObject item = item(11, name);
		FleaMarketActivity market = openMarket();
		pullDown(market, R.id.flea_mark_lv, name);
		// A row's text joins the name, the university and member name, and the description,
		// separated by newlines.
		assertTrue(texts(market).contains(name + "\n武汉大学/李华\n九成新\n"));
		assertTrue(texts(market).contains("价格:25"));
		// pulling up at the end of the list adds the next page; after a refresh, the next pull adds page 2 again
		ListView rows = ((PullToRefreshListView) market.findViewById(R.id.flea_mark_lv)).getRefreshableView();
		pullUp(market, R.id.flea_mark_lv);
		// More than 7 adapter rows means the next page has been appended.
		waitFor("page 2", () -> rows.getAdapter().getCount() > 7);
		refresh(market, R.id.flea_mark_lv);
		pullUp(market, R.id.flea_mark_lv);
		waitFor("page 2 after the refresh", () -> rows.getAdapter().getCount() > 7);
		// Scrolls back to the top so row 1 is on screen, because tapRow needs its child view.
		rows.setSelection(0);
		tapRow(market, R.id.flea_mark_lv, 1);
		Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The started page url ends with the stored item's id.
		assertTrue(page.getStringExtra("url").endsWith("/lp/view/" + item.get("id").getAsLong()));
	}

	@Test
	public void manageTakesMyItemOffTheShelfAndViewsIt() {
		String name = "旧风扇" + System.nanoTime();
		// Two more items of member 10 so that, with the one below, my listings span two pages.
		item(10, "旧闹钟" + System.nanoTime());
		item(10, "旧雨伞" + System.nanoTime());
		JsonObject item = item(10, name);
		FleaMarketActivity market = openMarket();
		click(market, R.id.titleSave);
		FleaMarketConfigActivity mine = follow(FleaMarketConfigActivity.class);
		pullDown(mine, R.id.local_product_slv, name + "\n武汉大学[已上架]");
		// my items fill two pages; after the shelf change reloads page 1, the next pull adds page 2 again
		ListView rows = ((PullToRefreshListView) mine.findViewById(R.id.local_product_slv)).getRefreshableView();
		pullUp(mine, R.id.local_product_slv);
		waitFor("page 2", () -> rows.getAdapter().getCount() > 7);
		rows.setSelection(0);
		tapRow(mine, R.id.local_product_slv, 1);
		// Item 0 of the row's dialog takes the item off the shelf; item 1, used further down,
		// opens its page.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Waits for the status text to change and for the list to drop back to page 1, which is
		// the reload after the change.
		waitFor("off the shelf", () -> texts(mine).contains(name + "\n武汉大学[未上架]") && rows.getAdapter().getCount() <= 7);
		// item is the stored object itself, so the backend's update is visible here.
		assertFalse(item.get("isMarketable").getAsBoolean());
		pullUp(mine, R.id.local_product_slv);
		waitFor("page 2 after the reload", () -> rows.getAdapter().getCount() > 7);
		rows.setSelection(0);
		tapRow(mine, R.id.local_product_slv, 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue(page.getStringExtra("url").endsWith("/lp/view/" + item.get("id").getAsLong()));
	}

	@Test
	public void publishUploadsThePictureAndRefusesMissingFields() throws Exception {
		String name = "旧书架" + System.nanoTime();
		FleaMarketActivity market = openMarket();
		click(market, R.id.titleSave);
		FleaMarketConfigActivity mine = follow(FleaMarketConfigActivity.class);
		click(mine, R.id.titleSave);
		FleaMarketAddActivity add = follow(FleaMarketAddActivity.class);
		// Saving with no picture is refused before any other field is checked.
		click(add, R.id.titleSave);
		assertEquals("请上传产品图片", toast());

		// the gallery hands back a picture, the crop step its 200x200 bitmap
		press(add, R.id.lp_image_layout);
		// Item 1 of the picture dialog starts the request that is answered with the temp file
		// below.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		File picked = File.createTempFile("picked", ".jpg");
		Files.write(picked.toPath(), new byte[] {1, 2, 3});
		ShadowActivity screen = shadowOf(add);
		// Feeds the picked file's uri back as the result of the pending request; the screen then
		// starts a crop request for that same uri.
		screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picked)));
		Intent crop = screen.getNextStartedActivityForResult().intent;
		assertEquals(Uri.fromFile(picked), crop.getData());
		screen.receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
		// Save is clicked on every poll; the name-missing message shows that the picture check now
		// passes.
		waitFor("the upload", () -> {
			click(add, R.id.titleSave);
			return "请填写产品名称".equals(toast());
		});

		enter(add, R.id.lp_name_lay, name);
		// A non-numeric price is refused with the same message as an empty price.
		enter(add, R.id.lp_price_lay, "三十");
		click(add, R.id.titleSave);
		assertEquals("请填写产品价格", toast());
		enter(add, R.id.lp_price_lay, "30");
		click(add, R.id.titleSave);
		assertEquals("请填写产品简介", toast());
		enter(add, R.id.lp_memo_lay, "可小刀");
		click(add, R.id.titleSave);
		assertEquals("请填写联系方式", toast());
		enter(add, R.id.lp_mobile_lay, "13912345699");
		enter(add, R.id.lp_description_lay, "三层木架");
		assertTrue(texts(add).contains("30元"));
		// Each press toggles the on-sale flag. It shows false after the first press, and the
		// second press turns it back on, so the saved isMarketable is true.
		press(add, R.id.lp_marketable_lay);
		assertTrue(texts(add).contains("false"));
		press(add, R.id.lp_marketable_lay);
		click(add, R.id.titleSave);
		waitFor("saved", add::isFinishing);
		// Hands the add screen's result code and intent to my-listings as its activity result; the
		// wait below expects the new item to show there afterwards.
		shadowOf(mine).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		waitFor("my new item", () -> texts(mine).contains(name) && texts(mine).contains("三层木架"));

		// Picks the first entry that newest returns among rows with this name.
		JsonObject saved = backend.getStore().newest("localProduct", p -> name.equals(p.get("name").getAsString())).get(0);
		assertEquals(30, saved.get("price").getAsInt());
		assertEquals("13912345699", saved.get("mobile").getAsString());
		assertTrue(saved.get("isMarketable").getAsBoolean());
		assertTrue(saved.get("image").getAsString().contains("/upload/"));
		// The published item must also appear in the market list after a reload.
		pullDown(market, R.id.flea_mark_lv, name);
	}

	/** A fresh item of that member, newest of all, so it heads both lists. */
	private JsonObject item(long memberId, String name) {
		JsonObject p = new JsonObject();
		p.addProperty("name", name);
		p.addProperty("image", "");
		p.addProperty("description", "九成新");
		p.addProperty("price", 25);
		p.addProperty("isMarketable", true);
		p.addProperty("universityName", "武汉大学");
		p.addProperty("memberId", memberId);
		p.addProperty("createDate", System.currentTimeMillis());
		p.addProperty("modifyDate", System.currentTimeMillis());
		// insert returns the stored object, whose id the tests read later.
		return backend.getStore().insert("localProduct", p);
	}

	/** Home grid cell 3, 跳蚤市场. */
	private FleaMarketActivity openMarket() {
		MainActivity main = login(PHONE, PASSWORD);
		AdapterView<?> grid = main.findViewById(R.id.home_gridView);
		// Waits for more than 3 children so that child 3 exists to pass as the clicked view.
		waitFor("home grid", () -> grid.getChildCount() > 3);
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		return follow(FleaMarketActivity.class);
	}

	/** Pulls the list down to reload it (the first load may come from the cache) and waits for the text. */
	private static void pullDown(Activity activity, int list, String text) {
		// Drags from y 100 down to y 700, a 600-pixel pull down.
		pull(activity.findViewById(list), 100, 700);
		waitFor(text, () -> texts(activity).contains(text));
	}

	/** Pulls the list down at its top and waits for page 1 alone. */
	private static void refresh(Activity activity, int list) {
		ListView rows = ((PullToRefreshListView) activity.findViewById(list)).getRefreshableView();
		rows.setSelection(0);
		// The pull starts only once the first rows are showing (first visible position 0 or 1).
		waitFor("the top of the list", () -> rows.getFirstVisiblePosition() <= 1);
		pull(activity.findViewById(list), 100, 700);
		// At most 7 rows means the refresh left page 1 alone.
		waitFor("page 1 alone", () -> rows.getAdapter().getCount() <= 7);
	}

	/** Scrolls to the end of the list and pulls it up. */
	private static void pullUp(Activity activity, int list) {
		ListView rows = ((PullToRefreshListView) activity.findViewById(list)).getRefreshableView();
		// Selects the second-to-last row and waits until it is visible, then drags from y 400 up
		// to y -200.
		rows.setSelection(rows.getCount() - 2);
		waitFor("the end of the list", () -> rows.getLastVisiblePosition() >= rows.getCount() - 2);
		pull(activity.findViewById(list), 400, -200);
	}

	/** Drags a finger from one height to another and lets go. */
	private static void pull(View view, int from, int to) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		for (int i = 1; i <= 12; i++) {
			// Twelve moves, 10 ms apart, at evenly spaced heights using integer maths; for a drag
			// from 100 to 700, step 6 is at 100 + 600 * 6 / 12 = 400.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, from + (to - from) * i / 12, 0));
		}
		// The release comes at 130 ms, 10 ms after the last move, and at the target height.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 130, MotionEvent.ACTION_UP, 100, to, 0));
	}

	/**
	 * Clicks the row at an adapter position, passing its on-screen child found as position minus
	 * the first visible position. For example, position 1 with row 0 at the top gives child 1. The
	 * row must be on screen, which is why callers reset the selection first. The main looper is
	 * then run so the click's effects happen before returning.
	 */
	private static void tapRow(Activity activity, int list, int position) {
		ListView lv = ((PullToRefreshListView) activity.findViewById(list)).getRefreshableView();
		lv.performItemClick(lv.getChildAt(position - lv.getFirstVisiblePosition()), position, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Fills in a row's text box and confirms it. */
	private static void enter(Activity activity, int row, String text) {
		press(activity, row);
		AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(box).getView()).setText(text);
		box.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the main looper so the confirmed value reaches the row before the next step.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
