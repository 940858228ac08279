package com.xr.mobile.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xr.mobile.AppTest;
import com.xr.mobile.entity.AssoctationsActivity;
import com.xr.mobile.university.R;

import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Association tests, on a tall screen so that whole lists are laid out: rows are found by the texts they show,
 * and fresh activities are added to the stand-in for each test.
 */
@Config(qualifiers = "h1600dp")
public abstract class AssTest extends AppTest {
	/**
	 * Milliseconds in a day.
	 */
	static final long DAY = 86400000L;

	/** Logs in and opens 我的 once, which reloads the member's info (cached by URL) for the screens that read it. */
	protected static MainActivity loginAs(String phone, String nickname) {
		MainActivity main = login(phone, PASSWORD);
		click(main, R.id.main_tab_mine);
		waitFor(nickname, () -> texts(main).contains(nickname));
		return main;
	}

	/** Home grid cell 1 (校园社团), then the association's row. */
	protected static AssDetaileActivity openAss(MainActivity main, String name) {
		click(main, R.id.main_tab_home);
		AdapterView<?> grid = main.findViewById(R.id.home_gridView);
		// Position 1 with id 1: the 校园社团 cell.
		grid.performItemClick(grid, 1, 1);
		clickRow(follow(AssMainListActivity.class), R.id.listView_ass, name);
		return follow(AssDetaileActivity.class);
	}

	/** A fresh activity of the association, signing up open for a week. */
	protected JsonObject activity(long assId, long memberId, String title, int type, int isPass) {
		long now = System.currentTimeMillis();
		JsonObject a = new JsonObject();
		a.addProperty("associations_id", assId);
		a.addProperty("member_id", memberId);
		a.addProperty("title", title);
		a.addProperty("address", "操场");
		// Starts in 8 days and ends in 9, and sign-up closes in 7, so signing up stays open for a
		// week from now.
		a.addProperty("start_time", now + 8 * DAY);
		a.addProperty("end_time", now + 9 * DAY);
		a.addProperty("ent_time_bm", now + 7 * DAY);
		a.addProperty("memo", "说明");
		a.addProperty("cost", "免费");
		a.addProperty("people_num", 10);
		a.addProperty("success_message", title + "见！");
		a.addProperty("activity_type", type);
		a.addProperty("activity_img_src", "");
		a.addProperty("Is_pass", isPass);
		a.addProperty("create_time", now);
		return backend.getStore().insert("ass_activity", a);
	}

	/** The list view under root (a pull-to-refresh list gives its inner list). */
	static AdapterView<?> list(View root, int id) {
		View v = root.findViewById(id);
		// A pull-to-refresh view wraps the real list, which holds the rows.
		return v instanceof PullToRefreshBase ? (AdapterView<?>) ((PullToRefreshBase<?>) v).getRefreshableView() : (AdapterView<?>) v;
	}

	/** The texts of each row the list shows, one row per line. */
	protected static String rows(View root, int id) {
		AdapterView<?> list = list(root, id);
		StringBuilder out = new StringBuilder();
		// Only child views that are laid out are read, which is why the screen is tall.
		for (int i = 0; i < list.getChildCount(); i++) {
			collect(list.getChildAt(i), out);
			out.append('\n');
		}
		return out.toString();
	}

	protected static String rows(Activity activity, int id) {
		return rows(activity.getWindow().getDecorView(), id);
	}

	/** Waits until a row shows the text and returns that row. */
	protected static View row(View root, int id, String text) {
		waitFor("row " + text, () -> rows(root, id).contains(text));
		// Line i is child i, because rows() adds one line break per child. This holds only while
		// no row's text contains a line break.
		String[] shown = rows(root, id).split("\n");
		int i = 0;
		// The wait above guarantees a match, so this loop ends.
		while (!shown[i].contains(text)) {
			i++;
		}
		return list(root, id).getChildAt(i);
	}

	protected static View row(Activity activity, int id, String text) {
		return row(activity.getWindow().getDecorView(), id, text);
	}

	protected static void clickRow(Activity activity, int id, String text) {
		clickRow(activity.getWindow().getDecorView(), id, text);
	}

