/*
 * Shows a timetable built from app resources rather than fetched data. initData pairs each string
 * in course_item with the resource id at the same index in course_section and hands the list to
 * CourseAdapter. Tapping the first row opens CourseDetailActivity with that row's Course. Every
 * other row, and the title bar's right button, opens DetailActivity.
 */
package com.xr.mobile.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.xr.mobile.activity.adapter.CourseAdapter;
import com.xr.mobile.model.Course;
import com.xr.mobile.university.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 课表界面
 *
 */

public class CourseActivity extends BaseActivity {

    private ListView listView;
    private CourseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        setTitle("课程表", ("第一周"));
        listView = (ListView) findViewById(R.id.course_listView);
        adapter = new CourseAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only row 0 passes its Course along, read straight from the adapter at the tapped
                // position.
                if (position == 0) {
                    Intent intent = new Intent(CourseActivity.this, CourseDetailActivity.class);
                    intent.putExtra("course", adapter.getItem(position));
                    startActivity(intent);
                } else {
                    startActivity(new Intent(CourseActivity.this, DetailActivity.class));
                }
            }
        });
        initData();
    }

    public void initData(){
        // 没有课程接口：一天 12 节课的课程在应用资源里
        List<Course> cList=new ArrayList<>();
        String[] items = getResources().getStringArray(R.array.course_item);
        TypedArray sections = getResources().obtainTypedArray(R.array.course_section);
        for (int i = 0; i < items.length; i++) {
            // A section entry that holds no resource yields the default id 0.
            cList.add(new Course(sections.getResourceId(i, 0), items[i]));
        }
        // The TypedArray must be recycled once the ids are read; it may not be used after this
        // call.
        sections.recycle();
        adapter.setData(cList);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void handleTitleBarRightButtonEvent() {
        // The base class's handling runs first, and then DetailActivity is opened.
        super.handleTitleBarRightButtonEvent();
        startActivity(new Intent(CourseActivity.this,DetailActivity.class));
    }
}
