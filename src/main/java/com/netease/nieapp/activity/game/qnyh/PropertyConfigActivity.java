/*
 * Lets the user pick a school, a level and a scene, then returns them to the caller as an activity
 * result. onCreate binds the views and starts onSelectionChanged. That method reads a JSON
 * catalog, sets the level bounds, and fills the two single-choice grids. restoreSelection then
 * preselects the values that start put in the intent. levelsLoaded, minLevel and maxLevel are
 * shared by loading, the level picker, validation and saving. The result uses the same extra keys
 * as start, so a caller can pass it straight back in.
 */
package com.netease.nieapp.activity.game.qnyh;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.nieapp.R;
import com.netease.nieapp.adapter.SingleChoiceAdapter;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.qnyh.HeroCatalog;
import com.netease.nieapp.model.qnyh.School;
import com.netease.nieapp.util.JsonHelper;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.view.ExpandedGridView;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.NumberPicker;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.ConfirmDialog;
import com.netease.nieapp.widget.StaticResourceManager;
import com.netease.nieapp.widget.ThrottledClickListener;

public class PropertyConfigActivity extends BaseActivity {

    /**
     * Gates saving: until the catalog has loaded, save closes the screen without a result.
     */
    private boolean levelsLoaded = false;
    /**
     * Inclusive level bounds taken from the catalog; both stay 0 until it loads.
     */
    private int minLevel, maxLevel;

    @Bind(R.id.toolbar)ToolbarView mToolbar;
    @Bind(R.id.loading)LoadingView mLoadingView;
    @Bind(R.id.scrollview) ScrollView mScrollView;
    @Bind(R.id.job_grid) ExpandedGridView mJobGrid;
    @Bind(R.id.level_edit) TextView mLevelEdit;
    @Bind(R.id.scene_grid) ExpandedGridView mSceneGrid;
    @Bind(R.id.save_container) View mSaveContainer;

