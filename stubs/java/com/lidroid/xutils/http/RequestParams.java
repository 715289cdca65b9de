/* Stand-in for xUtils 2 (com.lidroid.xutils.http), which no registry serves here: the name/value
   pairs HttpUtils sends, as a form body (POST, PUT) or in the query string (other methods). */
package com.lidroid.xutils.http;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private final String charset;
    private final List<String[]> bodyParams = new ArrayList<>();

    public RequestParams() {
        this("UTF-8");
    }

    /** The form is always sent as UTF-8; charset is kept for callers only. */
    public RequestParams(String charset) {
        this.charset = charset;
    }

    public String getCharset() {
        return charset;
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }

    /** Each element is {name, value}, in the order added. */
    public List<String[]> getBodyParams() {
        return bodyParams;
    }
}
