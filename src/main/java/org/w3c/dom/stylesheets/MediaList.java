/*
 * Interface with an int-indexed String getter, a no-argument String getter and int getter, and
 * three String-taking methods that may throw DOMException.
 */
package org.w3c.dom.stylesheets;

import org.w3c.dom.DOMException;

public interface MediaList {
    public String a(int index);

    public String b();

    public int c();

    public void d(String value)
                         throws DOMException;

    public void e(String value)
                         throws DOMException;

    public void f(String value)
                         throws DOMException;

}
