/*
 * Wraps a Robolectric HomeScreen for the tests. The constructor registers the raw sounds'
 * durations, and launch builds and sets up a fresh activity, then runs the main looper. The finder
 * and tap helpers reach into the activity's fragments and dialogs, idling the looper after each
 * action so that posted work has run before a test reads the result. Each launch replaces
 * controller and home while saved preferences stay, which is how tests relaunch the app.
 */
package com.alvolia.ringtoneold;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.ads.NativeAd;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The tests' helper: launches HomeScreen on Robolectric, with the host's media info registered as
 * the start does, and taps through it as a user would.
 */
class AppDriver {
    /**
     * HomeScreen.openDialog shows both the action sheet and the menu's dialogs under this same
     * tag.
     */
    static final String OPTIONS = "Ringtone options";

    ActivityController<HomeScreen> controller;
    HomeScreen home;

    AppDriver() throws Exception {
        // Runs before any launch, so each raw sound already has media info when a preview plays
        // it.
        HostMedia.register(RuntimeEnvironment.getApplication());
    }

    AppDriver launch() {
        controller = Robolectric.buildActivity(HomeScreen.class).setup();
        home = controller.get();
        // Idling for twice the ad load delay lets delayed ad loads finish before a test reads an
        // ad row.
        idle(2 * NativeAd.LOAD_DELAY_MS);
        return this;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    View screen(Class<? extends Fragment> type) {
        // Returns the view of the first fragment of the given type that the fragment manager
        // holds; it fails the test if none is found.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    RecyclerView categories() {
        return (RecyclerView) screen(CategoriesFragment.class).findViewById(R.id.categoryRecyclerView);
    }

    RecyclerView popular() {
        return (RecyclerView) screen(PopularFragment.class).findViewById(R.id.popularRecyclerView);
    }

    static View row(RecyclerView list, int position) {
        // Scrolling and then idling gets a view holder bound for a position that is off screen;
        // without this, findViewHolderForAdapterPosition can return null.
        list.scrollToPosition(position);
        idle(0);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row, then the panel's action button, which opens the action sheet. */
    View choose(RecyclerView list, int position) {
        // The tap shows the panel, and the panel's action button is found through the list's
        // parent view, next to the list.
        row(list, position).performClick();
        ((View) list.getParent()).findViewById(R.id.ringtone_action).performClick();
        idle(0);
        return dialog(OPTIONS);
    }

    View menu(int itemId) {
        shadowOf(home).clickMenuItem(itemId);
        idle(0);
        return dialog(OPTIONS);
    }

    /** The view of the dialog shown under the tag, or null once it is closed. */
    View dialog(String tag) {
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(tag);
        // A fragment that is still registered but has no dialog counts as closed.
        return dialog == null || dialog.getDialog() == null ? null : dialog.getView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void tap(View root, int id) {
        root.findViewById(id).performClick();
        idle(0);
    }
}
