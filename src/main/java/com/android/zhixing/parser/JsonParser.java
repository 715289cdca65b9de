/*
 * Contract for parsers that take a JSON string and return a status code.
 */
package com.android.zhixing.parser;

import com.google.gson.Gson;

public interface JsonParser {
    /**
     * Interface fields are implicitly public static final, so every implementer shares this one
     * Gson instance.
     */
    Gson gson = new Gson();


    int parser(String json);
}
