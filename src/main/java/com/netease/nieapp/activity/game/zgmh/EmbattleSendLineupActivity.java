/*
 * Lets the user give a title and description to a hero formation and queue it for upload. `start`
 * passes the heroes array. `onCreate` turns it into grid slots via `buildUnits` and shows them. A
 * text watcher keeps the send button enabled only while both fields are non-empty. A click
 * validates the text, converts each grid index into a lineup slot through `positionMap`, and
 * attaches the logged-in user, logging in first if needed. It then stores the lineup as pending in
 * `GameDataStore` and returns to `EmbattleStrategyActivity` with the "send_lineup" action.
 */
package com.netease.nieapp.activity.game.zgmh;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.model.zgmh.embattle.Lineup;
import com.netease.nieapp.model.zgmh.embattle.LineupUnit;
import com.netease.nieapp.model.zgmh.herodb.Hero;
import com.netease.nieapp.storage.GameDataStore;
import com.netease.nieapp.util.InputValidatorConfig;
import com.netease.nieapp.view.LimitedEditText;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EmbattleSendLineupActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    ToolbarView mToolbar;

    @Bind(R.id.embattle)
    GridView mEmbattle;

    @Bind(R.id.name)
    LimitedEditText mName;

    @Bind(R.id.desc)
    LimitedEditText mDesc;

    @Bind(R.id.send_btn)
    TextView mSendBtn;

    // Maps the grid cell index to the lineup slot number
    private static final SparseIntArray positionMap;
    static {
        // Cell i sits at row i/3, column i%3 and maps to slot 7 + row - 3*column, e.g. cell 0 → 7,
        // cell 5 (row 1, column 2) → 2, cell 8 → 3; unmapped keys read back as 0.
        positionMap = new SparseIntArray() {{
            put(0, 7);
            put(1, 4);
            put(2, 1);
            put(3, 8);
            put(4, 5);
            put(5, 2);
            put(6, 9);
            put(7, 6);
            put(8, 3);
        }};
    }

    /**
     * Guards `returnToStrategy` against a second entry while it is still running; it is reset once
     * `startActivity` has returned.
     */
    private boolean navigating = false;
    /**
     * Built once in `onCreate` from the intent's heroes and read by `submitLineup` to build the
     * lineup's units.
     */
    private EmbattleActivity.EmbattleSlot[] embattleUnits;

    /**
     * Reads the views fresh each call. While both fields have text, every call installs a new
     * click listener that replaces the previous one. The click disables the button first so
     * repeated taps cannot submit twice. The button stays disabled until the next text change,
     * resume or logout callback runs this method again.
     */
    private void updateSendButton() {
        String name = ((EditText) findViewById(R.id.name)).getText().toString();
        String desc = ((EditText) findViewById(R.id.desc)).getText().toString();
        if (name.length() < 1 || desc.length() < 1) {
            mSendBtn.setEnabled(false);
        } else {
            mSendBtn.setEnabled(true);
            mSendBtn.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    mSendBtn.setEnabled(false);
                    submitLineup();
                }
            });
        }
    }

    /**
     * Hides the soft keyboard of whichever field has focus, then brings the existing
     * `EmbattleStrategyActivity` to the front. `CLEAR_TOP` | `SINGLE_TOP` delivers the intent to
     * its `onNewIntent`, where "send_lineup" switches to the players' tab.
     */
    private void returnToStrategy() {
        if (!navigating) {
            navigating = true;
            InputMethodManager mgr =
                    (InputMethodManager) getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (mgr != null) {
                if (mName.isFocused()) {
                    mgr.hideSoftInputFromWindow(mName.getWindowToken(), 0);
                }
                if (mDesc.isFocused()) {
                    mgr.hideSoftInputFromWindow(mDesc.getWindowToken(), 0);
                }
            }
            Intent intent = new Intent(this, EmbattleStrategyActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("action", "send_lineup");
            startActivity(intent);
            navigating = false;
        }
    }

    /**
     * The array's indexes carry meaning: `buildUnits` uses each hero's index as its grid position,
     * so empty cells must be null entries rather than being removed.
     */
    public static void start(Context context, Hero[] heroes) {
        Intent intent = new Intent(context, EmbattleSendLineupActivity.class);
        intent.putExtra("heroes", heroes);
        context.startActivity(intent);
    }

    /**
     * Skips null entries but keeps the original index. For example, [A, null, B] yields two slots:
     * A at position 0 and B at position 2.
     */
    private EmbattleActivity.EmbattleSlot[] buildUnits(Hero[] heroes) {
        List<EmbattleActivity.EmbattleSlot> units = new ArrayList<>();
        for (int i = 0; i < heroes.length; i++) {
            if (heroes[i] == null) {
                continue;
            }
            EmbattleActivity.EmbattleSlot unit = new EmbattleActivity.EmbattleSlot();
            unit.position = i;
            unit.hero = heroes[i];
            units.add(unit);
        }
        return units.toArray(new EmbattleActivity.EmbattleSlot[units.size()]);
    }

    /**
     * Asks for confirmation before leaving the edit. Confirming returns to the strategy screen
     * without an "action" extra, so no tab switch happens there. Cancel only closes the dialog.
     */
    void onSelectionChanged() {
        new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AppTheme_Login))
                .setMessage("确定退出此次编辑吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(EmbattleSendLineupActivity.this, EmbattleStrategyActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * The title is checked before the description; the first failure shows that field's configured
     * message and stops. This leaves the send button disabled.
     */
    void submitLineup() {
        String name = ((EditText) findViewById(R.id.name)).getText().toString();
        String desc = ((EditText) findViewById(R.id.desc)).getText().toString();

        InputValidatorConfig.InputField title = InputValidatorConfig.getInstance().getLineupTitle();
        if (!title.isValid(name)) {
            Toast.makeText(getHostActivity(), title.getText(), Toast.LENGTH_SHORT).show();
            return;
        }

        InputValidatorConfig.InputField description = InputValidatorConfig.getInstance().getLineupDesc();
        if (!description.isValid(desc)) {
            Toast.makeText(getHostActivity(), description.getText(), Toast.LENGTH_SHORT).show();
            return;
        }

        final Lineup lineup = new Lineup();
        lineup.title = name;
        lineup.description = desc;
        lineup.units = new LineupUnit[embattleUnits.length];
        for (int i = 0; i < embattleUnits.length; i++) {
            LineupUnit unit = new LineupUnit();
            // A hero at grid index 3 gets lineup position 8 through `positionMap`.
            unit.unitId = embattleUnits[i].hero.heroId;
            unit.position = positionMap.get(embattleUnits[i].position);
            lineup.units[i] = unit;
        }

        LoginUser user = LoginManager.getInstance().getCurrentUser();
        // With no user, the upload completes inside the login callback. On logout the button is
        // re-evaluated so it can be tapped again.
        if (user == null) {
            LoginManager.getInstance().ensureLogin(getHostActivity(), new LoginManager.LoginCallback() {
                @Override
                public void onLoginSuccess(LoginUser user) {
                    lineup.player = user.toBasicUser();
                    GameDataStore.getInstance().addPendingLineup(user.userId, lineup);
                    returnToStrategy();
                }

                @Override
                public void onLogout() {
                    updateSendButton();
                }
            });
            // Stops here so the code below never runs with a null user.
            return;
        }

        lineup.player = user.toBasicUser();
        GameDataStore.getInstance().addPendingLineup(user.userId, lineup);
        returnToStrategy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_embattle_send_lineup);

        // Must follow `setContentView`, because the bound views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        mToolbar.setTitle("上传布阵");
        // The toolbar's up button goes through the confirmation dialog instead of navigating
        // directly.
        mToolbar.findViewById(R.id.toolbar_up).setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                onSelectionChanged();
            }
        });

        // Requires the "heroes" extra written by `start`. `copyOf` with `Hero[].class` turns the
        // untyped Parcelable array into a `Hero[]`; a non-Hero element would throw
        // `ArrayStoreException`.
        final Parcelable[] heroesNoCast = getIntent().getParcelableArrayExtra("heroes");
        Hero[] mHeroes = Arrays.copyOf(heroesNoCast, heroesNoCast.length, Hero[].class);
        embattleUnits = buildUnits(mHeroes);
        mEmbattle.setAdapter(new EmbattleActivity.EmbattleCellAdapter(embattleUnits, false));

        // Only `onTextChanged` acts, so the button state follows every edit of either field.
        TextWatcher inputWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSendButton();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        };
        mName.addTextChangedListener(inputWatcher);
        mDesc.addTextChangedListener(inputWatcher);

        // Sets the initial state, which is disabled while both fields start empty.
        updateSendButton();
        mName.setMaxLength(InputValidatorConfig.getInstance().getLineupTitle().getMinLength());
        mDesc.setMaxLength(InputValidatorConfig.getInstance().getLineupDesc().getMinLength());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-evaluates the button on return so a button disabled by an earlier click becomes
        // usable again.
        updateSendButton();
    }
}
