/* Stand-in for the Umeng social SDK (com.umeng.socialize.bean), which no registry serves here:
 * the state of one social service, handed back to listeners. */
package com.umeng.socialize.bean;

public class SocializeEntity {

    private final String descriptor;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }

    public String getDescriptor() {
        return descriptor;
    }
}
