package com.melmelor.models;

import com.melmelor.utils.DateParserManager;

/**
 * Holds one smart-control action record as plain string fields and formats it for display.
 * toString() emits four labelled lines in the order user, action, date, response, with empty text
 * for null fields, and getTimestamp() parses response_date in "yyyy-MM-dd HH:mm:ss" form.
 */
public class ModelSmartControlAction {

	private String master_uuid;
	private String type;
	private String response;
	private String response_date;

	public String getMaster_uuid() {
		return master_uuid;
	}

	public void setMaster_uuid(String master_uuid) {
		this.master_uuid = master_uuid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public String getResponse_date() {
		return response_date;
	}

	public void setResponse_date(String response_date) {
		this.response_date = response_date;
	}

	@Override
	public String toString() {
		String result = "";
		result += master_uuid != null ? "User: " + master_uuid : "User: ";
		result += "\nAction: ";
		result += type != null ? type : "";
		result += "\nDate: ";
		result += response_date != null ? response_date : "";
		result += "\nResponse: ";
		result += response != null ? response : "";

		return result;
	}

	/**
	 * Returns -1 when no date is set; otherwise the result comes from DateParserManager for that
	 * fixed pattern.
	 */
	public long getTimestamp() {
		if (response_date != null) {
			return DateParserManager.getTimestamp(response_date, "yyyy-MM-dd HH:mm:ss");
		} else {
			return -1;
		}
	}
}
