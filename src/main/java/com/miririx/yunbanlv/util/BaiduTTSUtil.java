/*
 * Wraps the speech synthesizer in a singleton that is built when the class is initialized. Its
 * constructor first copies the speech models and the license from the app assets into a folder on
 * external storage, then points the engine at those files and initializes it. Callers use the
 * static speak method, which may raise the music stream to full volume, speaks the text and
 * restores the earlier volume. Touching the class, for example by calling speak, runs this setup
 * first. GlobalVariableUtil.context must therefore be set beforehand.
 */
package com.miririx.yunbanlv.util;

import android.media.AudioManager;
import android.os.Environment;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BaiduTTSUtil implements SpeechSynthesizerListener{
   /**
    * Runs the constructor during class initialization, so the engine is ready before the static
    * speak method first executes.
    */
   private static BaiduTTSUtil tts = new BaiduTTSUtil();
   private static final String SAMPLE_DIR_NAME = "baiduTTS";
   private static final String SPEECH_FEMALE_MODEL_NAME = "bd_etts_speech_female.dat";
   private static final String SPEECH_MALE_MODEL_NAME = "bd_etts_speech_male.dat";
   private static final String TEXT_MODEL_NAME = "bd_etts_text.dat";
   private static final String LICENSE_FILE_NAME = "temp_license";
   private static final String ENGLISH_SPEECH_FEMALE_MODEL_NAME = "bd_etts_speech_female_en.dat";
   private static final String ENGLISH_SPEECH_MALE_MODEL_NAME = "bd_etts_speech_male_en.dat";
   private static final String ENGLISH_TEXT_MODEL_NAME = "bd_etts_text_en.dat";
   /**
    * Path of the folder on external storage that holds the copied files. It is computed once in
    * initialEnv.
    */
   private String mSampleDirPath;
   private static SpeechSynthesizer mSpeechSynthesizer;
   
   private BaiduTTSUtil(){
	   // The files must already be on storage before initialTts passes their paths to the engine.
	   initialEnv();
	   initialTts();
   }
   
   public static BaiduTTSUtil getInstance(){
	   if(tts == null){
		   tts = new BaiduTTSUtil();
	   }
	   
	   return tts;
   }
   
   private void initialTts() {
	   mSpeechSynthesizer = SpeechSynthesizer.getInstance();
	   mSpeechSynthesizer.setContext(GlobalVariableUtil.context);
	   // Registers this object for engine callbacks. Every listener method below is empty, so
	   // progress and errors are ignored.
	   mSpeechSynthesizer.setSpeechSynthesizerListener(this);
	   mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, mSampleDirPath + "/"
	           + TEXT_MODEL_NAME);
	   mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, mSampleDirPath + "/"
	           + SPEECH_FEMALE_MODEL_NAME); 
	   mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_LICENCE_FILE, mSampleDirPath + "/"
	           + LICENSE_FILE_NAME);
	   mSpeechSynthesizer.setAppId("YOUR_APP_ID");
	   mSpeechSynthesizer.setApiKey("YOUR_API_KEY",
	           "YOUR_SECRET_KEY");
	   mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
	   mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_DEFAULT);
	   // Initialization comes last, after every file path, credential and parameter has been set.
	   mSpeechSynthesizer.initTts(TtsMode.MIX);
}
   
   /*
	* 设置语音合成文件的路径
	*/
	private void initialEnv() {
	   if (mSampleDirPath == null) {
	       String sdcardPath = Environment.getExternalStorageDirectory().toString();
	       mSampleDirPath = sdcardPath + "/" + SAMPLE_DIR_NAME;
	   }
	   makeDir(mSampleDirPath);
	   // Passing false keeps existing files, so each file is copied only when it is missing at its
	   // destination.
	   copyFromAssetsToSdcard(false, SPEECH_FEMALE_MODEL_NAME, mSampleDirPath + "/"
	           + SPEECH_FEMALE_MODEL_NAME);
	   copyFromAssetsToSdcard(false, SPEECH_MALE_MODEL_NAME, mSampleDirPath + "/"
	           + SPEECH_MALE_MODEL_NAME);
	   copyFromAssetsToSdcard(false, TEXT_MODEL_NAME, mSampleDirPath + "/" + TEXT_MODEL_NAME);
	   copyFromAssetsToSdcard(false, LICENSE_FILE_NAME, mSampleDirPath + "/" + LICENSE_FILE_NAME);
	   // The English files sit in an english subfolder of the assets but are stored flat in the
	   // target folder.
	   copyFromAssetsToSdcard(false, "english/" + ENGLISH_SPEECH_FEMALE_MODEL_NAME, mSampleDirPath + "/"
	           + ENGLISH_SPEECH_FEMALE_MODEL_NAME);
	   copyFromAssetsToSdcard(false, "english/" + ENGLISH_SPEECH_MALE_MODEL_NAME, mSampleDirPath + "/"
	           + ENGLISH_SPEECH_MALE_MODEL_NAME);
	   copyFromAssetsToSdcard(false, "english/" + ENGLISH_TEXT_MODEL_NAME, mSampleDirPath + "/"
	           + ENGLISH_TEXT_MODEL_NAME);
	}
	
	private void makeDir(String dirPath) {
	   File file = new File(dirPath);
	   if (!file.exists()) {
	       file.mkdirs();
	   }
	}
	
	private void copyFromAssetsToSdcard(boolean isCover, String source, String dest) {
	   File file = new File(dest);
	   // Copies when overwriting is requested or when the destination file does not exist yet.
	   if (isCover || (!isCover && !file.exists())) {
	       InputStream is = null;
	       FileOutputStream fos = null;
	       try {
	           is = GlobalVariableUtil.context.getResources().getAssets().open(source);
	           fos = new FileOutputStream(dest);
	           byte[] buffer = new byte[1024];
	           int size = 0;
	           // Moves data in chunks of up to 1024 bytes until read returns -1 at the end of the
	           // stream.
	           while ((size = is.read(buffer, 0, 1024)) >= 0) {
	               fos.write(buffer, 0, size);
	           }
	       } catch (FileNotFoundException e) {
	           e.printStackTrace();
	       } catch (IOException e) {
	           e.printStackTrace();
	       } finally {
	           // Each stream is closed in its own try, so a failure while closing one still lets
	           // the other close.
	           if (fos != null) {
	               try {
	                   fos.close();
	               } catch (IOException e) {
	                   e.printStackTrace();
	               }
	           }
	           if (is != null) {
	               try {
	                   is.close();
	               } catch (IOException e) {
	                   e.printStackTrace();
	               }

	           }

	       }
	   }
	}
	
	
	
	/**
	* 读入语音
	 * 
	 * @param text			读入内容
	 * @param speakingstatus true是读，false是不读
	 * 
	 */
	public static void speak(String text,Boolean speakingstatus) {
		if(speakingstatus){
			int systemSound = 0;
			int maxVolume = GlobalVariableUtil.mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			int nowVolume = GlobalVariableUtil.mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			// The volume is raised only when it is below maximum, and the old level is saved in
			// systemSound. The calling thread then waits 500 ms before speaking.
			if(maxVolume > nowVolume){
				systemSound = nowVolume;
				GlobalVariableUtil.mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
				try { 
					Thread.currentThread(); 
					Thread.sleep(500); 
				} catch (InterruptedException ie) { 
				} 
			}
		    mSpeechSynthesizer.speak(text);
		    // Restoring waits a fixed 10 seconds instead of using the onSpeechFinish callback, so
		    // the caller blocks that long. When the volume was already at maximum, nothing is
		    // restored and the method returns at once.
		    if(maxVolume > nowVolume){
		    	try { 
					Thread.currentThread(); 
					Thread.sleep(10000); 
				} catch (InterruptedException ie) { 
				} 
		        GlobalVariableUtil.mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, systemSound, 0);
		    }
		}
		
	}
	
	@Override
	public void onSynthesizeStart(String arg0) {
		
	}
	
	@Override
	public void onSynthesizeDataArrived(String arg0, byte[] arg1, int arg2) {
		
	}
	
	@Override
	public void onSynthesizeFinish(String arg0) {
		
	}
	
	@Override
	public void onSpeechStart(String arg0) {
		
	}
	
	@Override
	public void onSpeechProgressChanged(String arg0, int arg1) {
		
	}
	
	@Override
	public void onSpeechFinish(String arg0) {
		
	}
	
	@Override
	public void onError(String arg0, SpeechError arg1) {
		
	}
}
