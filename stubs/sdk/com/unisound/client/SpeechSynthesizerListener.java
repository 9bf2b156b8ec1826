// Stand-in for the offline speech SDK's synthesizer listener, not the vendor's code;
// written from the app's callers (util.TTSUtils, TTSUtilsA, TTSUtilsB, ToastUtil).
package com.unisound.client;

public interface SpeechSynthesizerListener {
    void onEvent(int type);

    void onError(int type, String errorMSG);
}
