// Stand-in for the online speech SDK's batch item, not the vendor's code; written from the
// app's caller (carpark.CarParkActivity), which only fills one.
package com.baidu.tts.client;

public class SpeechSynthesizeBag {
    private String text;
    private String utteranceId;

    public void setText(String text) {
        this.text = text;
    }

    public void setUtteranceId(String utteranceId) {
        this.utteranceId = utteranceId;
    }
}
