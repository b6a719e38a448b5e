/*
 * Holds an inclusive integer range set through setRange. For example, [0, 10] contains 0 and 10
 * but not 11.
 */
package slide;

/**
 * 偏移量的取值范围 [min, max]，两端都包含在内
 */
public class Zone {
    private int min;
    private int max;

    public void setRange(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public boolean contains(int value) {
        return value >= min && value <= max;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }
}
