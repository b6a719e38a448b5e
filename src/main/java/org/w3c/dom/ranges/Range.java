/*
 * Declares the operations of a Range over DOM nodes: methods that take a Node, or a Node with an
 * int offset, and getters returning a Node, a DocumentFragment, an int, a boolean or another
 * Range, plus detach and toString. Every method declares DOMException, and many also declare
 * RangeException. Both extend RuntimeException, so callers are not forced to catch them.
 */
package org.w3c.dom.ranges;

import org.w3c.dom.DOMException;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;

public interface Range {
    /**
     * Four short constants, holding the values 0 to 3 in declaration order.
     */
    public static final short   a = 0;
    public static final short   b = 1;
    public static final short   c = 2;
    public static final short   d = 3;

    public void a(Node node)
                                  throws RangeException, 
                                         DOMException;

    public DocumentFragment b()
                                  throws DOMException;

    public int c()
                                  throws DOMException;

    public void d(Node node)
                                  throws DOMException, 
                                         RangeException;

    public void detach()
                                  throws DOMException;

    public void e(Node node)
                                  throws RangeException, 
                                         DOMException;

    public DocumentFragment f()
                                  throws DOMException;

    public Range g()
                                  throws DOMException;

    public Node h()
                                  throws DOMException;

    public void i()
                                  throws DOMException;

    /**
     * Takes a node together with an int offset, as t does; the interface fixes no range for the
     * offset.
     */
    public void j(Node node,
                  int offset)
                                  throws RangeException, 
                                         DOMException;

    public int k()
                                  throws DOMException;

    public void l(boolean value)
                                  throws DOMException;

    public void m(Node node)
                                  throws RangeException, 
                                         DOMException;

    public boolean n()
                                  throws DOMException;

    /**
     * Takes a short and another Range and returns a short; the interface does not say which short
     * values it accepts.
     */
    public short o(short type,
                   Range range)
                                  throws DOMException;

    public Node p()
                                  throws DOMException;

    public void q(Node node)
                                  throws DOMException, 
                                         RangeException;

    public void r(Node node)
                                  throws RangeException, 
                                         DOMException;

    public void s(Node node)
                                  throws RangeException, 
                                         DOMException;

    public void t(Node node,
                  int offset)
                                  throws RangeException, 
                                         DOMException;

    /**
     * Redeclared from Object so that DOMException is listed; as an unchecked exception it could be
     * thrown without the clause too.
     */
    @Override
    public String toString()
                                  throws DOMException;

    public Node u()
                                  throws DOMException;

    public void v(Node node)
                                  throws RangeException, 
                                         DOMException;

}
