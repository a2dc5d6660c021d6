/*
 * Runs the ad features end to end under Robolectric: the sync from the ad server at launch, the
 * screens started on returns, the promo wall list, and how JADBD stores and keeps rows. Most tests
 * write rows straight into the "ads" database with storeAd or storePromos before opening a screen.
 * The sync tests instead point the app at an ad server data folder and run the splash.
 */
package com.lanbelia.app58_aat;

import static com.lanbelia.app58_aat.Helpers.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.adsdk.sdk.waterfall.Banner;
import com.lanbelia.app58_aat.activities.Categorias_Activity;
import com.lanbelia.app58_aat.activities.Main_Activity;
import com.lanbelia.app58_aat.ads.Ad_Activity;
import com.lanbelia.app58_aat.ads.Ad_MoreApps_Activity;
import com.lanbelia.app58_aat.ads.Ad_PromoApps_Activity;
import com.lanbelia.app58_aat.ads.JAd;
import com.lanbelia.app58_aat.ads.JADBD;
import com.lanbelia.app58_aat.ads.JApp;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Uses the same database name and version as storeAd, so rows written by either land in one
     * database.
     */
    private static JADBD bd() {
        return new JADBD(RuntimeEnvironment.getApplication(), "ads", 1);
    }

    /**
     * Two promo apps: the first is flagged new (last field 1) and the second is not.
     */
    private static void storePromos() {
        bd().updatePromo(new ArrayList<>(Arrays.asList(
                new JApp(1, "One", "First app", "http://apps.example/one", 1),
                new JApp(2, "Two", "Second app", "http://apps.example/two", 0))));
    }

    @Test
    public void theSyncFillsTheSlotsAndAPromoBannerOpensItsApp() throws Exception {
        // launch runs the sync against the server's own data folder, so the slots checked below
        // come from that data and not from storeAd.
        Main_Activity main = launch();

        LinearLayout top = main.findViewById(R.id.llAdTop);
        assertEquals(View.VISIBLE, top.getVisibility());
        // Clicking the top area's first child opens the first promo app's link.
        top.getChildAt(0).performClick();
        assertEquals("http://apps.example/one", started(main).getDataString());

        LinearLayout bottom = main.findViewById(R.id.llAdBottom);
        Banner mobfox = main.findViewById(R.id.mobfox_ban_bot);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        // The bottom area holds the bottom banner view as its first child, and that view is shown.
        assertEquals(mobfox, bottom.getChildAt(0));
        assertEquals(View.VISIBLE, mobfox.getVisibility());
    }

    @Test
    public void returnsAlternateTheWallAndThePromoScreen() {
        storePromos();
        // Activity id 1 gets 2 in the interstitial slot and the wall in the last slot.
        storeAd(1, 0, 0, 2, Ad_Activity.AD_OUR_WALL);
        Main_Activity main = open(Main_Activity.class, null);
        click(main.findViewById(R.id.gridView), 0);
        Intent categorias = started(main);

        // The same started intent is answered twice. The first return starts the wall and the
        // second starts the promo screen.
        shadowOf(main).receiveResult(categorias, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(Ad_MoreApps_Activity.class.getName(), started(main).getComponent().getClassName());

        shadowOf(main).receiveResult(categorias, Activity.RESULT_CANCELED, null);
        idle();
        Intent promo = started(main);
        assertEquals(Ad_PromoApps_Activity.class.getName(), promo.getComponent().getClassName());

        Ad_PromoApps_Activity pantalla = open(Ad_PromoApps_Activity.class, promo);
        // The promo screen's image opens the second promo app's link, and its close button
        // finishes the screen.
        pantalla.findViewById(R.id.ivPromoApp).performClick();
        assertEquals("http://apps.example/two", started(pantalla).getDataString());
        pantalla.btnClose_Click(null);
        assertTrue(pantalla.isFinishing());
    }

    @Test
    public void moreAppsListsThePromoAppsAndOpensTheTappedOne() {
        storePromos();
        storeAd(1, 0, 0, 0, Ad_Activity.AD_OUR_WALL);
        Main_Activity main = open(Main_Activity.class, null);
        main.btnMoreApps_Click(null);

        Ad_MoreApps_Activity wall = open(Ad_MoreApps_Activity.class, started(main));
        ListView lista = wall.findViewById(R.id.lvMoreApps);
        assertEquals(2, lista.getAdapter().getCount());
        assertEquals("One", text(lista, 0, R.id.tvPubliWallItemTitle));
        assertEquals("Second app", text(lista, 1, R.id.tvPubliWallItemDesc));
        // The new badge follows the last field: 1 shows it, and 0 leaves it INVISIBLE rather than
        // GONE.
        assertEquals(View.VISIBLE, lista.getAdapter().getView(0, null, lista).findViewById(R.id.ivPubliWallItemNew).getVisibility());
        assertEquals(View.INVISIBLE, lista.getAdapter().getView(1, null, lista).findViewById(R.id.ivPubliWallItemNew).getVisibility());
        click(lista, 1);
        assertEquals("http://apps.example/two", started(wall).getDataString());
    }

    @Test
    public void theMobFoxInterstitialAlsoPlaysItsVideo() {
        // Activity id 2 has only its last slot set. After a return to Categorias_Activity, the
        // test looks for the video line under that log tag.
        storeAd(2, 0, 0, 0, Ad_Activity.AD_MOBFOX);
        Categorias_Activity categorias = open(Categorias_Activity.class, null);
        click(categorias.findViewById(R.id.gridView), 0);
        shadowOf(categorias).receiveResult(started(categorias), Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(ShadowLog.getLogsForTag("MobFox").stream().anyMatch(l -> l.msg.equals("MobFox video shown")));
    }

    @Test
    public void withNoStoredRowAScreenShowsNoAds() {
        // No row is stored here, so getAd's all-zero default leaves both ad areas GONE.
        Main_Activity main = open(Main_Activity.class, null);
        assertEquals(View.GONE, main.findViewById(R.id.llAdTop).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.llAdBottom).getVisibility());
    }

    @Test
    public void aLaterRowReplacesTheStoredOne() {
        assertTrue(bd().updateAds(new JAd(3, 1, 2, 3, 4)));
        // Same id 3, so INSERT OR REPLACE leaves only this row, negative slots included.
        assertTrue(bd().updateAds(new JAd(3, -1, 0, -5, Ad_Activity.AD_OUR_WALL)));
        JAd ad = bd().getAd(3);
        assertEquals(-1, ad.getBanTop());
        assertEquals(0, ad.getBanBottom());
        assertEquals(-5, ad.getInters());
        assertEquals(Ad_Activity.AD_OUR_WALL, ad.getMoreApps());
    }

    @Test
    public void anEmptyPromoAnswerKeepsTheStoredPromos() throws Exception {
        storePromos();
        Path datos = Files.createTempDirectory("adserver");
        // Both server answers are empty JSON arrays.
        Files.writeString(datos.resolve("sw_apps_ad_sync.json"), "[]");
        Files.writeString(datos.resolve("sw_apps_promo.json"), "[]");
        adServer(datos);
        splash();
        // The two promo apps stored before the sync are still there after it.
        assertEquals(2, bd().getPromoApps().size());
    }

    @Test
    public void aFailedSyncStillOpensTheMainMenu() throws Exception {
        // An empty folder gives the server nothing to answer, yet the splash still opens
        // Main_Activity.
        adServer(Files.createTempDirectory("adserver"));
        assertEquals(Main_Activity.class.getName(), splash().getComponent().getClassName());
    }
}
