/*
 * Base for parsers whose parser method returns a success code.
 */
package com.android.zhixing.parser;

/**
 * 解析器基类，gson由JsonParser提供。parser返回1表示解析成功，0表示失败。
 */
public abstract class BaseJsonParser implements JsonParser {

    @Override
    public abstract int parser(String json);
}
