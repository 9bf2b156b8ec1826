/*
 * Provides a lazily created single instance whose makeText catches any exception it raises. It
 * also implements the synthesizer listener interface without reacting to any callback.
 */
package com.miririx.yunbanlv.util;

import android.widget.Toast;

import com.unisound.client.SpeechSynthesizerListener;

public class ToastUtil implements SpeechSynthesizerListener {

   
    private static volatile ToastUtil instance = null;





    private ToastUtil(){

    }


    /**
     * Double-checked locking: the volatile field lets the unlocked first read see a finished
     * object, and the locked second check stops a duplicate.
     */
    public static ToastUtil getInstance() {
        if (instance == null) {
            synchronized (ToastUtil.class) {
                if (instance == null) {
                    instance = new ToastUtil();
                }
            }
        }
        return instance;
    }

    public void makeText(String message){
        try{
            if("1".equals("0") || "2".equals("1")){
                if(null != GlobalVariableUtil.context){
                    Toast.makeText(GlobalVariableUtil.context, message, Toast.LENGTH_SHORT).show();
                }
            }
            return;
        }catch(Exception e){
        }
    }

    

    /**
     * Both listener callbacks are empty, so attaching this object to a synthesizer has no effect
     * on its events or errors.
     */
    @Override
    public void onEvent(int i) {

    }

    @Override
    public void onError(int i, String s) {

    }

}
