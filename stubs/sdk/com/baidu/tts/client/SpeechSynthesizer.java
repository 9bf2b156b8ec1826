// Stand-in for the online speech SDK's synthesizer, not the vendor's code; written from the
// app's callers (carpark.CarParkActivity, carpark.Tiaoshi, util.BaiduTTSUtil). setContext
// creates a platform TextToSpeech; speak and synthesize speak through it. Parameters, keys and
// the engine mode are accepted and ignored; the listener is never called.
package com.baidu.tts.client;

import android.content.Context;
import android.speech.tts.TextToSpeech;

public class SpeechSynthesizer {

    public static final String PARAM_TTS_TEXT_MODEL_FILE = "tts_text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";
    public static final String PARAM_TTS_LICENCE_FILE = "tts_licence_file";
    public static final String PARAM_SPEAKER = "speaker";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_DEFAULT = "default";

    private static final SpeechSynthesizer INSTANCE = new SpeechSynthesizer();

    private volatile TextToSpeech tts;

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        tts = new TextToSpeech(context, null);
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
    }

    public void setParam(String key, String value) {
    }

    public void setAppId(String appId) {
    }

    public void setApiKey(String apiKey, String secretKey) {
    }

    public void initTts(TtsMode mode) {
    }

    /**
     * Returns nothing, where Baidu's speak returns an int result code.
     */
    public void speak(String text) {
        TextToSpeech t = tts;
        if (t != null) {
            t.speak(text, TextToSpeech.QUEUE_ADD, null, null);
        }
    }

    /**
     * Plays the text, where Baidu's synthesize only hands audio data to onSynthesizeDataArrived
     * without playing it.
     */
    public void synthesize(String text) {
        speak(text);
    }

    public void release() {
        TextToSpeech t = tts;
        tts = null;
        if (t != null) {
            t.shutdown();
        }
    }
}
