/*
 * Wraps one MediaRecorder that records the microphone to a 3GPP/AMR-NB file and reports peak
 * amplitude while it runs. setOutputFile must come before start. start replaces any running
 * recorder, and stop and deleteRecording release it. The recording flag tracks whether
 * MediaRecorder.start succeeded.
 */
package com.raldeza.meter.soundmeter212.viewdecibel;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

public class AudioRecorder {

	private MediaRecorder recorder;
	public File outputFile;
	public boolean recording = false;
	
    public float getAmplitude() {
    	// getMaxAmplitude returns the peak sampled since its previous call, so each poll covers
    	// only the interval since the last one.
    	if (recorder != null) {
			try {
				return recorder.getMaxAmplitude();
			} catch (IllegalArgumentException  e) {
				e.printStackTrace();
				return 0;
			}
    	}
    	else {
			// With no recorder a fixed 5 is returned, not 0.
			return 5;
		}
    }

	public File getOutputFile() {
		return outputFile;
	}

	public void setOutputFile(File outputFile) {
		this.outputFile = outputFile;
	}

	public boolean start() {
		if (outputFile == null) {
			// Without a target file nothing is created and false is returned.
			return false;
		}
		
		// A running recorder is stopped and released before it is replaced.
		stop();
		try {
			recorder = new MediaRecorder();
			// MediaRecorder requires this order: source, format, encoder and file, then prepare,
			// then start.
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
	    	recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
	    	recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
	    	recorder.setOutputFile(outputFile.getAbsolutePath());
	    	recorder.prepare();
	    	recorder.start();
	    	recording = true;
			return true;
		} catch (IOException e) {
			// prepare failed, so the half-built recorder is released here directly.
			recorder.reset();
			recorder.release();
			recorder = null;
			recording = false;
			e.printStackTrace();
		} catch (IllegalStateException e) {
			stop();
			e.printStackTrace();
			recording = false;
		}
		return false;
	}
	
	public void stop() {
		if (null != recorder)  {
			// MediaRecorder.stop throws if start never succeeded, so it is only called while
			// recording.
			if (recording) {
				try {
					recorder.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			recorder.release();
			recorder = null;
			recording = false;
		}
	}

	public void deleteRecording() {
		// Stopping first releases the recorder before its file is deleted.
		stop();
		if (outputFile != null) {
			outputFile.delete();
			outputFile = null;
		}
	}
}
