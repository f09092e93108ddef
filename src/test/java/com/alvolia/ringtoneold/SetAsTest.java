/*
 * Checks that the action sheet's three rows make the chosen sound the default of their own type.
 * Each pick is checked by comparing the bytes behind the new default URI with the raw resource,
 * reading the media store title, and comparing the defaults of every type before and after a tap.
 */
package com.alvolia.ringtoneold;

import static android.media.RingtoneManager.TYPE_ALARM;
import static android.media.RingtoneManager.TYPE_NOTIFICATION;
import static android.media.RingtoneManager.TYPE_RINGTONE;
import static com.alvolia.ringtoneold.AppDriver.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Objects;

/** The action sheet's rows make the chosen sound the system's default of their type. */
@RunWith(RobolectricTestRunner.class)
public class SetAsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver().launch();
    }

    @Test
    public void chosenSoundsBecomeTheDefaultAlarmAndRingtone() throws Exception {
        // The notification default is saved first, to show later that setting an alarm and a
        // ringtone leaves it alone.
        Uri notification = RingtoneManager.getActualDefaultRingtoneUri(context, TYPE_NOTIFICATION);
        tap(app.choose(app.categories(), 1), R.id.select_alarm);
        Uri alarm = RingtoneManager.getActualDefaultRingtoneUri(context, TYPE_ALARM);
        // Equal bytes show that the copy loop wrote the whole raw resource into the new media
        // store entry.
        assertArrayEquals(raw(R.raw.classic_rotary_american_phone), bytes(alarm));
        assertEquals("American Phone is now set as alarm tone for new alarms.", ShadowToast.getTextOfLatestToast());

        tap(app.choose(app.popular(), 8), R.id.setAsRingtone);
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(context, TYPE_RINGTONE);
        assertArrayEquals(raw(R.raw.push_button_attention_chirping), bytes(ringtone));
        // The inserted entry's title is the full name that HomeScreen kept, not the short name
        // shown on the sheet.
        try (Cursor row = context.getContentResolver().query(ringtone,
                new String[] {MediaStore.MediaColumns.TITLE}, null, null, null)) {
            row.moveToFirst();
            assertEquals("Push Attention Chirping", row.getString(0));
        }
        assertEquals(alarm, RingtoneManager.getActualDefaultRingtoneUri(context, TYPE_ALARM));
        assertEquals(notification, RingtoneManager.getActualDefaultRingtoneUri(context, TYPE_NOTIFICATION));
    }

    @Test
    public void eachRowSetsOnlyItsOwnType() {
        View sheet = app.choose(app.categories(), 2);
        // The rows follow target codes 0, 1 and 2, which HomeScreen maps through targetTypes to
        // ringtone, alarm and notification.
        int[] rows = {R.id.setAsRingtone, R.id.select_alarm, R.id.select_notification};
        int[] types = {TYPE_RINGTONE, TYPE_ALARM, TYPE_NOTIFICATION};
        for (int i = 0; i < rows.length; i++) {
            Uri[] before = defaults(types);
            tap(sheet, rows[i]);
            Uri[] after = defaults(types);
            for (int type = 0; type < types.length; type++) {
                // Only the type that matches the tapped row may change; for example the alarm row
                // must leave the ringtone and notification defaults as they were.
                assertEquals("row " + i + ", type " + type, i == type, !Objects.equals(before[type], after[type]));
            }
        }
    }

    private Uri[] defaults(int[] types) {
        Uri[] uris = new Uri[types.length];
        for (int i = 0; i < types.length; i++) {
            uris[i] = RingtoneManager.getActualDefaultRingtoneUri(context, types[i]);
        }
        return uris;
    }

    /**
     * Reads the whole raw resource as the expected bytes.
     */
    private byte[] raw(int resId) throws Exception {
        try (InputStream in = context.getResources().openRawResource(resId)) {
            return in.readAllBytes();
        }
    }

    /**
     * Reads what the default URI points at through the content resolver, which is the copy that
     * onTargetSelected wrote.
     */
    private byte[] bytes(Uri uri) throws Exception {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }
}
