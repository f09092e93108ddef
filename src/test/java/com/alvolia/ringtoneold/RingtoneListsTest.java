/*
 * Checks the list rules against cached category data. It seeds the "settings" preferences with
 * JSON before launch, then reads duration texts, item counts, view types and the full name that a
 * popular choice hands to HomeScreen.
 */
package com.alvolia.ringtoneold;

import static com.alvolia.ringtoneold.AppDriver.row;
import static com.alvolia.ringtoneold.AppDriver.tap;
import static com.alvolia.ringtoneold.AppDriver.text;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The rules of the two lists: the duration text, the ad rows and the popular index past them. */
@RunWith(RobolectricTestRunner.class)
public class RingtoneListsTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @Test
    public void durationsShowAsMinutesAndTwoDigitSeconds() {
        // The ROTARY entries use "name" and the POPULAR entries use "title". Durations are in
        // milliseconds, for example 75000 ms is 75 s and shows as "01:15", and 125000 ms shows as
        // "02:05".
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit()
                .putString("ROTARY", "[{\"name\":\"A\",\"duration\":5000.0},{\"name\":\"B\",\"duration\":12000.0},"
                        + "{\"name\":\"C\",\"duration\":75000.0}]")
                .putString("POPULAR", "[{\"title\":\"C\",\"duration\":9000.0},{\"title\":\"D\",\"duration\":45000.0},"
                        + "{\"title\":\"E\",\"duration\":125000.0}]")
                .commit();
        app.launch();
        assertEquals("00:05", text(row(app.categories(), 1), R.id.ringtone_duration));
        assertEquals("00:12", text(row(app.categories(), 2), R.id.ringtone_duration));
        assertEquals("01:15", text(row(app.categories(), 3), R.id.ringtone_duration));
        assertEquals("00:09", text(row(app.popular(), 1), R.id.ringtone_duration));
        assertEquals("00:45", text(row(app.popular(), 2), R.id.ringtone_duration));
        assertEquals("02:05", text(row(app.popular(), 3), R.id.ringtone_duration));
    }

    @Test
    public void adsTakeEverySeventhRowAndPopularChoicesSkipThem() {
        // A cached category long enough for a fifth ad row.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit()
                .putString("ROTARY", "[" + String.join(",", Collections.nCopies(25, "{\"name\":\"R\"}")) + "]").commit();
        app.launch();
        // Twenty-five ringtones need ad rows at 0, 7, 14, 21 and 28, which makes 30 rows, so row
        // 28 is the fifth ad.
        assertEquals(25 + 5, app.categories().getAdapter().getItemCount());
        assertEquals("Placeholder ad", text(row(app.categories(), 28), R.id.native_ad_title));
        // Switching to category_2 gives both lists 24 or more rows, so the loop below can check
        // positions 0 to 23 in each.
        tap(app.screen(CategoriesFragment.class), R.id.category_2);
        RecyclerView categories = app.categories();
        assertEquals(20 + 4, categories.getAdapter().getItemCount());
        RecyclerView popular = app.popular();
        assertEquals(22 + 4, popular.getAdapter().getItemCount());
        for (int position = 0; position < 24; position++) {
            // View type 2 is an ad row, at every position divisible by 7, and type 1 is a
            // ringtone.
            int type = position % 7 == 0 ? 2 : 1;
            assertEquals("row " + position, type, categories.getAdapter().getItemViewType(position));
            assertEquals("row " + position, type, popular.getAdapter().getItemViewType(position));
        }

        // The ringtone index is the position minus position/7 minus 1, for example position 15
        // gives 15 - 2 - 1 = 12 and position 25 gives 25 - 3 - 1 = 21.
        int[] positions = {1, 6, 8, 13, 15, 22, 25};
        int[] ringtones = {0, 5, 6, 11, 12, 18, 21};
        for (int i = 0; i < positions.length; i++) {
            app.choose(popular, positions[i]);
            assertEquals(RingtoneUtils.popularFullNames[ringtones[i]], app.home.ringtoneFileName);
        }
    }
}
