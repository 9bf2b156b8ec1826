/*
 * Fetches a URL and returns its body as a string, also keeping it in the static neirong. On any
 * exception it returns the text read so far, which is empty if nothing arrived.
 */
package com.miririx.yunbanlv.updateapk;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkTool {  
    /**
     * Static: each call starts it empty and appends the reply to it.
     */
    public static String neirong = "";  
    public static String getBanben(String strUrl) {    
        neirong = "";
        try{  
        	URL url = new URL(strUrl);  
        	HttpURLConnection http = (HttpURLConnection)url.openConnection();  
        	InputStream inStream = http.getInputStream();  
        	int ch = 0;  
	        while((ch = inStream.read()) != -1){  
	        	 // Each byte becomes one char, so bytes above 127 are not decoded as multi-byte
	        	 // text.
	        	 neirong += (char)ch;  
	        }  
	    }catch (Exception e){  
	    	e.printStackTrace();  
	        }  
	    return neirong;  
	} 
}
