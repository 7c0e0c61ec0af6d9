/*
 * Tests AudioRecorder over Robolectric's MediaRecorder. ShadowWavMediaRecorder supplies the
 * amplitude from the WAV file named by a system property. One test covers starting with and
 * without an output file and the amplitude reported in each state. The other uses a shadow whose
 * stop always throws, and it checks which MediaRecorder instances end up released.
 */
package com.raldeza.meter.soundmeter212.viewdecibel;

import android.media.MediaRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import microphone.ShadowWavMediaRecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest {
    @Test
    public void startNeedsAnOutputFileAndOnlyARunningRecorderHearsTheMicrophone() throws Exception {
        // The shadow reads the WAV named by this property, here stubs/sample.wav.
        System.setProperty(ShadowWavMediaRecorder.WAV_PROPERTY, new File("stubs/sample.wav").getAbsolutePath());
        AudioRecorder recorder = new AudioRecorder();
        // With no output file set, start fails and leaves recording false.
        assertFalse(recorder.start());
        assertFalse(recorder.recording);
        // 5 is the amplitude reported while nothing is recording.
        assertEquals(5f, recorder.getAmplitude(), 0);

        recorder.setOutputFile(File.createTempFile("temp", ".amr"));
        assertTrue(recorder.start());
        assertTrue(recorder.recording);
        // Only a running recorder hears the WAV, which gives amplitudes above 10000.
        assertTrue(recorder.getAmplitude() > 10000);

        recorder.stop();
        assertFalse(recorder.recording);
        assertEquals(5f, recorder.getAmplitude(), 0);
    }

    /** As when stop comes before any audio has arrived. */
    @Implements(MediaRecorder.class)
    public static class ShadowStopFails extends ShadowWavMediaRecorder {
        @Implementation
        @Override
        protected void stop() {
            // Every stop throws, so the test sees how AudioRecorder copes with a failing stop.
            throw new RuntimeException("stop failed");
        }
    }

    @Test
    @Config(shadows = ShadowStopFails.class)
    public void aRecorderIsReleasedWhenAStartReplacesItAndWhenItsStopFails() throws Exception {
        AudioRecorder recorder = new AudioRecorder();
        recorder.setOutputFile(File.createTempFile("temp", ".amr"));
        assertTrue(recorder.start());
        // The MediaRecorder is a private field named "recorder", so reflection reads it to compare
        // instances across the two starts.
        MediaRecorder first = ReflectionHelpers.getField(recorder, "recorder");
        assertTrue(recorder.start());
        MediaRecorder second = ReflectionHelpers.getField(recorder, "recorder");
        // The second start replaced the first recorder, and the first must already be released.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, ((ShadowMediaRecorder) Shadow.extract(first)).getState());

        recorder.stop();
        // recorder.stop() returned without throwing even though MediaRecorder.stop failed. The
        // recorder is still released and recording is cleared.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, ((ShadowMediaRecorder) Shadow.extract(second)).getState());
        assertFalse(recorder.recording);
    }
}
