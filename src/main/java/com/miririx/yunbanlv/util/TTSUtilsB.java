/*
 * Keeps one offline synthesizer, and speak blocks its caller for about 1.5 seconds whenever the
 * alarm stream is audible. getInstance gives the single instance, init builds the engine once from
 * model files copied out of the assets, and onEvent sets isInitSuccess on event 2101; until that
 * event, speak only calls init. The message goes to playText between the two waits.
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

/**
 * A singleton with one synthesizer that mutes the alarm stream around each message in speak.
 */
public class TTSUtilsB implements SpeechSynthesizerListener{


    private static final String TAG = "TTSUtils";
    /**
     * Volatile, so the unlocked first check in getInstance sees a fully built object.
     */
    private static volatile TTSUtilsB instance = null;

    private SpeechSynthesizer mTTSPlayer;
    private static final String APPKEY = "YOUR_APPKEY";
    private static final String SECRET = "YOUR_SECRET";
    private static final String FRONTEND_MODEL = "frontend_model";
    private static final String BACKEND_MODEL = "backend_female";

    private static final String SAMPLE_DIR = Environment.getExternalStorageDirectory()
            .getAbsolutePath()
            + "/unisoundstc/tts";

    /**
     * Set only by onEvent on event 2101 and never reset here.
     */
    private boolean isInitSuccess = false;

    private TTSUtilsB(){

    }

    public static TTSUtilsB getInstance() {
        if (instance == null) {
            synchronized (TTSUtilsB.class) {
                if (instance == null) {
                    instance = new TTSUtilsB();
                }
            }
        }
        return instance;
    }
    /**
     * Does nothing without GlobalVariableUtil.context. Model files already on storage are reused,
     * and readiness comes later through onEvent.
     */
    public void init() {
        try{
            if(GlobalVariableUtil.context != null) {
                // The flag is shared with TTSUtils and TTSUtilsA, so any running init makes this
                // return at once, as does a synthesizer already built (kept until it reports ready).
                if (GlobalVariableUtil.isTTSIniting || mTTSPlayer != null) {
                    return;
                }
                GlobalVariableUtil.isTTSIniting = true;

                Context context = GlobalVariableUtil.context;
                mTTSPlayer = new SpeechSynthesizer(context, APPKEY, SECRET);
                mTTSPlayer.setOption(2020, 1); // 选择使用离线合成
                mTTSPlayer.setOption(2002, 50);
                mTTSPlayer.setOption(2001, 52);
                // Option 2003 starts at 1 here, where the other two utilities use 100, and speak
                // never changes it.
                mTTSPlayer.setOption(2003, 1);
                mTTSPlayer.setOption(2013, 4);
                File mSampleDirFile = new File(SAMPLE_DIR);
                if (!mSampleDirFile.exists()) {
                    mSampleDirFile.mkdirs();
                }
                File frontModel = new File(SAMPLE_DIR + "/" + FRONTEND_MODEL);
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
                mTTSPlayer
                        .setOption(2030, SAMPLE_DIR + "/"
                                + FRONTEND_MODEL);
                mTTSPlayer.setOption(2031, SAMPLE_DIR
                        + "/" + BACKEND_MODEL);
                mTTSPlayer.setTTSListener(this);
                mTTSPlayer.init("");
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
     * Example: with the alarm stream at 5, it is set to 0, the thread sleeps 500 ms, the text
     * plays, the thread sleeps 1000 ms, and the stream goes back to 5. At 0, both sleeps are
     * skipped and the volume is not touched. An interrupt only shortens the sleep.
     */
    public void speak(String msg){
        if(isInitSuccess){
            int current = GlobalVariableUtil.mAudioManager.getStreamVolume(AudioManager.STREAM_ALARM);
            if(current > 0){
                //临时设置音量
                GlobalVariableUtil.mAudioManager.setStreamVolume(AudioManager.STREAM_ALARM, 0, 0);
                try {
                    Thread.currentThread().sleep(500);
                } catch (InterruptedException e) {
                }
            }

            mTTSPlayer.playText(msg);

            if(current > 0){
                try {
                    Thread.currentThread().sleep(1000);
                } catch (InterruptedException e) {
                }
                //恢复原有音量
                GlobalVariableUtil.mAudioManager.setStreamVolume(AudioManager.STREAM_ALARM, current, 0);
            }
        }else{
            // A message that arrives before readiness is not kept; it only triggers init.
            init();
        }
    }

    /**
     * Needs init to have built mTTSPlayer, as pause and resume do.
     */
    public void stop(){
        mTTSPlayer.stop();
    }

    public void pause(){
        mTTSPlayer.pause();
    }

    public void resume(){
        mTTSPlayer.resume();
    }

    public void release(){
        if(mTTSPlayer != null){
            mTTSPlayer.release(2401, null);
        }
    }



    @Override
    public void onEvent(int type) {
        // Only event 2101 changes state; the other listed codes are logged and unknown codes are
        // ignored.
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
        // Copies in 1024-byte chunks, writing only the count each read returns; a 2500-byte asset
        // goes out as 1024, 1024 and 452 bytes. An IOException is logged and init carries on.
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
