/*
 * Binds the report card screen's two list views, two cards and behavior label onto a
 * ReportCardDetail by id, and unbind nulls those five fields.
 */
package com.app.classera.activities;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class ReportCardDetail$$ViewBinder<T extends ReportCardDetail> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id goes through findRequiredView, so a layout that lacks any of them fails here. The
   * quoted field names are passed for that failure's message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_detail_reportcard, "field 'reportList'");
    target.reportList = finder.castView(view, R.id.list_detail_reportcard, "field 'reportList'");
    view = finder.findRequiredView(source, R.id.list_behavior, "field 'BehaviorList'");
    target.BehaviorList = finder.castView(view, R.id.list_behavior, "field 'BehaviorList'");
    view = finder.findRequiredView(source, R.id.card_view_behavior, "field 'beCard'");
    target.beCard = finder.castView(view, R.id.card_view_behavior, "field 'beCard'");
    view = finder.findRequiredView(source, R.id.card_view, "field 'reportCard'");
    target.reportCard = finder.castView(view, R.id.card_view, "field 'reportCard'");
    view = finder.findRequiredView(source, R.id.sbr, "field 'stdBehavoir'");
    target.stdBehavoir = finder.castView(view, R.id.sbr, "field 'stdBehavoir'");
  }

  /**
   * Clears the same five fields that bind assigned.
   */
  @Override public void unbind(T target) {
    target.reportList = null;
    target.BehaviorList = null;
    target.beCard = null;
    target.reportCard = null;
    target.stdBehavoir = null;
  }
}
