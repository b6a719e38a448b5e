/*
 * Abstract base for the header that HFRecyclerView pulls down. Subclasses must resize to a given
 * visible height, switch between LOAD_TYPE states, and report their default and visible heights.
 * The base holds two package-private thresholds that subclasses read, refreshDistance and
 * maxHeight. maxHeight starts at Float.MAX_VALUE in every constructor, so heights are uncapped
 * until setDistances is called.
 */
package ptr.header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class BaseHeaderView extends RelativeLayout
{
    public BaseHeaderView(Context context)
    {
        super(context);
        this.maxHeight = Float.MAX_VALUE;
    }

    /**
     * Neither value is checked. SimpleHeaderView caps its height at maxHeight and compares the raw
     * height against refreshDistance to pick its state; HFRecyclerView snaps the header to
     * refreshDistance on release.
     */
    public void setDistances(float refreshDistance, float maxHeight)
    {
        this.refreshDistance = refreshDistance;
        this.maxHeight = maxHeight;
    }

    public float getRefreshDistance()
    {
        return this.refreshDistance;
    }


    public BaseHeaderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.maxHeight = Float.MAX_VALUE;
    }

    public BaseHeaderView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.maxHeight = Float.MAX_VALUE;
    }

    public abstract void updateVisibleHeight(int height, boolean keepState);

    public abstract void setState(LOAD_TYPE state);

    public abstract float getDefaultHeight();

    public abstract int getVisibleHeight();



    /**
     * Package-private, so SimpleHeaderView sets it directly from its default height in init.
     */
    float refreshDistance;
    float maxHeight;
}
