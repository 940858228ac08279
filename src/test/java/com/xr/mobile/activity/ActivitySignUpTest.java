/*
 * Exercises association activities through the app's screens against the backend's seeded data: an
 * activity's detail and its full participant list, avatars and gender icons on a scrolled
 * participant list, signing up once, and a members-only activity next to a recruiting one. Tests
 * that need an activity of their own insert it with a nanoTime-suffixed title, so rows left by
 * earlier runs or other tests never match. Checks on screens wait for the expected text, because
 * the data arrives from background requests. Results are checked both on screen and in the backend
 * store's tables.
 */
package com.xr.mobile.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.xr.mobile.entity.AssociationsActivityMember;
import com.xr.mobile.university.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** An association activity: its details and participants, signing up, joining through a recruit activity. */
public class ActivitySignUpTest extends AssTest {
	@Test
	public void detailShowsTheFirstThreeParticipantsAndAllOnTheList() {
		AssDetaileActivity ass = openAss(loginAs(PHONE, "小明"), "吉他社");
		clickRow(ass, R.id.listView_activity, "草坪弹唱会");
		ActivityDetaileActivity detail = follow(ActivityDetaileActivity.class);
		// "4/20" appears once the participants have loaded; the detail then shows three of the
		// four names, and 孙阳 only on the full list.
		waitFor("participants", () -> texts(detail).contains("4/20"));
		String shown = texts(detail);
		assertTrue(shown, shown.contains("全校活动") && shown.contains("樱顶草坪") && shown.contains("自带乐器，欢迎围观。"));
		assertTrue(shown, shown.contains("李华") && shown.contains("王刚") && shown.contains("赵丽") && !shown.contains("孙阳"));
		// The show-more link opens the list that holds all four participants.
		click(detail, R.id.textView_showMore);
		ActivityMemberListActivity all = follow(ActivityMemberListActivity.class);
		waitFor("all four", () -> rows(all, R.id.listView).contains("孙阳") && rows(all, R.id.listView).contains("李华"));
	}

	@Test
	@Config(qualifiers = "h640dp")
	public void scrolledListRowsShowTheirOwnMembersAvatarAndGender() {
		// With the screen height set to 640dp, sixteen participants do not all fit, so scrolling
		// makes the list reuse row views for other items.
		JsonObject act = activity(3, 18, "迎新晚会" + System.nanoTime(), 2, 2);
		// Member 11's logo serves as the picture for the women's rows.
		String logo = backend.getStore().find("member", 11).get("logo").getAsString();
		for (int i = 0; i < 16; i++) {
			JsonObject row = new JsonObject();
			row.addProperty("activity_id", act.get("id").getAsLong());
			row.addProperty("member_id", 11);
			row.addProperty("name", "报名" + i);
			// the first half women with their picture, then men without one
			row.addProperty("gender", i < 8 ? 1 : 0);
			row.addProperty("logo", i < 8 ? logo : "");
			backend.getStore().insert("ass_activity_member", row);
		}
		// The list is opened directly, with the new activity's id passed as the a_id extra.
		ActivityMemberListActivity all = open(ActivityMemberListActivity.class, new Intent().putExtra("a_id", act.get("id").getAsInt()));
		row(all, R.id.listView, "报名0");
		ListView list = all.findViewById(R.id.listView);
		// Waits until every visible row has an avatar drawable and a gender icon that matches its
		// item: nv for gender 1, nan otherwise.
		waitFor("pictures", () -> {
			for (int i = 0; i < list.getChildCount(); i++) {
				AssociationsActivityMember m = (AssociationsActivityMember) list.getItemAtPosition(list.getFirstVisiblePosition() + i);
				View row = list.getChildAt(i);
				if (((ImageView) row.findViewById(R.id.imageView_user_ico)).getDrawable() == null
						|| picture(row.findViewById(R.id.imageView_sex)) != (m.getGender() == 1 ? R.drawable.nv : R.drawable.nan)) {
					return false;
				}
			}
			return true;
		});
		int checked = 0;
		// Each entry pairs a row view with the object it showed before the scroll, which the loop
		// reads as that row's earlier member.
		for (Map.Entry<View, Object> moved : scroll(list).entrySet()) {
			View row = moved.getKey();
			// Only rows that moved from a woman to a man are checked; such a row must drop her
			// picture for the default logo and switch its icon to nan.
			if (((AssociationsActivityMember) moved.getValue()).getGender() == 1
					&& ((AssociationsActivityMember) list.getItemAtPosition(list.getPositionForView(row))).getGender() == 0) {
				assertEquals(R.drawable.def_user_logo, picture(row.findViewById(R.id.imageView_user_ico)));
				waitFor("his icon", () -> picture(row.findViewById(R.id.imageView_sex)) == R.drawable.nan);
				checked++;
			}
		}
		// At least one woman-to-man reuse must occur, otherwise the checks above ran on nothing.
		assertTrue(checked > 0);
	}

