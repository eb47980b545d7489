/*
 * Launches the main screen against a local stub server so it can be looked at by hand. The server
 * listens on the port given by the port system property, or 8365, and the app's server_url setting
 * points at it. After about three seconds of letting answers arrive, the decor view is drawn to a
 * PNG and its visible texts are printed depth first.
 */
package com.sylevo.cp365;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylevo.cp365.ui.activity.MainActivity;
import com.sylevo.cp365.util.CaiboSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The README's start command (not a test: surefire runs it only when named): starts the server
 * stand-in, opens the launcher under Robolectric, saves the screen as target/screen.png and prints
 * the texts on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        // Unlike the tests' port 0, this uses a fixed default port; -Dport picks another.
        StubServer server = StubServer.start(Integer.getInteger("port", 8365));
        CaiboSetting.putString(CaiboApp.getInstance(), "server_url", "http://localhost:" + server.port() + "/");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            // waitUntil with an always-true condition idles the main looper once and returns. The
            // loop therefore keeps delivering server answers for about 3 seconds instead of
            // stopping at a condition.
            AppTestBase.waitUntil(() -> true);
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; the screen the qualifiers describe is
        // 720x1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/screen.png; texts on it:");
        printTexts(root);
        server.stop();
    }

    private static void printTexts(View view) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts, such as a blank input, are not printed, and each printed text is indented
        // by two spaces.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
