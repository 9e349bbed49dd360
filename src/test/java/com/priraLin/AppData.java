/*
 * Prepares fixture data for the Robolectric tests. It writes History.xml and PictureHistory.xml
 * into the app's data folder and resets StreamData's static lists and XML paths. Tests call
 * clean() before and after each run, then build device XML with device() and write it with
 * history() before the code under test reads it.
 */
package com.priraLin;

import com.priraLin.Device.PictureRecord;
import com.priraLin.Device.Record;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The app's data folder as AcRegister names it (/data/data/com.priraLin), created, filled and
 * cleaned up by the tests, and StreamData reset between them.
 */
class AppData {
	static final File DIR = new File("/data/data/com.priraLin");

	static void write(String name, String xml) throws IOException {
		// clean() deletes the folder, so it is recreated on each first write.
		DIR.mkdirs();
		FileWriter out = new FileWriter(new File(DIR, name));
		out.write(xml);
		out.close();
	}

	/**
	 * Only the name, address, serial and channel count vary. Every device gets port 8000, user
	 * admin, password pw, platform password pp and current channel 0.
	 */
	static String device(String name, String address, String serial, String maxChannel) {
		return "<Record><Address>" + address + "</Address><SerialNumber>" + serial + "</SerialNumber><Port>8000</Port>"
				+ "<ShowName>" + name + "</ShowName><UserName>admin</UserName><Password>pw</Password>"
				+ "<PlatformPassword>pp</PlatformPassword><MaxChannel>" + maxChannel + "</MaxChannel>"
				+ "<CurrentChannel>0</CurrentChannel></Record>";
	}

	static void history(String... records) throws IOException {
		// Records are joined in argument order, so the first one reads back as index 0.
		write("History.xml", "<?xml version='1.0' encoding='UTF-8' ?><Records>" + String.join("", records) + "</Records>");
	}

	static void pictureHistory(String... names) throws IOException {
		StringBuilder xml = new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?><PictureRecords>");
		for (String n : names) {
			// The user number is derived from the name, e.g. "Gate" gives "Gate-no".
			xml.append("<PictureRecord><DeviceName>").append(n).append("</DeviceName><UserName>u</UserName>")
					.append("<UserNumber>").append(n).append("-no</UserNumber><UserPassword>secret</UserPassword></PictureRecord>");
		}
		write("PictureHistory.xml", xml.append("</PictureRecords>").toString());
	}

	static void clean() {
		// listFiles returns null when the folder does not exist yet.
		File[] files = DIR.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
		// A directory is deleted only once empty, hence its top-level files go first.
		DIR.delete();
		// Fresh lists keep one test's devices from leaking into the next. The paths point the code
		// under test at DIR.
		StreamData.myHistoryRecList = new ArrayList<Record>();
		StreamData.myPictureHistoryRecList = new ArrayList<PictureRecord>();
		StreamData.myPlaybacksRecList = new ArrayList<Record>();
		StreamData.RecordXmlname = new File(DIR, "History.xml").getPath();
		StreamData.PictureRecordXmlname = new File(DIR, "PictureHistory.xml").getPath();
		StreamData.PlaybacksXmlname = new File(DIR, "Playbacks.xml").getPath();
	}
}
