package com.app.classera.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads a child's picture (the url passed to execute) and shows it on the marker as a round
 * avatar with a white ring. A failed download leaves the default marker.
 */
public class CustomMarkerForMap extends AsyncTask<String, Void, Bitmap> {

    private static final int SIZE = 120;
    private static final int RING = 6;

    private final Marker marker;

    public CustomMarkerForMap(Marker marker) {
        this.marker = marker;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        try {
            InputStream in = new URL(urls[0]).openStream();
            Bitmap source = BitmapFactory.decodeStream(in);
            in.close();
            return source == null ? null : round(source);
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

    private static Bitmap round(Bitmap source) {
        Bitmap output = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(SIZE / 2f, SIZE / 2f, SIZE / 2f, paint);

        Bitmap inner = Bitmap.createBitmap(SIZE - 2 * RING, SIZE - 2 * RING, Bitmap.Config.ARGB_8888);
        Canvas innerCanvas = new Canvas(inner);
        Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerCanvas.drawCircle(inner.getWidth() / 2f, inner.getHeight() / 2f, inner.getWidth() / 2f, innerPaint);
        innerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int side = Math.min(source.getWidth(), source.getHeight());
        Rect from = new Rect((source.getWidth() - side) / 2, (source.getHeight() - side) / 2,
                (source.getWidth() + side) / 2, (source.getHeight() + side) / 2);
        innerCanvas.drawBitmap(source, from, new RectF(0, 0, inner.getWidth(), inner.getHeight()), innerPaint);

        canvas.drawBitmap(inner, RING, RING, null);
        inner.recycle();
        source.recycle();
        return output;
    }
}
