/*
 * Implements press-back-twice-to-exit: the first press, or one more than exitIntervalMillis (5 s)
 * after the last, records the time and shows a toast, while a second press within the window exits
 * the app and clears ServiceTimerManager. State is per instance, so the caller must reuse one
 * instance across presses.
 */
package cn.syvivik.hua.util;

import android.content.Context;

import cn.syvivik.hua.R;
import cn.syvivik.hua.manager.AppManager;
import cn.syvivik.hua.manager.ServiceTimerManager;

public class ExitBackPressedUtils {
    private long lastBackPressedTime = -1;
    private long exitIntervalMillis = 5000;

    /**
     * 处理点击回退按钮的逻辑
     */
    public void handleBackPressed(Context context){
        // 判断两次点击的间隔， 如果小于默认的间隔时间， 则退出应用
        if(lastBackPressedTime == -1 || (System.currentTimeMillis() - lastBackPressedTime) > exitIntervalMillis){
            lastBackPressedTime = System.currentTimeMillis();
            ToastUtils.showShortToast(R.string.tip_exit);
        }else{
            // 退出应用
            AppManager.getInstance().exitApp();
            /*关闭计时器*/
            ServiceTimerManager.clear();
        }

    }

}
