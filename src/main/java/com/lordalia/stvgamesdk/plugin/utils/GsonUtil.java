/*
 * Wraps one shared Gson, built once with default settings, for turning JSON into beans, lists and
 * BaseModel wrappers and back. Because generic types are erased at runtime, the BaseModel helpers
 * build parameterized types by hand with ParameterizedTypeImpl. parseJsonToBean and
 * parseJsonToList catch parse errors and return null. The other parsing helpers let Gson
 * exceptions reach the caller.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lordalia.stvgamesdk.plugin.bean.BaseEvent;
import com.lordalia.stvgamesdk.plugin.bean.BaseModel;
import com.lordalia.stvgamesdk.plugin.bean.RegionList;
import com.lordalia.stvgamesdk.plugin.genericity.ParameterizedTypeImpl;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class GsonUtil {
    private static GsonBuilder builder = new GsonBuilder();
    private static Gson gson = builder.create();

    /**
     * 解析json带对象
     */
    public static <T> T parseJsonToBean(String json, Class<T> cls) {
        T t = null;
        try {
            t = gson.fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return t;
    }

    /**
     * 解析json带List
     */
    public static List<?> parseJsonToList(String json, Type type) {
        List<?> list = null;
        try {
            list = gson.fromJson(json, type);
        } catch (Exception e) {

        }

        return list;
    }


    /**
     * The token type is fixed to List<RegionList>, so the result holds RegionList items whatever T
     * the caller names.
     */
    public static <T> List<T> json2List(String json, TypeToken<List<RegionList>> typeToken) {
        Type type = typeToken.getType();
        return gson.fromJson(json, type);
    }

    public static <T> BaseEvent<T> json2BaseEvent(String json, com.google.gson.reflect.TypeToken<BaseEvent<T>>
            typeToken) {

        Type type = typeToken.getType();
        return gson.fromJson(json, type);

    }

    /**
     * Builds BaseModel<claz> at runtime and returns only its data field. A null or empty json
     * makes Gson return null, and the getData call then throws.
     */
    public static <T> T json2BaseModel(String json, Class<T> claz) {
        Type type = new ParameterizedTypeImpl(BaseModel.class, new Class[]{claz});   //等同于 BaseModel<T>
        BaseModel<T> tBaseModel = gson.fromJson(json, type);
        return tBaseModel.getData();
    }


    /**
     * Inside a generic method the token captures only the type variables K and V, so Gson falls
     * back to each entry's runtime class when writing.
     */
    public static <K, V> String map2Json(Map<K, V> map) {
        com.google.gson.reflect.TypeToken<Map<K, V>> typeToken = new com.google.gson.reflect.TypeToken<Map<K,
                V>>() {
        };
        final Type type = typeToken.getType();
        return gson.toJson(map, type);
    }

    public static String bean2Json(Object object) {

        return gson.toJson(object);
    }

    public static String bean2JsonWithoutEscaping(Object object) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.disableHtmlEscaping();
        Gson gson = gsonBuilder.create();
        return gson.toJson(object);
    }


    public static String toString(Object obj){
        //将obj转换成Json字符串
        return gson.toJson(obj);
    }


    /**
     * Nests the types by hand: a model User gives List<User>, which is then wrapped as
     * BaseModel<List<User>>.
     */
    public static <Model> BaseModel<List<Model>> jsonToBaseListModel(String json, Class<Model> model) {
        Type listType = new ParameterizedTypeImpl(List.class, new Class[]{model});//等同于 List<Model>
        Type modelType = new ParameterizedTypeImpl(BaseModel.class, new ParameterizedType[]{(ParameterizedType) listType});   //等同于 BaseModel<List<Model>>
        return gson.fromJson(json, modelType);
    }


    public static <Model> BaseModel<Model> jsonToBaseModel(String json, Class<Model> model) {
        Type modelType = new ParameterizedTypeImpl(BaseModel.class, new Class[]{model});   //等同于 BaseModel<Model>
        return gson.fromJson(json, modelType);
    }


    /**
     * The caller's target type is unchecked; a wrong type only fails when the result is used.
     */
    public static <Model> Model json2ModelByType(String json, ParameterizedTypeImpl type) {
        return gson.fromJson(json, type);
    }

}
