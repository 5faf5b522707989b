/*
 * Stand-in for the Alibaba NLS speech SDK (com.alibaba.idst.util), which is not served: no served
 * package recognises speech, so this finds the spoken segments of the audio it is sent by level and
 * reports each as a sentence naming it and its length ("第N句，时长X.X秒").
 */
package com.alibaba.idst.util;

import java.util.Locale;
import java.util.UUID;

/**
 * Takes 16-bit little-endian PCM at 32000 bytes a second (the SDK's 16 kHz mono; 8 kHz stereo has
 * the same rate). A 50 ms window whose RMS reaches THRESHOLD is speech; 300 ms of silence ends a
 * segment. While a segment runs each sendAudio reports an interim result (time -1).
 */
public class SpeechRecognizer {
    private static final int WINDOW_SAMPLES = 800;  // 50 ms at 16000 samples a second
    private static final int WINDOW_MS = 50;
    private static final int THRESHOLD = 500;
    private static final int END_SILENCE_WINDOWS = 6;  // 300 ms
    private static final int STATUS_OK = 20000000;

    private final SpeechRecognizerCallback callback;
    /**
     * The token and appkey are kept but never read; the NLS SDK hands them to its service to
     * authenticate the task.
     */
    private String token;
    private String appkey;
    private String taskId;

    private double windowSum;
    private int windowSamples;
    private long windows;
    private int sentences;
    private long segmentStart = -1;  // window index, -1 while no segment runs
    private long segmentEnd;         // window index after the last loud window
    private int silentWindows;

    SpeechRecognizer(SpeechRecognizerCallback callback) {
        this.callback = callback;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void start() {
        taskId = UUID.randomUUID().toString().replace("-", "");
    }

    public void sendAudio(byte[] data, int len) {
        boolean spoke = false;
        double chunkSum = 0;
        for (int i = 0; i + 1 < len; i += 2) {
            double sample = (short) ((data[i] & 0xff) | (data[i + 1] << 8));
            chunkSum += sample * sample;
            windowSum += sample * sample;
            if (++windowSamples == WINDOW_SAMPLES) {
                spoke |= endWindow();
            }
        }
        if (len >= 2) {
            double rms = Math.sqrt(chunkSum / (len / 2));
            callback.onVoiceVolume((int) Math.min(100, Math.log10(1 + rms) * 100 / Math.log10(32768)));
        }
        if (spoke && segmentStart >= 0) {
            callback.onRecognizedResultChanged(result("RecognitionResultChanged", sentence(), -1), STATUS_OK);
        }
    }

    /**
     * Finishes a running segment, then reports completion.
     */
    public void stop() {
        if (windowSamples > 0) {
            endWindow();
        }
        if (segmentStart >= 0) {
            endSegment();
        }
        callback.onRecognizedCompleted(result("RecognitionCompleted", "", windows * WINDOW_MS), STATUS_OK);
    }

    /**
     * Classifies the window just filled; returns whether it was speech.
     */
    private boolean endWindow() {
        boolean loud = Math.sqrt(windowSum / windowSamples) >= THRESHOLD;
        windowSum = 0;
        windowSamples = 0;
        if (loud) {
            if (segmentStart < 0) {
                segmentStart = windows;
                sentences++;
            }
            segmentEnd = windows + 1;
            silentWindows = 0;
        } else if (segmentStart >= 0 && ++silentWindows >= END_SILENCE_WINDOWS) {
            endSegment();
        }
        windows++;
        return loud;
    }

    private void endSegment() {
        callback.onRecognizedResultChanged(result("SentenceEnd", sentence(), segmentEnd * WINDOW_MS), STATUS_OK);
        segmentStart = -1;
        silentWindows = 0;
    }

    private String sentence() {
        return String.format(Locale.US, "第%d句，时长%.1f秒", sentences, (segmentEnd - segmentStart) * WINDOW_MS / 1000.0);
    }

    private String result(String name, String text, long time) {
        return String.format(Locale.US, "{\"header\":{\"namespace\":\"SpeechRecognizer\",\"name\":\"%s\","
                        + "\"status\":%d,\"task_id\":\"%s\"},\"payload\":{\"index\":%d,\"result\":\"%s\",\"time\":%d}}",
                name, STATUS_OK, taskId, sentences, text, time);
    }
}
