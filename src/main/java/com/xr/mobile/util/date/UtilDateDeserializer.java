package com.xr.mobile.util.date;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

//UtilDateSerializer 的反向：读取 java.util.Date
public class UtilDateDeserializer implements JsonDeserializer<Date> {

	/**
	 * Reads epoch milliseconds (a number or numeric text, as UtilDateSerializer writes), or text
	 * "yyyy-MM-dd'T'HH:mm:ss'Z'" (UTC) or "yyyy-MM-dd HH:mm:ss" (local time); an empty value is null.
	 */
	@Override
	public Date deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
		// JSON null, objects and arrays are not primitives and read as null, as does an empty
		// string.
		if (!json.isJsonPrimitive() || json.getAsString().length() == 0) {
			return null;
		}
		JsonPrimitive value = json.getAsJsonPrimitive();
		String text = value.getAsString();
		// Numeric text is checked before the date patterns, so "1500000000000" is read as epoch
		// milliseconds.
		if (value.isNumber() || text.matches("-?\\d+")) {
			return new Date(value.getAsLong());
		}
		// A new format per call, because SimpleDateFormat is not thread-safe.
		SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
		iso.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			return iso.parse(text);
		} catch (ParseException e) {
			try {
				// No time zone is set here, so this form is read in the device's default zone.
				return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text);
			} catch (ParseException e1) {
				throw new JsonParseException(text, e1);
			}
		}
	}
}
