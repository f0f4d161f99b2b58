/*
 * Blurs an image for Picasso cheaply by working on a quarter-size copy. transform shrinks the
 * source, then runs three rounds of a horizontal and a vertical moving-average pass (boxBlur) that
 * alternate between two int arrays. It returns a new bitmap at the reduced size. index maps a line
 * and position to an array slot, and clamp repeats edge pixels past the borders.
 */
package com.app.classera.util.imageutil;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation: a strong blur for the profile header background. The image is scaled
 * down, box-blurred three times (close to a Gaussian blur) and handed back at that size; the
 * ImageView scales it up again.
 */
public class BlurTransformation implements Transformation {

    /**
     * Each side is divided by this factor, so the blur works on one sixteenth of the pixels.
     */
    private static final int SCALE = 4;
    /**
     * The radius is measured in pixels of the reduced image, giving a window of 2 * 8 + 1 = 17
     * pixels per pass.
     */
    private static final int RADIUS = 8;

    public BlurTransformation(Context context) {
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // Math.max keeps at least one pixel per side. Example: 1000x600 becomes 250x150, and a 3x2
        // image becomes 1x1.
        int width = Math.max(1, source.getWidth() / SCALE);
        int height = Math.max(1, source.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        // createScaledBitmap can hand back the source itself when the size does not change.
        // Copying then keeps the recycle below from freeing the bitmap still in use.
        if (small == source) {
            small = source.copy(Bitmap.Config.ARGB_8888, true);
        }
        // Picasso expects the transformation to recycle its input when it returns a different
        // bitmap.
        source.recycle();

        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        // Each round blurs rows from pixels into buffer, then columns from buffer back into
        // pixels, so the final result is in pixels.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, width, height, RADIUS, true);
            boxBlur(buffer, pixels, width, height, RADIUS, false);
        }
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        output.setPixels(pixels, 0, width, 0, 0, width, height);
        small.recycle();
        return output;
    }

    /**
     * One pass of a moving-average blur along rows (horizontal) or columns.
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        // For columns the roles swap: a line is a column index and the length is the image height.
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            // Sums are primed over positions -radius..radius, with clamped indexes repeating the
            // first pixel for the part before the edge.
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[index(line, clamp(i, length), width, horizontal)];
                // The unsigned shift keeps alpha in 0..255; a signed shift of an opaque pixel
                // would give a negative value.
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // Integer division truncates each channel average, so colours can only drift down
                // slightly across passes.
                out[index(line, i, width, horizontal)] =
                        ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                // The window then slides by one: the pixel at i - radius leaves and the one at i +
                // radius + 1 enters. For i = 0 and radius 8 these are clamp(-8) = 0 and position
                // 9.
                int leaving = in[index(line, clamp(i - radius, length), width, horizontal)];
                int entering = in[index(line, clamp(i + radius + 1, length), width, horizontal)];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                b += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }

    private static int index(int line, int i, int width, boolean horizontal) {
        // Pixels are stored row by row, so a column step moves by width.
        return horizontal ? line * width + i : i * width + line;
    }

    private static int clamp(int i, int length) {
        // Out-of-range positions use the nearest edge pixel.
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    @Override
    public String key() {
        // The fixed key lets Picasso cache this result under one name, as the output depends on no
        // parameter.
        return "blur";
    }
}
