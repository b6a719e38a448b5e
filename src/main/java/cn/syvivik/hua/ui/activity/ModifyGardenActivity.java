/*
 * Adds a new garden entry or edits an existing one's name and category. A garden passed to
 * startGardenEditor travels as Intent extras, and a missing id selects add mode. The save button
 * validates the name, skips the request when nothing changed, then sends an add or update call
 * behind a cancellable progress dialog. After a successful add, a numeric payload is taken as the
 * new id and opens the picture screen. The text-change handlers keep each clear icon in step with
 * its field and cut either field down to a display width of 30.
 */
package cn.syvivik.hua.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.syvivik.hua.R;
import cn.syvivik.hua.manager.ServiceTimerManager;
import cn.syvivik.hua.util.CallUtils;
import cn.syvivik.hua.util.DialogUtils;
import cn.syvivik.hua.util.NetWorkErrorUtils;
import cn.syvivik.hua.util.StringUtils;
import cn.syvivik.hua.util.ToastUtils;
import cn.syvivik.hua.util.UserUtils;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import zenvavik.bean.Garden;
import zenvavik.bean.post.GardenPost;
import zenvavik.service.Services;

import dorrenex.http.retrofit.AutoLoginCall;

/**
 * Edit Garden's name or category
 */

public class ModifyGardenActivity extends TitledActivity {

    /**
     * An id of -1, the default, means add mode, so a garden whose id is -1 would also open as a
     * new entry.
     */
    private static final String EXTRA_ID = "extraId";
    private static final String EXTRA_NAME = "extraName";
    private static final String EXTRA_CATEGORY = "extraCategory";

    @BindView(R.id.amg_gardenNameEditText)
    EditText mNameEdit;
    @BindView(R.id.amg_nameClearImageView)
    View mClearName;

    @BindView(R.id.amg_gardenCategoryEditText)
    EditText mCategoryEdit;
    @BindView(R.id.amg_categoryClearImageView)
    View mClearCategory;

    /**
     * Null in add mode. It is set in edit mode from the extras, or after a successful add from the
     * returned id.
     */
    private Garden mGarden;
    /**
     * Kept in a field so the dialog's cancel listener can cancel whichever call was created last.
     */
    private AutoLoginCall<Response<Object>> mRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_garden);
        ButterKnife.bind(this);
        getRightTv().setText("保存");
        Intent intent = getIntent();
        // The id is read twice, once to test for the -1 default and once to store it. The other
        // extras may be null and are stored as they are.
        if (intent != null && intent.getLongExtra(EXTRA_ID, -1) != -1) {
            mGarden = new Garden();
            mGarden.setId(intent.getLongExtra(EXTRA_ID, -1));
            mGarden.setName(intent.getStringExtra(EXTRA_NAME));
            mGarden.setCategory(intent.getStringExtra(EXTRA_CATEGORY));
            setTitle("修改植物");
            mCategoryEdit.setText(mGarden.getCategory());
            mNameEdit.setText(mGarden.getName());
            mNameEdit.setSelection(mNameEdit.getText().length());
        }

        // Sets the initial clear-icon state for any prefilled text, the same way the change
        // handlers do.
        if (TextUtils.isEmpty(mNameEdit.getText())) {
            mClearName.setVisibility(View.GONE);
        } else {
            mClearName.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(mCategoryEdit.getText())) {
            mClearCategory.setVisibility(View.GONE);
        } else {
            mClearCategory.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRightClick() {
        final String name = mNameEdit.getText().toString().trim();
        final String category = mCategoryEdit.getText().toString().trim();
        // Only the name is required. An empty category is sent as is.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShortToast("请填写植物名");
            return;
        }
        // TextUtils.equals treats two nulls as equal, so an edit with no changes finishes without
        // a request.
        if (mGarden != null && TextUtils.equals(name, mGarden.getName())
                && TextUtils.equals(category, mGarden.getCategory())) {
            finish();
            return;
        }
        if (mGarden == null) {
            mRequest = Services.gardenService.addGarden(
                    new GardenPost(name, category));
        } else {
            mRequest = Services.gardenService.updateGarden(mGarden.getId(),
                    new GardenPost(name, category));
        }
        Dialog dialog = DialogUtils.showProgressDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallUtils.cancelCall(mRequest);
            }
        });
        mRequest.enqueue(new ListenerCallback<>(new Listener<Response<Object>>() {
            @Override
            public void onResponse(Response<Object> response) {
                // Resets this shared timestamp to 0 after any successful add or update.
                ServiceTimerManager.gardenListLoadTime = 0L;
                if (mGarden == null) UserUtils.changeGardenCount(1);
                dialog.cancel();
                Object object = response.getPayload();
                // Only an add whose payload is a Number gets a new Garden. For example, a payload
                // of 42 becomes id 42 and is passed on with the typed name and category.
                if (mGarden == null && object != null && object instanceof Number) {
                    Number number = (Number) object;
                    mGarden = new Garden();
                    mGarden.setId(number.longValue());
                    mGarden.setName(name);
                    mGarden.setCategory(category);
                    AddGardenPictureActivity.start(ModifyGardenActivity.this, mGarden);
                }
                finish();
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                NetWorkErrorUtils.showErrorToast(error);
                dialog.cancel();
            }
        }));
        // The dialog is shown after the call is enqueued, and both result paths close it with
        // cancel.
        dialog.show();
    }

    @OnClick(R.id.amg_nameClearImageView)
    void performNameClear() {
        mNameEdit.setText("");
    }

    @OnClick(R.id.amg_categoryClearImageView)
    void performCategoryClear() {
        mCategoryEdit.setText("");
    }

    @OnTextChanged(value = R.id.amg_gardenCategoryEditText, callback =
            OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onCategoryEditTextChanged(Editable editable) {
        if (TextUtils.isEmpty(editable)) {
            mClearCategory.setVisibility(View.GONE);
        } else {
            mClearCategory.setVisibility(View.VISIBLE);
        }

        // Setting the truncated text fires this handler again, but that nested call sees text at
        // width 30 or less and does not truncate again. The cursor then moves to the end.
        if (StringUtils.getDisplayWidth(editable.toString()) > 30) {
            mCategoryEdit.setText(StringUtils.truncateToDisplayWidth(editable.toString(), 30));
            mCategoryEdit.setSelection(mCategoryEdit.getText().length());
        }
    }

    @OnTextChanged(value = R.id.amg_gardenNameEditText, callback =
            OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onNameEditTextChanged(Editable editable) {
        if (TextUtils.isEmpty(editable)) {
            mClearName.setVisibility(View.GONE);
        } else {
            mClearName.setVisibility(View.VISIBLE);
        }

        // Same 30-width cap as the category, applied to the name field.
        if (StringUtils.getDisplayWidth(editable.toString()) > 30) {
            mNameEdit.setText(StringUtils.truncateToDisplayWidth(editable.toString(), 30));
            mNameEdit.setSelection(mNameEdit.getText().length());
        }
    }

    /**
     * Pass null to open in add mode, or a garden to copy its id, name and category into the
     * extras.
     */
    public static void startGardenEditor(Context context, @Nullable Garden garden) {
        Intent intent = new Intent(context, ModifyGardenActivity.class);
        if (garden != null) {
            intent.putExtra(EXTRA_ID, garden.getId());
            intent.putExtra(EXTRA_NAME, garden.getName());
            intent.putExtra(EXTRA_CATEGORY, garden.getCategory());
        }

        context.startActivity(intent);
    }

}
