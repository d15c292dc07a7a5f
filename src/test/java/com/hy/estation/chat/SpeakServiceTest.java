/*
 * Creates SpeakService and checks that creating it sets the music stream to its maximum volume.
 * After the engine reports a successful init, only a non-empty msg extra is spoken.
 */
package com.hy.estation.chat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class SpeakServiceTest {

    @Test
    public void speaksEachMessageAtMaxMusicVolumeAndSkipsEmptyOnes() {
        SpeakService service = Robolectric.buildService(SpeakService.class).create().get();
        AudioManager audio = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The service's engine is the last TextToSpeech that Robolectric saw created. onInit is
        // called by hand with SUCCESS so the service treats the engine as ready.
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);

        service.onHandleIntent(new Intent().putExtra("msg", "您有新的订单"));
        // Both an empty msg and a missing one must be skipped, which leaves a single entry in the
        // spoken list.
        service.onHandleIntent(new Intent().putExtra("msg", ""));
        service.onHandleIntent(new Intent());
        assertEquals("[您有新的订单]", tts.getSpokenTextList().toString());
    }
}
