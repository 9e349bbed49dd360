package com.Player.Source;

/** Stand-in for the camera SDK's date and time types used to seek in a recorded file. */
public class Utility {
	public static class Owsp_DATE {
		public short m_year;
		public byte m_month;
		public byte m_day;
	}

	public static class Owsp_TIME {
		public byte m_hour;
		public byte m_minute;
		public byte m_second;
	}
}