	protected static void clickRow(View root, int id, String text) {
		AdapterView<?> list = list(root, id);
		View row = row(root, id, text);
		// The adapter position is taken from the view, since after scrolling it differs from the
		// child index.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/**
	 * Waits until the list's rows have their member replies, scrolls it by a page, and at once (a quick tap,
	 * before the new rows' own replies) presses the button in a row whose view came back for another activity.
	 * Returns the activity that row shows now.
	 */
	protected static AssoctationsActivity scrollAndPress(View root, int id, int button) {
		ListView list = (ListView) list(root, id);
		// Done when every row with the button shows its applicant info or has the manage button
		// gone.
		waitFor("member replies", () -> {
			for (int i = 0; i < list.getChildCount(); i++) {
				View row = list.getChildAt(i);
				if (row.findViewById(button) != null && row.findViewById(R.id.active_manager).getVisibility() != View.GONE
						&& row.findViewById(R.id.adapter_apply_ass_info).getVisibility() != View.VISIBLE) {
					return false;
				}
			}
			return true;
		});
		// The first reused row, in screen order, that carries the button.
		for (View row : scroll(list).keySet()) {
			if (row.findViewById(button) != null) {
				row.findViewById(button).performClick();
				// The item at the reused view's current position, that is, what the row shows now.
				return (AssoctationsActivity) list.getItemAtPosition(list.getPositionForView(row));
			}
		}
		throw new AssertionError("no row view came back for another activity");
	}

	/** Scrolls the list by a page and returns the row views that came back for other items, each with the item it showed. */
	protected static Map<View, Object> scroll(ListView list) {
		Map<View, Object> before = new HashMap<>(), moved = new LinkedHashMap<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Child i shows the item at the first visible position plus i.
			before.put(list.getChildAt(i), list.getItemAtPosition(list.getFirstVisiblePosition() + i));
		}
		// Scrolls by one list height, a page.
		list.scrollListBy(list.getHeight());
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Compared by identity: the same view now bound to a different item means it was
			// reused.
			if (before.containsKey(row) && before.get(row) != list.getItemAtPosition(list.getFirstVisiblePosition() + i)) {
				moved.put(row, before.get(row));
			}
		}
		return moved;
	}

	/**
	 * Scrolls the list by a page: each row view that showed an item with a picture and came back for one without shows
	 * the placeholder.
	 */
	protected static void scrollToRowsWithoutPicture(ListView list, int image, Predicate<Object> hasPicture) {
		int checked = 0;
		for (Map.Entry<View, Object> moved : scroll(list).entrySet()) {
			View row = moved.getKey();
			// Only views that went from an item with a picture to one without are checked.
			if (hasPicture.test(moved.getValue()) && !hasPicture.test(list.getItemAtPosition(list.getPositionForView(row)))) {
				assertEquals(R.drawable.img_placeholder, picture(row.findViewById(image)));
				checked++;
			}
		}
		// Without at least one such view, the check would pass without testing anything.
		assertTrue("no row came back for an item without a picture", checked > 0);
	}

	/** The drawable resource the image view shows (0: none, or a picture from elsewhere). */
	protected static int picture(ImageView view) {
		// The resource the drawable was created from, so 0 for a picture not made from a resource.
		return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/** The texts of the dialog shown last. */
	protected static String dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		StringBuilder out = new StringBuilder();
		// A dismissed dialog gives an empty string, so callers wait for the dialog that is
		// showing.
		if (d != null && d.isShowing()) {
			collect(d.getWindow().getDecorView(), out);
		}
		return out.toString();
	}

	/** Taps the image view and answers the picker with a fresh picture file. */
	protected static void pick(Activity activity, int id) throws Exception {
		File png = File.createTempFile("pick", ".png");
		// A real 8×8 PNG, so the picked file decodes as an image.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
		pick(activity, id, Uri.fromFile(png));
	}

	/** Taps the image view and answers the picker with a photo app's content address, whose row has no file path (_data). */
	protected static void pickWithoutPath(Activity activity, int id) {
		Uri photo = Uri.parse("content://com.example.photos/image/1");
		RoboCursor row = new RoboCursor();
		// Only the display name column exists, so no file path can be read from the row.
		row.setColumnNames(Arrays.asList(OpenableColumns.DISPLAY_NAME));
		row.setResults(new Object[][] {{"1.jpg"}});
		shadowOf(activity.getContentResolver()).setCursor(photo, row);
		pick(activity, id, photo);
	}

	private static void pick(Activity activity, int id, Uri picked) {
		press(activity, id);
		ShadowActivity screen = shadowOf(activity);
		// Answers the intent the tap started for a result.
		screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
	}

	/** Pulls the list down as the gesture does (its spinner shows, the app's refresh listener runs) and waits for the spinner to stop. */
	protected static void pullToRefresh(View root, int id) {
		PullToRefreshListView list = root.findViewById(id);
		// Shows the spinner as a pull does. The app's listener is called by hand below.
		list.setRefreshing(false);
		// The library keeps either a one-way or a two-way listener, and the one the app set is
		// called.
		PullToRefreshBase.OnRefreshListener<ListView> one = ReflectionHelpers.getField(list, "mOnRefreshListener");
		if (one != null) {
			one.onRefresh(list);
		} else {
			ReflectionHelpers.<PullToRefreshBase.OnRefreshListener2<ListView>>getField(list, "mOnRefreshListener2").onPullDownToRefresh(list);
		}
		// Ends only when the app marks the refresh complete, which the offline test needs on
		// failure too.
		waitFor("the refresh to end", () -> !list.isRefreshing());
	}

	private static void collect(View v, StringBuilder out) {
		// Hidden views and everything under them are left out.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Every text is followed by a space, so texts from separate views can be matched as one
		// phrase.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append(((TextView) v).getText()).append(' ');
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			collect(((ViewGroup) v).getChildAt(i), out);
		}
	}
}
