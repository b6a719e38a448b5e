/*
 * Callback interface whose one method receives a Node and returns a short. It also defines three
 * short constants (1 to 3) and thirteen int constants: -1 and the twelve powers of two from 1 to
 * 2048. The powers of two each occupy a separate bit, so they can be combined with bitwise OR.
 */
package org.w3c.dom.traversal;

import org.w3c.dom.Node;

public interface NodeFilter {
    public static final short   a = 1;
    public static final short   b = 2;
    public static final short   c = 3;

    public static final int d = -1;
    public static final int e = 1;
    public static final int f = 2;
    public static final int g = 4;
    public static final int h = 8;
    public static final int i = 16;
    public static final int j = 32;
    public static final int k = 64;
    public static final int l = 128;
    public static final int m = 256;
    public static final int n = 512;
    public static final int o = 1024;
    public static final int p = 2048;

    public short a(Node node);

}
