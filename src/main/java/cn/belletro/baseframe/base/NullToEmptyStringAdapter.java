/*
 * Gson adapter for String values that reads a JSON null as an empty string but writes a Java null
 * back as JSON null, so a null read and then written again comes out as "".
 */
package cn.belletro.baseframe.base;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class NullToEmptyStringAdapter extends TypeAdapter<String> {

	@Override
	public String read(JsonReader reader) throws IOException {
		return readString(reader);

	}

	@Override
	public void write(JsonWriter writer, String value) throws IOException {
		writeString(writer, value);
	}

	public void writeString(JsonWriter writer, String value) throws IOException {
		if (value == null) {
			writer.nullValue();
			return;
		}
		writer.value(value);
	}

	public String readString(JsonReader reader) throws IOException {
		// treat 'null' like an empty text:
		if (reader.peek() == JsonToken.NULL) {
			// Consumes the null token so the reader moves on to the next value.
			reader.nextNull();
			return "";
		}

		// read a String as usual
		return reader.nextString();
	}

}
