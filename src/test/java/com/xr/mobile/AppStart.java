package com.xr.mobile;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.xr.mobile.activity.LoginActivity;
import com.xr.mobile.university.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertTrue;

/**
 * The app's start, as its host does it: the stand-in servers are up on this machine and the app's settings point
 * at them (pom.xml), the manifest's launcher activity is launched, and each screen the app's own flow reaches is
 * printed with its texts and drawn into target/screens/. Run: mvn -B test -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {
	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The launcher intent from the manifest is how the system starts the app.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = open(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
		show(screen);
		View start = screen.findViewById(R.id.startBtn);
		// The start button exists only on the guide screen, and only while it is shown.
		if (start != null && start.isShown()) {
			System.out.println("(the guide's start button is tapped)");
			start.performClick();
		}
		// null accepts whatever screen the app opens next.
		screen = follow(null);
		show(screen);
		assertTrue(screen instanceof LoginActivity);
	}

	private static void show(Activity screen) throws IOException {
		System.out.println("== " + screen.getClass().getSimpleName() + "\n" + texts(screen));
		View root = screen.getWindow().getDecorView();
		// Width and height come from the layout that setup ran. createBitmap throws if either is
		// 0.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + screen.getClass().getSimpleName() + ".png");
		// Creates target/screens/ the first time it is needed.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("(drawn into " + file + ")");
	}
}
