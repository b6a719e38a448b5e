package cn.syvivik.hua.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.syvivik.hua.AppTestBase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Helpers for the garden and cross-cutting screen tests: wait, start screens, find and click views. */
abstract class GardenAcrossTestBase extends AppTestBase {

    /** As the seeded user 3 ("多肉控"), who owns gardens 1 and 2. */
    void login() throws Exception {
        loginSeededUser();
    }

    static void await(Callable<Boolean> condition) throws Exception {
        awaitCondition(condition);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The visible list of the screen, laid out tall enough to hold all its rows. */
    static RecyclerView list(View root) {
        RecyclerView list = find(root, RecyclerView.class, null);
        if (list != null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 8000);
        }
        return list;
    }

    /** The views with that id in the rows of the screen's list. */
    static List<View> rowViews(View root, int id) {
        RecyclerView list = list(root);
        List<View> views = new ArrayList<>();
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view != null) views.add(view);
        }
        return views;
    }

    /** The first visible view of the type (and, for a TextView, with that text) under root. */
    static <T extends View> T find(View root, Class<T> type, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) return type.cast(root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static View dialogRoot() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.getWindow().getDecorView();
    }

    /** Clicks the button with that text in the latest dialog. */
    static void clickInDialog(String text) {
        find(dialogRoot(), TextView.class, text).performClick();
    }

    static void clickMenuItem(int position) {
        find(dialogRoot(), ListView.class, null).performItemClick(null, position, position);
    }
}
