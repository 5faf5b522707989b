package com.sg.jallanor.common;

import com.alibaba.idst.util.NlsClient;
import com.alibaba.idst.util.SpeechRecognizer;
import com.alibaba.idst.util.SpeechRecognizerCallback;

/**
 * Holds one shared recognizer; client is never assigned in this class, so createAudioRecord relies
 * on it being set first.
 */
public class AudioRecordUtils {
    private static NlsClient client = null;
    private static SpeechRecognizer speechRecognizer;
    public static void createAudioRecord(SpeechRecognizerCallback speechRecognizerCallback) {
        // Each call replaces the previous recognizer with a new one bound to the given callback.
        speechRecognizer = client.createRecognizerRequest(speechRecognizerCallback);
        speechRecognizer.setToken("");
        speechRecognizer.setAppkey("");
    }
}
