package de.melvevio.bluelytics.api.common;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Writes and reads a ZonedDateTime as ISO-8601 text, the form the engine parses, such as
 * "2026-01-31T10:15:30+01:00[Europe/Berlin]".
 */
public class JSR310TypeAdapter extends TypeAdapter<ZonedDateTime> {

	public static String toString(ZonedDateTime time) {
		return DateTimeFormatter.ISO_ZONED_DATE_TIME.format(time);
	}

	@Override
	public void write(JsonWriter out, ZonedDateTime value) throws IOException {
		out.value(toString(value));
	}

	@Override
	public ZonedDateTime read(JsonReader in) throws IOException {
		return ZonedDateTime.parse(in.nextString(), DateTimeFormatter.ISO_ZONED_DATE_TIME);
	}
}
