/*
 * Interface with one method, which returns a DocumentView.
 */
package org.w3c.dom.views;

public interface AbstractView {
    public DocumentView b();
}
