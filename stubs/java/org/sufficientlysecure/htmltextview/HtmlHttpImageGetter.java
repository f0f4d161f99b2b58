// Small working replacement for the html-textview library's HtmlHttpImageGetter: loads <img> sources over HTTP(S)
// (or from data: URIs) and redraws the TextView when each image arrives.
package org.sufficientlysecure.htmltextview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Base64;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Only the TextView-only constructor exists, so relative sources have no base URL to resolve
 * against, unlike the library, which can also take a base URL.
 */
public class HtmlHttpImageGetter implements Html.ImageGetter {

    private final TextView container;

    public HtmlHttpImageGetter(TextView textView) {
        this.container = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        UrlDrawable placeholder = new UrlDrawable();
        new ImageLoader(placeholder).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, source);
        return placeholder;
    }

    /** Empty until its image is loaded, then draws it. */
    static class UrlDrawable extends Drawable {
        Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }

    private class ImageLoader extends AsyncTask<String, Void, Bitmap> {
        private final UrlDrawable target;

        ImageLoader(UrlDrawable target) {
            this.target = target;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            String source = params[0];
            try {
                if (source.startsWith("data:")) {
                    byte[] bytes = Base64.decode(source.substring(source.indexOf(',') + 1), Base64.DEFAULT);
                    return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                }
                if (source.startsWith("//")) {
                    source = "http:" + source;
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
                InputStream in = connection.getInputStream();
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                    connection.disconnect();
                }
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap == null) {
                return;
            }
            BitmapDrawable image = new BitmapDrawable(container.getResources(), bitmap);
            int width = image.getIntrinsicWidth();
            int height = image.getIntrinsicHeight();
            // Images wider than the text area are scaled down to fit it.
            int available = container.getWidth() - container.getPaddingLeft() - container.getPaddingRight();
            if (available > 0 && width > available) {
                height = height * available / width;
                width = available;
            }
            image.setBounds(0, 0, width, height);
            target.drawable = image;
            target.setBounds(0, 0, width, height);
            // Setting the same text again lays it out with the image's new size.
            container.setText(container.getText());
        }
    }
}
