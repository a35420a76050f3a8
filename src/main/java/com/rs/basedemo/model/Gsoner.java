/*
 * Builds a Gson whose deserializers tolerate JSON values of the wrong shape instead of failing the
 * whole parse. Each numeric and boolean deserializer tries the matching JsonElement getter; if the
 * getter throws, it prints the stack trace and returns zero or false. Strings fall back to the
 * empty string, and lists are rebuilt element by element. create makes a fresh Gsoner on every
 * call, because the deserializers are instance fields that getGson registers.
 */
package com.rs.basedemo.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 自定义容错机制的 Gson 解析工具类
 */
public class Gsoner {

    /**
     * For example, an int field that receives "abc" makes getAsInt throw NumberFormatException, so
     * the field becomes 0. An object or array value also ends up as 0.
     */
    private JsonDeserializer<Integer> integerJsonDeserializer = (json, typeOfT, context) -> {
        try {
            return json.getAsInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    };
    private JsonDeserializer<Double> doubleJsonDeserializer = (json, typeOfT, context) -> {
        try {
            return json.getAsDouble();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0d;
    };

    private JsonDeserializer<Float> floatJsonDeserializer = (json, typeOfT, context) -> {
        try {
            return json.getAsFloat();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0f;
    };

    private JsonDeserializer<Long> longJsonDeserializer = (json, typeOfT, context) -> {
        try {
            return json.getAsLong();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0L;
    };

    /**
     * A non-boolean primitive is read through Boolean.parseBoolean, so "yes" or the number 1 gives
     * false without any exception.
     */
    private JsonDeserializer<Boolean> booleanJsonDeserializer = (json, typeOfT, context) -> {
        try {
            return json.getAsBoolean();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    };

    public static Gson create() {
        Gsoner gsoner = new Gsoner();
        return gsoner.getGson();
    }

    private Gson getGson() {
        // Both the wrapper class and the primitive class are registered because Gson matches these
        // adapters by exact declared type, so an int field would not use the Integer entry.
        return new GsonBuilder()
                .registerTypeAdapter(Integer.class, integerJsonDeserializer)
                .registerTypeAdapter(int.class, integerJsonDeserializer)
                .registerTypeAdapter(Double.class, doubleJsonDeserializer)
                .registerTypeAdapter(double.class, doubleJsonDeserializer)
                .registerTypeAdapter(Float.class, floatJsonDeserializer)
                .registerTypeAdapter(float.class, floatJsonDeserializer)
                .registerTypeAdapter(Long.class, longJsonDeserializer)
                .registerTypeAdapter(long.class, longJsonDeserializer)
                .registerTypeAdapter(Boolean.class, booleanJsonDeserializer)
                .registerTypeAdapter(boolean.class, booleanJsonDeserializer)
                .registerTypeAdapter(String.class, new StringAdapter())
                .registerTypeAdapter(List.class, new ListAdapter())
                .create();
    }

    class StringAdapter implements JsonDeserializer<String> {
        @Override
        public String deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
            try {
                // Numbers and booleans convert to their text, e.g. 5 becomes "5". Objects and
                // arrays make getAsString throw and yield the empty string.
                return jsonElement.getAsString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
    }

    class ListAdapter implements JsonDeserializer<List<?>> {
        @Override
        public List<?> deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
            if (jsonElement.isJsonArray()) {
                JsonArray jsonArray = jsonElement.getAsJsonArray();
                // The declared type must carry its element type, such as List<String>. Each
                // element is then deserialized through the context, so the rules above also apply
                // inside lists.
                ParameterizedType pt = (ParameterizedType) type;
                Type listType = pt.getActualTypeArguments()[0];
                List list = new ArrayList();
                for (int i = 0; i < jsonArray.size(); i++) {
                    Object value = jsonDeserializationContext.deserialize(jsonArray.get(i), listType);
                    list.add(value);
                }
                return list;
            }
            // A non-array value, such as an object or a string, becomes an immutable empty list,
            // so callers cannot add to the result.
            return Collections.EMPTY_LIST;
        }
    }

}
