// Stand-in for the online speech SDK's error type, not the vendor's code; written from the
// app's callers, which only name it in SpeechSynthesizerListener.onError.
package com.baidu.tts.client;

/**
 * Empty here; the Baidu SDK's SpeechError carries an error code and a description.
 */
public class SpeechError {
}
