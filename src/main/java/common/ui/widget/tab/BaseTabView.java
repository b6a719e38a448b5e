/*
 * Tab bar base that builds its tabs during construction: init runs onInit, then getItems, then
 * adds one tab per item, using createTabView for its view and tagging it with the item. Because
 * this runs inside the superclass constructor, subclass overrides execute before subclass field
 * initializers, so they must not rely on those fields.
 */
package common.ui.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

public abstract class BaseTabView<T> extends TabLayout {

    protected List<T> items;

    public BaseTabView(Context context) {
        this(context, null);
    }

    public BaseTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        onInit();
        items = getItems();
        addTabs();
    }

    protected void onInit() {
    }

    public abstract List<T> getItems();

    public abstract View createTabView(T t);

    private void addTabs() {
        if (items != null && items.size() > 0) {
            for (T item : items) {
                Tab tab = newTab().setCustomView(createTabView(item)).setTag(item);
                addTab(tab);
            }
        }
    }

    /**
     * Selects the first tab when one exists, and does nothing on an empty bar.
     */
    public void reset() {
        if (getTabAt(0) != null) {
            getTabAt(0).select();
        }
    }

}
