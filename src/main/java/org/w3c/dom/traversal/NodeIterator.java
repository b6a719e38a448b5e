/*
 * Interface with an int getter, two Node-returning methods that may throw DOMException, a boolean
 * getter, detach, and accessors for its filter and root.
 */
package org.w3c.dom.traversal;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

public interface NodeIterator {
    public int a();

    public Node b()
                                     throws DOMException;

    public Node c()
                                     throws DOMException;

    public boolean d();

    public void detach();

    public NodeFilter getFilter();

    public Node getRoot();

}
