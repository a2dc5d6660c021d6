/*
 * Robolectric tests of video browsing: the home grid's first option leads to a categories grid, a
 * category to its list of videos, and a video to a view intent on a YouTube watch URL. The
 * categories and videos listed depend on the installed versionCode: version 1 shows three
 * categories and two warm-up videos, and version 2 adds CARDIO and Warm up 3.
 */
package com.lanbelia.app58_aat;

import static com.lanbelia.app58_aat.Helpers.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbelia.app58_aat.activities.Categorias_Activity;
import com.lanbelia.app58_aat.activities.Main_Activity;
import com.lanbelia.app58_aat.activities.Videos_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {
    @Test
    public void videosOpensTheCategoriesThenACategorysVideosThenTheVideo() {
        Main_Activity main = open(Main_Activity.class, null);
        click(main.findViewById(R.id.gridView), 0);
        // Opening with the intent that main started carries its extras, so the categories screen
        // receives what main passed.
        Categorias_Activity categorias = open(Categorias_Activity.class, started(main));

        // Sub-family 1 up to this version, in c_orden order
        GridView grid = categorias.findViewById(R.id.gridView);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("STRENGTH", text(grid, 0, R.id.tvCategoria));
        assertEquals("WARM UP", text(grid, 1, R.id.tvCategoria));
        assertEquals("STRETCHING", text(grid, 2, R.id.tvCategoria));
        ImageView imagen = grid.getAdapter().getView(1, null, grid).findViewById(R.id.image);
        // Row 1's icon is built from btn_cat_1; getView with no recycled view builds a fresh row.
        assertEquals(R.drawable.btn_cat_1, shadowOf(imagen.getDrawable()).getCreatedFromResId());

        click(grid, 1);
        Videos_Activity videos = open(Videos_Activity.class, started(categorias));
        // The header shows the tapped category's name in capitals.
        assertEquals("WARM UP", ((TextView) videos.findViewById(R.id.tvCategoriaSel)).getText().toString());

        // Warm up 3 belongs to a later version
        ListView lista = videos.findViewById(R.id.mylist);
        assertEquals(2, lista.getAdapter().getCount());
        View fila = lista.getAdapter().getView(1, null, lista);
        assertEquals("Warm up 2", ((TextView) fila.findViewById(R.id.tvItemNombre)).getText().toString());
        assertEquals("Time: 04:30", ((TextView) fila.findViewById(R.id.tvItemDuracion)).getText().toString());
        // The new badge is shown on the second video and hidden on the first.
        assertEquals(View.VISIBLE, fila.findViewById(R.id.ivItemNew).getVisibility());
        assertEquals(View.GONE, lista.getAdapter().getView(0, null, lista).findViewById(R.id.ivItemNew).getVisibility());
        ImageView miniatura = fila.findViewById(R.id.ivItemImg);
        assertEquals(R.drawable.ic_launcher, shadowOf(miniatura.getDrawable()).getCreatedFromResId());

        click(lista, 1);
        Intent video = started(videos);
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        // The watch URL ends with the tapped row's video id.
        assertEquals("http://www.youtube.com/watch?v=video00002", video.getDataString());
    }

    @Test
    public void aLaterVersionCodeShowsItsCategoriesAndVideos() {
        Context app = RuntimeEnvironment.getApplication();
        // The versionCode is raised before any screen opens, so both screens below read version 2.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        GridView grid = open(Categorias_Activity.class, null).findViewById(R.id.gridView);
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("CARDIO", text(grid, 3, R.id.tvCategoria));

        // The intent carries the cat_id and cat_nombre extras the videos screen reads by hand; id
        // 1 is the warm-up category.
        Intent warmUp = new Intent().putExtra("cat_id", 1).putExtra("cat_nombre", "Warm up");
        ListView lista = open(Videos_Activity.class, warmUp).findViewById(R.id.mylist);
        assertEquals(3, lista.getAdapter().getCount());
        // The third warm-up video appears last under version 2.
        assertEquals("Warm up 3", text(lista, 2, R.id.tvItemNombre));
    }
}
