// Stand-in for the UMeng social SDK (com.umeng.socialize.media): the Weibo share callback screen; Weibo sharing is not rebuilt.
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
