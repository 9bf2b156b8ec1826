// Stand-in for the offline speech SDK's synthesizer, not the vendor's code; written from the
// app's callers (util.TTSUtils, TTSUtilsA, TTSUtilsB). It speaks through the platform
// TextToSpeech: option 2003 is the volume (0-100) and 2013 the audio stream; other options
// are ignored. init() reports event 2101 (engine ready) to the listener at once.
package com.unisound.client;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;

public class SpeechSynthesizer {

    private final TextToSpeech tts;
    private SpeechSynthesizerListener listener;
    private int volume = 100;
    private int stream = TextToSpeech.Engine.DEFAULT_STREAM;

    public SpeechSynthesizer(Context context, String appKey, String secret) {
        tts = new TextToSpeech(context, null);
    }

    public void setOption(int key, Object value) {
        if (key == 2003) {
            volume = (Integer) value;
        } else if (key == 2013) {
            stream = (Integer) value;
        }
    }

    public void setTTSListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public void init(String config) {
        if (listener != null) {
            listener.onEvent(2101);
        }
    }

    public void playText(String text) {
        if (text == null || text.length() == 0) {
            return;
        }
        Bundle params = new Bundle();
        params.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, stream);
        params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, volume / 100f);
        tts.speak(text, TextToSpeech.QUEUE_ADD, params, null);
    }

    public void stop() {
        tts.stop();
    }

    // TextToSpeech cannot pause: pause() stops, resume() has nothing to continue.
    public void pause() {
        tts.stop();
    }

    public void resume() {
    }

    public void release(int type, Object data) {
        tts.shutdown();
    }
}
