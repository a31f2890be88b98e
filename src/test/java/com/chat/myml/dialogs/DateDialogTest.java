package com.chat.myml.dialogs;

import static org.junit.Assert.assertArrayEquals;

import androidx.appcompat.app.AppCompatActivity;

import com.chat.myml.BackendTest;
import com.chat.myml.R;
import com.chat.myml.ui.dialog.DateDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;

/** The birthday screens turn the dialog's month into Calendar.MONTH with month - 1: it must come 1-based. */
public class DateDialogTest extends BackendTest {

    @Test
    public void confirmGivesTheSetDateWithA1BasedMonth() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Calendar date = Calendar.getInstance();
        date.set(2002, Calendar.MARCH, 5);
        int[] picked = new int[3];
        new DateDialog.Builder(activity)
                .setDate(date.getTimeInMillis())
                .setListener((dialog, year, month, day) -> {
                    picked[0] = year;
                    picked[1] = month;
                    picked[2] = day;
                })
                .show()
                .findViewById(R.id.tv_ui_confirm).performClick();
        assertArrayEquals(new int[]{2002, 3, 5}, picked);
    }
}
