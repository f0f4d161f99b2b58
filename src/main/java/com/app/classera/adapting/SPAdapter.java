/*
 * Shows partner entries as list rows built from fifteen parallel string lists that share one
 * index, so every list must hold at least as many entries as name. The constructor fixes a display
 * language once from the device language; init then shows text in that language and falls back to
 * the other language wherever one side is empty. Tapping a row opens SuccessPartnerDetails with
 * that entry's fields passed as intent extras.
 */
package com.app.classera.adapting;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.classera.R;
import com.app.classera.activities.SuccessPartnerDetails;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.imageutil.ImageLoad;

import java.util.ArrayList;

public class SPAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;

    /**
     * Bound to the current row by declare on each getView call and then written by init, so they
     * always refer to the last row built.
     */
    TextView name_txt, address_txt, basic_offer_txt;
    ArrayList<String> name, name_ara, country, city, phone, address, address_ara, email,website,
            location_map, detailed_offer_eng, detailed_offer_ara, images, basicoffer, basicoffer_ara;
    ImageView image;
    /**
     * Set inside each click handler just before the intent is built.
     */
    String selectedAddress, selectedName;
    private String language, lang;
    String offer;

    public SPAdapter(Context context, ArrayList<String> name, ArrayList<String> name_ara, ArrayList<String> country,
                     ArrayList<String> city, ArrayList<String> phone, ArrayList<String> address, ArrayList<String> address_ara,
                     ArrayList<String> email, ArrayList<String> website,
                     ArrayList<String> location_map, ArrayList<String> detailed_offer_eng, ArrayList<String> detailed_offer_ara,
                     ArrayList<String> images, ArrayList<String> basicoffer, ArrayList<String> basicoffer_ara) {

        this.context = context;

        layoutInflater = LayoutInflater.from(context);

        this.name = name;
        this.name_ara = name_ara;
        this.country = country;
        this.city = city;
        this.phone = phone;
        this.address = address;
        this.address_ara = address_ara;
        this.email = email;
        this.website = website;
        this.location_map = location_map;
        this.detailed_offer_eng = detailed_offer_eng;
        this.detailed_offer_ara = detailed_offer_ara;
        this.images = images;
        this.basicoffer = basicoffer;
        this.basicoffer_ara = basicoffer_ara;

        DeviceLanguage deviceLanguage = new DeviceLanguage();
        language = deviceLanguage.getDeviceLanguage();
        // Any device language other than "english" (case ignored) selects the Arabic lists.
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
    }


    @Override
    public int getCount() {
        return name.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when the list offers one; declare and init rewrite every shown
        // field, so no text from an earlier entry remains.
        if (convertView == null)
            convertView = layoutInflater.inflate(R.layout.sp_custom_view, parent, false);

        declare(convertView);
        init(convertView, position);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Regardless of device language, the English value is preferred here and the
                // Arabic one used only when the English value is empty.
                if (name.get(position).isEmpty()) {
                    selectedName = name_ara.get(position);
                } else {
                    selectedName = name.get(position);
                }

                if (address.get(position).isEmpty()) {
                    selectedAddress = address_ara.get(position);
                } else {
                    selectedAddress = address.get(position);
                }
                // The offer extra always carries the English detailed offer, even when the device
                // language is Arabic.
                context.startActivity(new Intent(context, SuccessPartnerDetails.class)
                        .putExtra("name",selectedName)
                        .putExtra("country", country.get(position))
                        .putExtra("city", city.get(position))
                        .putExtra("phone", phone.get(position))
                        .putExtra("email", email.get(position))
                        .putExtra("address", selectedAddress)
                        .putExtra("map", location_map.get(position))
                        .putExtra("offer", detailed_offer_eng.get(position))
                        .putExtra("website", website.get(position)));
            }
        });
        return convertView;
    }

    private void init(View convertView, int position) {
        // Fills the preferred language first; the checks below then swap in the other language
        // wherever the chosen text would be empty.
        if (lang.equalsIgnoreCase("eng")) {
            name_txt.setText(name.get(position));
            address_txt.setText(address.get(position));
            basic_offer_txt.setText(basicoffer.get(position));
        } else {
            name_txt.setText(name_ara.get(position));
            address_txt.setText(address_ara.get(position));
            basic_offer_txt.setText(basicoffer_ara.get(position));
        }

        // Example: device in Arabic, name "Cafe", name_ara "": the Arabic pass shows "", then
        // because name_ara is empty the English "Cafe" replaces it. When both are empty the row
        // shows an empty name.
        if (name.get(position).isEmpty()) {
            name_txt.setText(name_ara.get(position));
        } else {
            if (name_ara.get(position).isEmpty()) {
                name_txt.setText(name.get(position));
            }
        }

        if (name.get(position).isEmpty()) {
            name_txt.setText(name_ara.get(position));
        } else {
            if (name_ara.get(position).isEmpty()) {
                name_txt.setText(name.get(position));
            }
        }

        // The same fallback rule applies to the address, and then to the basic offer.
        if (address.get(position).isEmpty()) {
            address_txt.setText(address_ara.get(position));
        } else {
            if (address_ara.get(position).isEmpty()) {
                address_txt.setText(address.get(position));
            }
        }

        if (basicoffer.get(position).isEmpty()) {
            basic_offer_txt.setText(basicoffer_ara.get(position));
        } else {
            if (basicoffer_ara.get(position).isEmpty()) {
                basic_offer_txt.setText(basicoffer.get(position));
            }
        }

        // The picture URL comes from images at the same index and is loaded into this row's image
        // view through ImageLoad.
        ImageLoad imageLoad = new ImageLoad(context, images.get(position), image);
        imageLoad.loadImageWithEX();

    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    private void declare(View convertView) {
        name_txt = (TextView) convertView.findViewById(R.id.name_txt);
        address_txt = (TextView) convertView.findViewById(R.id.address_txt);
        image = (ImageView) convertView.findViewById(R.id.image);
        basic_offer_txt = (TextView) convertView.findViewById(R.id.basic_offer_txt);
    }
}
