/*
 * Empty subclass of WBShareCallBackActivity; all its behaviour comes from that SDK base class.
 */
package rubo.umsharemodule;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
