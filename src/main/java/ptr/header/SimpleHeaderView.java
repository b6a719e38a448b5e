/*
 * Concrete header that inflates a layout with an image and a status text, and maps each LOAD_TYPE
 * state to a string; while LOADING, the image also spins endlessly. updateVisibleHeight sets the
 * container height, clamped to between 0 and maxHeight. Unless keepState is set, it also rotates
 * the image with the pull and picks READY or CAN_LOAD by comparing against refreshDistance. init
 * sets refreshDistance to the default height dimension, so a pull at least that tall reaches
 * CAN_LOAD.
 */
package ptr.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import dalnoto.R;

public class SimpleHeaderView extends BaseHeaderView
{
    public SimpleHeaderView(Context context)
    {
        // Passes a null AttributeSet so that the two-argument constructor, which runs init, does
        // all the setup.
        this(context, (AttributeSet)null);
    }

    private void init()
    {
        // -1 is MATCH_PARENT for the width; the height starts at 0, so the header stays hidden
        // until updateVisibleHeight grows it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, 0);
        // Inflated with a null parent, so the layout params used are the ones given to addView
        // below.
        this.container = (LinearLayout)LayoutInflater.from(this.getContext()).inflate(R.layout.view_text_header, (ViewGroup)null);
        this.addView(this.container, params);
        this.arrowImage = (ImageView)this.container.findViewById(R.id.loading_iv);
        this.loadingTextView = (TextView)this.container.findViewById(R.id.loading_tv);
        // One full turn around the image's own centre: type 1 is RELATIVE_TO_SELF, with both
        // pivots at 0.5.
        this.rotateAnimation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
        // Repeat mode 1 is RESTART and a repeat count of -1 is INFINITE, so the spin never stops
        // on its own.
        this.rotateAnimation.setRepeatMode(1);
        this.rotateAnimation.setRepeatCount(-1);
        // A linear interpolator with 1800 ms per turn gives a steady spin speed.
        this.rotateAnimation.setInterpolator(new LinearInterpolator());
        this.rotateAnimation.setDuration(1800);
        // The pull needed for CAN_LOAD defaults to the header's dimension; setDistances can
        // replace it later.
        this.refreshDistance = this.getDefaultHeight();
        // Must come after the views are looked up, because setState writes to loadingTextView and
        // arrowImage.
        this.setState(LOAD_TYPE.READY);
    }

    @Override
    public void updateVisibleHeight(int height, boolean keepState)
    {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.container.getLayoutParams();
        // Negative heights clamp to 0 and heights above maxHeight clamp to it; for example, 500
        // with a maxHeight of 300 gives 300.
        if (height < 0)
        {
            layoutParams.height = 0;
        }
        else
        {
            layoutParams.height = height > this.maxHeight ? (int)this.maxHeight : height;
        }

        this.container.setLayoutParams(layoutParams);
        // HFRecyclerView passes true while its Scroller animates or while refreshing, so the text
        // and the spin are left as they are.
        if (!keepState)
        {
            // Uses the raw height, not the clamped one, so a 90 px pull turns the image 90 degrees
            // anticlockwise.
            ViewCompat.setRotation(this.arrowImage, (float)(-height));
            // Also compares the unclamped height: with a refreshDistance of 120, a height of 119
            // gives READY and 120 gives CAN_LOAD.
            if ((float)height < this.refreshDistance)
            {
                this.setState(LOAD_TYPE.READY);
            }
            else
            {
                this.setState(LOAD_TYPE.CAN_LOAD);
            }
        }

    }

    @Override
    public float getDefaultHeight()
    {
        // getDimension returns pixels, so refreshDistance and the visible heights share one unit.
        return this.getResources().getDimension(R.dimen.text_header_height);
    }

    @Override
    public int getVisibleHeight()
    {
        // Read back from the container's params, so this is the clamped height last set by
        // updateVisibleHeight.
        return ((RelativeLayout.LayoutParams)this.container.getLayoutParams()).height;
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // A header attached again while in LOADING clears and restarts the spin, so it shows
        // again.
        if (this.state == LOAD_TYPE.LOADING)
        {
            this.arrowImage.clearAnimation();
            this.arrowImage.startAnimation(this.rotateAnimation);
        }

    }

    @Override
    public void setState(LOAD_TYPE state)
    {
        // Cleared on every state change, so only LOADING, which starts it again, keeps spinning.
        this.arrowImage.clearAnimation();
        switch (state)
        {
            case READY:
                this.loadingTextView.setText(R.string.pull_down_refresh);
                break;
            case CAN_LOAD:
                this.loadingTextView.setText(R.string.release_refresh);
                break;
            case LOADING:
                this.loadingTextView.setText(R.string.refreshing);
                this.arrowImage.startAnimation(this.rotateAnimation);
                break;
            case FAIL:
                this.loadingTextView.setText(R.string.refresh_fail);
                break;
            case SUCCESS:
                this.loadingTextView.setText(R.string.refresh_success);
        }

        // Stored after the views are updated; onAttachedToWindow reads it.
        this.state = state;
    }

    /**
     * Runs init, so both public constructors end with the inflated layout in READY state.
     */
    public SimpleHeaderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.init();
    }

    private TextView loadingTextView;
    private ImageView arrowImage;
    /**
     * Null until init calls setState(READY).
     */
    private LOAD_TYPE state;
    private RotateAnimation rotateAnimation;
    private LinearLayout container;
}
