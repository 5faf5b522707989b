package com.sg.jallanor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sg.jallanor.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: does what Android and the user do, no more. Starts the backend stand-in and points
 * service.url at it, launches LoadingActivity (Robolectric creates the manifest's Application
 * first), agrees to the first-run notice, waits for the screen it opens, prints that activity and
 * the texts it shows, and writes a PNG of it to target/start-screen.png.
 * Run: mvn -q test -Dtest=AppStart   (see README)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendServer server = TestSupport.startServer();
        try {
            // setup() runs create, start and resume, as launching the app would.
            Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
            AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
            // The notice shows only on a first run; later runs go straight on.
            if (notice != null && notice.isShowing()) {
                System.out.println("first-run notice: " + shadowOf(notice).getMessage());
                notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
            Intent next = null;
            // Polls up to 200 × 50 ms, about 10 s, idling each time so work posted from background
            // calls gets to run.
            for (int i = 0; i < 200 && next == null; i++) {
                TestSupport.idle();
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next == null) Thread.sleep(50);
            }
            // When nothing was started, prints where it stopped and any alert, without failing.
            if (next == null) {
                AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
                System.out.println("still on " + loading.getClass().getSimpleName()
                        + (alert != null ? ": " + shadowOf(alert).getMessage() : ""));
                return;
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            // Built with the started intent so the screen gets its extras.
            Activity activity = Robolectric.buildActivity(screen, next).setup().get();
            TestSupport.idle();
            View root = activity.getWindow().getDecorView();
            System.out.println("screen: " + screen.getSimpleName());
            System.out.println("texts: " + TestSupport.texts(root));
            // Needs NATIVE graphics mode for real pixels; the size comes from the laid-out decor
            // view.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
        } finally {
            // Always stops the server, including after a failed step.
            TestSupport.stopServer(server);
        }
    }
}
