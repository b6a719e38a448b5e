package cn.syvivik.hua.ui.widget.deform;

/**
 * Where an image view sits on screen, in pixels; the zoom animations start or end there.
 */
public class ImageViewInfo {
    private int left;
    private int top;
    private int width;
    private int height;

    public ImageViewInfo(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
