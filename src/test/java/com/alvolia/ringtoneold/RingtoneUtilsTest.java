/*
 * Tests RingtoneUtils directly, without launching the app except for the market test. It covers
 * the font scale per density band, the JSON cache of a category's ringtones, the network check's
 * failure path, and the two fallbacks of opening the store. Setup wires HomeScreen's static
 * preferences by hand, because no HomeScreen onCreate runs before these calls.
 */
package com.alvolia.ringtoneold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** The rules in RingtoneUtils that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class RingtoneUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        HostMedia.register(context);
        // The cache tests read and write through these statics, so they must point at the
        // "settings" file before any call.
        HomeScreen.settingsPrefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        HomeScreen.prefsEditor = HomeScreen.settingsPrefs.edit();
    }

    @Test
    public void scaleForDensityAddsTheStepOfEachBand() {
        // The bands step by 0.25 up to 320 dpi, with 241 already in the 0.5 band, and then by 0.75
        // for every 40 dpi from 360, for example 480 dpi adds 4.
        int[] densityDpi = {160, 240, 241, 280, 320, 360, 400, 440, 480, 520, 560, 561};
        float[] step = {0, 0.25f, 0.5f, 0.5f, 0.75f, 1.75f, 2.5f, 3.25f, 4, 4.75f, 5.5f, 6.25f};
        for (int i = 0; i < densityDpi.length; i++) {
            Configuration configuration = new Configuration(context.getResources().getConfiguration());
            configuration.densityDpi = densityDpi[i];
            Context scaled = context.createConfigurationContext(configuration);
            assertEquals(densityDpi[i] + " dpi", 14.6f + step[i], RingtoneUtils.scaleForDensity(14.6f, scaled), 1e-4);
        }
    }

    @Test
    public void categoriesAreCachedAsJsonAndAnUnknownIdIsEmpty() {
        // The first call builds the category and caches it as JSON under PUSHBUTTON.
        assertEquals("Attention Chirping", RingtoneUtils.getRingtones(context, 2).get(0).getName());
        String cached = HomeScreen.settingsPrefs.getString("PUSHBUTTON", null);
        HomeScreen.prefsEditor.putString("PUSHBUTTON", cached.replace("Attention Chirping", "Cached")).commit();
        // The edited name comes back, so a later call reads the cache instead of rebuilding the
        // list.
        assertEquals("Cached", RingtoneUtils.getRingtones(context, 2).get(0).getName());
        assertEquals(20, RingtoneUtils.getRingtones(context, 2).size());

        // An unknown id gives an empty list and caches nothing, leaving only the one entry written
        // above.
        assertTrue(RingtoneUtils.getRingtones(context, 4).isEmpty());
        assertEquals(1, HomeScreen.settingsPrefs.getAll().size());
    }

    @Test
    public void networkTestReportsAFailureAndCountsItOffline() {
        // A context that returns no system services makes the network check fail inside its own
        // try block.
        Context broken = new ContextWrapper(context) {
            @Override
            public Object getSystemService(String name) {
                return null;
            }
        };
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The error reporter prints to standard output, so output is captured to check its method
        // line and restored in finally.
        System.setOut(new PrintStream(printed, true));
        try {
            assertFalse(RingtoneUtils.isNetworkAvailable(broken));
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("Exception Method: isNetworkAvailable"));
        assertTrue(RingtoneUtils.isNetworkAvailable(context));
    }

    @Test
    public void openMarketFallsBackToTheWebStoreThenToAToast() throws Exception {
        HomeScreen activity = new AppDriver().launch().home;
        // With activity checking on, startActivity fails for intents that nothing resolves, so
        // only the browser registered below can open the web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=x"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(web, browser);
        RingtoneUtils.openMarket(activity, "details?id=x");
        // The market intent for x is not resolved, so openMarket falls back to the web store URL.
        assertEquals(web.getData(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());

        RingtoneUtils.openMarket(activity, "details?id=y");
        // Nothing resolves either form for y, so the only result is a toast.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not open Android market"));
    }
}
