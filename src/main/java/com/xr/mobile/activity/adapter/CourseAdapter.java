/*
 * Feeds course slots to a grid or list view, one row per Course. setData replaces the backing
 * list, getItemId uses the position itself as the id, and getView reuses rows through a Holder in
 * the view's tag to show each course's id and name.
 */
package com.xr.mobile.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xr.mobile.model.Course;
import com.xr.mobile.university.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of course slots, one per course in the list.
 */
public class CourseAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Starts as an empty list, so the view shows nothing until setData is called.
     */
    private List<Course> courseList = new ArrayList<Course>();

    public CourseAdapter(Context context) {
        mContext = context;
    }

    /**
     * Only replaces the reference; the caller must call notifyDataSetChanged for the view to
     * redraw.
     */
    public void setData(List<Course> courseList) {
        this.courseList = courseList;
    }

    @Override
    public int getCount() {
        return courseList.size();
    }

    @Override
    public Course getItem(int position) {
        return courseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids change whenever the list's order changes.
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder = null;
        if (null == view){
            holder = new Holder();
            view = View.inflate(mContext, R.layout.adapter_course,null);
            holder.num = (TextView) view.findViewById(R.id.adapter_course_num);
            holder.name = (TextView) view.findViewById(R.id.adapter_course_name);
            view.setTag(holder);
        }else {
            holder = (Holder) view.getTag();
        }

        Course course = getItem(i);
        holder.name.setText(course.getCourseName());
        holder.num.setText(course.getId());
        return view;
    }

    protected class Holder {
        public TextView name;
        public TextView num;

    }
}
