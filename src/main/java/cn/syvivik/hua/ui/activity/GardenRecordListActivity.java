/*
 * Shows the records of one garden. start packs the garden's name, id and ownership flag into the
 * intent. onCreate uses the name as the title and passes the id and flag to
 * GardenRecordListFragment.
 */
package cn.syvivik.hua.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import cn.syvivik.hua.ui.fragment.GardenRecordListFragment;

import zenvavik.bean.Garden;

public class GardenRecordListActivity extends TitledActivity {

    /**
     * Intent keys shared by start and onCreate; both must use the same strings.
     */
    private static String EXTRA_TITLE = "extraTitle";

    private static String EXTRA_GARDEN_ID = "extraGardenId";

    private static String EXTRA_IS_MY_GARDEN = "isMyGarden";


    /**
     * The garden must be non-null; its name and id are copied when the screen starts, so later
     * changes to the object do not reach this screen.
     */
    public static void start(Context context, @NonNull Garden garden, boolean isMine) {
        Intent intent = new Intent(context,GardenRecordListActivity.class);
        intent.putExtra(EXTRA_TITLE, garden.getName());
        intent.putExtra(EXTRA_GARDEN_ID, garden.getId());
        intent.putExtra(EXTRA_IS_MY_GARDEN, isMine);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("花园记录列表", false);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        // A missing id becomes -1 and a missing flag becomes false, which treats the garden as not
        // the user's own.
        addFragment(GardenRecordListFragment.newInstance(
                getIntent().getLongExtra(EXTRA_GARDEN_ID, -1),
                getIntent().getBooleanExtra(EXTRA_IS_MY_GARDEN, false)
        ));
    }

}
