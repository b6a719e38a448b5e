/*
 * Shows toasts through two lazily created Toast instances, one per duration, each built with the
 * application context. Later calls reuse the instance, swapping its text and calling show again
 * instead of making a new Toast.
 */
package cn.syvivik.hua.util;

import android.widget.Toast;

import cn.syvivik.hua.MainApplication;
import cn.syvivik.hua.R;

public class ToastUtils {
    /**
     * Shared by both showShortToast overloads, so a resource-id call and a text call update the
     * same toast.
     */
    private static Toast shortToast;
    private static Toast longToast;

    public static void showLongToast(int textId) {
        if(longToast == null) {
            longToast = Toast.makeText(MainApplication.getContext(), textId, Toast.LENGTH_LONG);
        } else {
            longToast.setText(textId);
        }

        longToast.show();
    }

    public static void showLongToast(CharSequence text) {
        if(longToast == null) {
            longToast = Toast.makeText(MainApplication.getContext(), text, Toast.LENGTH_LONG);
        } else {
            longToast.setText(text);
        }

        longToast.show();
    }

    public static void showShortToast(int textId) {
        if(shortToast == null) {
            shortToast = Toast.makeText(MainApplication.getContext(), textId, Toast.LENGTH_SHORT);
        } else {
            shortToast.setText(textId);
        }

        shortToast.show();
    }

    public static void showShortToast(CharSequence text) {
        if(shortToast == null) {
            shortToast = Toast.makeText(MainApplication.getContext(), text, Toast.LENGTH_SHORT);
        } else {
            shortToast.setText(text);
        }

        shortToast.show();
    }

    /**
     * prevVoted selects the cancel-vote wording and operateSuccess selects success or failure,
     * giving four possible messages.
     */
    public static void showVoteResultToast(boolean prevVoted, boolean operateSuccess) {
        if(operateSuccess) {
            if(prevVoted) {
                showShortToast(R.string.cancel_vote_success);
            } else {
                showShortToast(R.string.vote_success);
            }
        } else if(prevVoted) {
            showShortToast(R.string.cancel_vote_fail);
        } else {
            showShortToast(R.string.vote_fail);
        }

    }
}
