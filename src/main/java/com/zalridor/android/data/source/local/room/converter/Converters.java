package com.zalridor.android.data.source.local.room.converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores a list of strings (image urls, order info, photos) in one TEXT column as a JSON array.
 */
public class Converters {
    private final Gson gson = new Gson();

    public List<String> stringToUrl(String value) {
        if (value == null) {
            return new ArrayList<>();
        }
        return gson.fromJson(value, new TypeToken<ArrayList<String>>() {}.getType());
    }

    public String urlToString(List<String> list) {
        return gson.toJson(list);
    }
}
