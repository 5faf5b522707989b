/*
 * Stand-in for the Alibaba NLS speech SDK (com.alibaba.idst.util), which is not served: no served
 * package speaks text, so this renders the text as real audio, one short tone per character (its
 * pitch taken from the character) and silence for spaces and punctuation.
 */
package com.alibaba.idst.util;

public class SpeechSynthesizer {
    public static final int SAMPLE_RATE = 16000;
    private static final int TONE_SAMPLES = SAMPLE_RATE * 150 / 1000;  // 150 ms
    private static final int GAP_SAMPLES = SAMPLE_RATE * 50 / 1000;    // 50 ms
    private static final int AMPLITUDE = 8000;

    private final SpeechSynthesizerCallback callback;
    /**
     * As in the recognizer, token and appkey are kept but never read, whereas the SDK
     * authenticates the task with them.
     */
    private String token;
    private String appkey;
    private String text;

    SpeechSynthesizer(SpeechSynthesizerCallback callback) {
        this.callback = callback;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Synthesises the text, handing the audio to onBinaryReceived a character at a time, then calls
     * onSynthesisCompleted; an empty text fails the task.
     */
    public void start() {
        if (text == null || text.trim().isEmpty()) {
            callback.onTaskFailed("{\"header\":{\"status\":40000001,\"status_text\":\"text is empty\"}}", 40000001);
            return;
        }
        for (int i = 0; i < text.length(); ) {
            int c = text.codePointAt(i);
            i += Character.charCount(c);
            byte[] pcm = new byte[(TONE_SAMPLES + GAP_SAMPLES) * 2];
            if (Character.isLetterOrDigit(c)) {
                double frequency = 220 + (c % 24) * 20;
                for (int s = 0; s < TONE_SAMPLES; s++) {
                    short v = (short) (AMPLITUDE * Math.sin(2 * Math.PI * frequency * s / SAMPLE_RATE));
                    pcm[2 * s] = (byte) v;
                    pcm[2 * s + 1] = (byte) (v >> 8);
                }
            }
            callback.onBinaryReceived(pcm, pcm.length);
        }
        callback.onSynthesisCompleted("{\"header\":{\"name\":\"SynthesisCompleted\",\"status\":20000000}}", 20000000);
    }
}
