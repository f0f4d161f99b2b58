// Stand-in for Google Maps' UiSettings: whether the stand-in map shows its zoom buttons.
package com.google.android.gms.maps;

public final class UiSettings {

    private final GoogleMap map;
    boolean zoomControlsEnabled;

    UiSettings(GoogleMap map) {
        this.map = map;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        map.changed();
    }
}
