/*
 * Binds the views of SuccessPartnerDetails for ButterKnife: bind looks up fourteen views by
 * resource id in the given source, casts each to its field's declared type, and stores it in the
 * matching field of the target. unbind then sets the same fourteen fields back to null.
 * SuccessPartnerDetails reaches bind through ButterKnife.bind(this) in onCreate, before it reads
 * any of these fields.
 */
package com.app.classera.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.app.classera.R;

/**
 * T can be SuccessPartnerDetails or a subclass, so the binder writes directly to the activity's
 * package-private fields.
 */
public class SuccessPartnerDetails$$ViewBinder<T extends com.app.classera.activities.SuccessPartnerDetails> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for each id, the activity itself when ButterKnife.bind(this) is
   * used; a missing id stops binding with an error that quotes the field description.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single view variable is reused for every lookup, and each lookup is followed at once by
    // the cast and assignment for that id.
    view = finder.findRequiredView(source, R.id.country_layout, "field 'countryLayout'");
    target.countryLayout = finder.castView(view, R.id.country_layout, "field 'countryLayout'");
    view = finder.findRequiredView(source, R.id.city_layout, "field 'cityLayout'");
    target.cityLayout = finder.castView(view, R.id.city_layout, "field 'cityLayout'");
    view = finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'");
    target.phoneLayout = finder.castView(view, R.id.phone_layout, "field 'phoneLayout'");
    view = finder.findRequiredView(source, R.id.address_layout, "field 'addressLayout'");
    target.addressLayout = finder.castView(view, R.id.address_layout, "field 'addressLayout'");
    view = finder.findRequiredView(source, R.id.email_layout, "field 'emailLayout'");
    target.emailLayout = finder.castView(view, R.id.email_layout, "field 'emailLayout'");
    view = finder.findRequiredView(source, R.id.website_layout, "field 'websiteLayout'");
    target.websiteLayout = finder.castView(view, R.id.website_layout, "field 'websiteLayout'");
    // From here the ids are TextViews, and castView infers that type from the field being
    // assigned.
    view = finder.findRequiredView(source, R.id.country_value, "field 'country_value'");
    target.country_value = finder.castView(view, R.id.country_value, "field 'country_value'");
    view = finder.findRequiredView(source, R.id.city_value, "field 'city_value'");
    target.city_value = finder.castView(view, R.id.city_value, "field 'city_value'");
    view = finder.findRequiredView(source, R.id.address_value, "field 'address_value'");
    target.address_value = finder.castView(view, R.id.address_value, "field 'address_value'");
    view = finder.findRequiredView(source, R.id.email_value, "field 'email_value'");
    target.email_value = finder.castView(view, R.id.email_value, "field 'email_value'");
    view = finder.findRequiredView(source, R.id.website_value, "field 'website_value'");
    target.website_value = finder.castView(view, R.id.website_value, "field 'website_value'");
    view = finder.findRequiredView(source, R.id.phone_value, "field 'phone_value'");
    target.phone_value = finder.castView(view, R.id.phone_value, "field 'phone_value'");
    // The two button ids are cast to Button, which matches the listeners SuccessPartnerDetails
    // attaches to them.
    view = finder.findRequiredView(source, R.id.location_btn, "field 'locationButton'");
    target.locationButton = finder.castView(view, R.id.location_btn, "field 'locationButton'");
    view = finder.findRequiredView(source, R.id.offer_btn, "field 'offerButton'");
    target.offerButton = finder.castView(view, R.id.offer_btn, "field 'offerButton'");
  }

  /**
   * Clears every field that bind set, in the same order, so the target stops holding references to
   * its views.
   */
  @Override public void unbind(T target) {
    target.countryLayout = null;
    target.cityLayout = null;
    target.phoneLayout = null;
    target.addressLayout = null;
    target.emailLayout = null;
    target.websiteLayout = null;
    target.country_value = null;
    target.city_value = null;
    target.address_value = null;
    target.email_value = null;
    target.website_value = null;
    target.phone_value = null;
    target.locationButton = null;
    target.offerButton = null;
  }
}
