package com.hy.estation.untils;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.concurrent.CountDownLatch;

/**
 * Speaks text through Android's TextToSpeech. The engine binds asynchronously, so speak waits
 * (on the caller's worker thread) until onInit has reported, then queues the text.
 */
public class SpeechUtil {

    private final CountDownLatch inited = new CountDownLatch(1);
    private final TextToSpeech tts;

    public SpeechUtil(Context context) {
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                inited.countDown();
            }
        });
    }

    public void speak(String text, String utteranceId) {
        try {
            inited.await();
        } catch (InterruptedException e) {
            return;
        }
        tts.speak(text, TextToSpeech.QUEUE_ADD, null, utteranceId);
    }
}