    /**
     * Parses the level text and checks it against the inclusive bounds, toasting on failure. With
     * bounds 10 and 60, "60" passes, "61" toasts the allowed range and "abc" toasts an input
     * error.
     */
    private boolean validateLevel() {
        boolean valid = false;
        try {
            int level = Integer.parseInt(mLevelEdit.getText().toString());
            if (level >= minLevel && level <= maxLevel) {
                valid = true;
            } else {
                Toast.makeText(getHostActivity(), "等级只能在" + minLevel + "与" + maxLevel + "之间", Toast.LENGTH_SHORT).show();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Toast.makeText(getHostActivity(), "等级输入有误", Toast.LENGTH_SHORT).show();
        }
        return valid;
    }

    /**
     * Loads the catalog resource. A failed fetch, missing bytes, a failed parse or a null
     * normalize result each put the loading view in state 2 and return before any grid is filled;
     * retry calls this again.
     */
    private void onSelectionChanged() {
        StaticResourceManager.getInstance().getResource("config/misc/l10_lineup.json", new StaticResourceManager.ResourceCallback() {
            @Override
            public void onSuccess(String resKey) {
                byte[] data = StaticResourceManager.getInstance().readBytes(resKey);
                if (data == null) {
                    mLoadingView.setState(2);
                    return;
                }
                // Decodes with the platform default charset, which on Android is UTF-8.
                String jsonHeroCatalog = new String(data);
                HeroCatalog heroCatalog = new JsonHelper().fromJson(jsonHeroCatalog, HeroCatalog.class);
                if (heroCatalog == null) {
                    mLoadingView.setState(2);
                    return;
                }
                heroCatalog = heroCatalog.normalize();
                if (heroCatalog == null) {
                    mLoadingView.setState(2);
                    return;
                }
                minLevel = heroCatalog.levels.min;
                maxLevel = heroCatalog.levels.max;
                // The minimum is shown first; restoreSelection may replace it right after.
                mLevelEdit.setText(String.valueOf(minLevel));
                mJobGrid.setAdapter(new SingleChoiceAdapter<School>(heroCatalog.schools) {
                    @Override
                    public void bindItem(TextView textView, School item) {
                        textView.setText(item.schoolName);
                    }
                });
                mSceneGrid.setAdapter(new SingleChoiceAdapter<String>(heroCatalog.scenes) {
                    @Override
                    public void bindItem(TextView textView, String item) {
                        textView.setText(item);
                    }
                });
                // restoreSelection reads the grid adapters' items, so it must run after both
                // adapters are set.
                levelsLoaded = true;
                restoreSelection();
                mLoadingView.setState(0);
            }

            @Override
            public void onFailure(String resKey) {
                mLoadingView.setState(2);
            }
        });
    }

    /**
     * The school, level and scene extras use the same keys that onSaveClicked writes into its
     * result.
     */
    public static void start(Activity activity, int requestCode, School school, int level, String scene) {
        Intent intent = new Intent(activity, PropertyConfigActivity.class);
        intent.putExtra("school", school);
        intent.putExtra("level", level);
        intent.putExtra("scene", scene);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Matches the passed school by schoolId and the scene by string equality. A passed value that
     * matches nothing leaves that grid unchecked, while a missing extra checks the first item. A
     * level of -1, the getIntExtra default, means none was passed and the minimum is shown.
     */
    private void restoreSelection() {
        School school = getIntent().getParcelableExtra("school");
        if (school != null) {
            for (int i=0,N=mJobGrid.getCount(); i<N; i++) {
                if (((School) mJobGrid.getAdapter().getItem(i)).schoolId == school.schoolId) {
                    mJobGrid.setItemChecked(i, true);
                    break;
                }
            }
        } else {
            mJobGrid.setItemChecked(0, true);
        }
        int level = getIntent().getIntExtra("level", -1);
        if (level == -1) {
            mLevelEdit.setText(String.valueOf(minLevel));
        } else {
            mLevelEdit.setText(String.valueOf(level));
        }
        String scene = getIntent().getStringExtra("scene");
        if (scene != null) {
            for (int i=0,N=mSceneGrid.getCount(); i<N; i++) {
                if (((String) mSceneGrid.getAdapter().getItem(i)).equals(scene)) {
                    mSceneGrid.setItemChecked(i, true);
                    break;
                }
            }
        } else {
            mSceneGrid.setItemChecked(0, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_config);

        ButterKnife.bind(this);
        setupToolbar(mToolbar, "基本属性");

        // Once the save container has been laid out, its height is added to the scroll view's
        // bottom padding so the scrolled content can move clear of it.
        mSaveContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first means later layout passes do not add the padding
                // again.
                ViewUtils2.removeGlobalLayoutListenerCompat(mSaveContainer, this);
                mScrollView.setPadding(
                        mScrollView.getPaddingLeft(),
                        mScrollView.getPaddingTop(),
                        mScrollView.getPaddingRight(),
                        mScrollView.getPaddingBottom() + mSaveContainer.getHeight()
                );
            }
        });

        mLoadingView.setOnRetryClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                onSelectionChanged();
            }
        });

        onSelectionChanged();
    }

    /**
     * Opens a number picker bounded by the catalog's level range and starting at the level
     * currently shown; confirming writes the chosen value back into the level field.
     */
    @OnClick(R.id.level_edit)
    void onLevelClicked() {
        View contentView = getLayoutInflater().inflate(R.layout.dialog_level_picker, null, false);
        final NumberPicker picker = (NumberPicker) contentView.findViewById(R.id.level_picker);
        picker.setMinValue(minLevel);
        picker.setMaxValue(maxLevel);
        picker.setValue(Integer.valueOf(mLevelEdit.getText().toString()));
        new ConfirmDialog(getHostActivity()).setTitle("请选择等级（" + minLevel + "～" + maxLevel + "）")
                .setView(contentView)
                .setNegativeButton("取消", (DialogInterface.OnClickListener) null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        picker.clearFocus();
                        mLevelEdit.setText(String.valueOf(picker.getValue()));
                    }
                }).show();
    }

    @OnClick(R.id.save)
    void onSaveClicked() {
        // without loaded options the screen closes without a result
        if (levelsLoaded) {
            if (!validateLevel()) {
                return;
            }
            Intent intent = new Intent();
            // An empty or unchecked grid leaves its extra out of the result.
            if (!mJobGrid.getAdapter().isEmpty() && mJobGrid.getCheckedItemPosition() >= 0) {
                School school = (School) mJobGrid.getAdapter().getItem(mJobGrid.getCheckedItemPosition());
                intent.putExtra("school", school);
            }
            // Falls back to the minimum if parsing fails, though validateLevel has already parsed
            // the same text.
            int level = minLevel;
            try {
                level = Integer.parseInt(mLevelEdit.getText().toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            intent.putExtra("level", level);
            if (!mSceneGrid.getAdapter().isEmpty() && mSceneGrid.getCheckedItemPosition() >= 0) {
                String scene = (String) mSceneGrid.getAdapter().getItem(mSceneGrid.getCheckedItemPosition());
                intent.putExtra("scene", scene);
            }
            // This is the only place a result is set; finishing without it returns the Android
            // default, RESULT_CANCELED.
            setResult(RESULT_OK, intent);
        }
        finish();
    }
}
