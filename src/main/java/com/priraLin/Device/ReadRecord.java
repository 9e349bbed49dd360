/*
 * Static loaders that read device records, picture records, a ptzStep setting and playback records
 * from XML files, handing the parsing to ReadXML. Every loader except inputRecords creates a
 * missing file empty and returns its default instead of parsing it. IOExceptions are caught in
 * every method, so none reaches the caller. readHistoryRecord and inputRecords also copy the first
 * record's connection values into StreamData's static fields, which makes the first record in the
 * file the current device.
 */
package com.priraLin.Device;

import android.content.Context;

import com.priraLin.StreamData;

import encode.Base64;
import encode.RC4;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ReadRecord
{
	// RC4 密钥，用于解密导入的记录文件
	public static byte[] password ={0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	/**
	 * 读取xml文件,获取设备列表
	 */
	public static ArrayList<Record> readHistoryRecord(String xmlname)
	{
		ArrayList<Record> records = new ArrayList<Record>();
		try
		{
			// 获取显示文件
			File file = new File(xmlname);

			if (!file.exists())
			{// 判断文件是否存在
				file.createNewFile();// 不存在就创建一个新文件
			}
			else
			{
				FileInputStream fis = new FileInputStream(file);
				// ReadoutXML closes fis in its own finally block, so the stream is released even
				// when the list comes back empty.
				records = ReadXML.ReadoutXML(fis);
				if (records.size() > 0)
				{
					StreamData.ADDRESS = records.get(0).getAd();
					StreamData.PORT = records.get(0).getPt();
					StreamData.USERID = records.get(0).getUn();
					StreamData.PASSWORD = records.get(0).getPw();
					StreamData.SHOWNAME = records.get(0).getSn();
					StreamData.MaxChannel = records.get(0).getMC();
					// Only IOException is caught, so a CurrentC value that is not a number throws
					// NumberFormatException out of this method after the other StreamData fields
					// have already been set.
					StreamData.CurrentChannel = Integer.parseInt(records.get(0).getCurrentC());
					fis.close();
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return records;
	}
	/**
	 * 读取xml文件,获取图片记录列表
	 */
	public static ArrayList<PictureRecord> readHistoryPictureRecord(String xmlname)
	{
		ArrayList<PictureRecord> records = new ArrayList<PictureRecord>();
		try
		{
			// 获取显示文件
			File file = new File(xmlname);

			if (!file.exists())
			{// 判断文件是否存在
				file.createNewFile();// 不存在就创建一个新文件
			}
			else
			{
				FileInputStream fis = new FileInputStream(file);
				records = ReadXML.ReadoutPictureRecordXML(fis);
				
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return records;
	}

	 /**
	 * 读取加密的xml文件,获取设备列表
	 */
	 public static ArrayList<Record> inputRecords(String xmlname, Context context) {
	 ArrayList<Record> records = new ArrayList<Record>();
	 try
	 {
	 // 获取显示文件
	 File file = new File(xmlname);

	 // There is no existence check here: a missing file raises FileNotFoundException, which the
	 // IOException catch turns into an empty list.
	 FileInputStream inStream = new FileInputStream(file);

	 byte[] b;
	 b = new byte[(int) file.length()];
	 int temp, len;
	 len = 0;
	 while ((temp = inStream.read()) != -1)
	 {
	 b[len] = (byte) temp;
	 len++;

	 }
	 inStream.close();

	 String str = new String(b);
	 System.out.println("原xml内容："+str);
	 RC4 rc4= new RC4();
	 rc4.setKey(password);		
	 Base64 base64= new Base64();
	 //解析加密xml
	 String strContent=new String(rc4.decrypt(base64.decode(str)));
	 System.out.println("解析结果："+strContent.length());
	 ByteArrayInputStream bais = new ByteArrayInputStream(strContent.getBytes("UTF-8"));
	 // readXML is used because it takes any InputStream, not just a FileInputStream, and it shows
	 // a Toast when the decrypted text does not parse.
	 records = ReadXML.readXML(bais, context);
	 if (records.size() > 0) 
	 {
	 StreamData.ADDRESS = records.get(0).getAd();
	 StreamData.PORT = records.get(0).getPt();
	 StreamData.USERID = records.get(0).getUn();
	 StreamData.PASSWORD = records.get(0).getPw();
	 StreamData.SHOWNAME = records.get(0).getSn();
	 StreamData.MaxChannel = records.get(0).getMC();
	 StreamData.CurrentChannel = Integer.parseInt(records.get(0).getCurrentC());
	 }
	 } catch (IOException e)
	 {
	 e.printStackTrace();
	 }

	 return records;
	 }

	/**
	 * 读取xml文件,获取设备列表
	 */
	public static List<Record> readRecord(String xmlname)
	{
		List<Record> records = new ArrayList<Record>();
		try
		{
			// 获取显示文件
			File file = new File(xmlname);

			if (!file.exists())
			{// 判断文件是否存在
				file.createNewFile();// 不存在就创建一个新文件
			}
			else
			{
				FileInputStream fis = new FileInputStream(file);
				records = ReadXML.ReadoutXML(fis);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return records;
	}

	/**
	 * 读取本地配置
	 */
	public static int readLocalConfig(String xmlname)
	{
		// The method returns 5 when the file had to be created, when an IOException occurs, and
		// whenever ReadLocalConfig falls back to it.
		int step = 5;
		try
		{
			// 获取显示文件
			File file = new File(xmlname);

			if (!file.exists())
			{// 判断文件是否存在
				file.createNewFile();// 不存在就创建一个新文件
			}
			else
			{
				FileInputStream fis = new FileInputStream(file);
				step = ReadXML.ReadLocalConfig(fis);
			}
		}
		catch (IOException e)
		{
			// 出错时使用默认步长
			step = 5;
		}
		return step;
	}
	
	
	/**
	 * 读取本地回放
	 */
	public static void readPlaybacksRecord()
	{
		
		try
		{
			// 获取显示文件
			File file = new File(StreamData.PlaybacksXmlname);

			if (!file.exists())
			{// 判断文件是否存在
				file.createNewFile();// 不存在就创建一个新文件
			}
			else
			{
				FileInputStream fis = new FileInputStream(file);
				// The playback list in StreamData is replaced only when the file exists; otherwise
				// it keeps its previous value.
				StreamData.myPlaybacksRecList = ReadXML.ReadoutXML(fis);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
