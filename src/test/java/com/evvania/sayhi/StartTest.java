package com.evvania.sayhi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: the launcher activity the manifest names, on a first run, and the screens it opens by
 * itself. Prints each screen's name and saves it as target/start-N-Name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    @Test
    public void firstRunOpensSplashThenKmsThenIntroduction() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<String> screens = new ArrayList<>();
        while (next != null && screens.size() < 3) {
            Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            String name = screen.getClass().getSimpleName();
            screens.add(name);
            System.out.println("Screen " + screens.size() + ": " + name);
            // Step the clock half a second at a time until the screen opens the next one, at most 6 s;
            // the last one is saved as it opens.
            next = shadowOf(screen).getNextStartedActivity();
            for (int step = 0; next == null && step < (screens.size() < 3 ? 12 : 0); step++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                next = shadowOf(screen).getNextStartedActivity();
            }
            save(screen, "target/start-" + screens.size() + "-" + name + ".png");
        }
        assertEquals(List.of("AuthSplash", "Authkms", "AuthIntroduction"), screens);
    }

    static void save(Activity screen, String file) throws Exception {
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
