/*
 * Holds one alarm entry as thirteen String fields, each public and also reachable through a getter
 * and a setter that store or return the value unchanged, with no checks or conversion. Even the
 * fields that the comments mark as times or as the handled flag are plain strings, so their format
 * is set by whatever code fills them.
 */
package com.priraLin.Device;

public class AlarmData
{
	//防区 name	报警信息		
	public String fid="";//报警sn
	public String fdate="";//时间
	public String fimei="";//设备IMEI
	public String fczname="";//设备名
	public String fcarname="";//车牌
	public String ftel="";//电话
	public String fmemo="";//备注
	public String ffq="";//防区
	public String ffqname="";//报警信息
	public String fsfcl="";//是否处理
	public String fcltime="";//处理时间
	public String fclr="";//处理人
	public String fclyj="";//处理意见

	public AlarmData()
	{
		
	}
	
	
	/**
	 * Arguments are assigned in the same order as the field declarations; since all thirteen are
	 * String, swapping two arguments at a call site still compiles and quietly stores values in
	 * the wrong fields.
	 */
	public AlarmData(String fid, String fdate, String fimei, String fczname, String fcarname, String ftel, String fmemo, String ffq, String ffqname, String fsfcl, String fcltime, String fclr, String fclyj)
	{
		super();
		this.fid = fid;
		this.fdate = fdate;
		this.fimei = fimei;
		this.fczname = fczname;
		this.fcarname = fcarname;
		this.ftel = ftel;
		this.fmemo = fmemo;
		this.ffq = ffq;
		this.ffqname = ffqname;
		this.fsfcl = fsfcl;
		this.fcltime = fcltime;
		this.fclr = fclr;
		this.fclyj = fclyj;
	}


	public String getFid()
	{
		return fid;
	}
	public void setFid(String fid)
	{
		this.fid = fid;
	}
	public String getFdate()
	{
		return fdate;
	}
	public void setFdate(String fdate)
	{
		this.fdate = fdate;
	}
	public String getFimei()
	{
		return fimei;
	}
	public void setFimei(String fimei)
	{
		this.fimei = fimei;
	}
	public String getFczname()
	{
		return fczname;
	}
	public void setFczname(String fczname)
	{
		this.fczname = fczname;
	}
	public String getFcarname()
	{
		return fcarname;
	}
	public void setFcarname(String fcarname)
	{
		this.fcarname = fcarname;
	}
	public String getFtel()
	{
		return ftel;
	}
	public void setFtel(String ftel)
	{
		this.ftel = ftel;
	}
	public String getFmemo()
	{
		return fmemo;
	}
	public void setFmemo(String fmemo)
	{
		this.fmemo = fmemo;
	}
	public String getFfq()
	{
		return ffq;
	}
	public void setFfq(String ffq)
	{
		this.ffq = ffq;
	}
	public String getFfqname()
	{
		return ffqname;
	}
	public void setFfqname(String ffqname)
	{
		this.ffqname = ffqname;
	}
	public String getFsfcl()
	{
		return fsfcl;
	}
	public void setFsfcl(String fsfcl)
	{
		this.fsfcl = fsfcl;
	}
	public String getFcltime()
	{
		return fcltime;
	}
	public void setFcltime(String fcltime)
	{
		this.fcltime = fcltime;
	}
	public String getFclr()
	{
		return fclr;
	}
	public void setFclr(String fclr)
	{
		this.fclr = fclr;
	}
	public String getFclyj()
	{
		return fclyj;
	}
	public void setFclyj(String fclyj)
	{
		this.fclyj = fclyj;
	}
}
