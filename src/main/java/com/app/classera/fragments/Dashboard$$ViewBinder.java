/*
 * Binds the Dashboard fragment's view fields to the views in its inflated layout, and clears them
 * again. bind looks up each resource id through the ButterKnife Finder, which requires the view to
 * exist, and casts it to the field's declared type. The quoted description names the field in the
 * failure message when a lookup or cast fails. unbind sets the same thirteen fields back to null,
 * so the fragment holds no view references once its view is gone.
 */
package com.app.classera.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;
import com.app.classera.util.ExpandableHeightListView;
import com.jjoe64.graphview.GraphView;
import com.txusballesteros.widgets.FitChart;

import lecho.lib.hellocharts.view.ColumnChartView;

/**
 * Generic in T, so one binder serves Dashboard and any subclass of it. The fields it writes are
 * package-private in Dashboard, which is why the binder must stay in the same package.
 */
public class Dashboard$$ViewBinder<T extends com.app.classera.fragments.Dashboard> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the fragment's inflated root view, which Dashboard.onCreateView passes through
   * ButterKnife.bind. Each pair of lines finds one id and then assigns it, so a layout without one
   * of these ids stops the binding at that pair.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One local view is reused for every lookup. Each castView call converts it to the type of the
    // field being assigned.
    view = finder.findRequiredView(source, R.id.tabstd, "field 'stdLayout'");
    target.stdLayout = finder.castView(view, R.id.tabstd, "field 'stdLayout'");
    view = finder.findRequiredView(source, R.id.profile_check, "field 'profile_check'");
    target.profile_check = finder.castView(view, R.id.profile_check, "field 'profile_check'");
    view = finder.findRequiredView(source, R.id.courses_nw_check, "field 'courses_nw_check'");
    target.courses_nw_check = finder.castView(view, R.id.courses_nw_check, "field 'courses_nw_check'");
    view = finder.findRequiredView(source, R.id.home_check, "field 'home_check'");
    target.home_check = finder.castView(view, R.id.home_check, "field 'home_check'");
    view = finder.findRequiredView(source, R.id.dl_check, "field 'dl_check'");
    target.dl_check = finder.castView(view, R.id.dl_check, "field 'dl_check'");
    view = finder.findRequiredView(source, R.id.setting_check, "field 'setting_check'");
    target.setting_check = finder.castView(view, R.id.setting_check, "field 'setting_check'");
    view = finder.findRequiredView(source, R.id.list_of_statsics, "field 'listOfStatsics'");
    target.listOfStatsics = finder.castView(view, R.id.list_of_statsics, "field 'listOfStatsics'");
    view = finder.findRequiredView(source, R.id.online_chart, "field 'onlineChart'");
    target.onlineChart = finder.castView(view, R.id.online_chart, "field 'onlineChart'");
    // The ids atw, sapw and tasrn go to chartView, chartView2 and chartView3 in that order.
    // Dashboard fills each chart from a different request, so swapping ids here swaps which chart
    // shows which data.
    view = finder.findRequiredView(source, R.id.atw, "field 'chartView'");
    target.chartView = finder.castView(view, R.id.atw, "field 'chartView'");
    view = finder.findRequiredView(source, R.id.sapw, "field 'chartView2'");
    target.chartView2 = finder.castView(view, R.id.sapw, "field 'chartView2'");
    view = finder.findRequiredView(source, R.id.tasrn, "field 'chartView3'");
    target.chartView3 = finder.castView(view, R.id.tasrn, "field 'chartView3'");
    view = finder.findRequiredView(source, R.id.online_counts, "field 'onlineCounter'");
    target.onlineCounter = finder.castView(view, R.id.online_counts, "field 'onlineCounter'");
    view = finder.findRequiredView(source, R.id.pvps, "field 'chart3'");
    target.chart3 = finder.castView(view, R.id.pvps, "field 'chart3'");
  }

  /**
   * Called from Dashboard.onDestroyView through ButterKnife.unbind. It only drops references and
   * leaves the views and their listeners as they are.
   */
  @Override public void unbind(T target) {
    target.stdLayout = null;
    target.profile_check = null;
    target.courses_nw_check = null;
    target.home_check = null;
    target.dl_check = null;
    target.setting_check = null;
    target.listOfStatsics = null;
    target.onlineChart = null;
    target.chartView = null;
    target.chartView2 = null;
    target.chartView3 = null;
    target.onlineCounter = null;
    target.chart3 = null;
  }
}
