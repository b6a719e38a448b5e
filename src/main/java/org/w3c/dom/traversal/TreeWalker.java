/*
 * Interface with root and filter getters, an int getter and a boolean getter, eight no-argument
 * Node-returning methods, and one Node-taking method that may throw DOMException.
 */
package org.w3c.dom.traversal;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

public interface TreeWalker {
    public int a();

    public Node b();

    public Node c();

    public boolean d();

    public Node e();

    public Node f();

    public Node g();

    public NodeFilter getFilter();

    public Node getRoot();

    public Node h();

    public void i(Node node)
                                           throws DOMException;

    public Node j();

    public Node k();

}
