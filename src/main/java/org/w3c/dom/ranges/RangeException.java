/*
 * Unchecked exception that carries a public, mutable short code beside its message.
 */
package org.w3c.dom.ranges;

public class RangeException extends RuntimeException {
    public RangeException(short code, String message) {
        super(message);
        this.a = code;
    }
    public short   a;
    public static final short b = 1;
    public static final short c = 2;
}
