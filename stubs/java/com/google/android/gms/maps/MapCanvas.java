// Stand-in for the Google Maps renderer: a plain view of the stand-in map: a Web Mercator grid around the camera, the
// markers (their icons, or a red pin) with their titles, the camera's position and zoom, and optional zoom buttons.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.Locale;

class MapCanvas extends FrameLayout {

    private static final float TILE_DP = 256f;

    private GoogleMap map;
    private final ZoomControls zoomControls;
    private final Paint grid = new Paint();
    private final Paint pin = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    MapCanvas(Context context) {
        super(context);
        setWillNotDraw(false);
        density = context.getResources().getDisplayMetrics().density;
        setBackgroundColor(Color.rgb(0xE8, 0xEE, 0xE4));
        grid.setColor(Color.rgb(0xC8, 0xD0, 0xC4));
        pin.setColor(Color.rgb(0xEA, 0x43, 0x35));
        text.setColor(Color.DKGRAY);
        text.setTextSize(12 * density);
        zoomControls = new ZoomControls(context);
        zoomControls.setVisibility(GONE);
        zoomControls.setOnZoomInClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (map != null) {
                    map.moveCamera(CameraUpdateFactory.zoomTo(map.cameraZoom + 1));
                }
            }
        });
        zoomControls.setOnZoomOutClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (map != null) {
                    map.moveCamera(CameraUpdateFactory.zoomTo(Math.max(0, map.cameraZoom - 1)));
                }
            }
        });
        addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
    }

    void update(GoogleMap map, boolean showZoomControls) {
        this.map = map;
        zoomControls.setVisibility(showZoomControls ? VISIBLE : GONE);
        invalidate();
    }

    private double worldSize() {
        return TILE_DP * density * Math.pow(2, map.cameraZoom);
    }

    private double worldX(LatLng p) {
        return (p.longitude + 180) / 360 * worldSize();
    }

    private double worldY(LatLng p) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, p.latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (map == null) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        double camX = worldX(map.cameraTarget);
        double camY = worldY(map.cameraTarget);

        float tile = TILE_DP * density;
        float startX = (float) (cx - camX) % tile;
        float startY = (float) (cy - camY) % tile;
        for (float x = startX; x < getWidth(); x += tile) {
            canvas.drawLine(x, 0, x, getHeight(), grid);
        }
        for (float y = startY; y < getHeight(); y += tile) {
            canvas.drawLine(0, y, getWidth(), y, grid);
        }

        for (Marker marker : map.markers) {
            if (marker.getPosition() == null) {
                continue;
            }
            float x = (float) (cx + worldX(marker.getPosition()) - camX);
            float y = (float) (cy + worldY(marker.getPosition()) - camY);
            Bitmap icon = marker.getIcon() != null ? marker.getIcon().getBitmap() : null;
            if (icon != null) {
                canvas.drawBitmap(icon, x - marker.getAnchorU() * icon.getWidth(),
                        y - marker.getAnchorV() * icon.getHeight(), null);
            } else {
                float r = 8 * density;
                canvas.drawCircle(x, y - r, r, pin);
                canvas.drawLine(x, y - r, x, y, pin);
            }
            if (marker.getTitle() != null) {
                canvas.drawText(marker.getTitle(), x - text.measureText(marker.getTitle()) / 2, y + text.getTextSize() * 1.2f, text);
            }
        }

        canvas.drawText(String.format(Locale.US, "%.5f, %.5f  zoom %.1f", map.cameraTarget.latitude,
                map.cameraTarget.longitude, map.cameraZoom), 8 * density, 8 * density + text.getTextSize(), text);
    }
}
