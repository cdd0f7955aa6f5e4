/*
 * Starts the app the way a device launcher would, without naming the home screen. It asks the
 * package manager for the launch intent, loads the named class, builds it through Robolectric's
 * full setup, then advances the main looper until content appears. The window is then walked for
 * visible texts and drawn into a bitmap with native graphics, so the PNG holds real pixels.
 */
package adam.clarke.commentary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a launcher would (README: "Start"): the manifest's launcher activity, run
 * until its chapter shows; prints the screen's texts and writes target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample extends AppTestCase {

    @Test
    public void start() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Resolving the class from the intent keeps the test in step with whichever activity the
        // manifest marks as launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        // Up to 100 rounds of 100 ms of looper time, which also fires the home screen's 100 ms
        // retry posts. The loop stops once setContentView has added a child.
        for (int i = 0; i < 100 && content.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // One more idle lets layout and any work posted in the last round finish before drawing.
        shadowOf(Looper.getMainLooper()).idle();
        View window = screen.getWindow().getDecorView();
        printTexts(window);
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // Relative to the working directory; the target folder must already exist or
        // FileOutputStream throws.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // Hidden branches are skipped entirely, so only visible views and their children print,
        // and empty texts are left out.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
