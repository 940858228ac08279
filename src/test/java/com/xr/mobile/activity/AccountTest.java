package com.xr.mobile.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.xr.mobile.AppTest;
import com.xr.mobile.university.R;

import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Random;

import static org.robolectric.Shadows.shadowOf;

/** What the account tests share: a fresh member, taps on what a screen shows, dialogs and pickers answered. */
public abstract class AccountTest extends AppTest {
	/** A mobile number no member has yet. */
	protected String freshPhone() {
		String phone;
		do {
			// "136" plus the draw padded to 8 digits, e.g. 42 gives 13600000042. Numbers a member
			// already has are drawn again.
			phone = String.format("136%08d", new Random().nextInt(100000000));
		} while (backend.getStore().memberByLogin(phone) != null);
		return phone;
	}

	/** A new member of university 1 in the stand-in (password PASSWORD), so edits leave other tests' data alone. */
	protected JsonObject newMember() {
		String phone = freshPhone();
		JsonObject m = new JsonObject();
		// The username, mobile number and nickname are all the new phone number.
		for (String key : new String[] {"username", "mobile", "nickname"}) {
			m.addProperty(key, phone);
		}
		m.addProperty("password", PASSWORD);
		m.addProperty("logo", "");
		m.addProperty("gender", 0);
		m.addProperty("universityId", 1);
		m.addProperty("canSee", true);
		return backend.getStore().insert("member", m);
	}

	/** Gets the SMS code on a register or find-password screen, types the code the stand-in sent, and goes on. */
	protected <T extends Activity> T smsChecked(Activity screen, String phone, String type, int submit, Class<T> next) {
		type(screen, R.id.register_et_mobile, phone);
		click(screen, R.id.register_btn_vcode);
		// The toast text is the only sign the code was sent.
		waitFor("the code sent", () -> "发送成功".equals(toast()));
		type(screen, R.id.register_et_vcode, backend.getStore().smsCode(phone, type));
		click(screen, submit);
		return follow(next);
	}

	/** Taps the row, list item or button that shows this text. */
	protected static void tap(Activity activity, String text) {
		View view = find(activity.getWindow().getDecorView(), text);
		if (view.getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view.getParent();
			// The position comes from the view itself; the id passed is 0.
			list.performItemClick(view, list.getPositionForView(view), 0);
		} else {
			view.performClick();
		}
	}

	/** The tappable view (itself, its row or its list item) of a shown text. */
	private static View find(View view, String text) {
		// Matches only a shown TextView whose whole text is equal. A text that is not shown makes
		// find return null.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
			// Walks up to the nearest clickable ancestor or the item directly inside an
			// AdapterView; the TextView itself counts when it is clickable.
			for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
				if (v.isClickable() || v.getParent() instanceof AdapterView) {
					return v;
				}
			}
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Types into the open input dialog and confirms it. */
	protected static void answer(String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		edit(dialog.getWindow().getDecorView()).setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static EditText edit(View view) {
		// Depth-first, so the first EditText in layout order is the one typed into.
		for (int i = 0; !(view instanceof EditText) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			EditText found = edit(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return view instanceof EditText ? (EditText) view : null;
	}

	/** Picks an item of the open list dialog. */
	protected static void pick(int item) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/** Hands what a screen opened for a result (now finishing) back to the screen that opened it. */
	protected static void returnTo(Activity caller, Activity picker) {
		waitFor(picker.getClass().getSimpleName() + " to finish", picker::isFinishing);
		// The picker's result code and data reach the caller's onActivityResult only through this
		// call.
		shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}
}
