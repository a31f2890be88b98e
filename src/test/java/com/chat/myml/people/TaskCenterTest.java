/*
 * Opens the sign/task screen for a fresh account and waits for the novice task list to fill. After
 * a forced layout it checks the title of the first row against the expected task name.
 */
package com.chat.myml.people;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.myml.BackendTest;
import com.chat.myml.R;
import com.chat.myml.ui.activity.SignActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The task centre lists the novice tasks the server holds. */
public class TaskCenterTest extends BackendTest {

    @Test
    public void noviceTasksAreListed() {
        signIn("13900062001");
        SignActivity screen = Robolectric.buildActivity(SignActivity.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.rv_novice_tasks);
        // The adapter may be attached or filled only after the response arrives, so both
        // conditions are polled.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        // Measuring and laying out make the row at position 0 have a view holder to read.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        assertEquals("上传头像", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_task_title)).getText().toString());
    }
}
