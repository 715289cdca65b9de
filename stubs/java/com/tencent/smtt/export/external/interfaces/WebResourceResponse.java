/* Stand-in for the Tencent X5 browser SDK (com.tencent.smtt.export.external.interfaces), which no
   registry serves here: a platform WebResourceResponse, so an X5 client's answer can be handed to
   the platform WebView as is. */
package com.tencent.smtt.export.external.interfaces;

import java.io.InputStream;

public class WebResourceResponse extends android.webkit.WebResourceResponse {

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        super(mimeType, encoding, data);
    }
}
