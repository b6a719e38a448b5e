/*
 * Interface with a single method returning a StyleSheetList for its implementer.
 */
package org.w3c.dom.stylesheets;

public interface DocumentStyle {
    public StyleSheetList b();

}
