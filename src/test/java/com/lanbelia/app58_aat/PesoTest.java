/*
 * Robolectric tests of the weight diary: a unit prompt picks kilograms with its positive button or
 * pounds with its negative one, and Save reads the weight from etDatePeso, refuses invalid values
 * with a toast and keeps one entry per date in the diario_peso database. Weights are stored in
 * kilograms and shown in the chosen unit, the list runs newest first, a tap loads a row back into
 * the field and a long press deletes it.
 */
package com.lanbelia.app58_aat;

import static com.lanbelia.app58_aat.Helpers.*;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbelia.app58_aat.activities.Main_Activity;
import com.lanbelia.app58_aat.activities.Peso_Diary_Activity;
import com.lanbelia.app58_aat.data.JDiarioPesoBD;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PesoTest {
    /**
     * Today's date in the form the list rows show and PesoGetFecha takes, computed once when the
     * class loads.
     */
    private static final String HOY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    /**
     * Types the value and calls the Save handler directly, passing null for the clicked view.
     */
    private static void save(Peso_Diary_Activity peso, String valor) {
        ((EditText) peso.findViewById(R.id.etDatePeso)).setText(valor);
        peso.btnPesoSave_Click(null);
    }

    /**
     * Declaring a text method here hides the statically imported Helpers.text overloads, which is
     * why list cells are read with Helpers.text written out.
     */
    private static String text(Peso_Diary_Activity peso, int id) {
        return ((TextView) peso.findViewById(id)).getText().toString();
    }

    /**
     * Checks that the unit prompt is the dialog shown, then answers it: positive picks kg,
     * negative picks lib.
     */
    private static Peso_Diary_Activity openWithUnit(int button) {
        Peso_Diary_Activity peso = open(Peso_Diary_Activity.class, null);
        AlertDialog unidad = dialog();
        assertEquals(peso.getString(R.string.msg_peso_ud), message(unidad));
        press(unidad, button);
        return peso;
    }

    @Test
    public void weightAsksTheUnitThenSavesListsShowsAndDeletes() {
        Main_Activity main = open(Main_Activity.class, null);
        click(main.findViewById(R.id.gridView), 2);
        assertEquals(Peso_Diary_Activity.class.getName(), started(main).getComponent().getClassName());

        Peso_Diary_Activity peso = openWithUnit(AlertDialog.BUTTON_POSITIVE);
        assertEquals("kg", text(peso, R.id.tvPesoUD));
        save(peso, "70.5");
        assertEquals(peso.getString(R.string.etiq_pd_item_updated), message(dialog()));
        ListView lista = peso.findViewById(R.id.mylist);
        assertEquals(1, lista.getAdapter().getCount());
        assertEquals(HOY, Helpers.text(lista, 0, R.id.tvFecha));
        assertEquals("70.5 kg", Helpers.text(lista, 0, R.id.tvPeso));

        ((EditText) peso.findViewById(R.id.etDatePeso)).setText("");
        // Clearing the field first proves that the tap, not the earlier save, puts the row's
        // weight back.
        click(lista, 0);
        assertEquals("70.5", text(peso, R.id.etDatePeso));

        lista.getOnItemLongClickListener().onItemLongClick(lista, null, 0, 0);
        assertEquals(peso.getString(R.string.msg_ed_delete), message(dialog()));
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, ((ListView) peso.findViewById(R.id.mylist)).getAdapter().getCount());

        // The unit is kept: the next visit shows the last weight in it
        save(peso, "71");
        // A second instance reads the kept unit and the last saved weight, shown with one decimal
        // as 71.0.
        Peso_Diary_Activity otra = open(Peso_Diary_Activity.class, null);
        assertEquals("kg", text(otra, R.id.tvPesoUD));
        assertEquals("71.0", text(otra, R.id.etDatePeso));
    }

    @Test
    public void poundsAreStoredAsKilogramsAndTheUnitCanChange() {
        Peso_Diary_Activity peso = openWithUnit(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("lib", text(peso, R.id.tvPesoUD));
        save(peso, "220");
        // 220 lb at about 0.4536 kg per pound is about 99.79 kg, which is what the database holds,
        // while the row still shows the typed value in lib.
        assertEquals(99.79, new JDiarioPesoBD(peso, "diario_peso", 1).PesoGetFecha(HOY), 0.01);
        assertEquals("220.0 lib", Helpers.text(peso.findViewById(R.id.mylist), 0, R.id.tvPeso));

        peso.btnChangeUnit_Click(null);
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        // Switching to kg converts the stored 99.79 for display and rounds it to one decimal,
        // giving 99.8.
        assertEquals("99.8 kg", Helpers.text(peso.findViewById(R.id.mylist), 0, R.id.tvPeso));
        // The weight in the field follows the unit, so Save keeps it
        assertEquals("99.8", text(peso, R.id.etDatePeso));
        peso.btnPesoSave_Click(null);
        // Saving that field replaces today's 99.79 with 99.8, since a date keeps one entry.
        assertEquals(99.8, new JDiarioPesoBD(peso, "diario_peso", 1).PesoGetFecha(HOY), 0.01);
    }

    @Test
    public void emptyNonNumericZeroAndNegativeWeightsAreRefused() {
        Peso_Diary_Activity peso = openWithUnit(AlertDialog.BUTTON_POSITIVE);
        for (String valor : new String[]{"", "abc", "0", "-5"}) {
            // The toast record is cleared for each value so the latest toast comes from this save;
            // the value is the assertion message, naming the input that failed.
            ShadowToast.reset();
            save(peso, valor);
            assertEquals(valor, peso.getString(R.string.aviso_ud_peso), ShadowToast.getTextOfLatestToast());
        }
        assertEquals(0, new JDiarioPesoBD(peso, "diario_peso", 1).PesoGetDiario().size());
    }

    @Test
    public void aDateKeepsOneEntryAndTheListIsNewestFirst() {
        Peso_Diary_Activity peso = openWithUnit(AlertDialog.BUTTON_POSITIVE);
        new JDiarioPesoBD(peso, "diario_peso", 1).PesoAddDiario("2020-01-01", 80f);
        save(peso, "70");
        // The second save on the same date replaces the first, so two rows remain and today's
        // shows 72.
        save(peso, "72");
        ListView lista = peso.findViewById(R.id.mylist);
        assertEquals(2, lista.getAdapter().getCount());
        assertEquals("72.0 kg", Helpers.text(lista, 0, R.id.tvPeso));
        assertEquals("2020-01-01", Helpers.text(lista, 1, R.id.tvFecha));

        // A tapped row's weight is saved to that row's date
        click(lista, 1);
        save(peso, "81");
        JDiarioPesoBD diario = new JDiarioPesoBD(peso, "diario_peso", 1);
        assertEquals(81, diario.PesoGetFecha("2020-01-01"), 0.01);
        assertEquals(72, diario.PesoGetFecha(HOY), 0.01);
    }

    @Test
    public void theFirstDateIsTheEarliestSavedWeight() {
        JDiarioPesoBD diario = new JDiarioPesoBD(RuntimeEnvironment.getApplication(), "diario_peso", 1);
        diario.PesoAddDiario("2026-12-03", 70f);
        // The later date is inserted first, so getFechaIni has to pick the earliest date rather
        // than the first row inserted.
        diario.PesoAddDiario("2026-11-20", 71f);
        assertEquals("2026-11-20", diario.getFechaIni());
    }
}
