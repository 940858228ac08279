package com.xr.mobile.activity;

import android.content.Intent;

import com.xr.mobile.AppTest;
import com.xr.mobile.university.R;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;

public class SplashActivityTest extends AppTest {
	@Test
	public void nobodyLoggedInGoesToLogin() {
		SplashActivity splash = open(SplashActivity.class, new Intent());
		click(splash, R.id.startBtn);
		assertNotNull(follow(LoginActivity.class));
	}

	@Test
	public void savedMemberGoesToMain() {
		login(PHONE, PASSWORD).finish();
		SplashActivity splash = open(SplashActivity.class, new Intent());
		click(splash, R.id.startBtn);
		assertNotNull(follow(MainActivity.class));
	}
}
