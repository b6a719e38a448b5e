/*
 * Factory-style interface with two methods that take the same four arguments: a root Node, an int
 * whatToShow, a NodeFilter and a boolean for entity-reference expansion. One returns a
 * NodeIterator and the other a TreeWalker, and both may throw DOMException.
 */
package org.w3c.dom.traversal;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

public interface DocumentTraversal {
    public NodeIterator a(Node root, 
                          int whatToShow, 
                          NodeFilter filter, 
                          boolean entityReferenceExpansion)
                                    throws DOMException;

    public TreeWalker b(Node root, 
                        int whatToShow, 
                        NodeFilter filter, 
                        boolean entityReferenceExpansion)
                                    throws DOMException;

}
