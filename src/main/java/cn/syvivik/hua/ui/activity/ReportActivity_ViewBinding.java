/*
 * Finds ReportActivity's seven reason views and its submit button in a view tree, stores the
 * reasons in the activity's fields, and routes button clicks to submit(). unbind clears all of
 * these again, and calling it twice throws.
 */
package cn.syvivik.hua.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.syvivik.hua.R;

public class ReportActivity_ViewBinding implements Unbinder {
  private ReportActivity target;

  private View view_report_submit;

  @UiThread
  public ReportActivity_ViewBinding(ReportActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportActivity_ViewBinding(final ReportActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the quoted field name appears in the error
    // message.
    target.mReasonVulgar = Utils.findRequiredView(source, R.id.report_reasonVulgar, "field 'mReasonVulgar'");
    target.mReasonAd = Utils.findRequiredView(source, R.id.report_reason1_ad, "field 'mReasonAd'");
    target.mReasonPolitics = Utils.findRequiredView(source, R.id.report_reason_politics, "field 'mReasonPolitics'");
    target.mReasonIllegal = Utils.findRequiredView(source, R.id.report_reason_illegal, "field 'mReasonIllegal'");
    target.mReasonFake = Utils.findRequiredView(source, R.id.report_reason_fake, "field 'mReasonFake'");
    target.mReasonUseless = Utils.findRequiredView(source, R.id.report_reason_useless_content, "field 'mReasonUseless'");
    target.mReasonCustomer = Utils.findRequiredView(source, R.id.report_reason_customer, "field 'mReasonCustomer'");
    view = Utils.findRequiredView(source, R.id.report_submit, "method 'submit'");
    view_report_submit = view;
    // DebouncingOnClickListener filters out repeated taps before calling submit().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportActivity target = this.target;
    // The target is cleared first, so a second unbind hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReasonVulgar = null;
    target.mReasonAd = null;
    target.mReasonPolitics = null;
    target.mReasonIllegal = null;
    target.mReasonFake = null;
    target.mReasonUseless = null;
    target.mReasonCustomer = null;

    // Detaching the listener stops the button from keeping a reference to the activity through the
    // anonymous class.
    view_report_submit.setOnClickListener(null);
    view_report_submit = null;
  }
}
