package com.lordalia.stvgamesdk.plugin.net;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lordalia.stvgamesdk.plugin.net.exception.ResultException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Callback of a {@link Api} call, answered on the main thread. The type to parse is the type
 * argument of the (anonymous) subclass, e.g. {@code List<X>} or {@code BaseModel<X>}.
 * <p>
 * A body with an int {@code code}, when T declares no {@code code} field, is the envelope
 * {code, status, message, data}: code 200 (and status 1 when present) gives data as T (for a String T
 * the text, objects as JSON text); any other code gives a {@link ResultException}. Any other body is
 * parsed whole as T.
 */
public abstract class JsonCallback<T> {
    private static final Gson GSON = new Gson();

    public abstract void onResponse(T t);

    public abstract void onError(Exception e);

    /** Parses a 2xx body as this callback's T; throws on a refusal or a body that does not fit. */
    Object parse(String body) throws ResultException {
        Type type = getType();
        JsonElement root = JsonParser.parseString(body);
        Object result;
        if (root.isJsonObject() && isNumber(root.getAsJsonObject().get("code")) && !hasCodeField(type)) {
            JsonObject o = root.getAsJsonObject();
            int code = o.get("code").getAsInt();
            JsonElement status = o.get("status");
            JsonElement data = o.get("data");
            boolean ok = code == 200 && (status == null || status.isJsonNull() || status.getAsInt() == 1);
            if (!ok) {
                throw new ResultException(code, message(o, data));
            }
            if (type == String.class) {
                return data == null || data.isJsonNull() ? null
                        : data.isJsonPrimitive() ? data.getAsString() : data.toString();
            }
            result = data == null ? null : GSON.fromJson(data, type);
        } else {
            if (type == String.class) {
                return body;
            }
            result = GSON.fromJson(root, type);
        }
        if (result == null) {
            throw new ResultException(200, "no data");
        }
        return result;
    }

    private Type getType() {
        Class<?> c = getClass();
        while (c.getSuperclass() != JsonCallback.class) {
            c = c.getSuperclass();
        }
        Type t = c.getGenericSuperclass();
        return t instanceof ParameterizedType ? ((ParameterizedType) t).getActualTypeArguments()[0] : String.class;
    }

    private static boolean isNumber(JsonElement e) {
        return e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber();
    }

    private static boolean hasCodeField(Type type) {
        Type raw = type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type;
        for (Class<?> c = raw instanceof Class ? (Class<?>) raw : null; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                c.getDeclaredField("code");
                return true;
            } catch (NoSuchFieldException ignored) {
            }
        }
        return false;
    }

    private static String message(JsonObject o, JsonElement data) {
        JsonElement m = data != null && data.isJsonObject() ? data.getAsJsonObject().get("message") : null;
        if (m == null || m.isJsonNull()) {
            m = o.get("message");
        }
        return m == null || m.isJsonNull() ? null : m.getAsString();
    }
}
