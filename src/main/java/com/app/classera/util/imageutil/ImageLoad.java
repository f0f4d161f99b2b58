/*
 * Loads an image from a URL into an ImageView with Picasso. The variants differ in placeholder and
 * error drawables, resizing, and transformation (circle, rounded, blur). The constructor writes
 * context, URL and target view into static fields, and every static load method reads them. So a
 * constructor call must come first, and each load targets whatever the most recent constructor
 * call stored.
 */
package com.app.classera.util.imageutil;

import android.content.Context;
import android.widget.ImageView;

import com.app.classera.R;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;

public class ImageLoad {

    private static Context context;
    private static String url;
    /**
     * Held weakly so the view can still be collected; once it is, get() returns null when a load
     * runs.
     */
    private static WeakReference<ImageView> image;

    public ImageLoad(Context context, String img_url, ImageView img_profile) {
        // Stores the application context, so the static field does not keep an activity alive.
        this.context = context.getApplicationContext();
        this.url = img_url;
        this.image = new WeakReference<>(img_profile);
    }


    public static void loadImageByUrlOval() {
        // Evicts any cached copy for this URL, so the circular image is fetched afresh rather than
        // reused.
        Picasso.with(context).invalidate(url);
        Picasso.with(context)
                .load(url)
                .transform(new CircleTransform())
                .placeholder(R.drawable.dava)
                .error(R.drawable.dava)
                .into(image.get());
    }

    public static void loadImageByUrl(int width,int height) {
        Picasso.with(context)
                .load(url)
                .resize(width,height)
                .placeholder(R.drawable.dava)
                .error(R.drawable.dava)
                .into(image.get());

    }
    public static void loadImageByUrlFull() {
        Picasso.with(context)
                .load(url)
                .placeholder(R.drawable.dava)
                .error(R.drawable.dava)
                .into(image.get());
    }
    public static void loadImageByUrlFull2() {
        Picasso.with(context)
                .load(url)
                .placeholder(R.drawable.no_thu)
                .error(R.drawable.no_thu)
                .into(image.get());
    }

    public static void loadImageOvalWithBorder() {
        Picasso.with(context).invalidate(url);
        Picasso.with(context)
                .load(url)
                .transform(new RoundedTransformation(55,0))
                .resize(100,100)
                .placeholder(R.drawable.dava)
                .error(R.drawable.dava)
                .into(image.get());
    }
    public static void loadImageByUrlFullSize() {
        Picasso.with(context)
                .load(url)
                .transform(new BlurTransformation(context))
                .into(image.get());
    }

    /**
     * Any exception thrown while starting the request is ignored; a failed download still falls
     * back to the error drawable.
     */
    public static void loadImageWithEX() {
        try {
        Picasso.with(context)
                .load(url)
                .error(R.drawable.default_course_ic)
                .into(image.get());
    } catch (Exception e) {
        }
    }

}
