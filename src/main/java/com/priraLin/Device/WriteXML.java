/*
 * Turns records into XML with Android's XmlSerializer, either streaming into a caller's writer or
 * collecting the text in memory. Writeback and ToXmlString emit the same Records layout, one
 * Record element per list entry with fixed child tags. WritebackPicture uses its own
 * PictureRecords layout, and WriteLocalConfig writes a single value. Each method opens a document,
 * writes every tag and ends the document, but no method closes the writer; the caller owns it.
 */
package com.priraLin.Device;

import android.util.Xml;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class WriteXML {
	
	/**
	 * Each entry becomes a PictureRecord element with DeviceName, UserName, UserNumber and
	 * UserPassword children. Values go to text() unconverted, unlike the String.valueOf wrapping
	 * in Writeback.
	 */
	public static void WritebackPicture(List<PictureRecord> lists, OutputStreamWriter outputStream)
			throws IllegalArgumentException, IllegalStateException, IOException{
		XmlSerializer serialzer = Xml.newSerializer();
		serialzer.setOutput(outputStream);
		// The declaration names UTF-8 and standalone, but the bytes actually written use whatever
		// charset the caller's writer was built with.
		serialzer.startDocument("UTF-8", true);
		serialzer.startTag(null, "PictureRecords");
		for(PictureRecord re : lists)
		{
			serialzer.startTag(null, "PictureRecord");
			serialzer.startTag("", "DeviceName");
			serialzer.text(re.getDeviceName());
			serialzer.endTag("", "DeviceName");
			serialzer.startTag("", "UserName");
			serialzer.text(re.getUserName());
			serialzer.endTag("", "UserName");
			serialzer.startTag("", "UserNumber");
			serialzer.text(re.getUserNumber());
			serialzer.endTag("", "UserNumber");
			serialzer.startTag("", "UserPassword");
			serialzer.text(re.getUserPassword());
			serialzer.endTag("", "UserPassword");
			serialzer.endTag(null, "PictureRecord");
		}
		serialzer.endTag(null, "PictureRecords");
		// Ending the document closes any open tags and flushes the serializer into the writer;
		// closing the writer is left to the caller.
		serialzer.endDocument();
	}
	
	/**
	 * Children are written in a fixed order: Address, SerialNumber, Port, ShowName, UserName,
	 * Password, PlatformPassword, MaxChannel and CurrentChannel, followed by the optional
	 * Channels. The CurrentChannel tag holds the CurrentC field.
	 */
	public static void Writeback(List<Record> lists, OutputStreamWriter outputStream)
			throws IllegalArgumentException, IllegalStateException, IOException {
		XmlSerializer serialzer = Xml.newSerializer();
		serialzer.setOutput(outputStream);
		serialzer.startDocument("UTF-8", true);
		serialzer.startTag(null, "Records");
		for (Record re : lists) {			

			serialzer.startTag(null, "Record");
			serialzer.startTag("", "Address");
			// A String argument resolves to String.valueOf(Object), so a null field is written as
			// the text "null" instead of throwing.
			serialzer.text(String.valueOf(re.getAd()));
			serialzer.endTag("", "Address");
			serialzer.startTag("", "SerialNumber");
			serialzer.text(String.valueOf(re.getSerialNumber()));
			serialzer.endTag("", "SerialNumber");
			serialzer.startTag("", "Port");
			serialzer.text(String.valueOf(re.getPt()));
			serialzer.endTag("", "Port");
			serialzer.startTag("", "ShowName");
			serialzer.text(String.valueOf(re.getSn()));
			serialzer.endTag("", "ShowName");
			serialzer.startTag("", "UserName");
			serialzer.text(String.valueOf(re.getUn()));
			serialzer.endTag("", "UserName");
			serialzer.startTag("", "Password");
			serialzer.text(String.valueOf(re.getPw()));
			serialzer.endTag("", "Password");
			serialzer.startTag("", "PlatformPassword");
			serialzer.text(String.valueOf(re.getPlatformPassword()));
			serialzer.endTag("", "PlatformPassword");
			serialzer.startTag("", "MaxChannel");
			serialzer.text(String.valueOf(re.getMC()));
			serialzer.endTag("", "MaxChannel");
			serialzer.startTag("", "CurrentChannel");
			serialzer.text(String.valueOf(re.getCurrentC()));
			serialzer.endTag("", "CurrentChannel");
			// Channels is written only when the list has items; for example, ["1","3"] yields
			// Channels containing Channel 1 and Channel 3, while a null or empty list writes
			// nothing.
			if(re.getChannels()!=null&&re.getChannels().size()>0)
			{
				serialzer.startTag("", "Channels");
				int count=re.getChannels().size();
				for(int i=0;i<count;i++)
				{
					String channel_id=re.getChannels().get(i);
					serialzer.startTag("", "Channel");
					serialzer.text(String.valueOf(channel_id));
					serialzer.endTag("", "Channel");
				}
				serialzer.endTag("", "Channels");
			}
			serialzer.endTag(null, "Record");
		
		}
		serialzer.endTag(null, "Records");
		serialzer.endDocument();
	}
	/**
	 * Repeats Writeback's layout into a StringWriter so the text can be encrypted before storage;
	 * a tag changed in only one of the two methods makes the plain and encrypted files differ.
	 */
	public static String ToXmlString(List<Record> lists)
			throws IllegalArgumentException, IllegalStateException, IOException {
		XmlSerializer serialzer = Xml.newSerializer();
		StringWriter writer=new StringWriter();
		serialzer.setOutput(writer);
		serialzer.startDocument("UTF-8", true);
		serialzer.startTag(null, "Records");
		for (Record re : lists) {			

			serialzer.startTag(null, "Record");
			serialzer.startTag("", "Address");
			serialzer.text(String.valueOf(re.getAd()));
			serialzer.endTag("", "Address");
			serialzer.startTag("", "SerialNumber");
			serialzer.text(String.valueOf(re.getSerialNumber()));
			serialzer.endTag("", "SerialNumber");
			serialzer.startTag("", "Port");
			serialzer.text(String.valueOf(re.getPt()));
			serialzer.endTag("", "Port");
			serialzer.startTag("", "ShowName");
			serialzer.text(String.valueOf(re.getSn()));
			serialzer.endTag("", "ShowName");
			serialzer.startTag("", "UserName");
			serialzer.text(String.valueOf(re.getUn()));
			serialzer.endTag("", "UserName");
			serialzer.startTag("", "Password");
			serialzer.text(String.valueOf(re.getPw()));
			serialzer.endTag("", "Password");
			serialzer.startTag("", "PlatformPassword");
			serialzer.text(String.valueOf(re.getPlatformPassword()));
			serialzer.endTag("", "PlatformPassword");
			serialzer.startTag("", "MaxChannel");
			serialzer.text(String.valueOf(re.getMC()));
			serialzer.endTag("", "MaxChannel");
			serialzer.startTag("", "CurrentChannel");
			serialzer.text(String.valueOf(re.getCurrentC()));
			serialzer.endTag("", "CurrentChannel");
			if(re.getChannels()!=null&&re.getChannels().size()>0)
			{
				serialzer.startTag("", "Channels");
				int count=re.getChannels().size();
				for(int i=0;i<count;i++)
				{
					String channel_id=re.getChannels().get(i);
					serialzer.startTag("", "Channel");
					serialzer.text(String.valueOf(channel_id));
					serialzer.endTag("", "Channel");
				}
				serialzer.endTag("", "Channels");
			}
			serialzer.endTag(null, "Record");
		
		}
		serialzer.endTag(null, "Records");
		serialzer.endDocument();
		// The text is taken only after endDocument, so every tag in the returned string is closed.
		return writer.toString();
	}
	/**
	 * Writes LocalConfig with a single ptzStep child holding cfg in decimal; for example, 5 gives
	 * the text 5 inside ptzStep.
	 */
	public static void WriteLocalConfig(int cfg, OutputStreamWriter outputStream)
			throws IllegalArgumentException, IllegalStateException, IOException{
		XmlSerializer serialzer = Xml.newSerializer();
		serialzer.setOutput(outputStream);
		serialzer.startDocument("UTF-8", true);
		serialzer.startTag(null, "LocalConfig");
		serialzer.startTag("", "ptzStep");
		serialzer.text(String.valueOf( cfg));
		serialzer.endTag("", "ptzStep");
		serialzer.endTag(null, "LocalConfig");
		serialzer.endDocument();
	}

}
