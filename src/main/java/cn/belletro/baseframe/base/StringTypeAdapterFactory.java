/*
 * Supplies the null-to-empty adapter for String only; returning null for every other raw type lets
 * Gson fall back to its other factories.
 */
package cn.belletro.baseframe.base;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public class StringTypeAdapterFactory implements TypeAdapterFactory {
	@Override
	@SuppressWarnings({"unchecked"})
	public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {

		if (type.getRawType() != String.class) {
			return null;
		}

		// unchecked cast: 'TypeAdapter<String>' to 'TypeAdapter<T>'
		return (TypeAdapter<T>) new NullToEmptyStringAdapter();
	}
}
