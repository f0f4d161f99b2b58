// Stand-in for Google Maps' GoogleMap (no map renderer here): holds the markers and camera the code gives it; the
// SupportMapFragment's view lists the markers plainly.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    final List<Marker> markers = new ArrayList<>();
    LatLng cameraTarget = new LatLng(0, 0);
    float cameraZoom = 2f;
    private final UiSettings uiSettings = new UiSettings();
    private final Runnable redraw = new Runnable() {
        @Override
        public void run() {
            changed();
        }
    };
    private MapCanvas view;

    GoogleMap() {
    }

    void setView(MapCanvas view) {
        this.view = view;
        changed();
    }

    void changed() {
        if (view != null) {
            view.update(this);
        }
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, redraw);
        markers.add(marker);
        changed();
        return marker;
    }

    public void clear() {
        markers.clear();
        changed();
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            cameraTarget = update.target;
        }
        if (update.zoom != null) {
            cameraZoom = update.zoom;
        }
        changed();
    }

    /** Moves the camera at once; the stand-in does not animate. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }
}
