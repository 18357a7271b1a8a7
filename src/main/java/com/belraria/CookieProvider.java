/*
 * Keeps one cookie map in static state shared by all callers and persists it with Java
 * serialization to a file whose path is built from the app's files directory and cookie.dat.
 * setCookie stores the map and writes it at once, while getCookie reads the file only when the
 * in-memory map is null. A Context must first be given through the constructor or init; otherwise
 * saving and loading are skipped and getCookie returns null.
 */
package com.belraria;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

public class CookieProvider {
	
	private static String FILE_NAME = "cookie.dat";
	
	private static Context mContext = null;
	private static Map<String, String> mCookie = null;
	
	public CookieProvider(Context context){
		mContext = context;
	}
	
	public static void init(Context context){
		mContext = context;
	}
	
	public static void setCookie(Map<String, String> cookie) {
		mCookie = cookie;
		try {
			saveParams();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static Map<String, String> getCookie(){
		// If the file is missing or unreadable, the IOException is only printed and the method
		// returns null.
		if(mCookie == null){
			try {
				loadParams();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return mCookie;
	}
	
	private static void saveParams() throws IOException{
		if(mContext != null){
			FileOutputStream fos = new FileOutputStream(mContext.getFilesDir() + FILE_NAME);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			try {
				oos.writeObject(mCookie);
			} catch (Exception e) {
				e.printStackTrace();
			}
			oos.flush();
			oos.close();			
		}
	}
	
	@SuppressWarnings("unchecked")
	public static void loadParams() throws IOException {
		if (mContext != null) {
			FileInputStream fis = new FileInputStream(mContext.getFilesDir() + FILE_NAME);
			ObjectInputStream oin = new ObjectInputStream(fis);
			try {
				mCookie = (Map<String, String>) oin.readObject();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} finally {
				oin.close();
			}
		}
	}

}
