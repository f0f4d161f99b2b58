/*
 * Displays a partner's details passed in the launching Intent's extras. onCreate inflates the
 * layout, binds the views through the generated binder, records a screen view, installs a default
 * cookie manager, and then calls declare. declare fills the text rows from the extras and hides
 * each row or button whose value is empty. The location and offer buttons each open
 * CustomWebViewActivity, passing the map or offer string as "data" and the partner name as "name".
 */
package com.app.classera.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.classera.R;
import com.app.classera.util.AppController;

import java.net.CookieHandler;
import java.net.CookieManager;

public class SuccessPartnerDetails extends AppCompatActivity {

    @Bind(R.id.country_layout) LinearLayout countryLayout;
    @Bind(R.id.city_layout) LinearLayout cityLayout;
    @Bind(R.id.phone_layout) LinearLayout phoneLayout;
    @Bind(R.id.address_layout) LinearLayout addressLayout;
    @Bind(R.id.email_layout) LinearLayout emailLayout;
    @Bind(R.id.website_layout) LinearLayout websiteLayout;
    @Bind(R.id.country_value) TextView country_value;
    @Bind(R.id.city_value) TextView city_value;
    @Bind(R.id.address_value) TextView address_value;
    @Bind(R.id.email_value) TextView email_value;
    @Bind(R.id.website_value) TextView website_value;
    @Bind(R.id.phone_value) TextView phone_value;
    @Bind(R.id.location_btn) Button locationButton;
    @Bind(R.id.offer_btn) Button offerButton;


    /**
     * All eight strings are set in declare from extras, so the initial "" for address and offer is
     * replaced before it is ever read.
     */
    String country, city, phone, address = "", email, website, offer = "", map ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acivity_sp_details);
        // Must run before declare and the listener setup, because both use the bound fields.
        ButterKnife.bind(this);
        AppController.getInstance().trackScreenView("SuccessPartnerDetails Details");

        // Replaces the process-wide default cookie handler with a fresh CookieManager every time
        // this activity is created.
        CookieHandler.setDefault(new CookieManager());
        declare();
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // map is read when the button is clicked, so it holds the value that declare
                // assigned.
                startActivity(new Intent(SuccessPartnerDetails.this, CustomWebViewActivity.class).putExtra("data", map).putExtra("name", getIntent().getStringExtra("name")));

            }
        });

        offerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SuccessPartnerDetails.this, CustomWebViewActivity.class).putExtra("data", offer).putExtra("name", getIntent().getStringExtra("name")));

            }
        });
    }

    /**
     * Precondition: the country, city, phone, email, website, map and offer extras must be
     * present, because isEmpty is called on each of them below.
     */
    private void declare() {
        setTitle(getIntent().getStringExtra("name"));
        country = getIntent().getStringExtra("country");
        city = getIntent().getStringExtra("city");
        phone = getIntent().getStringExtra("phone");
        // If reading the address fails, address falls back to "", and the row is then hidden
        // below.
        try {
            address = getIntent().getStringExtra("address");
        }
        catch (Exception e){
            address = "";
        }
        email = getIntent().getStringExtra("email");
        website = getIntent().getStringExtra("website");
        map = getIntent().getStringExtra("map");
        offer = getIntent().getStringExtra("offer");
        country_value.setText(country);
        city_value.setText(city);
        address_value.setText(address);
        email_value.setText(email);
        website_value.setText(website);
        phone_value.setText(phone);

        // For example, a country extra of "" still sets empty text but sets the whole country row
        // to GONE, so no blank label shows.
        if(country.isEmpty()){
            countryLayout.setVisibility(View.GONE);
        }
        if(city.isEmpty()){
            cityLayout.setVisibility(View.GONE);
        }
        if(phone.isEmpty()){
            phoneLayout.setVisibility(View.GONE);
        }
        // Address is checked inside a try, so if address is null the exception from isEmpty is
        // caught and the row is hidden, the same as for an empty value.
        try {
            if (address.isEmpty()) {
                addressLayout.setVisibility(View.GONE);
            }
        }catch (Exception ex){
            addressLayout.setVisibility(View.GONE);

        }
        if(email.isEmpty()){
            emailLayout.setVisibility(View.GONE);
        }
        if(website.isEmpty()){
            websiteLayout.setVisibility(View.GONE);
        }
        // With an empty map the location button is hidden, so its listener cannot open a web view
        // with an empty "data" extra.
        if(map.isEmpty()){
            locationButton.setVisibility(View.GONE);
        }
        if(offer.isEmpty()){
            offerButton.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home/up item acts like the back button, and returning true marks the
            // tap as handled.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
