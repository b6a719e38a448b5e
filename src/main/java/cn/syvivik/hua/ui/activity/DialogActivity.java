/*
 * Shows a yes/no ConfirmDialog whose text comes from the Extra passed to start, and closes itself
 * when the dialog goes away. Yes parses the Extra's action as a Uri and hands it to
 * XingeUtils.handleUri; No has no listener. start adds FLAG_ACTIVITY_NEW_TASK so a non-Activity
 * Context can launch it.
 */
package cn.syvivik.hua.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import cn.syvivik.hua.MainApplication;
import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.widget.dialog.ConfirmDialog;
import cn.syvivik.hua.util.XingeUtils;

import compat.json.Extra;

public class DialogActivity extends FragmentActivity implements DialogInterface.OnDismissListener {

	/**
	 * Static handoff from start() to onCreate. Each start() overwrites it, and when it is null no
	 * dialog is shown and the screen closes.
	 */
	private static Extra extra;
	private ConfirmDialog dialog;

	public static void start(Context context,Extra e){
		extra = e;
		Intent intent = new Intent(context,DialogActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(extra != null){
			dialog = new ConfirmDialog.Builder(this)
					.setTitle(getResources().getString(R.string.app_name))
					.setContent(extra.getText())
					.setNegativeButton(R.string.no, null)
					.setPositiveButton(R.string.yes, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The static extra is read at click time, so a start() that runs
							// before the click replaces the Uri that is opened.
							XingeUtils.handleUri(DialogActivity.this, Uri.parse(extra.getAction()));

						}
					}).build();

			// Tapping outside closes the dialog. Through the dismiss listener, any way it is
			// dismissed also finishes this screen.
			dialog.setCanceledOnTouchOutside(true);
			dialog.setOnDismissListener(this);

			dialog.show();
		} else {
			finish();
		}


	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		finish();
	}
}
