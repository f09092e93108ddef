/*
 * Drives the app's user-facing jobs through AppDriver. It covers the categories list and its card
 * switches, the looping preview and what stops it, the popular list, the action sheet and its
 * cancel path, the menu's rate, feedback, privacy and about dialogs, the timed rate prompt, and
 * the offline case. The tests check results only through views, the shared "settings" preferences,
 * started intents, toasts and the MediaPlayer shadow.
 */
package com.alvolia.ringtoneold;

import static com.alvolia.ringtoneold.AppDriver.idle;
import static com.alvolia.ringtoneold.AppDriver.row;
import static com.alvolia.ringtoneold.AppDriver.tap;
import static com.alvolia.ringtoneold.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** The app's jobs, driven through HomeScreen as a user would. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @Test
    public void categoriesListRotaryWithFilledAdRowsAndKeepTheChosenCard() {
        RecyclerView list = app.launch().categories();
        // There are 18 ringtones plus ad rows at 0, 7 and 14, one for each started block of seven
        // rows, so the first ringtone sits at row 1.
        assertEquals(18 + 3, list.getAdapter().getItemCount());
        assertEquals("American Phone", text(row(list, 1), R.id.tvTitle));
        assertEquals("00:01", text(row(list, 1), R.id.ringtone_duration));
        for (int ad : new int[] {0, 7, 14}) {
            assertEquals("Placeholder ad", text(row(list, ad), R.id.native_ad_title));
        }

        // The cards are tapped in this order; each count is that category's ringtones plus its ad
        // rows, for example 20 ringtones take ads at 0, 7, 14 and 21.
        int[] cards = {R.id.category_2, R.id.category_1, R.id.category_3};
        int[] counts = {20 + 4, 18 + 3, 14 + 3};
        String[] firstNames = {"Attention Chirping", "American Phone", "Aristocratic Phone"};
        for (int i = 0; i < cards.length; i++) {
            tap(app.screen(CategoriesFragment.class), cards[i]);
            assertEquals(counts[i], list.getAdapter().getItemCount());
            assertEquals(firstNames[i], text(row(list, 1), R.id.tvTitle));
        }

        // A fresh launch opens on the last card chosen, so the choice outlives the activity
        // through the saved preferences.
        assertEquals("Aristocratic Phone", text(row(app.launch().categories(), 1), R.id.tvTitle));
    }

    @Test
    public void previewPlaysLoopedUntilStoppedPausedOrLeft() {
        MediaPlayer[] player = new MediaPlayer[1];
        // The create listener keeps the latest player the app builds; a one-slot array lets the
        // lambda assign it.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);
        RecyclerView list = app.launch().categories();
        View screen = app.screen(CategoriesFragment.class);

        // Row 2 is the second ringtone, after the ad at row 0; tapping it shows the panel and
        // plays its raw sound.
        row(list, 2).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ringtone_action_frame).getVisibility());
        assertEquals("British Bell", text(screen, R.id.ringtone_name_selected));
        assertEquals(R.raw.classic_rotary_britishbell, shadowOf(player[0]).getSourceResId());
        int[] rows = {4, 5, 8};
        int[] sounds = {R.raw.classic_rotary_classic_ring, R.raw.classic_rotary_classic_ring_sweet, R.raw.classic_rotary_continuous_ring};
        for (int i = 0; i < rows.length; i++) {
            row(list, rows[i]).performClick();
            // Each tap swaps the player's source; the shown name serves as the failure message so
            // a wrong row is easy to spot.
            assertEquals(text(screen, R.id.ringtone_name_selected), sounds[i], shadowOf(player[0]).getSourceResId());
        }
        row(list, 2).performClick();
        // Idling 100 ms past the sound's length and finding it still playing shows that the
        // preview loops.
        idle(player[0].getDuration() + 100);
        assertTrue("looped", player[0].isPlaying());

        // The panel icon toggles between pause and play.
        tap(screen, R.id.ivIcon);
        assertFalse(player[0].isPlaying());
        tap(screen, R.id.ivIcon);
        assertTrue(player[0].isPlaying());

        // Pausing the activity stops the preview, and resuming does not restart it until the icon
        // is tapped.
        app.controller.pause();
        assertFalse(player[0].isPlaying());
        app.controller.resume();
        tap(screen, R.id.ivIcon);
        assertTrue(player[0].isPlaying());

        ((ViewPager) app.home.findViewById(R.id.pager)).setCurrentItem(1);
        // Paging away triggers onPageSelected, which stops the categories screen: the preview
        // stops and the panel goes GONE.
        assertFalse(player[0].isPlaying());
        assertEquals(View.GONE, screen.findViewById(R.id.ringtone_action_frame).getVisibility());
    }

    @Test
    public void popularListsItsRingtonesAndHandsOnTheFullName() {
        RecyclerView list = app.launch().popular();
        // There are 22 ringtones with ads at 0, 7, 14 and 21.
        assertEquals(22 + 4, list.getAdapter().getItemCount());
        View first = row(list, 1);
        assertEquals("American Phone", text(first, R.id.tvTitle));
        assertEquals("Classic Rotary", text(first, R.id.tvtitle2));
        assertEquals("00:01", text(first, R.id.ringtone_duration));

        // Row 8 is ringtone index 6 (8 minus the two ad rows at 0 and 7). The sheet shows the
        // short name while HomeScreen keeps the full name as ringtoneFileName.
        View sheet = app.choose(list, 8);
        assertEquals("Attention Chirping", text(sheet, R.id.setAs));
        assertEquals("Push Attention Chirping", app.home.ringtoneFileName);
        assertEquals(R.raw.push_button_attention_chirping, app.home.ringtoneResId);
        // Each later choice overwrites the chosen resource id.
        app.choose(list, 4);
        assertEquals(R.raw.classic_rotary_classic_ring, app.home.ringtoneResId);
        app.choose(list, 5);
        assertEquals(R.raw.classic_rotary_classic_ring_sweet, app.home.ringtoneResId);
    }

    @Test
    public void actionSheetIsTitledWithTheChoiceAndCancelRunsTheRatePrompt() {
        View sheet = app.launch().choose(app.categories(), 3);
        assertEquals("Call Error", text(sheet, R.id.setAs));
        // The sheet loads its own native ad, which shows within a second.
        idle(1000);
        assertEquals("Placeholder ad", text(sheet, R.id.native_ad_title));

        tap(sheet, R.id.cancel_button);
        assertNull(app.dialog(AppDriver.OPTIONS));
        // After one launch and one cancel, LAUNCH_COUNT reads 2.
        assertEquals(2, HomeScreen.settingsPrefs.getLong("LAUNCH_COUNT", 0));
    }

    @Test
    public void rateUsStoresTheRatingAndOpensTheStoreForThreeOrMore() {
        // The menu item's id is passed as the dialog's case id, with no title.
        View rate = app.launch().menu(R.id.rateUs);
        // Yes with no star chosen only shows a prompt, and the dialog stays open.
        tap(rate, R.id.rate_us_yes);
        assertEquals("Please Click on Star", text(rate, R.id.rating_star_value));
        tap(rate, R.id.rate_star_4);
        assertEquals("Good", text(rate, R.id.rating_star_value));
        // The last star tapped counts: 4 then 2 stores a rating of 2.
        tap(rate, R.id.rate_star_2);
        tap(rate, R.id.rate_us_yes);
        assertEquals(2, HomeScreen.settingsPrefs.getInt("TOTAL_RATING", -1));
        // A low rating keeps the dialog open past 1400 ms and closes it by 1600 ms, without
        // opening the store.
        idle(1400);
        assertNotNull(app.dialog(AppDriver.OPTIONS));
        idle(200);
        assertNull(app.dialog(AppDriver.OPTIONS));

        rate = app.menu(R.id.rateUs);
        tap(rate, R.id.rate_star_5);
        tap(rate, R.id.rate_us_yes);
        // Five stars store the rating, set USER_INPUT to 0, open the store page and close the
        // dialog at once.
        assertEquals(5, HomeScreen.settingsPrefs.getInt("TOTAL_RATING", -1));
        assertEquals(0, HomeScreen.settingsPrefs.getInt("USER_INPUT", -1));
        assertEquals("market://details?id=com.example.ringtoneold", nextStarted().getDataString());
        assertNull(app.dialog(AppDriver.OPTIONS));

        tap(app.menu(R.id.rateUs), R.id.rate_us_later);
        // Later records USER_INPUT as 1 and closes the dialog.
        assertEquals(1, HomeScreen.settingsPrefs.getInt("USER_INPUT", -1));
        assertNull(app.dialog(AppDriver.OPTIONS));
    }

    @Test
    public void feedbackPrivacyAndAboutDialogsDoTheirActions() {
        View feedback = app.launch().menu(R.id.feedback);
        tap(feedback, R.id.share_your_feedback);
        // Share your feedback starts a chooser that wraps a mail intent, and every field of that
        // intent comes from string resources.
        Intent chooser = nextStarted();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.home.getString(R.string.title_send_feedback), chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals(app.home.getString(R.string.mail_feedback_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(app.home.getString(R.string.mail_feedback_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(app.home.getString(R.string.mail_feedback_message), mail.getStringExtra(Intent.EXTRA_TEXT));
        tap(feedback, R.id.share_with_family);
        assertEquals(Intent.ACTION_SEND, nextStarted().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        tap(feedback, R.id.rate_from_feedback);
        // Rating from the feedback page opens a second dialog under its own tag.
        assertNotNull(app.dialog("Rate button on feedback page").findViewById(R.id.star_layout));

        View privacy = app.menu(R.id.privacy);
        tap(privacy, R.id.ok_button_privacy);
        assertFalse(privacy.isAttachedToWindow());

        View about = app.menu(R.id.aboutApp);
        tap(about, R.id.other_apps);
        // nextStarted pops intents in the order they were started, so each assertion reads the
        // intent of the tap just before it.
        assertEquals("market://developer?id=ExampleDeveloper&hl=en", nextStarted().getDataString());
        tap(about, R.id.share_with_family);
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
    }

    @Test
    public void rateDialogComesOnTheThirdLaunchTwoDaysOnUntilAnswered() {
        String tag = "Rate us from App settings.";
        // The first two launches do not show the prompt.
        app.launch().launch();
        assertNull(app.dialog(tag));
        // As if the first launch had been two days ago.
        long firstLaunch = HomeScreen.settingsPrefs.getLong("FIRST_LAUNCH_DATE", 0);
        // This is the same "settings" file that HomeScreen.onCreate opens on the next launch, so
        // the third launch sees a first launch two days old.
        HomeScreen.settingsPrefs.edit().putLong("FIRST_LAUNCH_DATE", firstLaunch - Duration.ofDays(2).toMillis()).commit();
        View rate = app.launch().dialog(tag);
        tap(rate, R.id.rate_star_1);
        tap(rate, R.id.rate_us_yes);

        // Once answered, the prompt does not come back on a fourth launch.
        assertNull(app.launch().dialog(tag));
    }

    @Test
    public void offlineListsAndActionSheetShowNoAds() {
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network, the lists build no ad rows, so the counts are the bare 18 and
        // 22, and the sheet hides its ad container.
        shadowOf(network).setActiveNetworkInfo(null);
        app.launch();
        assertEquals(18, app.categories().getAdapter().getItemCount());
        assertEquals(22, app.popular().getAdapter().getItemCount());
        View sheet = app.choose(app.categories(), 0);
        assertEquals(View.GONE, sheet.findViewById(R.id.native_ad_container).getVisibility());
    }

    /**
     * Each call removes one intent from the application shadow's queue of started activities.
     */
    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
