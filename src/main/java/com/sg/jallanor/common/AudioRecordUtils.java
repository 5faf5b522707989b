/*
 * Creates a speech recognizer request for a caller's callback, using one client that is created
 * when the class loads.
 */
package com.sg.jallanor.common;

import com.alibaba.idst.util.NlsClient;
import com.alibaba.idst.util.SpeechRecognizer;
import com.alibaba.idst.util.SpeechRecognizerCallback;

/**
 * Holds one shared recognizer, created from the class's own client.
 */
public class AudioRecordUtils {
    private static NlsClient client = new NlsClient();
    private static SpeechRecognizer speechRecognizer;
    public static void createAudioRecord(SpeechRecognizerCallback speechRecognizerCallback) {
        // Each call replaces the stored recognizer, so only the most recent one is kept.
        speechRecognizer = client.createRecognizerRequest(speechRecognizerCallback);
        speechRecognizer.setToken("");
        speechRecognizer.setAppkey("");
    }
}
