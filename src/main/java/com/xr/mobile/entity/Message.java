/*
 * Wraps a status message from a server JSON reply: fromJson maps the "type" text onto one of four
 * enum values, takes "content" as the text, and keeps the whole reply as JSON text for
 * getJsonData.
 */
package com.xr.mobile.entity;

import com.xr.mobile.exception.AppException;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Message implements Serializable {
	private Type type;
	private String content;
	// JSONObject is not Serializable, so the object is kept as its JSON text
	private String jsonData;
	
	public Message() {}
		
	public Message(Type type, String content) {
		this.type = type;
		this.content = content;
	}
	
	/**
	 * Any "type" other than the four handled leaves message null, so the setJsonData call throws.
	 * The catch turns that, or any other failure such as a null json, into an AppException of
	 * TYPE_JSON with code 500.
	 */
	public static Message fromJson(JSONObject json) throws AppException {
		try{
			Message message = null;
			String type = json.optString("type");
			String content = json.optString("content");
			
			if(type.equals("success")){
				message = new Message(Type.success, content);
			}else if(type.equals("warn")){
				message = new Message(Type.warn, content);
			}else if(type.equals("error")){
				message = new Message(Type.error, content);
			}else if(type.equals("timeout")){
				message = new Message(Type.timeout, content);
			}
			
			message.setJsonData(json);
			
			return message;
		}catch (Exception e) {
			throw new AppException(AppException.TYPE_JSON, 500, e);
		}
	}
	
	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
	
	public JSONObject getJsonData() {
		try {
			// Parses the stored text again on every call, so each call returns a new object, and
			// edits to it never reach this message.
			return jsonData == null ? null : new JSONObject(jsonData);
		} catch (JSONException e) {
			return null;
		}
	}

	public void setJsonData(JSONObject jsonData) {
		this.jsonData = jsonData == null ? null : jsonData.toString();
	}

	public enum Type{
		success, warn, error, timeout;
	}
}
