package m.j0.gson;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;

import retrofit2.Converter;

public final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
	public final Gson gson;
	public final TypeAdapter<T> adapter;

	public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
		this.gson = gson;
		this.adapter = adapter;
	}

	@Override public T convert(ResponseBody value) throws IOException {
		// Reuse the body's cached reader, or create one with the content type's charset
		Reader reader = value.e;
		if (reader == null) {
			BufferedSource source = value.source();
			MediaType contentType = value.contentType();
			Charset charset;
			// A missing content type and one without a charset both fall back to the same default
			// charset.
			if (contentType == null || (charset = contentType.charset(g.t.a_2.a)) == null) {
				charset = g.t.a_2.a;
			}
			reader = new ResponseBody.a_2(source, charset);
			// The reader is cached on the body, so a later read gets this same reader instead of a
			// second one over the source.
			value.e = reader;
		}
		JsonReader jsonReader = new JsonReader(reader);
		jsonReader.f = gson.i;
		T result;
		try {
			result = adapter.read(jsonReader);
			// A value followed by more tokens is an error, not a silent partial read.
			if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
				throw new JsonIOException("JSON document was not fully consumed.");
			}
		} finally {
			// The body is closed whether reading succeeds or throws.
			value.close();
		}
		return result;
	}
}
