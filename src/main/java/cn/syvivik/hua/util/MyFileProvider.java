/*
 * Subclasses androidx FileProvider without adding or overriding any members.
 */
package cn.syvivik.hua.util;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
