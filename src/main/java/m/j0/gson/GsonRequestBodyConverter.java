package m.j0.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import k.f_2;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

public final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
	public static final MediaType MEDIA_TYPE = MediaType.a("application/json; charset=UTF-8");
	public static final Charset UTF_8 = Charset.forName("UTF-8");

	public final Gson gson;
	public final TypeAdapter<T> adapter;

	public GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
		this.gson = gson;
		this.adapter = adapter;
	}

	@Override public RequestBody convert(T value) throws IOException {
		Buffer buffer = new Buffer();
		// Bytes are encoded as UTF-8 to match the charset declared in MEDIA_TYPE.
		Writer writer = new OutputStreamWriter(new f_2(buffer), UTF_8);
		// Non-executable JSON prefix
		if (gson.g) {
			// This is written to the writer before the JsonWriter exists, so it comes before the
			// JSON text and is not escaped.
			writer.write(")]}'\n");
		}
		JsonWriter jsonWriter = new JsonWriter(writer);
		// Pretty printing: indent and name/value separator
		if (gson.h) {
			jsonWriter.h = "  ";
			jsonWriter.i = ": ";
		}
		jsonWriter.l = gson.f;
		adapter.write(jsonWriter, value);
		// Closing flushes the writers into the buffer; reading the bytes before this could miss
		// the tail.
		jsonWriter.close();
		return RequestBody.a(MEDIA_TYPE, buffer.m());
	}
}
