/*
 * Holds a searched recording (FileInfoSearchRet) together with the address, port, user name and
 * password of its device. Each field has only an unchecked getter and setter, so unset strings
 * stay null and the port stays 0.
 */
package com.priraLin;

import com.SearchSource.FileInfoSearchRet;

/**
 * The recorded file that VodPreview plays, with the login of the device it is on.
 */
public class VodPlayInfo {
	private FileInfoSearchRet FileInfoSearchRet;
	private String Address;
	private int Port;
	private String Username;
	private String Password;

	public FileInfoSearchRet getFileInfoSearchRet() {
		return FileInfoSearchRet;
	}
	public void setFileInfoSearchRet(FileInfoSearchRet fileInfoSearchRet) {
		this.FileInfoSearchRet = fileInfoSearchRet;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		this.Address = address;
	}
	public int getPort() {
		return Port;
	}
	public void setPort(int port) {
		this.Port = port;
	}
	public String getUsername() {
		return Username;
	}
	public void setUsername(String username) {
		this.Username = username;
	}
	public String getPassword() {
		return Password;
	}
	public void setPassword(String password) {
		this.Password = password;
	}
}
