/*
 * Interface returning Strings, a Node, a boolean, another StyleSheet and a MediaList, plus one
 * method that takes a boolean.
 */
package org.w3c.dom.stylesheets;

import org.w3c.dom.Node;

public interface StyleSheet {
    public String U();

    public Node a();

    public void e(boolean value);

    public String getTitle();

    public boolean i();

    public StyleSheet k();

    public String q();

    public MediaList y();

}
