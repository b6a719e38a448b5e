/*
 * Interface with an int-indexed StyleSheet getter and a no-argument int method.
 */
package org.w3c.dom.stylesheets;

public interface StyleSheetList {
    public StyleSheet a(int index);

    public int c();

}
