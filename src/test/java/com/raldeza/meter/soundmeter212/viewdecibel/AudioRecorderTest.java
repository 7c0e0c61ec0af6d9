package com.raldeza.meter.soundmeter212.viewdecibel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import microphone.ShadowWavMediaRecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest {
    @Test
    public void startNeedsAnOutputFileAndOnlyARunningRecorderHearsTheMicrophone() throws Exception {
        System.setProperty(ShadowWavMediaRecorder.WAV_PROPERTY, new File("stubs/sample.wav").getAbsolutePath());
        AudioRecorder recorder = new AudioRecorder();
        assertFalse(recorder.start());
        assertFalse(recorder.recording);
        assertEquals(5f, recorder.getAmplitude(), 0);

        recorder.setOutputFile(File.createTempFile("temp", ".amr"));
        assertTrue(recorder.start());
        assertTrue(recorder.recording);
        assertTrue(recorder.getAmplitude() > 10000);

        recorder.stop();
        assertFalse(recorder.recording);
        assertEquals(5f, recorder.getAmplitude(), 0);
    }
}
