/*
 * Interface with a single method that returns a Range and declares no checked exceptions.
 */
package org.w3c.dom.ranges;

public interface DocumentRange {
    public Range a();

}
