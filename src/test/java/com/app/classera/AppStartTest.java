package com.app.classera;

import android.app.Activity;
import android.content.Intent;

import com.app.classera.activities.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * The README's start command: the launcher activity, followed to the screen it settles on, whose visible texts
 * are printed and whose screenshot is written to target/start/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void startSettlesOnTheLoginScreen() throws Exception {
        AppRunner.start(SplashScreen.class, new Intent(Intent.ACTION_MAIN));
        Activity screen = AppRunner.follow();
        List<String> texts = AppRunner.visibleTexts(screen.getWindow().getDecorView());
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : texts) {
            System.out.println("  " + text);
        }
        AppRunner.screenshot(screen, new File("target/start/screen.png"));
        assertTrue(screen instanceof LoginActivity);
    }
}
