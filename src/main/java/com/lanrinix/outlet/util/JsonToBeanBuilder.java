package com.lanrinix.outlet.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Fills a bean's public fields from the JSON keys of the same name.
 */
public class JsonToBeanBuilder {

	/**
	 * Each public field whose key is present is set from it, converted to the field's type. Absent
	 * or null keys leave the field as it is; a value that cannot be converted throws.
	 */
	public static void fillInFieldsOfObjectOfClass(Object bean, JSONObject json) throws JSONException {
		for (Field field : bean.getClass().getFields()) {
			String name = field.getName();
			if (Modifier.isStatic(field.getModifiers()) || json.isNull(name))
				continue;
			Class<?> type = field.getType();
			Object value;
			if (type == String.class)
				value = json.getString(name);
			else if (type == int.class || type == Integer.class)
				value = json.getInt(name);
			else if (type == long.class || type == Long.class)
				value = json.getLong(name);
			else if (type == double.class || type == Double.class)
				value = json.getDouble(name);
			else if (type == float.class || type == Float.class)
				value = (float) json.getDouble(name);
			else if (type == boolean.class || type == Boolean.class)
				value = json.getBoolean(name);
			else
				continue;
			try {
				field.set(bean, value);
			} catch (IllegalAccessException e) {
				throw new JSONException(e.toString());
			}
		}
	}
}
