/*
 * Launch screen that shows a version-date label and, if a host URL is stored, points
 * ServerConstants at it and reinitialises Services. It then routes onward. A user with stored
 * version code 0 who has not seen the welcome goes to WelcomeActivity at once. Everyone else waits
 * one second, then goes to MainActivity when logged in or to MobileLoginActivity otherwise. The
 * delay is posted on a Handler that onDestroy clears.
 */
package cn.syvivik.hua.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.syvivik.hua.R;
import cn.syvivik.hua.data.preference.center.AccountCenter;
import cn.syvivik.hua.data.preference.center.DataCenter;

import zenvavik.network.ServerConstants;
import zenvavik.service.Services;

public class SplashActivity extends Activity {
    private static final String TAG = "SplashActivity";
    @BindView(R.id.splash_version_date_tv)
    TextView mVersionDateTv;
    @BindView(R.id.splash_version_name_tv)
    TextView mVersionNameTv;
    private final Handler mHandler = new Handler();

    private void navigateNext() {
        // Both conditions must hold; if either fails, the delayed login check runs instead.
        if (DataCenter.getInstance().getVersonCode() == 0 && !DataCenter.getInstance().isWelcomeLooked()) {
            WelcomeActivity.start(this);
            finish();
        } else {
            // The splash stays up for 1000 ms before the login state is checked. Each branch
            // finishes the splash, so back does not return to it.
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    if (AccountCenter.getInstance().isLoggedIn()) {
                        MainActivity.start(SplashActivity.this);
                        finish();
                    } else {
                        MobileLoginActivity.launch(SplashActivity.this);
                        finish();
                    }
                }
            } ,1000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        String inspireYear = getString(R.string.version_date, "2015-2016");
        mVersionDateTv.setText(inspireYear);

        String hostUrl = DataCenter.getInstance().getHostUrl();
        // An empty or null host leaves ServerConstants.HOST unchanged and skips
        // Services.initServer. This runs before navigateNext, so the next screen already uses the
        // stored host.
        if (!TextUtils.isEmpty(hostUrl)) {
            ServerConstants.HOST = hostUrl;
            Services.initServer();
        }
        navigateNext();
    }

    @Override
    protected void onDestroy() {
        // Dropping the pending runnable keeps a destroyed splash from starting another activity a
        // second later.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
