package com.app.classera.serverside;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.app.classera.AppRunner;
import com.app.classera.MainActivity;
import com.app.classera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** The drawer header's background: the user's own picture, blurred (scaled to a quarter and smoothed). */
@RunWith(RobolectricTestRunner.class)
public class ProfileHeaderTest {

    @Test
    public void headerBackgroundIsTheBlurredProfilePicture() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("student", "student123");
        final ImageView background = home.findViewById(R.id.user_big_img);
        // The profile picture served for Sara is 64 x 64; its blurred copy is 16 x 16.
        AppRunner.waitFor("the blurred picture", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (!(background.getDrawable() instanceof BitmapDrawable)) {
                    return false;
                }
                Bitmap shown = ((BitmapDrawable) background.getDrawable()).getBitmap();
                return shown.getWidth() == 16 && shown.getHeight() == 16;
            }
        });
    }
}
