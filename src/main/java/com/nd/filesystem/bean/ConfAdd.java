/*
 * Builds the add-conference request from a sequence number, fixing the platform to "android" and
 * force to 0 unless the setters change them afterwards.
 */
package com.nd.filesystem.bean;

public class ConfAdd {
	String plat;
	int force;
	private long seqno;
	
	public ConfAdd(long seqno) {
		this.seqno = seqno;
		this.plat = "android";
		this.force = 0;
	}
	public long getSeqno() {
		return seqno;
	}
	public void setSeqno(long seqno) {
		this.seqno = seqno;
	}
	public String getPlat() {
		return plat;
	}
	public void setPlat(String plat) {
		this.plat = plat;
	}
	public int getForce() {
		return force;
	}
	public void setForce(int force) {
		this.force = force;
	}
	
}
