/*
 * Signs the student in and reads the drawer header's text fields straight from MainActivity. It
 * then polls the header's background ImageView until it holds a bitmap whose centre pixel is the
 * expected opaque blue.
 */
package com.app.classera.serverside;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.classera.AppRunner;
import com.app.classera.MainActivity;
import com.app.classera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The drawer header after sign-in: the user's name, grade and school, score, and her own picture behind them. */
@RunWith(RobolectricTestRunner.class)
public class ProfileHeaderTest {

    @Test
    public void headerShowsTheSignedInStudentOverHerPicture() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("student", "student123");
        String name = ((TextView) home.findViewById(R.id.userfirstname_header)).getText().toString();
        assertTrue(name, name.contains("Sara"));
        // Grade and school share one TextView, joined by a newline.
        assertEquals("Grade 7\nGreen Valley School", ((TextView) home.findViewById(R.id.userlastname_header)).getText().toString());
        // The score text is trimmed, so any whitespace around the number does not fail the match.
        assertEquals("1250", ((TextView) home.findViewById(R.id.user_score_nav_bar)).getText().toString().trim());
        final ImageView background = home.findViewById(R.id.user_big_img);
        // The picture served for Sara is one blue (0x3F51B5); blurred, it stays that blue.
        AppRunner.waitFor("her picture behind the header", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Until the picture arrives, the view may hold no bitmap drawable; instanceof is
                // false for null, so this also covers an empty view.
                if (!(background.getDrawable() instanceof BitmapDrawable)) {
                    return false;
                }
                android.graphics.Bitmap shown = ((BitmapDrawable) background.getDrawable()).getBitmap();
                // getPixel returns ARGB, so the blue 0x3F51B5 is compared with a full 0xFF alpha
                // byte.
                return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) == 0xFF3F51B5;
            }
        });
    }
}
