package com.rendalor.h2.components.posechallenge.mvp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for a spoken command through the system's speech recognition and keeps the texts that it
 * heard until the next start.
 */
public class SpeechRecognizer implements RecognitionListener {
    private android.speech.SpeechRecognizer recognizer;
    private List<String> results;

    public boolean isAvailable(Context context) {
        return android.speech.SpeechRecognizer.isRecognitionAvailable(context);
    }

    public void startListening(Context context) {
        results = null;
        if (recognizer == null) {
            recognizer = android.speech.SpeechRecognizer.createSpeechRecognizer(context);
            recognizer.setRecognitionListener(this);
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        recognizer.startListening(intent);
    }

    public void stop() {
        if (recognizer != null) {
            recognizer.stopListening();
        }
    }

    public List<String> getResults() {
        return results;
    }

    private void keep(Bundle bundle) {
        ArrayList<String> texts = bundle == null ? null
                : bundle.getStringArrayList(android.speech.SpeechRecognizer.RESULTS_RECOGNITION);
        if (texts != null && !texts.isEmpty()) {
            results = texts;
        }
    }

    private void release() {
        if (recognizer != null) {
            recognizer.destroy();
            recognizer = null;
        }
    }

    @Override
    public void onResults(Bundle bundle) {
        keep(bundle);
        release();
    }

    @Override
    public void onPartialResults(Bundle bundle) {
        keep(bundle);
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onError(int error) {
        release();
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
