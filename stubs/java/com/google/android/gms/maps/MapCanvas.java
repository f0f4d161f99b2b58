// Stand-in for the Google Maps renderer: a plain view of the stand-in map, a line for each marker with its title and
// position.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.google.android.gms.maps.model.Marker;

import java.util.Locale;

/**
 * Each marker appears as one line of text giving its title and its position to five decimals, with
 * no map and no icons drawn, unlike the Google Maps renderer.
 */
class MapCanvas extends View {

    private GoogleMap map;
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

    MapCanvas(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0xE8, 0xEE, 0xE4));
        text.setColor(Color.DKGRAY);
        text.setTextSize(14 * context.getResources().getDisplayMetrics().density);
    }

    void update(GoogleMap map) {
        this.map = map;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (map == null) {
            return;
        }
        float y = 0;
        for (Marker marker : map.markers) {
            y += text.getTextSize() * 1.5f;
            canvas.drawText(String.format(Locale.US, "%s  %.5f, %.5f", marker.getTitle(), marker.getPosition().latitude,
                    marker.getPosition().longitude), text.getTextSize(), y, text);
        }
    }
}
