/*
 * Binds the four report views of ReportCardDetailStatic from the layout into its fields. bind
 * looks up each id with findRequiredView, which fails with the quoted field name if the view is
 * absent, and then casts the view to the field's type.
 */
package com.app.classera.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class ReportCardDetailStatic$$ViewBinder<T extends ReportCardDetailStatic> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_repo, "field 'headerText'");
    target.headerText = finder.castView(view, R.id.header_repo, "field 'headerText'");
    view = finder.findRequiredView(source, R.id.repo_img, "field 'repoImage'");
    target.repoImage = finder.castView(view, R.id.repo_img, "field 'repoImage'");
    view = finder.findRequiredView(source, R.id.repo_download, "field 'downloadRepo'");
    target.downloadRepo = finder.castView(view, R.id.repo_download, "field 'downloadRepo'");
    view = finder.findRequiredView(source, R.id.fotter_repo, "field 'fotterText'");
    target.fotterText = finder.castView(view, R.id.fotter_repo, "field 'fotterText'");
  }

  /**
   * Clearing all four references lets the views be released once the activity is unbound.
   */
  @Override public void unbind(T target) {
    target.headerText = null;
    target.repoImage = null;
    target.downloadRepo = null;
    target.fotterText = null;
  }
}
