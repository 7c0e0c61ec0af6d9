/*
 * Stand-in for the microphone, a device, where Robolectric hosts the app: a shadow of
 * MediaRecorder that hears a 16-bit PCM WAV file, named by the system property microphone.wav,
 * in place of the room. Each recorder hears the file from its start(): every getMaxAmplitude()
 * answers the peak absolute sample of the next 100 ms of it, and 0 once it has ended or when no
 * file is named. Everything else is Robolectric's own MediaRecorder shadow.
 */
package microphone;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;

@Implements(MediaRecorder.class)
public class ShadowWavMediaRecorder extends ShadowMediaRecorder {
    public static final String WAV_PROPERTY = "microphone.wav";
    private static final int STRETCH_MS = 100;

    private ByteBuffer samples = ByteBuffer.allocate(0);
    private int samplesPerStretch;

    @Implementation
    @Override
    protected void start() {
        super.start();
        String path = System.getProperty(WAV_PROPERTY);
        if (path == null || path.isEmpty()) {
            return;
        }
        try {
            ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(Paths.get(path))).order(ByteOrder.LITTLE_ENDIAN);
            if (wav.getInt(0) != 0x46464952 || wav.getInt(8) != 0x45564157) { // "RIFF", "WAVE"
                throw new IllegalStateException(path + " is not a WAV file");
            }
            // the chunks after the header: "fmt " gives the layout, "data" the samples
            int channels = 0, sampleRate = 0, bits = 0;
            for (int at = 12; at + 8 <= wav.limit(); at += 8 + wav.getInt(at + 4) + (wav.getInt(at + 4) & 1)) {
                int id = wav.getInt(at), size = wav.getInt(at + 4);
                if (id == 0x20746d66) { // "fmt "
                    channels = wav.getShort(at + 10);
                    sampleRate = wav.getInt(at + 12);
                    bits = wav.getShort(at + 22);
                } else if (id == 0x61746164) { // "data"
                    wav.position(at + 8).limit(Math.min(wav.limit(), at + 8 + size));
                    samples = wav.slice().order(ByteOrder.LITTLE_ENDIAN);
                    break;
                }
            }
            if (bits != 16) {
                throw new IllegalStateException(path + " is not 16-bit PCM");
            }
            samplesPerStretch = sampleRate * channels * STRETCH_MS / 1000;
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + path, e);
        }
    }

    @Implementation
    protected int getMaxAmplitude() {
        int peak = 0;
        for (int i = 0; i < samplesPerStretch && samples.remaining() >= 2; i++) {
            peak = Math.max(peak, Math.abs(samples.getShort()));
        }
        return peak;
    }
}
