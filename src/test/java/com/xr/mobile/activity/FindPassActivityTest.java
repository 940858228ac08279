/*
 * Covers the password reset flow. It goes from login's forget link through the SMS check
 * (smsChecked) to the second step, sets a new password, then checks that the old password is
 * refused and the new one logs in. A second test checks the refusals for an unregistered phone and
 * for a wrong code.
 */
package com.xr.mobile.activity;

import android.content.Intent;

import com.xr.mobile.university.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class FindPassActivityTest extends AccountTest {
	@Test
	public void resetsAForgottenPassword() {
		// A fresh member is used so the reset leaves PHONE's password unchanged for other tests.
		String phone = newMember().get("mobile").getAsString();
		LoginActivity login = open(LoginActivity.class, new Intent());
		click(login, R.id.login_forget);
		FindPassActivity find = follow(FindPassActivity.class);
		FindPassTwoActivity two = smsChecked(find, phone, "findPass", R.id.findpsd_submit, FindPassTwoActivity.class);
		type(two, R.id.register_et_pass, "abc123");
		type(two, R.id.register_et_pass_two, "abc123");
		tap(two, "确定");
		// A successful reset returns to a login screen and toasts the success message.
		LoginActivity again = follow(LoginActivity.class);
		assertEquals("密码重置成功", toast());

		type(again, R.id.login_et_username, phone);
		type(again, R.id.login_et_pass, PASSWORD);
		click(again, R.id.login_submit);
		waitFor("the old password refused", () -> "用户名或密码错误".equals(toast()));
		login(phone, "abc123");
	}

	@Test
	public void findPassChecksThePhoneAndCode() {
		FindPassActivity find = open(FindPassActivity.class, new Intent());
		// freshPhone gives a number that no member has, so asking for a code is refused.
		type(find, R.id.register_et_mobile, freshPhone());
		click(find, R.id.register_btn_vcode);
		waitFor("an unknown phone refused", () -> "该手机号未注册".equals(toast()));
		type(find, R.id.register_et_mobile, PHONE);
		type(find, R.id.register_et_vcode, "123456");
		click(find, R.id.findpsd_submit);
		waitFor("a wrong code refused", () -> "验证码错误".equals(toast()));
	}
}
