/*
 * Checks the exercise diary both through the screens and through JVideosDiarioBD. Marking a video
 * done adds it under the current date. Entries group by date with the newest date first. An empty
 * diary shows an alert instead of opening the diary screen.
 */
package com.lanbelia.app58_aat;

import static com.lanbelia.app58_aat.Helpers.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lanbelia.app58_aat.activities.Diario_Activity;
import com.lanbelia.app58_aat.activities.Main_Activity;
import com.lanbelia.app58_aat.activities.Videos_Activity;
import com.lanbelia.app58_aat.data.JVideosDiarioBD;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiarioTest {
    /**
     * Builds the row with no view to reuse and no parent, then reads its text; group does the same
     * with tvFecha.
     */
    private static String child(ExpandableListAdapter adapter, int group, int child) {
        return ((TextView) adapter.getChildView(group, child, false, null, null).findViewById(R.id.tvNombre)).getText().toString();
    }

    private static String group(ExpandableListAdapter adapter, int group) {
        return ((TextView) adapter.getGroupView(group, false, null, null).findViewById(R.id.tvFecha)).getText().toString();
    }

    @Test
    public void aVideoMarkedDoneShowsInTheDiaryUnderToday() {
        Intent strength = new Intent().putExtra("cat_id", 2).putExtra("cat_nombre", "Strength");
        Videos_Activity videos = open(Videos_Activity.class, strength);
        // Opens the second video of category 2. Returning RESULT_CANCELED from the screen it
        // starts brings up the done dialog, and its positive button stores the entry.
        click(videos.findViewById(R.id.mylist), 1);
        shadowOf(videos).receiveResult(started(videos), Activity.RESULT_CANCELED, null);
        AlertDialog hecho = dialog();
        assertEquals(videos.getString(R.string.title_exercise_realized), shadowOf(hecho).getTitle().toString());
        press(hecho, AlertDialog.BUTTON_POSITIVE);

        Main_Activity main = open(Main_Activity.class, null);
        click(main.findViewById(R.id.gridView), 1);
        Diario_Activity diario = open(Diario_Activity.class, started(main));
        ExpandableListAdapter adapter = ((ExpandableListView) diario.findViewById(android.R.id.list)).getExpandableListAdapter();
        assertEquals(1, adapter.getGroupCount());
        // The group title is the date in yyyy-MM-dd form, the text by which getDiario compares
        // rows to group them.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), group(adapter, 0));
        assertEquals(1, adapter.getChildrenCount(0));
        assertEquals("Strength 2", child(adapter, 0, 0));
    }

    @Test
    public void theDiaryGroupsByDateNewestFirst() {
        Context app = RuntimeEnvironment.getApplication();
        JVideosDiarioBD bd = new JVideosDiarioBD(app, app.getString(R.string.bd_diario), 1);
        // Rows are added out of date order. getDiario sorts by date descending and then _id
        // ascending, so the later date comes first and the earlier date lists its two videos in
        // insertion order, 4 then 5.
        bd.AddDiarioItem("2026-01-10", 4);
        bd.AddDiarioItem("2026-03-02", 7);
        bd.AddDiarioItem("2026-01-10", 5);

        ExpandableListAdapter adapter = ((ExpandableListView) open(Diario_Activity.class, null)
                .findViewById(android.R.id.list)).getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        assertEquals("2026-03-02", group(adapter, 0));
        assertEquals("Stretching 1", child(adapter, 0, 0));
        assertEquals("2026-01-10", group(adapter, 1));
        assertEquals(2, adapter.getChildrenCount(1));
        assertEquals("Strength 1", child(adapter, 1, 0));
        assertEquals("Strength 2", child(adapter, 1, 1));
    }

    @Test
    public void anEmptyDiaryShowsAnAlertInsteadOfTheDiary() {
        Main_Activity main = open(Main_Activity.class, null);
        click(main.findViewById(R.id.gridView), 1);
        // With the diary empty, the grid's second item starts no activity, and the alert's message
        // is the empty-diary text.
        assertNull(started(main));
        assertEquals(main.getString(R.string.title_diario_vacio), message(dialog()));
    }
}
