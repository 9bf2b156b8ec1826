// Stand-in for the online speech SDK's engine mode, not the vendor's code; written from the
// app's callers (carpark.CarParkActivity, util.BaiduTTSUtil).
package com.baidu.tts.client;

public enum TtsMode {
    MIX, ONLINE, OFFLINE
}
