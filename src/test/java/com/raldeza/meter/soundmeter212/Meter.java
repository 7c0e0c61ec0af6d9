package com.raldeza.meter.soundmeter212;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.raldeza.meter.soundmeter212.viewdecibel.GaugeState;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import microphone.ShadowWavMediaRecorder;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: their own sound for the microphone, screens, and time passing. */
final class Meter {
    private static final int RATE = 8000;
    private static final List<Activity> started = new ArrayList<>();
    private static Bitmap frame;

    /**
     * The microphone hears a square wave: pairs of seconds and peak amplitude, one after another.
     * A peak of 1000 reads 60 dB, 10000 reads 80 dB.
     */
    static void hear(double... secondsAndPeaks) throws IOException {
        int count = 0;
        for (int i = 0; i < secondsAndPeaks.length; i += 2) {
            count += (int) (secondsAndPeaks[i] * RATE);
        }
        ByteBuffer wav = ByteBuffer.allocate(44 + 2 * count).order(ByteOrder.LITTLE_ENDIAN);
        wav.putInt(0x46464952).putInt(36 + 2 * count).putInt(0x45564157).putInt(0x20746d66).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(2 * RATE)
                .putShort((short) 2).putShort((short) 16).putInt(0x61746164).putInt(2 * count);
        for (int i = 0; i < secondsAndPeaks.length; i += 2) {
            for (int n = 0; n < (int) (secondsAndPeaks[i] * RATE); n++) {
                wav.putShort((short) (n % 20 < 10 ? secondsAndPeaks[i + 1] : -secondsAndPeaks[i + 1]));
            }
        }
        File file = File.createTempFile("sound", ".wav");
        file.deleteOnExit();
        Files.write(file.toPath(), wav.array());
        System.setProperty(ShadowWavMediaRecorder.WAV_PROPERTY, file.getPath());
    }

    /** A fresh gauge, as when the app process starts. */
    static void resetGauge() {
        GaugeState.smoothedX = GaugeState.currentX = GaugeState.smoothedY = GaugeState.currentY = 0;
        GaugeState.minValue = 100;
        GaugeState.maxValue = 0;
    }

    static <T extends Activity> T launch(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        started.add(activity);
        return activity;
    }

    /**
     * The app's timers tick in real time: the main thread and its clock follow them, and the
     * screens are drawn as frames would draw them, which is what moves their animations on.
     */
    static void pass(long millis) throws InterruptedException {
        long start = System.currentTimeMillis();
        for (long last = start, now; last - start < millis; last = now) {
            Thread.sleep(20);
            now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            for (Activity activity : started) {
                View screen = activity.getWindow().getDecorView();
                if (frame == null || frame.getWidth() != screen.getWidth() || frame.getHeight() != screen.getHeight()) {
                    frame = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
                }
                screen.draw(new Canvas(frame));
            }
        }
    }

    static boolean until(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        for (long start = System.currentTimeMillis(); System.currentTimeMillis() - start < timeoutMillis; ) {
            pass(20);
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The number shown, or -1 for none. */
    static float number(Activity activity, int id) {
        String text = text(activity, id);
        return text.matches("[0-9.]+") ? Float.parseFloat(text) : -1;
    }

    /** Finishing stops the refresh timers of the screens that a test started. */
    static void finishAll() {
        for (Activity activity : started) {
            activity.finish();
        }
        started.clear();
    }
}
