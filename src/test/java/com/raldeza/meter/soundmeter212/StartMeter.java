package com.raldeza.meter.soundmeter212;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.glaukeslabs.hoot.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import microphone.ShadowWavMediaRecorder;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric hosts the app and launches the manifest's launcher activity, with the
 * microphone stand-in hearing the WAV file named as the first argument (stubs/sample.wav when
 * none is). The app measures for a few seconds; then what the main screen shows is printed and
 * the screen is drawn to target/screen.png. Not named like a test, so the suite does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartMeter {
    private static final long MEASURE_MS = 5000;

    public static void main(String[] args) {
        String wav = args.length > 0 && !args[0].isEmpty() ? args[0] : "stubs/sample.wav";
        System.setProperty(ShadowWavMediaRecorder.WAV_PROPERTY, new File(wav).getAbsolutePath());
        Result result = JUnitCore.runClasses(StartMeter.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcherClass =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();

        // the app's refresh timer runs in real time; the main thread and its clock follow it
        for (long start = System.currentTimeMillis(); System.currentTimeMillis() - start < MEASURE_MS; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        System.out.println("Sound level: " + text(activity, R.id.txtRundB) + " " + text(activity, R.id.txtUnit)
                + "  (" + text(activity, R.id.txtRunNotifiMeter) + ")");
        System.out.println(text(activity, R.id.txtMin) + " " + text(activity, R.id.txtMinRun) + "   "
                + text(activity, R.id.txtAVG) + " " + text(activity, R.id.txtAVGRun) + "   "
                + text(activity, R.id.txtMAX) + " " + text(activity, R.id.txtMaxRun));
        System.out.println("Elapsed: " + text(activity, R.id.txtChronomer));

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
        activity.finish();
    }

    private static CharSequence text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }
}
