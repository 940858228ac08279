/*
 * Gson serializer that writes each java.util.Date as a JSON number of milliseconds since the
 * epoch, for example 1500 for a date 1.5 seconds after it.
 */
package com.xr.mobile.util.date;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

//为JSON解析java.util.Date类型注册的TypeAdapter
public class UtilDateSerializer implements JsonSerializer<Date> {

	@Override
	public JsonElement serialize(Date date, Type typeOfSrc,
			JsonSerializationContext context) {
		return new JsonPrimitive(date.getTime());
	}
}
