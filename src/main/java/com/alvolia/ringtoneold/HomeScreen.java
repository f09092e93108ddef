package com.alvolia.ringtoneold;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The launcher activity. It shows the categories screen and the popular screen in a pager, opens
 * the action sheet for the ringtone chosen in either one and the dialogs of its menu, and makes
 * the chosen sound the system's default ringtone, alarm or notification tone.
 */
public class HomeScreen extends FragmentActivity implements CategoriesFragment.CategoryRingtoneListener,
        PopularFragment.PopularRingtoneListener, RingtoneOptionsDialog.RingtoneTargetListener {

    /**
     * Static so that other classes and the tests can reach them. Both are null until the first
     * onCreate, so tests that never launch this activity set both themselves.
     */
    static SharedPreferences settingsPrefs;
    static SharedPreferences.Editor prefsEditor;
    /**
     * The lists' last scroll direction: 1 down, -1 up, 0 before any scroll.
     */
    static int scrollDirection = 0;

    /**
     * RingtoneManager's type for each target code of the action sheet: ringtone, alarm,
     * notification.
     */
    static final int[] targetTypes = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_ALARM,
            RingtoneManager.TYPE_NOTIFICATION};

    /**
     * Indexed by pager position and filled by ScreenAdapter.instantiateItem. Its length is also
     * the pager's page count.
     */
    private final Stoppable[] screens = new Stoppable[2];
    private int currentScreen = 0;
    String ringtoneFileName;
    int ringtoneResId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingsPrefs = getSharedPreferences("settings", MODE_PRIVATE);
        prefsEditor = settingsPrefs.edit();
        setContentView(R.layout.home_screen);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new ScreenAdapter(getSupportFragmentManager()));
        // The screen the user leaves stops its playback and hides its panel.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Relies on instantiateItem having stored the page being left. With two pages and
                // the pager's default offscreen limit of one, both pages exist after the first
                // layout.
                screens[currentScreen].stop();
                currentScreen = position;
            }
        });

        // Runs on every creation, including re-creation after a configuration change.
        RingtoneUtils.showRateDialog(getSupportFragmentManager());
    }

    private class ScreenAdapter extends FragmentPagerAdapter {
        ScreenAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 gives the popular screen.
            return position == 0 ? new CategoriesFragment() : new PopularFragment();
        }

        @Override
        public int getCount() {
            return screens.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "Categories" : "Popular";
        }

        // Also called for the fragments that the fragment manager restores.
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object fragment = super.instantiateItem(container, position);
            // Keeps the instance actually in use rather than one from getItem. After re-creation
            // the fragment manager hands back the restored fragment, and stop() must reach that
            // one.
            screens[position] = (Stoppable) fragment;
            return fragment;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item opens the same dialog, with its item id as the case id and no title.
        openDialog(item.getItemId(), null);
        return true;
    }

    private void openDialog(int caseId, String title) {
        RingtoneOptionsDialog dialog = new RingtoneOptionsDialog();
        Bundle args = new Bundle();
        args.putInt("CASE_ID", caseId);
        args.putString("TITLE", title);
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "Ringtone options");
    }

    @Override
    public void onRingtoneSelected(String name, String fileName, int resId) {
        // Both screens take the same path, so the action sheet behaves the same for either list.
        onRingtoneChosen(name, fileName, resId);
    }

    @Override
    public void onRingtoneChosen(String name, String fileName, int resId) {
        // onTargetSelected reads these two fields later. They must be set before the sheet opens.
        ringtoneFileName = fileName;
        ringtoneResId = resId;
        // Case id 100 selects the action sheet. Menu items pass their own ids, so the dialog tells
        // the two apart by this value.
        openDialog(100, name);
    }

    /**
     * Adds the chosen sound to the media store as a ringtone, alarm or notification sound, and
     * makes it the system's default for that type.
     */
    @Override
    public void onTargetSelected(int target) {
        ContentValues values = new ContentValues();
        // The raw sounds are taken as WAV, which is why ".wav" and the WAV MIME type are used. The
        // title keeps the bare name, e.g. "Push Attention Chirping".
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, ringtoneFileName + ".wav");
        values.put(MediaStore.MediaColumns.TITLE, ringtoneFileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/x-wav");
        // The RELATIVE_PATH column exists from API 29 on.
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES);
        // Target codes: 0 ringtone, 1 alarm, 2 notification, in the same order as targetTypes.
        // Exactly one flag is true.
        values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, target == 0);
        values.put(MediaStore.Audio.AudioColumns.IS_ALARM, target == 1);
        values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, target == 2);
        Uri uri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);

        try (InputStream in = getResources().openRawResource(ringtoneResId);
             OutputStream out = getContentResolver().openOutputStream(uri)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream. With 8192-byte chunks, a 20000-byte sound
            // takes three writes: 8192, 8192 and 3616.
            for (int count; (count = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            RingtoneUtils.errorReporter.report("HomeScreen", "onTargetSelected", e);
            // A failed copy leaves the system default unchanged.
            return;
        }
        // Done last, so the default is only changed after the whole sound has been copied.
        RingtoneManager.setActualDefaultRingtoneUri(this, targetTypes[target], uri);
    }
}
