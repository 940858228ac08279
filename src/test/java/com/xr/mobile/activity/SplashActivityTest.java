/*
 * Checks where the splash screen's start button leads: to login with nobody saved, to main after a
 * login, and that the guide pager shows on the first open only.
 */
package com.xr.mobile.activity;

import android.content.Intent;

import com.xr.mobile.AppTest;
import com.xr.mobile.university.R;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class SplashActivityTest extends AppTest {
	@Test
	public void nobodyLoggedInGoesToLogin() {
		SplashActivity splash = open(SplashActivity.class, new Intent());
		click(splash, R.id.startBtn);
		assertNotNull(follow(LoginActivity.class));
	}

	@Test
	public void guideShowsOncePerVersion() {
		SplashActivity first = open(SplashActivity.class, new Intent());
		assertTrue(first.findViewById(R.id.scrollLayout).isShown());
		click(first, R.id.startBtn);
		follow(LoginActivity.class);
		// The second splash must hide scrollLayout and moves on to login without a click, since
		// the guide was already passed once.
		SplashActivity second = open(SplashActivity.class, new Intent());
		assertFalse(second.findViewById(R.id.scrollLayout).isShown());
		assertNotNull(follow(LoginActivity.class));
	}

	@Test
	public void savedMemberGoesToMain() {
		// Finishing main leaves the stored login in place, so the splash routes to main.
		login(PHONE, PASSWORD).finish();
		SplashActivity splash = open(SplashActivity.class, new Intent());
		click(splash, R.id.startBtn);
		assertNotNull(follow(MainActivity.class));
	}
}
