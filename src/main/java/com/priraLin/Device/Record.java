/*
 * Holds one device's connection and login settings as plain strings, plus an optional list of
 * channel ids. The public fields and the short-named accessors read and write the same fields, so
 * either route changes the same state. WriteXML reads each record through the accessors to turn it
 * into XML, and a null channel list there means no Channels element is written.
 */
package com.priraLin.Device;

import java.util.ArrayList;

public class Record {
	public String Address;
	public String Port;
	public String ShowName;
	/**
	 * Null until a constructor or setter supplies a list; it is never created eagerly, so readers
	 * must allow for null.
	 */
	private ArrayList<String> channels;
	public String MaxChannel;
	public String CurrentC="0";
	public String UserName;
	public String Password;
	public String SerialNumber;
	public String PlatformPassword;

	/**
	 * Defaults are empty strings except Port "0", CurrentC "0" and MaxChannel "4"; channels stays
	 * null.
	 */
	public Record()
	{
		Address = "";
		Port = "0";
		ShowName = "";
		SerialNumber = "";
		UserName = "";
		Password = "";
		CurrentC="0";
		MaxChannel="4";
		PlatformPassword="";
	}
	/**
	 * Stores each argument as given, with no parsing or checks; channels is left null, so this
	 * record serializes without a Channels element.
	 */
	public Record(int iCnt, String Address,String SerialNumber, String Port,
			String ShowName,String UserName,String Password,String maxChannel,String CurrentC,String PlatformPassword) {
		this.Address = Address;
		this.Port = Port;	
		this.SerialNumber=SerialNumber;
		this.ShowName=ShowName;
		this.UserName=UserName;
		this.Password=Password;
		this.MaxChannel=maxChannel;
		this.CurrentC=CurrentC;
		this.PlatformPassword=PlatformPassword;
	}
	/**
	 * Keeps the caller's list by reference, so later changes the caller makes to that list show up
	 * in this record.
	 */
	public Record(int iCnt, String Address,String SerialNumber, String Port,
			String ShowName,String UserName,String Password,String maxChannel,String CurrentC,ArrayList<String> channels,String platformpassword) {
		this.Address = Address;
		this.SerialNumber=SerialNumber;
		this.Port = Port;
		this.ShowName=ShowName;
		this.UserName=UserName;
		this.Password=Password;
		this.MaxChannel=maxChannel;
		this.CurrentC=CurrentC;
		this.channels=channels;
		this.PlatformPassword=platformpassword;
	}

	public String getPlatformPassword() {
		return PlatformPassword;
	}
	public void setPlatformPassword(String platformpassword) {
		this.PlatformPassword = platformpassword;
	}
	public String getSerialNumber() {
		return SerialNumber;
	}
	public void setSerialNumber(String serialnumber) {
		this.SerialNumber = serialnumber;
	}
	public void setAd(String mAddress) {
		this.Address = mAddress;
	}
	public String getAd() {
		return this.Address;
	}
	public void setPt(String mPort) {
		this.Port = mPort;
	}
	public String getPt() {
		return this.Port;
	}
	public void setSn(String mShowName) {
		this.ShowName = mShowName;
	}
	public String getSn() {
		return this.ShowName;
	}

	public void SetUn(String mUserName) {
		this.UserName = mUserName;
	}
	public String getUn() {
		return this.UserName;
	}
	public void setPw(String mPassword) {
		this.Password = mPassword;
	}
	public String getPw() {
		return this.Password;
	}
	public void setMC(String mMaxChannel) {
		this.MaxChannel = mMaxChannel;
	}
	public String getMC() {
		return this.MaxChannel;
	}
	public void setCurrentC(String CurrentC) {
		this.CurrentC = CurrentC;
	}
	public String getCurrentC() {
		return this.CurrentC;
	}
	
	/**
	 * Returns the stored list itself rather than a copy, or null if none was ever set.
	 */
	public ArrayList<String> getChannels() {
		return this.channels;
	}
	public void setChannels(ArrayList<String> channels) {
		this.channels = channels;
	}
	/**
	 * Appends one id and creates the list on the first call; for example, calling it with "1" and
	 * then "2" on a fresh record gives [1, 2].
	 */
	public void setChannels(String channel) {
		if(channels==null)
			channels=new ArrayList<String>();
		channels.add(channel);
	}

	/**
	 * Includes Password but leaves out SerialNumber and PlatformPassword.
	 */
	@Override
	public String toString() {
		return "Record [Address=" + Address + ", Port=" + Port + ", ShowName="
				+ ShowName + ", MaxChannel=" + MaxChannel + ", CurrentC="
				+ CurrentC + ", UserName=" + UserName + ", Password=" + Password
				+ ", channels=" + this.channels + "]";
	}
}
