/*
 * Displays the fields of one Course in views bound by ButterKnife, and opens DetailActivity when
 * any of three labels is tapped. The Course arrives as a serializable "course" extra. The
 * launching intent must carry that extra, as CourseActivity does for its first row.
 */
package com.xr.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xr.mobile.model.Course;
import com.xr.mobile.university.R;

public class CourseDetailActivity extends BaseActivity {

    @BindView(R.id.course_detail_courseName)
    TextView courseName;
    @BindView(R.id.course_detail_courseNum)
    TextView courseNum;
    @BindView(R.id.course_detail_personCounts)
    TextView studentCounts;
    @BindView(R.id.course_detail_time)
    TextView courseTime;
    @BindView(R.id.course_detail_teacherName)
    TextView teacherName;
    @BindView(R.id.course_detail_classesName)
    TextView classesName;
    @BindView(R.id.course_detail_weekCounts)
    TextView weekCounts;
    @BindView(R.id.course_detail_courseName_btn)
    TextView courseNameBtn;
    @BindView(R.id.course_detail_time_text_btn)
    TextView timeBtn;
    @BindView(R.id.course_detail_personCounts_btn)
    TextView studentBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        // Binding must follow setContentView so the annotated view ids can be found in the
        // inflated layout.
        ButterKnife.bind(this);
        Course c = (Course) getIntent().getSerializableExtra("course");
        // The course name doubles as the screen title.
        setTitle(c.getCourseName());
        initData(c);
    }

    public void initData(Course c) {
        courseName.setText(c.getCourseName());
        courseNum.setText(c.getCourseNum());
        studentCounts.setText(c.getPersonCounts());
        courseTime.setText(c.getTime());
        teacherName.setText(c.getTeacherName());
        classesName.setText(c.getClassesName());
        weekCounts.setText(c.getWeekCounts());
    }

    /**
     * One method serves all three labels and never inspects the tapped view, so each label opens
     * the same DetailActivity.
     */
    @OnClick({R.id.course_detail_courseName_btn,R.id.course_detail_time_text_btn,R.id.course_detail_personCounts_btn})
    public void OnClick(View view){
        startActivity(new Intent(CourseDetailActivity.this,DetailActivity.class));
    }

}
