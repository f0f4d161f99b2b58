/*
 * Signs in as a staff user and looks up the card fragment among what the home screen already
 * shows; no drawer item id is passed. The test passes once its card image view holds a decoded
 * bitmap. UserSteps.resetServer runs before the test, so it starts from the seeded data.
 */
package com.app.classera.fragments;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.app.classera.AppRunner;
import com.app.classera.MainActivity;
import com.app.classera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** "My card": the school card image of the user (home of staff roles, drawer "My card"). */
@RunWith(RobolectricTestRunner.class)
public class UsersCardJobsTest {

    @Before
    public void seedData() throws Exception {
        UserSteps.resetServer();
    }

    @Test
    public void staffHomeShowsTheirCardImage() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("staff", "staff123");
        final UsersCard card = UserSteps.shown(home, UsersCard.class);
        AppRunner.waitFor("the card image", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ImageView img = card.getView().findViewById(R.id.student_card_img);
                // Both checks are needed. A drawable of another type, or a bitmap that is not 64
                // pixels wide, leaves the condition false.
                return img.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth() == 64;
            }
        });
    }
}
