/*
 * Turns a notification tap into an in-app jump and then closes itself without animation.
 * createIntent stores a Jumper as JSON in the "jumper" extra. The first onPostResume parses that
 * extra and runs the jump. The shared handled flag then decides the outcome: a jump that reports
 * it has finished, a returning activity result, or an unusable extra makes the next step call
 * onSelectionChanged. The finished flag keeps onSelectionChanged from running more than once.
 */
package com.netease.nieapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.util.JsonHelper;
import com.netease.nieapp.util.StringUtils;

public class NotificationLauncherActivity extends BaseActivity {

    /**
     * False while a jump is still pending. onPostResume starts a jump while it is false and closes
     * the activity once it is true.
     */
    private boolean handled;
    private boolean finished;

    public NotificationLauncherActivity() {
        this.handled = this.finished = false;
    }

    public static Intent createIntent(Context context, Jumper jumper) {
        String json = new JsonHelper().toJson(jumper);
        Intent intent = new Intent(context, NotificationLauncherActivity.class);
        // If an instance is already on top, it gets the new extra through onNewIntent instead of
        // being stacked again.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("jumper", json);
        return intent;
    }

    private boolean launchJumper(Intent intent) {
        if (intent == null) {
            return false;
        } else {
            String str = intent.getStringExtra("jumper");
            if (StringUtils.isEmpty(str)) {
                return false;
            } else {
                Jumper jumper2 = new JsonHelper().fromJson(str, Jumper.class);
                if (jumper2 == null) {
                    return false;
                } else {
                    Jumper jumper = jumper2.normalize();
                    // Reset before jumping, so only the callback or a returning result marks this
                    // jump as done.
                    this.handled = false;
                    jumper.jump(this, new Bundle(), 0, new Jumper.OnFinishCallback() {
                        @Override
                        public void onFinish() {
                            handled = true;
                            onSelectionChanged();
                        }
                    });
                    return true;
                }
            }
        }
    }

    // Closes this activity once; brings up the app if this was the task root.
    private void onSelectionChanged() {
        if (!finished) {
            finished = true;
            finish();
            // Passing zero resources removes the closing animation.
            overridePendingTransition(0, 0);
            if (isTaskRoot()) {
                startActivity(getPackageManager().getLaunchIntentForPackage("com.netease.nieapp"));
                overridePendingTransition(0, 0);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.handled = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.handled = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent matters because onPostResume reads getIntent; without it a reused instance
        // would replay the old jumper.
        this.handled = false;
        setIntent(intent);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (!this.handled) {
            // launchJumper returns false for a null intent, an empty extra or JSON that parses to
            // null, and then the activity closes at once.
            if (!this.launchJumper(this.getIntent())) {
                this.handled = true;
                this.onSelectionChanged();
                return;
            }
        } else {
            // Reached after the jump's callback or onActivityResult has set handled, for example
            // when the user comes back from the jumped-to screen.
            this.onSelectionChanged();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // Every activity started for a result from here opens with no transition.
        this.overridePendingTransition(0, 0);
    }
}