	@Test
	public void signUpShowsTheSuccessMessageOnce() {
		String title = "夜拍" + System.nanoTime();
		JsonObject act = activity(2, 11, title, 2, 2);
		AssDetaileActivity ass = openAss(loginAs("13912345604", "孙阳"), "摄影协会");
		clickRow(ass, R.id.listView_activity, title);
		ActivityDetaileActivity detail = follow(ActivityDetaileActivity.class);
		// "0/10" shows that the newly inserted activity has no participants yet.
		waitFor("no one yet", () -> texts(detail).contains("0/10"));
		click(detail, R.id.btn_baoming);
		ActivityBaoMingActivity form = follow(ActivityBaoMingActivity.class);
		waitFor("my phone", () -> texts(form).contains("13912345604"));
		// Submitting with the name still empty is refused with a toast, before anything is sent.
		click(form, R.id.btn_baoming);
		assertEquals("请输入姓名", toast());
		type(form, R.id.edit_name, "孙阳");
		type(form, R.id.edit_dep, "物理学院");
		click(form, R.id.btn_baoming);
		AssActivityBMSuccess done = follow(AssActivityBMSuccess.class);
		assertTrue(texts(done).contains(title + "见！"));
		// Exactly one sign-up row exists for this activity and member 14, and it carries the typed
		// department.
		assertEquals(1, backend.getStore().where("ass_activity_member", m -> m.get("activity_id").equals(act.get("id"))
				&& m.get("member_id").getAsLong() == 14 && "物理学院".equals(m.get("dep").getAsString())).size());
		// Submitting the same form again after success is refused as a repeat sign-up.
		click(form, R.id.btn_baoming);
		waitFor("refused", () -> "请勿重复报名".equals(toast()));
	}

	@Test
	public void membersOnlyActivityRefusesOthersAndRecruitingJoins() {
		String inner = "社内排练" + System.nanoTime(), recruit = "辩论招新" + System.nanoTime();
		activity(1, 10, inner, 1, 2);
		activity(3, 18, recruit, 3, 2);
		MainActivity main = loginAs("13912345605", "周杰");
		AssDetaileActivity guitar = openAss(main, "吉他社");
		clickRow(guitar, R.id.listView_activity, inner);
		ActivityDetaileActivity detail = follow(ActivityDetaileActivity.class);
		waitFor("no one yet", () -> texts(detail).contains("0/10"));
		// With the network off, the membership lookup fails with a toast, and no dialog is left
		// showing.
		offline(true);
		click(detail, R.id.btn_baoming);
		waitFor("the membership lookup's failure", () -> "数据加载失败,获取失败".equals(toast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Back online, the same tap brings up the members-only dialog.
		offline(false);
		click(detail, R.id.btn_baoming);
		waitFor("members only", () -> dialog().contains("抱歉亲，此活动限本社社员参加!"));

		AssDetaileActivity debate = openAss(main, "辩论队");
		clickRow(debate, R.id.listView_activity, recruit);
		ActivityDetaileActivity join = follow(ActivityDetaileActivity.class);
		// The recruit activity's detail shows no show-all link.
		assertFalse(texts(join).contains("查看全部"));
		click(join, R.id.btn_baoming);
		ActivityBaoMingActivity form = follow(ActivityBaoMingActivity.class);
		type(form, R.id.edit_name, "周杰");
		type(form, R.id.edit_dep, "法学院");
		click(form, R.id.btn_baoming);
		AssActivityBMSuccess done = follow(AssActivityBMSuccess.class);
		assertTrue(texts(done).contains(recruit + "见！"));
		// Signing up for the recruit activity adds member 15 to association 3 with live 0.
		assertEquals(1, backend.getStore().where("ass_member", m -> m.get("ass_id").getAsLong() == 3
				&& m.get("member_id").getAsLong() == 15 && m.get("live").getAsInt() == 0).size());
	}
}
