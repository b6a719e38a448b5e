// Stand-in for the app's native library (cn.com.wh.learnndk.NetWork) that hides the signing secret: it has none, so MathUtils.sign uses the code's own fallback key.
package cn.com.wh.learnndk;

import android.content.Context;

public class NetWork {

    public static String getString(Context context) {
        return null;
    }
}
