/*
 * Interface with one method that returns a StyleSheet, declaring no exceptions.
 */
package org.w3c.dom.stylesheets;

public interface LinkStyle {
    public StyleSheet a();

}
