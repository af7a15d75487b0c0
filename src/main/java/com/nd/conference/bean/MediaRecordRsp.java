/*
 * Response holder: a list of Mediarecords.Mediarecord entries plus a cur_time string.
 */
package com.nd.conference.bean;

import java.util.ArrayList;

public class MediaRecordRsp {
	public ArrayList<Mediarecords.Mediarecord> items;
	public String cur_time;
}
