package com.fenlavo.instareposter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.fenlavo.instareposter.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import server.StubServer;

/**
 * The start (README): Robolectric creates App, which starts the SDK, and launches MainActivity with the stand-in
 * server up; the main screen is written to target/screenshots/main-screen.png.
 * Run with: mvn -B -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        StubServer server = TestServer.start();
        try {
            TestServer.loadSettings();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            TestServer.waitFor(() -> true);
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File(System.getProperty("screenshot.dir", "target/screenshots"), "main-screen.png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Main screen written to " + file.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
