package com.SearchSource;

/**
 * Stand-in for the camera SDK's search result: one recorded file with its start and end time, as
 * the recording search lists it and playback opens it.
 */
public class FileInfoSearchRet {
	private String fileName;
	private int fileSize;
	private int recType;
	private int channel;
	private int selected;
	private short start_year, start_month, end_year, end_month;
	private byte start_day, start_hour, start_min, start_sec;
	private byte end_day, end_hour, end_min, end_sec;
	private int nParam1, nParam2;

	/** "HH:mm:ss-HH:mm:ss", the file's start and end. */
	public String getTime() {
		return getStartTime() + "-" + getEndTime();
	}

	public String getStartTime() {
		return String.format("%02d:%02d:%02d", start_hour, start_min, start_sec);
	}

	public String getEndTime() {
		return String.format("%02d:%02d:%02d", end_hour, end_min, end_sec);
	}

	/** The file's length in seconds: end minus start. */
	public int getDifferTimeBySec() {
		return (end_hour * 3600 + end_min * 60 + end_sec) - (start_hour * 3600 + start_min * 60 + start_sec);
	}

	public String getFileName() { return fileName; }
	public void setFileName(String fileName) { this.fileName = fileName; }
	public int getFileSize() { return fileSize; }
	public void setFileSize(int fileSize) { this.fileSize = fileSize; }
	public int getRecType() { return recType; }
	public void setRecType(int recType) { this.recType = recType; }
	public int getChannel() { return channel; }
	public void setChannel(int channel) { this.channel = channel; }
	public int getSelected() { return selected; }
	public void setSelected(int selected) { this.selected = selected; }
	public short getStart_year() { return start_year; }
	public void setStart_year(short v) { start_year = v; }
	public short getStart_month() { return start_month; }
	public void setStart_month(short v) { start_month = v; }
	public byte getStart_day() { return start_day; }
	public void setStart_day(byte v) { start_day = v; }
	public byte getStart_hour() { return start_hour; }
	public void setStart_hour(byte v) { start_hour = v; }
	public byte getStart_min() { return start_min; }
	public void setStart_min(byte v) { start_min = v; }
	public byte getStart_sec() { return start_sec; }
	public void setStart_sec(byte v) { start_sec = v; }
	public short getEnd_year() { return end_year; }
	public void setEnd_year(short v) { end_year = v; }
	public short getEnd_month() { return end_month; }
	public void setEnd_month(short v) { end_month = v; }
	public byte getEnd_day() { return end_day; }
	public void setEnd_day(byte v) { end_day = v; }
	public byte getEnd_hour() { return end_hour; }
	public void setEnd_hour(byte v) { end_hour = v; }
	public byte getEnd_min() { return end_min; }
	public void setEnd_min(byte v) { end_min = v; }
	public byte getEnd_sec() { return end_sec; }
	public void setEnd_sec(byte v) { end_sec = v; }
	public int getnParam1() { return nParam1; }
	public void setnParam1(int v) { nParam1 = v; }
	public int getnParam2() { return nParam2; }
	public void setnParam2(int v) { nParam2 = v; }
}
