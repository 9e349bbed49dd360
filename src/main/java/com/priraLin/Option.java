/*
 * Writes every OptionInfo field under its own key in the private "Option" preferences file and
 * reads them back into a fresh OptionInfo. The key strings in Save and Read must match one for
 * one. The defaults Read uses equal OptionInfo's own initial values, so on a first run it returns
 * the same values as new OptionInfo().
 */
package com.priraLin;

import android.content.Context;
import android.content.SharedPreferences;

// Stores and reads the app's options in shared preferences
public class Option {
	/**
	 * commit writes every value synchronously before returning.
	 */
	public static void Save (OptionInfo optionInfo, Context context) {
		// MODE_PRIVATE keeps the file readable only by this app.
		SharedPreferences settings = context.getSharedPreferences("Option", Context.MODE_PRIVATE);// open the option store
		SharedPreferences.Editor editor = settings.edit();

		editor.putString("Password", optionInfo.Password);
		editor.putBoolean("IsPassword", optionInfo.IsPassword);
		editor.putBoolean("IsAuto", optionInfo.IsAuto);
		editor.putBoolean("IsAlarm", optionInfo.IsAlarm);
		editor.putInt("AlarmType", optionInfo.AlarmType);
		editor.putBoolean("IsAudio", optionInfo.IsAudio);
		editor.putBoolean("IsScaleFitCenter", optionInfo.IsScaleFitCenter);
		// The key is "Play_style", not the field name, and Read must use this exact spelling.
		editor.putInt("Play_style", optionInfo.play_style);
		editor.putBoolean("onlyWifi", optionInfo.onlyWifi);
		editor.putBoolean("autoLoad", optionInfo.autoLoad);
		editor.putBoolean("multichannel", optionInfo.multichannel);
		editor.putInt("pictureSize", optionInfo.pictureSize);
		editor.putInt("loginMode", optionInfo.loginMode);
		editor.putInt("MediaStreamType", optionInfo.MediaStreamType);
		editor.putBoolean("onlyWifi", optionInfo.onlyWifi);
		editor.putString("photoLiveName", optionInfo.photoLiveName);
		editor.putString("serviceIp", optionInfo.serviceIp);

		editor.commit();

	}

	public static OptionInfo Read (Context context) {
		OptionInfo optionInfo = new OptionInfo();
		// Must name the same "Option" file as Save, or every read falls back to its default.
		SharedPreferences settings = context.getSharedPreferences("Option", Context.MODE_PRIVATE);

		// read each option, falling back to its default value
		optionInfo.Password = settings.getString("Password", "");
		optionInfo.IsAuto = settings.getBoolean("IsAuto", true);
		optionInfo.IsPassword = settings.getBoolean("IsPassword", false);
		optionInfo.IsAlarm = settings.getBoolean("IsAlarm", false);
		optionInfo.AlarmType = settings.getInt("AlarmType", OptionInfo.ONCE);
		optionInfo.IsAudio = settings.getBoolean("IsAudio", false);
		optionInfo.IsScaleFitCenter = settings.getBoolean("IsScaleFitCenter",
		        false);
		// Same key spelling as in Save; a mismatch would always return the default 1.
		optionInfo.play_style = settings
		        .getInt("Play_style", 1);

		optionInfo.onlyWifi = settings.getBoolean("onlyWifi", false);
		optionInfo.autoLoad = settings.getBoolean("autoLoad", false);
		optionInfo.multichannel = settings.getBoolean("multichannel", false);
		optionInfo.pictureSize = settings.getInt("pictureSize", 0);
		optionInfo.loginMode = settings.getInt("loginMode", 0);
		optionInfo.MediaStreamType = settings.getInt("MediaStreamType",
		        1);
		optionInfo.onlyWifi = settings.getBoolean("onlyWifi", false);
		optionInfo.photoLiveName = settings.getString("photoLiveName", "");
		optionInfo.serviceIp = settings.getString("serviceIp",
		        "www.service-host.example");
		return optionInfo;

	}
}
