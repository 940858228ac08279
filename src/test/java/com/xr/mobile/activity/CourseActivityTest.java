/*
 * Opens the timetable from home grid cell 6, passing through CourseMainActivity. It checks the 12
 * section rows, the first course's detail, and the DetailActivity screens started by a row, by the
 * detail's time button and by the title button.
 */
package com.xr.mobile.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.xr.mobile.AppTest;
import com.xr.mobile.university.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class CourseActivityTest extends AppTest {
	@Test
	public void timetableFromTheHomeGridShowsEachSectionAndItsCourse() {
		MainActivity main = login(PHONE, PASSWORD);
		GridView grid = (GridView) main.findViewById(R.id.home_gridView);
		waitFor("home grid", () -> grid.getCount() > 6);
		// Clicks position 6 with a null view, so the grid only has to hold more than six items.
		grid.performItemClick(null, 6, 6);
		follow(CourseMainActivity.class);
		CourseActivity course = follow(CourseActivity.class);
		ListView list = (ListView) course.findViewById(R.id.course_listView);
		// Checked before the wait for course names, so the 12 rows exist whatever courses have
		// loaded.
		assertEquals(12, list.getCount());
		waitFor("rows", () -> texts(course).contains("第1节\n高等数学") && texts(course).contains("第3节\n大学英语"));
		assertTrue(texts(course).contains("课程表\n第一周"));

		list.performItemClick(null, 0, 0);
		CourseDetailActivity detail = follow(CourseDetailActivity.class);
		assertTrue(texts(detail).contains("MATH1001") && texts(detail).contains("王老师") && texts(detail).contains("1-16周"));
		click(detail, R.id.course_detail_time_text_btn);
		assertNotNull(follow(DetailActivity.class));

		// Row 2, the third section, also starts a DetailActivity.
		list.performItemClick(null, 2, 2);
		assertNotNull(follow(DetailActivity.class));
		click(course, R.id.titleSave);
		assertNotNull(follow(DetailActivity.class));
	}
}
