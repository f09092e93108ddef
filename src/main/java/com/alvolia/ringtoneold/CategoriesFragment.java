/*
 * Shows the ringtones of one of three categories in a vertical RecyclerView, with Facebook native
 * ads mixed in when a network is available, and a bottom panel for the ringtone last tapped. The
 * category is read from HomeScreen.settingsPrefs when the view is created. Tapping a category card
 * saves the new choice and rebuilds the shared ringtones list in place before notifying the
 * adapter. onRingtoneClicked fills the panel and starts looping playback on a MediaPlayer held in
 * a static field. The panel's action button hands the name, category value and resource id to the
 * hosting activity through CategoryRingtoneListener, while onPause, stop and onDestroy halt or
 * release the player.
 */
package com.alvolia.ringtoneold;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.Collections;

public class CategoriesFragment extends Fragment implements View.OnClickListener, Stoppable {
    /**
     * Static, so one player is shared by every instance of this fragment; playRingtone releases
     * the previous one before creating the next, and onDestroy releases it and sets it to null.
     */
    private static MediaPlayer mediaPlayer;
    private RingtoneAdapter adapter;
    /**
     * Set in onAttach and cleared in onDetach; read only when the action button is tapped.
     */
    CategoryRingtoneListener listener;
    private RecyclerView recyclerView;
    private Animation bounceAnimation;
    private ImageView actionButton;
    private ImageView playButton;
    private ImageView bottomMargin;
    private LinearLayout actionFrame;
    private TextView nameText;

    private CardView category1Card, category2Card, category3Card;
    private LinearLayout background1, background2, background3;

    /**
     * Category number 1, 2 or 3, taken from settings and changed by the three category cards.
     */
    private int selectedCategory;
    /**
     * Details of the ringtone last tapped; the play and action buttons work on these, so they keep
     * their values until another row is tapped.
     */
    private String ringtoneName;
    /**
     * Filled from the ringtone's getCategory value and handed on as the listener's fileName
     * argument.
     */
    private String ringtoneFileName;
    private int ringtoneResId;

    /**
     * Mixed list shown by the adapter: Ringtone items with NativeAd objects inserted between them,
     * which is why it is typed Object and why onRingtoneClicked casts.
     */
    private ArrayList<Object> ringtones = new ArrayList<>();
    /**
     * Pool that addNativeAds fills and shuffles before drawing ads from it by index.
     */
    private ArrayList<NativeAd> nativeAds = new ArrayList<>();

    /**
     * Distance between ads in ringtones: 7 when a network was available at the last load, else 0;
     * static, so shared by all instances of this class.
     */
    static int adSpacing = 0;

    /**
     * Implemented by the hosting activity; onAttach throws ClassCastException when it is not.
     */
    public interface CategoryRingtoneListener {
        public void onRingtoneSelected(String name, String fileName, int resId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // Casts the activity rather than the context argument; the catch rethrows with a
            // message naming the context.
            listener = (CategoryRingtoneListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement CategoryRingtoneListener");
        }

    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.categories_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bounceAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.button_bounce);
        
        actionFrame = (LinearLayout) view.findViewById(R.id.ringtone_action_frame);
        nameText = (TextView) view.findViewById(R.id.ringtone_name_selected);
        // Panel text is 14.6sp passed through RingtoneUtils.scaleForDensity for this screen.
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, RingtoneUtils.scaleForDensity(14.6f, getActivity()));
        actionButton = (ImageView) view.findViewById(R.id.ringtone_action);
        actionButton.setOnClickListener(this);
        playButton = (ImageView) view.findViewById(R.id.ivIcon);
        playButton.setOnClickListener(this);
        bottomMargin = (ImageView) view.findViewById(R.id.bottom_margin);

        // Defaults to category 1 when nothing has been saved yet; the card branches of onClick
        // write this key.
        selectedCategory = HomeScreen.settingsPrefs.getInt("CATEGORY_SELECTED", 1);

        category1Card = (CardView) view.findViewById(R.id.category_1);
        category2Card = (CardView) view.findViewById(R.id.category_2);
        category3Card = (CardView) view.findViewById(R.id.category_3);

        background1 = (LinearLayout) view.findViewById(R.id.card_view_background_1);
        background2 = (LinearLayout) view.findViewById(R.id.card_view_background_2);
        background3 = (LinearLayout) view.findViewById(R.id.card_view_background_3);

        category1Card.setOnClickListener(this);
        category2Card.setOnClickListener(this);
        category3Card.setOnClickListener(this);

