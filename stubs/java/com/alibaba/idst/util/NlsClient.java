/*
 * Stand-in for the Alibaba NLS speech SDK (com.alibaba.idst.util), which is not served: the client
 * that hands out recognizer and synthesizer requests.
 */
package com.alibaba.idst.util;

public class NlsClient {

    public SpeechRecognizer createRecognizerRequest(SpeechRecognizerCallback callback) {
        return new SpeechRecognizer(callback);
    }

    public SpeechSynthesizer createSynthesizerRequest(SpeechSynthesizerCallback callback) {
        return new SpeechSynthesizer(callback);
    }
}
