package com.nd.conference.bean;

import java.util.ArrayList;

public class Mediarecords {

	/**
	 * Null until setItems is called.
	 */
	private ArrayList<Mediarecord> items;

	/**
	 * @return the items
	 */
	public ArrayList<Mediarecord> getItems() {
		return items;
	}

	/**
	 * @param items
	 *            the items to set
	 */
	public void setItems(ArrayList<Mediarecord> items) {
		this.items = items;
	}

	/**
	 * Static nested class, so records can be created and deserialized without an outer
	 * Mediarecords instance. MediaRecordRsp reuses it as its item type.
	 */
	public static class Mediarecord {

		/**
		 * Call record fields. Their snake_case names are used unchanged as the property names.
		 */
		private int record_id;
		private String call_time;
		private String from_user;
		private int from_device;
		private String to_user;
		private int type;
		private String ext_info;

		/**
		 * @return the record_id
		 */
		public int getRecord_id() {
			return record_id;
		}

		/**
		 * @param record_id
		 *            the record_id to set
		 */
		public void setRecord_id(int record_id) {
			this.record_id = record_id;
		}

		/**
		 * @return the call_time
		 */
		public String getCall_time() {
			return call_time;
		}

		/**
		 * @param call_time
		 *            the call_time to set
		 */
		public void setCall_time(String call_time) {
			this.call_time = call_time;
		}

		/**
		 * @return the from_user
		 */
		public String getFrom_user() {
			return from_user;
		}

		/**
		 * @param from_user
		 *            the from_user to set
		 */
		public void setFrom_user(String from_user) {
			this.from_user = from_user;
		}

		/**
		 * @return the from_device
		 */
		public int getFrom_device() {
			return from_device;
		}

		/**
		 * @param from_device
		 *            the from_device to set
		 */
		public void setFrom_device(int from_device) {
			this.from_device = from_device;
		}

		/**
		 * @return the to_user
		 */
		public String getTo_user() {
			return to_user;
		}

		/**
		 * @param to_user
		 *            the to_user to set
		 */
		public void setTo_user(String to_user) {
			this.to_user = to_user;
		}

		/**
		 * @return the type
		 */
		public int getType() {
			return type;
		}

		/**
		 * @param type
		 *            the type to set
		 */
		public void setType(int type) {
			this.type = type;
		}

		/**
		 * @return the ext_info
		 */
		public String getExt_info() {
			return ext_info;
		}

		/**
		 * @param ext_info
		 *            the ext_info to set
		 */
		public void setExt_info(String ext_info) {
			this.ext_info = ext_info;
		}
	}

}
