// Stand-in for the UMeng social SDK (com.umeng.socialize): its error type.
package com.umeng.socialize;

public class SocializeException extends RuntimeException {
    public SocializeException(String message) {
        super(message);
    }
}
