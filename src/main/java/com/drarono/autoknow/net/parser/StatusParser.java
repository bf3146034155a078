/*
 * Shared base for parsers whose responses carry Status, Message, ID and Method at the top level.
 * Subclasses call convertTo to copy those fields onto a Status model before reading their own Data
 * object.
 */
package com.drarono.autoknow.net.parser;

import com.drarono.autoknow.model.Status;
import com.drarono.autoknow.utils.NetUtil;

import org.json.JSONObject;

public abstract class StatusParser {
	protected static final String STATUS = "Status";
	protected static final String MESSAGE = "Message";
	protected static final String ID = "ID";
	protected static final String METHOD = "Method";

	protected static void convertTo(JSONObject jo , Status model){
		// ID and Status arrive as strings and are converted by NetUtil.getValueOfInt, with 0
		// passed as the default.
		model.setId(NetUtil.getValueOfInt(jo.optString(ID), 0));
		model.setStatus(NetUtil.getValueOfInt(jo.optString(STATUS), 0));
		model.setMessage(jo.optString(MESSAGE));
		model.setMethod(jo.optString(METHOD));
	}
}
