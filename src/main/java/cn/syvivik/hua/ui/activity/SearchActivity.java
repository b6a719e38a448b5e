/*
 * Search screen that passes the trimmed keyword, with the scope "all", to a SearchFragment. The
 * title bar's right button and any editor action on the keyword field both trigger it. The
 * fragment is looked up in the container first and added only if missing, so recreation does not
 * stack a second one.
 */
package cn.syvivik.hua.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.fragment.SearchFragment;

/**
 * 搜索页：输入关键字，在全部内容（问答、花记、文章、植物）中搜索，结果由 SearchFragment 分页显示
 */
public class SearchActivity extends TitledActivity {

    private EditText mKeywordEditText;
    private SearchFragment searchFragment;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SearchActivity.class));
    }

    private void search() {
        // An empty keyword after trimming is still passed on; the third argument is null.
        searchFragment.startSearch("all", mKeywordEditText.getText().toString().trim(), null);
    }

    @Override
    public void onRightClick() {
        search();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        getRightTv().setText(R.string.title_search);
        mKeywordEditText = (EditText) findViewById(R.id.search_keywordEditText);
        mKeywordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true for every action id and key event, so the action is always consumed
                // here.
                search();
                return true;
            }
        });
        searchFragment = (SearchFragment) getSupportFragmentManager().findFragmentById(R.id.search_fragmentContainer);
        if (searchFragment == null) {
            searchFragment = SearchFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.search_fragmentContainer, searchFragment).commit();
        }
    }
}
