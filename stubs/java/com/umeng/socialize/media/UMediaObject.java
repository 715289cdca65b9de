/* Stand-in for the Umeng social SDK (com.umeng.socialize.media), which no registry serves here:
 * marker for media that can be attached to a share. */
package com.umeng.socialize.media;

public interface UMediaObject {
}
