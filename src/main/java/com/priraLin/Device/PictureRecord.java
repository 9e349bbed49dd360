package com.priraLin.Device;

/**
 * A picture-mode device: the platform account (user number and password) that its pictures and
 * alarms are fetched with, under the name shown in the list.
 */
public class PictureRecord {
	private String DeviceName;
	private String UserName;
	private String UserNumber;
	private String UserPassword;

	public PictureRecord()
	{
		DeviceName = "";
		UserName = "";
		UserNumber = "";
		UserPassword = "";
	}
	public PictureRecord(int iCnt, String UserName, String UserNumber, String UserPassword, String DeviceName) {
		this.UserName = UserName;
		this.UserNumber = UserNumber;
		this.UserPassword = UserPassword;
		this.DeviceName = DeviceName;
	}

	public String getDeviceName() {
		return DeviceName;
	}
	public void setDeviceName(String deviceName) {
		this.DeviceName = deviceName;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		this.UserName = userName;
	}
	public String getUserNumber() {
		return UserNumber;
	}
	public void setUserNumber(String userNumber) {
		this.UserNumber = userNumber;
	}
	public String getUserPassword() {
		return UserPassword;
	}
	public void setUserPassword(String userPassword) {
		this.UserPassword = userPassword;
	}
}