        recyclerView = (RecyclerView) view.findViewById(R.id.categoryRecyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(animator);

        // Fills ringtones before the adapter is built, so the first layout already shows the items
        // and ads.
        loadRingtones(selectedCategory);

        // This list object is the one reloadCategory later refills in place before calling
        // notifyDataSetChanged.
        adapter = new RingtoneAdapter(this, ringtones);
        recyclerView.setAdapter(adapter);

        // Make show/hide ringtone panel when appropriate at the bottom
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dx > 0) {
                    System.out.println("Scrolled Right");
                } else if (dx < 0) {
                    System.out.println("Scrolled Left");
                } else {
                    System.out.println("No Horizontal Scrolled");
                }

                // Scrolling down hides the spacer under the panel, and scrolling up shows it
                // again. The shared scroll direction is kept for onRingtoneClicked.
                if (dy > 0) {
                    if (actionFrame.getVisibility() == View.VISIBLE) {
                        bottomMargin.setVisibility(View.GONE);
                        bottomMargin.invalidate();
                    }
                    HomeScreen.scrollDirection = 1;
                } else if (dy < 0) {
                    if (actionFrame.getVisibility() == View.VISIBLE) {
                        bottomMargin.setVisibility(View.VISIBLE);
                    }
                    HomeScreen.scrollDirection = -1;
                } else {
                    System.out.println("No Vertical Scrolled");
                }
            }
        });
    }

    public void onRingtoneClicked(View view, int position) {
        // The tapped position must hold a Ringtone; an ad item there would throw
        // ClassCastException on this cast.
        ringtoneName = ((Ringtone) ringtones.get(position)).getName();
        ringtoneResId = ((Ringtone) ringtones.get(position)).getResId();
        ringtoneFileName = ((Ringtone) ringtones.get(position)).getCategory();
        view.startAnimation(bounceAnimation);
        // Shows the panel and starts playback before the list scrolls to the tapped item.
        showSelectedRingtone();

        // A zero or negative direction means the last scroll was upward or no scroll has happened,
        // so the spacer is shown to keep the panel clear of the list.
        if (HomeScreen.scrollDirection <= 0) {
            bottomMargin.setVisibility(View.VISIBLE);
        }
        recyclerView.scrollToPosition(position);
    }

    /**
     * Makes the panel visible, starts ringtoneResId on a fresh player and shows the stop icon
     * because sound is now running.
     */
    private void showSelectedRingtone() {
        actionFrame.setVisibility(View.VISIBLE);
        playRingtone(getActivity(), ringtoneResId);
        playButton.setImageResource(R.drawable.stop_button);
        nameText.setText(ringtoneName);
    }

    /**
     * Stops sound, restores the play icon and removes both the panel and the spacer under it, so
     * the list gets its full height back.
     */
    private void hideSelectedRingtone() {
        stopPlayback();
        playButton.setImageResource(R.drawable.play_button);
        actionFrame.setVisibility(View.GONE);
        bottomMargin.setVisibility(View.GONE);
        actionFrame.invalidate();
        bottomMargin.invalidate();
    }

    /**
     * Replaces the shared player with a new one for resId and starts it; the completion listener
     * starts it again each time it ends, so the ringtone loops until stopped. Resetting and
     * releasing first frees the earlier player, even one made by another instance.
     */
    public void playRingtone(Context c, int resId) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
        }
        mediaPlayer = MediaPlayer.create(c, resId);
        mediaPlayer.start();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                mediaPlayer.start();
            }
        });
    }

    /**
     * Stops only a player that is playing; the play button does not restart a stopped player but
     * makes a new one through playRingtone.
     */
    public void stopPlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            mediaPlayer.stop();
    }

    @Override
    // implement Stoppable
    public void stop() {
        stopPlayback();
        hideSelectedRingtone();
    }

    /**
     * Loads four ads, or one for each slot when the list needs more, and puts one at index 0, 7,
     * 14 and so on, because each insert shifts the later items. This relies on adSpacing being
     * greater than one, which loadRingtones sets before calling it.
     */
    private void addNativeAds(int selected) {
        // With 20 ringtones and adSpacing 7 the loop runs for i from 0 to 3, making four ads; with
        // 30 ringtones i = 4 also passes because 4 * 6 = 24 is below 30, making five.
        for (int i = 0; i < 4 || i * (adSpacing - 1) < ringtones.size(); i++) {
            NativeAd nativeAd = new NativeAd(getActivity(), "YOUR_PLACEMENT_ID");
            // Loading only starts here; the ad goes into the list whether or not it has loaded.
            nativeAd.loadAd();
            nativeAds.add(i, nativeAd);
        }

        Collections.shuffle(nativeAds);

        // The bound reads the size after each insert, so with 20 ringtones ads land at 0, 7, 14
        // and 21, the last once the size has grown to 23; j takes ads from nativeAds in order.
        for (int i = 0, j = 0; i < ringtones.size(); i += adSpacing, j++) {
            ringtones.add(i, nativeAds.get(j));
        }
    }

    /**
     * Clears ringtones and fills it from RingtoneUtils.getRingtones for the category, then adds
     * ads only when RingtoneUtils reports a network.
     */
    private void loadRingtones(int selected) {
        if (ringtones.size() > 0) {
            ringtones.clear();
        }

        ArrayList<Ringtone> rings = RingtoneUtils.getRingtones(getContext(), selected);
        for (int i = 0; i < rings.size(); i++) {
            ringtones.add(rings.get(i));
        }

        if (RingtoneUtils.isNetworkAvailable(getContext())) {
            // Set before addNativeAds, whose loops use it as their step.
            adSpacing = 7;
            addNativeAds(selected);
        } else {
            adSpacing = 0;
        }
    }

    /**
     * Closes the panel, rebuilds the list for the new category, then notifies the adapter and
     * jumps to the top. The list is filled by loadRingtones and then cleared and filled again
     * below, so the adapter shows the second pass with its ads.
     */
    private void reloadCategory(int selected) {
        stopPlayback();
        hideSelectedRingtone();

        loadRingtones(selected);
        ArrayList<Ringtone> rings = RingtoneUtils.getRingtones(getContext(), selected);
        if (ringtones.size() > 0) {
            ringtones.clear();
        }
        for (int i = 0; i < rings.size(); i++) {
            ringtones.add(rings.get(i));
        }

        if (RingtoneUtils.isNetworkAvailable(getContext())) {
            adSpacing = 7;
            addNativeAds(selected);
        } else {
            adSpacing = 0;
        }

        // Needed because the list object is changed in place rather than replaced.
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void onClick(View view) {
        // One listener for the three category cards, the play button and the action button, told
        // apart by view id.
        switch (view.getId()) {
            case R.id.category_1:
                selectedCategory = 1;
                reloadCategory(selectedCategory);

                // The chosen card gets dialog_background and elevation 6; the other two get
                // ringtone_action_bg_small and elevation 12.
                background1.setBackgroundResource(R.drawable.dialog_background);
                category1Card.setCardElevation(6f);
                background2.setBackgroundResource(R.drawable.ringtone_action_bg_small);
                category2Card.setCardElevation(12f);
                background3.setBackgroundResource(R.drawable.ringtone_action_bg_small);
                category3Card.setCardElevation(12f);

                HomeScreen.prefsEditor.putInt("CATEGORY_SELECTED", selectedCategory);
                // commit writes synchronously, so the choice is stored before onClick returns and
                // onViewCreated reads it back next time.
                HomeScreen.prefsEditor.commit();
                break;
            case R.id.category_2:
                selectedCategory = 2;
                reloadCategory(selectedCategory);

                background1.setBackgroundResource(R.drawable.ringtone_action_bg_small);
                category1Card.setCardElevation(12f);
                background2.setBackgroundResource(R.drawable.dialog_background);
                category2Card.setCardElevation(6f);
                background3.setBackgroundResource(R.drawable.ringtone_action_bg_small);
                category3Card.setCardElevation(12f);

                HomeScreen.prefsEditor.putInt("CATEGORY_SELECTED", selectedCategory);
                HomeScreen.prefsEditor.commit();
                break;
            case R.id.category_3:
                selectedCategory = 3;
                reloadCategory(selectedCategory);

                background1.setBackgroundResource(R.drawable.ringtone_action_bg_small);
                category1Card.setCardElevation(12f);
                background2.setBackgroundResource(R.drawable.ringtone_action_bg_small);
                category2Card.setCardElevation(12f);
                background3.setBackgroundResource(R.drawable.dialog_background);
                category3Card.setCardElevation(6f);

                HomeScreen.prefsEditor.putInt("CATEGORY_SELECTED", selectedCategory);
                HomeScreen.prefsEditor.commit();
                break;
            case R.id.ivIcon:
                // Toggles sound: a playing player is stopped; otherwise a new player is made for
                // the last tapped ringtone.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    playButton.setImageResource(R.drawable.play_button);
                } else {
                    playRingtone(getActivity(), ringtoneResId);
                    playButton.setImageResource(R.drawable.stop_button);
                }

                break;

            case R.id.ringtone_action:
                actionButton.startAnimation(bounceAnimation);
                // Hands the current selection to the hosting activity.
                listener.onRingtoneSelected(ringtoneName, ringtoneFileName, ringtoneResId);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        // Stops sound when the fragment leaves the foreground; the player itself is kept until
        // onDestroy releases it.
        stopPlayback();
        playButton.setImageResource(R.drawable.play_button);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Releases and clears the static player so a later playRingtone does not reset a released
        // one.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
