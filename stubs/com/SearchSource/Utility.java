package com.SearchSource;

import android.os.Environment;

/** Stand-in for the camera SDK's helpers for local storage. */
public class Utility {
	/** A folder name for one device login, from its address, user and password. */
	public static String ToFileName(String address, String id, String password) {
		return (address + "_" + id + "_" + password).replaceAll("[^A-Za-z0-9._-]", "_");
	}

	public static boolean isSDCardAvaible() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
