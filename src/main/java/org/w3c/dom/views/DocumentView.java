/*
 * Interface with one method, which returns an AbstractView.
 */
package org.w3c.dom.views;

public interface DocumentView {
    public AbstractView a();

}
