/*
 * Binds the course title text and course icon image of a teacher course row holder to their views
 * by id, and nulls both on unbind.
 */
package com.app.classera.adapting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class TeacherCoursesAdapter$ViewHolder$$ViewBinder<T extends TeacherCoursesAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing id, or a view of another type, makes bind throw an exception naming the quoted
        // field.
        view = finder.findRequiredView(source, R.id.course_title_teacher, "field 'courseTitleTeacher'");
        target.courseTitleTeacher = finder.castView(view, R.id.course_title_teacher, "field 'courseTitleTeacher'");
        view = finder.findRequiredView(source, R.id.course_ic, "field 'courseIc'");
        target.courseIc = finder.castView(view, R.id.course_ic, "field 'courseIc'");
    }

    @Override
    public void unbind(T target) {
        target.courseTitleTeacher = null;
        target.courseIc = null;
    }
}
