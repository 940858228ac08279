/*
 * Covers sign-up from the login screen, through an SMS-checked first step and a second step for
 * password, gender and university, ending on the main screen. A second test runs through the
 * validation messages of both steps. The backend store is read back to confirm what was saved. The
 * first test logs out and then logs in with the new password, so it also shows the account
 * persists.
 */
package com.xr.mobile.activity;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.xr.mobile.university.R;
import com.xr.mobile.util.MyPop;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RegisterActivityTest extends AccountTest {
	@Test
	public void registersWithAnSmsCodeAndLogsInLater() {
		String phone = freshPhone();
		LoginActivity login = open(LoginActivity.class, new Intent());
		click(login, R.id.login_register);
		RegisterActivity register = follow(RegisterActivity.class);
		// The helper passes the SMS check for this phone and returns the second-step screen
		// reached through reg_submit.
		RegisterTwoActivity two = smsChecked(register, phone, "register", R.id.reg_submit, RegisterTwoActivity.class);
		type(two, R.id.register_et_pass, "654321");
		type(two, R.id.register_et_pass_two, "654321");
		tap(two, "性别(男)");
		// pick(1) chooses the gender dialog item that is saved as gender 1 below.
		pick(1);
		click(two, R.id.register_et_university_name);
		ChoiceUniversityActivity choice = follow(ChoiceUniversityActivity.class);
		waitFor("universities", () -> texts(choice).contains("华中科技大学"));
		tap(choice, "华中科技大学");
		returnTo(two, choice);
		tap(two, "注册");
		MainActivity main = follow(MainActivity.class);
		assertEquals("注册成功", toast());
		JsonObject member = backend.getStore().memberByLogin(phone);
		// The chosen university is saved as universityId 2.
		assertEquals(2, member.get("universityId").getAsInt());
		assertEquals(1, member.get("gender").getAsInt());

		// 退出登录 closes every screen of the app, the login and register screens left behind too
		click(main, R.id.main_tab_mine);
		click(main, R.id.main_logout);
		MyPop.pop.getContentView().findViewById(R.id.out_btn_ok).performClick();
		// The logout must finish not only main but also the register and login screens still left
		// behind it.
		assertTrue(main.isFinishing() && register.isFinishing() && login.isFinishing());
		login(phone, "654321");
	}

	@Test
	public void registerChecksThePhoneCodeAndPasswords() {
		RegisterActivity register = open(RegisterActivity.class, new Intent());
		// A seven-digit number fails at once with a toast and no wait. The registered PHONE is
		// refused only after a server answer, so that toast is awaited.
		type(register, R.id.register_et_mobile, "1391234");
		click(register, R.id.register_btn_vcode);
		assertEquals("请输入正确手机号码", toast());
		type(register, R.id.register_et_mobile, PHONE);
		click(register, R.id.register_btn_vcode);
		waitFor("a duplicate refused", () -> "该手机号已注册".equals(toast()));
		type(register, R.id.register_et_mobile, freshPhone());
		click(register, R.id.reg_submit);
		assertEquals("请输入验证码", toast());
		// A three-digit code fails the length check without waiting. A six-digit wrong code is
		// refused only after an awaited answer.
		type(register, R.id.register_et_vcode, "123");
		click(register, R.id.reg_submit);
		assertEquals("验证码长度不正确", toast());
		type(register, R.id.register_et_vcode, "123456");
		click(register, R.id.reg_submit);
		waitFor("a wrong code refused", () -> "验证码错误".equals(toast()));

		RegisterTwoActivity two = open(RegisterTwoActivity.class, new Intent().putExtra("phone", freshPhone()));
		// The checks run in order: five characters fail the password format, then the repeat must
		// match, then a university must be chosen.
		type(two, R.id.register_et_pass, "12345");
		tap(two, "注册");
		assertEquals("密码格式不正确", toast());
		type(two, R.id.register_et_pass, "654321");
		type(two, R.id.register_et_pass_two, "654320");
		tap(two, "注册");
		assertEquals("密码输入不一致", toast());
		type(two, R.id.register_et_pass_two, "654321");
		tap(two, "注册");
		assertEquals("请选择院校", toast());
	}
}
