package com.xr.mobile;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xr.mobile.activity.MainActivity;
import com.xr.mobile.university.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/** Base of the content screens' tests: the home grid, pull gestures and row taps on the app's lists. */
public abstract class ContentTest extends AppTest {

	/** Taps the home tab's grid cell and brings up the screen it opens. */
	protected static <T extends Activity> T fromHome(MainActivity main, int cell, Class<T> screen) {
		// Waits for a known cell text, the sign that the grid has been filled.
		waitFor("home grid", () -> texts(main).contains("校园活动"));
		GridView grid = main.findViewById(R.id.home_gridView);
		// Drops earlier starts, so follow takes the screen this tap opens and not a leftover one.
		clearStarted();
		// The cell index serves as both position and id.
		grid.performItemClick(grid.getChildAt(cell), cell, cell);
		return follow(screen);
	}

	/** Pulls the list down (refresh) or up (next page): the app's refresh listener gets the call the gesture makes. */
	protected static void pull(PullToRefreshListView list, boolean up) {
		PullToRefreshBase.OnRefreshListener<ListView> one = ReflectionHelpers.getField(list, "mOnRefreshListener");
		PullToRefreshBase.OnRefreshListener2<ListView> two = ReflectionHelpers.getField(list, "mOnRefreshListener2");
		// A single-direction listener answers both gestures, so up is ignored there.
		if (one != null) {
			one.onRefresh(list);
		} else if (up) {
			two.onPullUpToRefresh(list);
		} else {
			two.onPullDownToRefresh(list);
		}
	}

	/** Taps data row index (0 = first); the list's header row comes before it. */
	protected static void tap(PullToRefreshListView list, int index) {
		// Position index + 1 skips the header row. No view is passed.
		list.getRefreshableView().performItemClick(null, index + 1, 0);
	}

	/** The next activity the app asked to start (null = none). */
	protected static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	protected static void clearStarted() {
		// The empty loop drains the queue of started activities.
		while (started() != null) {
		}
	}
}
