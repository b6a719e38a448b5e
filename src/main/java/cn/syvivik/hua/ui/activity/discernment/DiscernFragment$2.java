package cn.syvivik.hua.ui.activity.discernment;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;

import com.fenmenix.iflowercamera.SimpleCamera;

class DiscernFragment$2 implements SimpleCamera.BitmapCallback<Bitmap[]> {
    final DiscernFragment this$0;

    @Override
    public void onBitmapReady(Bitmap[] bitmaps) {
        // The upright photo is kept for "ask the experts", shown, and sent for recognition.
        this$0.photo = bitmaps[0];
        this$0.imagePath = null;
        this$0.showResponse();
        this$0.responseImageView.setImageBitmap(bitmaps[0]);
        this$0.presenter.recognizeBitmap(bitmaps[0]);
        ObjectAnimator animator = ObjectAnimator.ofFloat(this$0.responseContainer, "alpha", 0F, 1F);
        animator.addListener(new DiscernFragment$2$1(this));
        animator.start();
    }

    DiscernFragment$2(final DiscernFragment this$0) {
        super();
        this.this$0 = this$0;
    }
}
