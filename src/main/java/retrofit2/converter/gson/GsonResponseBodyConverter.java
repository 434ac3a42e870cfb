/*
 * Parses a response body into one value of type T using a Gson type adapter. The body is always
 * closed, whether parsing succeeds or throws.
 */
package retrofit2.converter.gson;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.Reader;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
	public final Gson gson;
	public final TypeAdapter<T> adapter;

	public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
		this.gson = gson;
		this.adapter = adapter;
	}

	@Override public T convert(ResponseBody value) throws IOException {
		// The body's cached reader, created with the content type's charset (UTF-8 by default)
		Reader reader = value.charStream();
		JsonReader jsonReader = gson.newJsonReader(reader);
		T result;
		try {
			result = adapter.read(jsonReader);
			// Rejects trailing data after the first value; for example a body of "{}{}" reads one
			// object and then throws.
			if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
				throw new JsonIOException("JSON document was not fully consumed.");
			}
		} finally {
			// Runs on success and on any exception, releasing the body's underlying connection
			// resources.
			value.close();
		}
		return result;
	}
}
