/* Stand-in for the Umeng push SDK (com.umeng.message.entity), which no registry serves here:
 * a plain holder for one push message, with the public fields the app reads. */
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {

    /** "notification" or "custom". */
    public String display_type;
    /** What a click does, e.g. "go_app" or "go_custom". */
    public String after_open;
    public String msg_id;
    public int builder_id;
    public String title;
    public String text;
    public String ticker;
    public String custom;
    public Map<String, String> extra;
}
