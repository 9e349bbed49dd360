/*
 * Writes record lists and a single local setting to files, leaving the XML layout to WriteXML. The
 * plain methods open the named file, wrap it in a character writer and let WriteXML stream into
 * it. saveEncryptRecordXml instead builds the XML as a string, encrypts it with RC4 under the
 * shared password key, Base64-encodes the cipher bytes and writes that text. Every method prints
 * and swallows exceptions, so callers get no signal that a save failed.
 */
package com.priraLin.Device;

import encode.Base64;
import encode.RC4;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class SaveRecord {
	/**
	 * The file is created if missing; FileOutputStream opened without append truncates it, so the
	 * old content is replaced.
	 */
	public static void savePictureRecordXml(String xmlName, ArrayList<PictureRecord> records) {
		FileOutputStream os = null;
		OutputStreamWriter out = null;
		File mfile = new File(xmlName);
		try {
			if(!mfile.exists())
				mfile.createNewFile();
			os = new FileOutputStream(mfile);			
			out = new OutputStreamWriter(os);			
			WriteXML.WritebackPicture(records, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing the writer also closes the underlying stream os.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	public static void saveRecordXml(String xmlName, ArrayList<Record> records) {

		FileOutputStream os = null;
		OutputStreamWriter out = null;
		File mfile = new File(xmlName);
		try {
			if(!mfile.exists())
				mfile.createNewFile();
			os = new FileOutputStream(mfile);
			out = new OutputStreamWriter(os);
			WriteXML.Writeback(records, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	// RC4 key (placeholder)
	public static byte[] password = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	/**
	 * The file is deleted and recreated before writing, so each save starts from an empty file.
	 */
	public static void saveEncryptRecordXml(String xmlName, List<Record> records) {
		FileOutputStream os = null;
		OutputStreamWriter out = null;
		File mfile = new File(xmlName);
		try {
			if (mfile.exists()) {
				mfile.delete();
			}
			mfile.createNewFile();
			os = new FileOutputStream(mfile);
			out = new OutputStreamWriter(os);
			String postContent = WriteXML.ToXmlString(records);

			RC4 rc4 = new RC4();
			rc4.setKey(password);
			// RC4 works on the UTF-8 bytes of the XML text, and Base64 then turns the binary
			// cipher output into characters the writer can store.
			byte[] rcContent = rc4.encrypt(postContent.getBytes("UTF-8"));
			postContent = new String(rcContent);
			System.out.println(postContent + "第一次加密");
			Base64 encoder =new Base64();
			// Only this Base64 string reaches the file; the value built from new String(rcContent)
			// is used just for the print above.
			postContent =  encoder.encode(rcContent);
			System.out.println(postContent + "第二次加密结果");
			out.write(postContent);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Writes cfg as the only ptzStep value; the writer is closed inside the try, after WriteXML
	 * has finished.
	 */
	public static void saveLocalConfig(int cfg, String xmlName) {

		FileOutputStream os = null;
		OutputStreamWriter out;
		
		File mfile = new File(xmlName);
		try {
			if(!mfile.exists())
				mfile.createNewFile();
			os = new FileOutputStream(mfile);
			out = new OutputStreamWriter(os);
			WriteXML.WriteLocalConfig(cfg, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
