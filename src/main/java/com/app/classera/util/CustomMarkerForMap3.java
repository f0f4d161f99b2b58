package com.app.classera.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the bus icon (the url passed to execute) and shows it, scaled to marker size, on the
 * marker. A failed download leaves the default marker.
 */
public class CustomMarkerForMap3 extends AsyncTask<String, Void, Bitmap> {

    private static final int SIZE = 100;

    private final Marker marker;

    public CustomMarkerForMap3(Marker marker) {
        this.marker = marker;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        try {
            InputStream in = new URL(urls[0]).openStream();
            Bitmap source = BitmapFactory.decodeStream(in);
            in.close();
            if (source == null) {
                return null;
            }
            int height = Math.max(1, SIZE * source.getHeight() / Math.max(1, source.getWidth()));
            return Bitmap.createScaledBitmap(source, SIZE, height, true);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
            } catch (Exception e) {
                // The marker was removed from the map.
            }
        }
    }
}
