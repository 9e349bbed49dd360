/*
 * Fetches a URL with HTTP GET into a byte array and scans an XML reply for a Result or result
 * element whose integer value attribute is returned. BeginToDown returns null instead of throwing
 * when the request or the read fails after connecting, and parseXml turns null input, parse errors
 * or no match into 0. Getp2pLicense always returns 0, and getRC4 runs RC4 over a byte array with a
 * string key. The static fields are shared across all calls.
 */
package com.priraLin;

import android.util.Log;
import android.util.Xml;

import encode.RC4;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;

public class P2plicense {
	public static HttpURLConnection httpConnection = null;
	public static InputStream is = null;
	private static String key = null;
	static final String decode_key = "DECODE_KEY_PLACEHOLDER";

	public static int Getp2pLicense () {
		return 0;

	}

	/**
	 * Returns null when the key is null or when RC4 throws, since the exception is swallowed.
	 */
	private static byte[] getRC4 (byte[] rbyte, String s) {
		byte[] temprbyte = null;
		try {
			if (s != null) {
				RC4 temprc4 = new RC4();
				temprc4.setKey(s.getBytes());// 使用密钥
				temprbyte = temprc4.encrypt(rbyte); // 生成密文
			}
		} catch (Exception e) {
		}
		return temprbyte;
	}

	/**
	 * A bad URL makes new URL throw before the try; a code other than 200 throws inside it and is
	 * caught below, so the caller then gets null.
	 */
	public static byte[] BeginToDown (String urladdress) throws IOException {
		byte[] out = null;
		URL url = new URL(urladdress);
		Log.d("Network", "BeginToDown url is:" + urladdress);
		HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
		try {
			urlConn.setAllowUserInteraction(false);
			urlConn.setInstanceFollowRedirects(true);
			urlConn.setRequestMethod("GET");
			urlConn.setConnectTimeout(15000);
			urlConn.connect();
			int responseCode = urlConn.getResponseCode();
			if (responseCode != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP response code: " + responseCode);
			}
			InputStream is = urlConn.getInputStream();
			// Reads 1024-byte chunks until read returns -1 and appends exactly numread bytes, so a
			// short final chunk is not padded.
			byte[] picture_buffer = new byte[1024];
			ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
			DataOutputStream myDataOutputStream = new DataOutputStream(
			        bytestream);
			while (true) {
				int numread = is.read(picture_buffer);
				if (numread == -1) {
					break;
				}
				myDataOutputStream.write(picture_buffer, 0, numread);
			}

			myDataOutputStream.close();
			is.close();
			out = bytestream.toByteArray();
		} catch (ClassCastException e) {
			throw new IllegalArgumentException("Not an HTTP URL");
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		if (P2plicense.is != null) {
			try {
				P2plicense.is.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}

		return out;
	}

	/**
	 * Walks parser events and stops at the first start tag for which startElement returns nonzero.
	 * Example: <Reply><Result value="3"/></Reply> gives 0 for Reply, then 3 for Result, so 3 is
	 * returned. A value of "0" looks like no match, and scanning goes on.
	 */
	public static int parseXml (byte[] input) {
		if (input == null) {
			return 0;
		}
		ByteArrayInputStream inputstream = new ByteArrayInputStream(input);
		try {

			// The bytes are always decoded as UTF-8, whatever the XML declaration says.
			InputStreamReader instr = new InputStreamReader(inputstream, "UTF-8"); // 以UTF-8读取
			XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
			parser.setInput(instr); // 设置输入流

			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						System.out.println("KXmlParser起始节点：" + parser.getName());
						break;
					case XmlPullParser.START_TAG: // 开始元素事件
						int i = startElement(parser);
						if (i != 0) {
							return i;
						}
						break;
					case XmlPullParser.END_TAG:

						break;

				}
				eventType = parser.next();
			}
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * Matches only the tag names "Result" and "result" and uses the first attribute named "value";
	 * a non-numeric value throws NumberFormatException, which parseXml turns into 0.
	 */
	public static int startElement (XmlPullParser atts) throws Exception {
		key = atts.getName();
		if (key.equals("Result") || key.equals("result")) {
			int acount = atts.getAttributeCount();
			Log.d("KXmlParser", "count" + acount);
			for (int i = 0; i < acount; i++) {
				if (atts.getAttributeName(i).equals("value")) {
					String authnum = atts.getAttributeValue(i);
					return Integer.parseInt(authnum);
				}
			}
		}
		return 0;
	}
}
