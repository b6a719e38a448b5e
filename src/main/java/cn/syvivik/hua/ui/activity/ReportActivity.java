/*
 * Lets the user pick one reason and submit a report for an item given by a type and id in the
 * intent. onCreate pairs the seven reason rows with the strings of R.array.reports by index,
 * labels them and makes them clickable; a click marks that row's check icon and records its text.
 * submit sends the chosen text with the type and id, closes the page on success, and shows a toast
 * on error or when nothing is chosen.
 */
package cn.syvivik.hua.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.syvivik.hua.R;
import cn.syvivik.hua.util.NetWorkErrorUtils;
import cn.syvivik.hua.util.ToastUtils;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import zenvavik.bean.post.Report;
import zenvavik.service.Services;

import retrofit.Call;

public class ReportActivity extends TitledActivity {

  @BindView(R.id.report_reasonVulgar)
  View mReasonVulgar;

  @BindView(R.id.report_reason1_ad)
  View mReasonAd;

  @BindView(R.id.report_reason_politics)
  View mReasonPolitics;

  @BindView(R.id.report_reason_illegal)
  View mReasonIllegal;

  @BindView(R.id.report_reason_fake)
  View mReasonFake;

  @BindView(R.id.report_reason_useless_content)
  View mReasonUseless;

  @BindView(R.id.report_reason_customer)
  View mReasonCustomer;

  /**
   * Index i of this array pairs with index i of reasonTexts, so the order must match the string
   * array.
   */
  View[] reasonViews;

  /**
   * Null until a row is clicked; submit refuses to send while it is empty.
   */
  private String selectedReason;
  private String[] reasonTexts;
  private static final String TYPE_EXTRA = "type";
  private static final String ID_EXTRA = "id";

  private int reportType = -1;
  private long reportedId = -1;

  /**
   * Shows the check icon on the row at index and hides it on every other row, so one row is marked
   * at a time; an index outside the array hides them all.
   */
  private void showSelection(int index) {
    for (int i = 0; i < reasonViews.length; i++) {
      View view = reasonViews[i];
      if (i == index) {
        view.findViewById(R.id.report_item_checkImageView).setVisibility(View.VISIBLE);
      } else {
        view.findViewById(R.id.report_item_checkImageView).setVisibility(View.GONE);
      }
    }
  }

  public static void launch(Context context, int type, long id) {
    Intent intent = new Intent(context, ReportActivity.class);
    intent.putExtra(TYPE_EXTRA, type);
    intent.putExtra(ID_EXTRA, id);
    context.startActivity(intent);
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    for (int i = 0; i < reasonViews.length; i++) {
      View view = reasonViews[i];
      // Compares by identity to find the clicked row; clicks on other views change nothing here
      // after super handles them.
      if (v == view) {
        showSelection(i);
        selectedReason = reasonTexts[i];
        break;
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_report);
    ButterKnife.bind(this);
    Intent intent = getIntent();
    // -1 marks a missing extra for both values, and they are sent as they are.
    reportType = intent.getIntExtra(TYPE_EXTRA, -1);
    reportedId = intent.getLongExtra(ID_EXTRA, -1);
    reasonViews = new View[] {mReasonVulgar, mReasonAd, mReasonPolitics, mReasonIllegal, mReasonFake,
        mReasonUseless, mReasonCustomer};
    reasonTexts = getResources().getStringArray(R.array.reports);

    for (int i = 0; i < reasonViews.length; i++) {
      // Rows beyond the number of strings get no label and no listener, so they cannot be picked
      // and onClick never indexes past reasonTexts.
      if (i < reasonTexts.length) {
        ((TextView) reasonViews[i].findViewById(R.id.report_item_msgTextView)).setText(
            reasonTexts[i]);
        reasonViews[i].setOnClickListener(this);
      } else {
        break;
      }
    }
  }

  @OnClick(R.id.report_submit)
  void submit() {
    if(TextUtils.isEmpty(selectedReason)){
      ToastUtils.showShortToast(R.string.report_content_not_null);
      return;
    }
    Call<Response<String>> call = Services.reportService.report(reportType, reportedId,
        new Report(selectedReason));
    call.enqueue(new ListenerCallback<>(new Listener<Response<String>>() {
      @Override
      public void onResponse(Response<String> response) {
        ToastUtils.showShortToast(R.string.report_success);
        finish();
      }

      @Override
      public void onErrorResponse(InvocationError e) {
        NetWorkErrorUtils.showErrorToast(e);
      }
    }));
  }
}
