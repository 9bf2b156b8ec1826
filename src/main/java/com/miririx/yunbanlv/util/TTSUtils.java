/*
 * Speaks text through two offline synthesizers built from the same model files, one for the short
 * codes "0" to "4" and one for any other text, which plays after the alarm stream is raised to its
 * maximum. getInstance gives the single instance; init builds both engines once, and onEvent sets
 * isInitSuccess on event 2101 from either engine. Until then speak only calls init. After that,
 * speak uses GlobalVariableUtil.lastSpeechTime, which spoken text sets so that the codes are held
 * back for the next 15 seconds.
 */
package com.miririx.yunbanlv.util;

import android.content.Context;
import android.media.AudioManager;
import android.os.Environment;
import android.util.Log;

import com.unisound.client.SpeechSynthesizer;
import com.unisound.client.SpeechSynthesizerListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TTSUtils implements SpeechSynthesizerListener{


    private static final String TAG = "TTSUtils";
    /**
     * Volatile, so the unlocked first check in getInstance sees a fully built object that another
     * thread published.
     */
    private static volatile TTSUtils instance = null;

    private SpeechSynthesizer mTTSPlayer_NOTIFICATION;
    private SpeechSynthesizer mTTSPlayer_ALARM;

    private static final String APPKEY = "YOUR_APPKEY";
    private static final String SECRET = "YOUR_SECRET";
    private static final String FRONTEND_MODEL = "frontend_model";
    private static final String BACKEND_MODEL = "backend_female";

    /**
     * Computed once when the class loads; init copies the models here as files and passes their
     * paths, not asset names, to options 2030 and 2031.
     */
    private static final String SAMPLE_DIR = Environment.getExternalStorageDirectory()
            .getAbsolutePath()
            + "/unisoundstc/tts";

    /**
     * Set only by onEvent on event 2101; while it is false, speak does nothing but call init.
     */
    private boolean isInitSuccess = false;
    Integer max_ALARM = 0;
    Integer max_NOTIFICATION = 0;
    private TTSUtils(){

    }

    /**
     * Double-checked locking: the lock is taken only while instance is null, and the second check
     * stops two racing threads from each creating one.
     */
    public static TTSUtils getInstance() {
        if (instance == null) {
            synchronized (TTSUtils.class) {
                if (instance == null) {
                    instance = new TTSUtils();
                }
            }
        }
        return instance;
    }
    /**
     * Does nothing when GlobalVariableUtil.context is null. Readiness comes later through onEvent,
     * not from this call.
     */
    public void init() {
        try{
            if(GlobalVariableUtil.context != null) {
                // GlobalVariableUtil.isTTSIniting is shared with TTSUtilsA and TTSUtilsB, so a
                // call here returns without building anything while any of the three is
                // initializing. Once built, the synthesizers are kept until they report ready.
                if (GlobalVariableUtil.isTTSIniting || mTTSPlayer_ALARM != null) {
                    return;
                }
                GlobalVariableUtil.isTTSIniting = true;
                Context context = GlobalVariableUtil.context;
                mTTSPlayer_NOTIFICATION = new SpeechSynthesizer(context, APPKEY, SECRET);
                mTTSPlayer_NOTIFICATION.setOption(2020, 1); // 选择使用离线合成
                mTTSPlayer_NOTIFICATION.setOption(2002, 50);
                mTTSPlayer_NOTIFICATION.setOption(2001, 52);
                mTTSPlayer_NOTIFICATION.setOption(2003, 100);
                mTTSPlayer_NOTIFICATION.setOption(2013, 5);

                mTTSPlayer_ALARM = new SpeechSynthesizer(context, APPKEY, SECRET);
                mTTSPlayer_ALARM.setOption(2020, 1); // 选择使用离线合成
                mTTSPlayer_ALARM.setOption(2002, 50);
                mTTSPlayer_ALARM.setOption(2001, 52);
                mTTSPlayer_ALARM.setOption(2003, 100);
                mTTSPlayer_ALARM.setOption(2013, 4);

                File mSampleDirFile = new File(SAMPLE_DIR);
                if (!mSampleDirFile.exists()) {
                    mSampleDirFile.mkdirs();
                }
                File frontModel = new File(SAMPLE_DIR + "/" + FRONTEND_MODEL);
                // A model file already on storage is reused as it is, so the copy happens only
                // when the file is absent.
                if (!frontModel.exists()) {
                    copyAssetsFile2SDCard(context, FRONTEND_MODEL, SAMPLE_DIR + "/"
                            + FRONTEND_MODEL);
                }
                File backModel = new File(SAMPLE_DIR + "/" + BACKEND_MODEL);
                if (!backModel.exists()) {
                    copyAssetsFile2SDCard(context, BACKEND_MODEL, SAMPLE_DIR + "/"
                            + BACKEND_MODEL);
                }
                // 启动合成引擎
                mTTSPlayer_NOTIFICATION
                        .setOption(2030, SAMPLE_DIR + "/"
                                + FRONTEND_MODEL);
                mTTSPlayer_NOTIFICATION.setOption(2031, SAMPLE_DIR
                        + "/" + BACKEND_MODEL);
                mTTSPlayer_NOTIFICATION.setTTSListener(this);
                mTTSPlayer_NOTIFICATION.init("");

                // 启动合成引擎
                mTTSPlayer_ALARM
                        .setOption(2030, SAMPLE_DIR + "/"
                                + FRONTEND_MODEL);
                mTTSPlayer_ALARM.setOption(2031, SAMPLE_DIR
                        + "/" + BACKEND_MODEL);
                mTTSPlayer_ALARM.setTTSListener(this);
                mTTSPlayer_ALARM.init("");
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally {
            // Runs on every exit, including the early return above, so the shared flag is false
            // once init returns.
            GlobalVariableUtil.isTTSIniting = false;
        }
    }

    /**
     * Example: text spoken at second 100 sets lastSpeechTime to 100; a "2" at second 110 gives 10,
     * not over 15, and is dropped, while a "2" at 116 gives 16 and plays. An empty msg does
     * nothing, and any exception is discarded.
     */
    public void speak(String msg){
        try{
            if(isInitSuccess){
                GlobalVariableUtil.isTTSInit = true;
                max_NOTIFICATION = GlobalVariableUtil.mAudioManager0.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
                max_ALARM = GlobalVariableUtil.mAudioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
                if (!"".equals(msg)) {
                    if ("0".equals(msg)) {
                        // Codes play their own digit as text and never update lastSpeechTime, so
                        // several codes can play back to back once the window has passed. "0" sets
                        // option 2003 to 0 and "1" to "4" set it to 1.
                        if (StringUtil.getTimeSecondsInt() - GlobalVariableUtil.lastSpeechTime > 15) {
                            mTTSPlayer_NOTIFICATION.setOption(2003, 0);
                            mTTSPlayer_NOTIFICATION.playText(msg);
                        }
                    }else if("1".equals(msg)){
                        if(StringUtil.getTimeSecondsInt()-GlobalVariableUtil.lastSpeechTime>15) {
                            mTTSPlayer_NOTIFICATION.setOption(2003, 1);
                            mTTSPlayer_NOTIFICATION.playText(msg);
                        }
                    }else if("2".equals(msg)){
                        if(StringUtil.getTimeSecondsInt()-GlobalVariableUtil.lastSpeechTime>15){
                            mTTSPlayer_NOTIFICATION.setOption(2003, 1);
                            mTTSPlayer_NOTIFICATION.playText(msg);
                        }
                    }else if("3".equals(msg)){
                        if(StringUtil.getTimeSecondsInt()-GlobalVariableUtil.lastSpeechTime>15){
                            mTTSPlayer_NOTIFICATION.setOption(2003, 1);
                            mTTSPlayer_NOTIFICATION.playText(msg);
                        }
                    }else if("4".equals(msg)){
                        if(StringUtil.getTimeSecondsInt()-GlobalVariableUtil.lastSpeechTime>15){
                            mTTSPlayer_NOTIFICATION.setOption(2003, 1);
                            mTTSPlayer_NOTIFICATION.playText(msg);
                        }
                    }else{
                        // The time is stamped before playback, which opens the 15-second window.
                        // The alarm stream is set to its maximum with no flags, and speak does not
                        // restore it.
                        GlobalVariableUtil.lastSpeechTime = StringUtil.getTimeSecondsInt();
                        GlobalVariableUtil.mAudioManager.setStreamVolume(AudioManager.STREAM_ALARM, max_ALARM, 0);
                        mTTSPlayer_ALARM.setOption(2003, 100);
                        mTTSPlayer_ALARM.playText(msg);
                    }
                }
            }else{
                // A message that arrives before readiness is not kept; it only triggers init.
                init();
            }
        }catch (Exception e){}
    }

    /**
     * Acts on the alarm synthesizer only, as pause and resume do, and needs init to have built it.
     */
    public void stop(){
        mTTSPlayer_ALARM.stop();
    }

    public void pause(){
        mTTSPlayer_ALARM.pause();
    }

    public void resume(){
        mTTSPlayer_ALARM.resume();
    }

    /**
     * Releases the alarm synthesizer only, and only if init built it.
     */
    public void release(){
        if(mTTSPlayer_ALARM != null){
            mTTSPlayer_ALARM.release(2401, null);
        }
    }


    @Override
    public void onEvent(int type) {
        switch (type) {
            case 2101:
                isInitSuccess = true;
                break;
            case 2102:
                Log.i(TAG, "beginSynthesizer");
                break;

            case 2103:
                Log.i(TAG, "endSynthesizer");
                break;
            case 2104:
                Log.i(TAG, "beginBuffer");
                break;
            case 2105:
                Log.i(TAG, "bufferReady");
                break;
            case 2106:
                Log.i(TAG, "onPlayBegin");
                break;
            case 2107:
                Log.i(TAG, "onPlayEnd");
                break;
            case 2108:
                Log.i(TAG, "pause");
                break;
            case 2109:
                Log.i(TAG, "resume");
                break;
            case 2111:
                Log.i(TAG, "stop");
                break;
            case 2112:
                Log.i(TAG, "release");
                break;
            default:
                break;

        }
    }

    @Override
    public void onError(int type, String errorMSG) {
        Log.e(TAG, "语音合成错误回调: " + errorMSG );
    }

    /**
     * 拷贝assets下的文件到SD卡
     */
    public static void copyAssetsFile2SDCard(Context context, String assetsFileName,
                                             String savePath) {
        // Copies in 1024-byte chunks, writing only the count that each read returns; a 2500-byte
        // asset goes out as 1024, 1024 and 452 bytes. An IOException, such as a missing asset, is
        // logged and init carries on.
        try {
            InputStream is = context.getAssets().open(assetsFileName);
            FileOutputStream fos = new FileOutputStream(new File(savePath));
            byte[] buffer = new byte[1024];
            int byteCount;
            while ((byteCount = is.read(buffer)) != -1) {
                fos.write(buffer, 0, byteCount);
            }
            fos.flush();
            is.close();
            fos.close();
        } catch (IOException e) {
            Log.e(TAG, "copyAssetsFile2SDCard: " + e.toString());
        }
    }

}
