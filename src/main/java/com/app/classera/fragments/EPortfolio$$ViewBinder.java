/*
 * Wires the EPortfolio fragment's swipe list and add button to views found by id in an inflated
 * layout, and nulls both fields again on unbind.
 */
package com.app.classera.fragments;

import android.support.design.widget.FloatingActionButton;
import android.view.View;

import butterknife.ButterKnife;

import com.app.classera.R;
import com.baoyz.swipemenulistview.SwipeMenuListView;

public class EPortfolio$$ViewBinder<T extends EPortfolio> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, and the quoted field name appears in that
    // error; castView then checks the view's type.
    view = finder.findRequiredView(source, R.id.list_of_portfolio, "field 'listOfPortfolios'");
    target.listOfPortfolios = (SwipeMenuListView) finder.castView(view, R.id.list_of_portfolio, "field 'listOfPortfolios'");
    view = finder.findRequiredView(source, R.id.fab_add_port, "field 'fabAddPort'");
    target.fabAddPort = (FloatingActionButton) finder.castView(view, R.id.fab_add_port, "field 'fabAddPort'");
  }

  @Override public void unbind(T target) {
    target.listOfPortfolios = null;
    target.fabAddPort = null;
  }
}
