/*
 * Checks login. A good login toasts success, marks the application as logged in, and stores the
 * member's uid and university in ToolProperties. A wrong password shows the server's message,
 * keeps the screen open and stores no uid.
 */
package com.xr.mobile.activity;

import android.content.Intent;

import com.xr.mobile.AppTest;
import com.xr.mobile.application.CustomApplication;
import com.xr.mobile.university.R;
import com.xr.mobile.util.ToolProperties;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends AppTest {
	@Test
	public void logsInAndSavesTheMember() {
		login(PHONE, PASSWORD);
		assertEquals("登录成功", toast());
		assertTrue(CustomApplication.getInstance().isLogin());
		// Member 10 is the uid the other tests use for PHONE's rows in the store.
		assertEquals("10", ToolProperties.get("user.uid"));
		assertEquals("武汉大学", ToolProperties.get("user.universityName"));
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		LoginActivity login = open(LoginActivity.class, new Intent());
		type(login, R.id.login_et_username, "xiaoming");
		type(login, R.id.login_et_pass, "wrong1");
		click(login, R.id.login_submit);
		waitFor("the message", () -> "用户名或密码错误".equals(toast()));
		// A failed login leaves the login screen open.
		assertFalse(login.isFinishing());
		assertNull(ToolProperties.get("user.uid"));
	}
}
