/*
 * Lets the user correct the clock used for one-time passwords, either automatically through one
 * button or manually through a time picker opened by the other. onCreate loads the layout and
 * attaches both click listeners. onCreateDialog builds the picker when dialog id 1 is requested,
 * and the chosen time goes to a TimeSetListener bound to this activity.
 */
package com.netease.mkeylibcore.activity;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;

import java.util.Calendar;

import com.netease.nieapp.R;
import text.codec.StringDecoder;

public class CalibrateActivity extends BaseActivity {
    /**
     * Both views must exist in the current layout, so this runs only after setContentView;
     * otherwise findViewById returns null and the calls throw.
     */
    private void setupButtons() {
        findViewById(R.id.auto_calibrate_button).setOnClickListener(new CalibrateClickListener(this));
        findViewById(R.id.manual_calibrate_button)
                .setOnClickListener(new ShowTimePickerClickListener(this));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set up UI
        setContentView(R.layout.mkeylib__activity_calibrate);
        setTitle(StringDecoder.decode(""));
        setupButtons();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        // Id 1 is the only dialog built here; any other id is handed to the base implementation.
        switch (id) {
            case 1: {
                // time picker preset to the current time, 24-hour view
                final Calendar c = Calendar.getInstance();
                // HOUR_OF_DAY gives 0 to 23, which matches the 24-hour mode, so at 2:05 pm the
                // picker opens at 14:05.
                final int hour = c.get(Calendar.HOUR_OF_DAY);
                final int minute = c.get(Calendar.MINUTE);

                dialog = new TimePickerDialog(this,
                        new TimeSetListener(this), hour, minute, true);
                dialog.setTitle(StringDecoder.decode(""));
                break;
            }
            default: {
                dialog = super.onCreateDialog(id);
                break;
            }
        }

        return dialog;
    }
}
