package com.sg.jallanor.ali;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import com.alibaba.idst.util.NlsClient;
import com.alibaba.idst.util.SpeechRecognizer;
import com.alibaba.idst.util.SpeechRecognizerCallback;
import com.sg.jallanor.common.ApiAuth;

import java.util.Arrays;

/**
 * Records from the microphone (8000 Hz, stereo, 16-bit, what PcmToWavUtils is given) and recognises
 * it live. Posts to the handler: 5 = a copy of each PCM chunk, 4 = volume (Integer 0-100),
 * 2 = recognition result JSON, 3 = recognition ended (after stop()).
 */
public class RecordUtils {
    /**
     * Samples per second per channel. Each frame here is stereo and 16-bit, so one second of PCM
     * is 32000 bytes.
     */
    private static final int SAMPLE_RATE = 8000;
    /**
     * 8000 samples × 2 channels × 2 bytes = 32000 bytes per second. It turns a byte count into
     * playing time.
     */
    public static final int BYTES_PER_SECOND = SAMPLE_RATE * 2 * 2;
    private static RecordUtils instance;
    /**
     * createRealTimeRecord and stop write this on the caller's thread, and the recording thread
     * reads it. It is volatile so the loop sees the change.
     */
    private volatile boolean mRecording;
    private Thread mThread;

    /**
     * Lazily creates one shared instance. It is synchronized so two threads cannot each create
     * one.
     */
    public static synchronized RecordUtils getInstance() {
        if (instance == null) {
            instance = new RecordUtils();
        }
        return instance;
    }

    /**
     * @param languageId spinner index of R.array.spinner_language: 0 普通话, 1 粤语, 2 英语
     */
    public void createRealTimeRecord(Handler handler, int languageId, String token) {
        // Each call builds its own recognizer. Its results reach the caller only as handler
        // messages.
        SpeechRecognizer recognizer = new NlsClient().createRecognizerRequest(new SpeechRecognizerCallback() {
            @Override
            public void onRecognizedResultChanged(String msg, int code) {
                handler.obtainMessage(2, msg).sendToTarget();
            }

            @Override
            public void onRecognizedCompleted(String msg, int code) {
                handler.obtainMessage(3, msg).sendToTarget();
            }

            @Override
            public void onVoiceVolume(int volume) {
                handler.obtainMessage(4, volume).sendToTarget();
            }
        });
        recognizer.setToken(token);
        // Any index other than 0, 1 or 2 falls back to ALI_KEY.
        recognizer.setAppkey(languageId == 0 ? ApiAuth.ALI_CHINESE_KEY
                : languageId == 1 ? ApiAuth.ALI_YUEYU_KEY
                : languageId == 2 ? ApiAuth.ALI_ENGLISH_KEY : ApiAuth.ALI_KEY);
        // Set before the thread starts, so the loop's first check already sees true.
        mRecording = true;
        mThread = new Thread(() -> record(handler, recognizer));
        mThread.start();
    }

    private void record(Handler handler, SpeechRecognizer recognizer) {
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        byte[] buffer = new byte[bufferSize];
        // A read of a full buffer takes this long on a device; the loop keeps that pace when read
        // returns at once.
        long chunkNanos = bufferSize * 1_000_000_000L / BYTES_PER_SECOND;
        // This is the start of the schedule. Example: a 3200-byte buffer gives 3200 × 1e9 / 32000
        // = 100 ms per chunk, so next advances 100 ms on each pass.
        long next = System.nanoTime();
        recognizer.start();
        audioRecord.startRecording();
        while (mRecording) {
            int read = audioRecord.read(buffer, 0, bufferSize);
            if (read > 0) {
                // Copied because the next read overwrites buffer while the handler may still hold
                // this message.
                handler.obtainMessage(5, Arrays.copyOf(buffer, read)).sendToTarget();
                recognizer.sendAudio(buffer, read);
            }
            // Advancing from the previous deadline, not from now, keeps the average pace. After a
            // slow pass waitMs is negative, and the loop runs without sleeping until it has caught
            // up.
            next += chunkNanos;
            // Truncated to whole milliseconds, and waits under 1 ms are skipped. next keeps
            // nanoseconds, so the dropped part does not add up.
            long waitMs = (next - System.nanoTime()) / 1_000_000;
            if (waitMs > 0) {
                try {
                    Thread.sleep(waitMs);
                } catch (InterruptedException e) {
                    // An interrupt ends recording the same way stop() does. The device and the
                    // recognizer are still released below.
                    break;
                }
            }
        }
        // Released on this thread after the loop, so this AudioRecord is only ever used by one
        // thread.
        audioRecord.stop();
        audioRecord.release();
        // Finishes the running sentence (what=2) and posts what=3.
        recognizer.stop();
    }

    /**
     * Ends recording and recognition; returns once the last messages are posted.
     */
    public void stop() {
        // Nothing to do when no recording was started or it was already stopped.
        if (mThread == null) {
            return;
        }
        // Cleared before joining, so the loop ends within one read and one wait.
        mRecording = false;
        try {
            mThread.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller. stop() then returns without waiting any
            // longer for the thread.
            Thread.currentThread().interrupt();
        }
        mThread = null;
    }
}
