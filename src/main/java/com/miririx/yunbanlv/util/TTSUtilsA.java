/*
 * Speaks any text through one offline synthesizer and raises the notification stream to its
 * maximum first whenever the saved level is below it. getInstance gives the single instance, init
 * builds the engine once from model files copied out of the assets, and onEvent sets isInitSuccess
 * on event 2101, which speak needs. The saved level is kept in GlobalVariableUtil.currentVolume
 * and is re-read only while GlobalVariableUtil.volumeMaxNum is zero.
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

public class TTSUtilsA implements SpeechSynthesizerListener{


    private static final String TAG = "TTSUtilsA";
    /**
     * Volatile, so the unlocked first check in getInstance never sees a half-built object.
     */
    private static volatile TTSUtilsA instance = null;

    private SpeechSynthesizer mTTSPlayer;
    private static final String APPKEY = "YOUR_APPKEY";
    private static final String SECRET = "YOUR_SECRET";
    private static final String FRONTEND_MODEL = "frontend_model";
    private static final String BACKEND_MODEL = "backend_female";

    private static final String SAMPLE_DIR = Environment.getExternalStorageDirectory()
            .getAbsolutePath()
            + "/unisoundstc/tts";

    /**
     * Set only by onEvent on event 2101; until then speak just calls init.
     */
    private boolean isInitSuccess = false;
    private TTSUtilsA(){

    }

    public static TTSUtilsA getInstance() {
        if (instance == null) {
            synchronized (TTSUtilsA.class) {
                if (instance == null) {
                    instance = new TTSUtilsA();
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
                // Returns while any of the three utilities is initializing, because the flag is
                // shared, and once the synthesizer is built, which is kept until it reports ready.
                if (GlobalVariableUtil.isTTSIniting || mTTSPlayer != null) {
                    return;
                }
                GlobalVariableUtil.isTTSIniting = true;
                Context context = GlobalVariableUtil.context;
                mTTSPlayer = new SpeechSynthesizer(context, APPKEY, SECRET);
                mTTSPlayer.setOption(2020, 1); // 选择使用离线合成
                mTTSPlayer.setOption(2002, 50);
                mTTSPlayer.setOption(2001, 52);
                mTTSPlayer.setOption(2003, 100);
                mTTSPlayer.setOption(2013, 5);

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
     * Example: with max 7 and a stream at 3, the stream is set to 7, volumeMaxNum goes from 0 to
     * 1, the text plays, and SetVolumeThread starts with 7 and 3.
     */
    public void speak(String msg){
        if(isInitSuccess){
            GlobalVariableUtil.isTTSInit = true;
            int max = GlobalVariableUtil.mAudioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
            // While volumeMaxNum is nonzero, currentVolume is not re-read, so a second call still
            // sees 3 rather than the raised 7.
            if (GlobalVariableUtil.volumeMaxNum == 0) {
                GlobalVariableUtil.currentVolume = GlobalVariableUtil.mAudioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
            }
            if(GlobalVariableUtil.currentVolume < max ){
                GlobalVariableUtil.mAudioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, max, 0);
                GlobalVariableUtil.volumeMaxNum = GlobalVariableUtil.volumeMaxNum + 1;
            }
            mTTSPlayer.playText(msg);
            if(GlobalVariableUtil.currentVolume < max ){
                // Started after playText returns, and only when the stream was raised.
                SetVolumeThread setVolumeThread = new SetVolumeThread(max,GlobalVariableUtil.currentVolume);
                setVolumeThread.start();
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

    /**
     * Skips the release when init never built the synthesizer.
     */
    public void release(){
        if(mTTSPlayer != null){
            mTTSPlayer.release(2401, null);
        }
    }


    @Override
    public void onEvent(int type) {
        // Only event 2101 changes state, and nothing here resets it; the other listed codes are
        // only logged.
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
        // Copies in 1024-byte chunks, writing only the count each read returns. An IOException,
        // such as a missing asset, is logged and init carries on.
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
