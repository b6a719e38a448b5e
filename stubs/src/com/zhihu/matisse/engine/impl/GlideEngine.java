// Stand-in for the Matisse picker library (com.zhihu.matisse.engine.impl): its thumbnail loader; the platform picker draws its own thumbnails.
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}
