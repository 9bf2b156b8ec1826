package com.miririx.yunbanlv.util;

import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.Locale;

public class SpeechUtil {
	

	TextToSpeech tts;
	// 要朗读的文本
	protected String words = "";

	/**
	 * Speaking is asynchronous: the constructor only starts the engine, and the text is spoken
	 * once onInit reports success. The engine is shut down once the text is done or dropped.
	 */
	public SpeechUtil(String words) {
		this.words = words;
		initSpeech();
	}

	private void initSpeech() {
		// TTS
        tts = new TextToSpeech(GlobalVariableUtil.context, new ttsInitListener());
	}

	/**
	 * TTS读取文本
	 * 
	 */
	private class ttsInitListener implements TextToSpeech.OnInitListener {
		@SuppressWarnings("deprecation")
		public void onInit(int status) {
			if (status == TextToSpeech.SUCCESS) {
				// 当然可以返回TextToSpeech.LANG_MISSING_DATA：表示语言的数据丢失 SetLanguage
				if (tts != null) {
					// The text is dropped if this engine is already speaking, and QUEUE_FLUSH
					// below also discards anything queued. The utterance id makes the engine
					// report the end to ttsUtteranceListener.
					if (!tts.isSpeaking()) {
						tts.setLanguage(Locale.US);
						tts.setOnUtteranceProgressListener(new ttsUtteranceListener());
						tts.speak(words, TextToSpeech.QUEUE_FLUSH, null, "SpeechUtil");
						
					} else {
						tts.shutdown();
					}
				}
			} else if (status == TextToSpeech.ERROR) {
				// On init failure the engine reference is cleared and nothing is spoken.
				tts = null;
			}
		}
	}

	/**
	 * 结束回调函数
	 * 
	 */
	private class ttsUtteranceListener extends UtteranceProgressListener {

		@Override
		public void onStart(String utteranceId) {
			
		}

		@Override
		public void onDone(String utteranceId) {
			tts.shutdown();
		}

		@Override
		public void onError(String utteranceId) {
			tts.shutdown();
		}
		
	}


}
