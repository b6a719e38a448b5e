/*
 * Connects a NewsViewHolder to its four views by id and disconnects them on unbind. The
 * constructor stores each required view in the holder's fields, and unbind nulls them and refuses
 * to run twice.
 */
package cn.syvivik.hua.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.syvivik.hua.R;

public class NewsViewHolder_ViewBinding implements Unbinder {
  private NewsViewHolder target;

  @UiThread
  public NewsViewHolder_ViewBinding(NewsViewHolder target, View source) {
    this.target = target;

    // Throws when the id is missing or the view is not an ImageView; the quoted name is used in
    // the message.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.item_news_tickers_iv, "field 'imageView'", ImageView.class);
    target.summaryTextView = Utils.findRequiredViewAsType(source, R.id.item_news_tickers_content_tv, "field 'summaryTextView'", TextView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.item_news_tickers_time_tv, "field 'timeTextView'", TextView.class);
    target.lineView = Utils.findRequiredView(source, R.id.today_flower_recorder_line, "field 'lineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsViewHolder target = this.target;
    // Clearing target on the first call makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.summaryTextView = null;
    target.timeTextView = null;
    target.lineView = null;
  }
}
