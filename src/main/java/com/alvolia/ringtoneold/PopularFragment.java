/*
 * Lists popular ringtones from RingtoneUtils.getPopularRingtones in a vertical RecyclerView. When
 * a network is available, a hidden NativeExpressAdView goes in every adSpacing items and those ads
 * load one after another. The ad views are inserted in onViewCreated, but their size and unit id
 * are set in a Runnable posted to the RecyclerView, which then starts the load chain at index 0.
 * Tapping a row fills a bottom panel and loops the sound on a MediaPlayer held in a static field.
 * The panel's action button sends the title, a full name from RingtoneUtils.popularFullNames and
 * the resource id to the activity through PopularRingtoneListener.
 */
package com.alvolia.ringtoneold;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;

public class PopularFragment extends Fragment
        implements View.OnClickListener, Stoppable {

    /**
     * Static, so one player is shared by every instance; playRingtone releases the previous one
     * and onDestroy releases it and sets it to null.
     */
    private static MediaPlayer player;
    private RingtoneAdapter2 adapter;
    /**
     * Set in onAttach, cleared in onDetach and read only when the action button is tapped.
     */
    PopularRingtoneListener listener;
    private RecyclerView recyclerView;
    private Animation bounceAnimation;
    private ImageView actionButton;
    private ImageView playButton;
    private ImageView bottomMargin;
    private LinearLayout actionFrame;
    private TextView nameText;

    /**
     * Details of the last tapped row, used by the play and action buttons until another row is
     * tapped.
     */
    private String ringtoneName;
    private String ringtoneFileName;
    private int ringtoneResId;

    /**
     * Mixed list shown by the adapter: Ringtone2 items with NativeExpressAdView items placed by
     * addAdViews.
     */
    private ArrayList<Object> ringtones = new ArrayList<>();

    /**
     * 7 when a network was available at the last load, else 0; adjustIndex, addAdViews, setupAds
     * and loadAd all step by it.
     */
    static int adSpacing = 0;

    static ErrorReporter errorReporter = new ErrorReporter();

    String adUnitIdTest = "ca-app-pub-3940256099942544/6300978111";
    /**
     * Unit id given to every ad view in setupAds.
     */
    String adUnitId = "YOUR_AD_UNIT_ID";

    public interface PopularRingtoneListener {

        public void onRingtoneChosen(String name, String fileName, int resId);
    }

    @Override
    //when the fragment is initially attached to an activity.
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // Casts the activity rather than the context argument; the catch rethrows with a
            // message naming the context.
            listener = (PopularRingtoneListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement PopularRingtoneListener");
        }
    }

    @Override
    //Called immediately prior to the fragment no longer being associated with its activity
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.popular_ringtone_fragment, container, false);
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

        recyclerView = (RecyclerView) view.findViewById(R.id.popularRecyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(animator);
        // recyclerView must be assigned before this call, because loadRingtones posts setupAds to
        // it.
        loadRingtones();

        adapter = new RingtoneAdapter2(this, ringtones);
        recyclerView.setAdapter(adapter);

        // Only onScrolled has an effect: downward movement hides the spacer under a visible panel,
        // upward movement shows it, and both record the direction in HomeScreen.scrollDirection
        // for onRingtoneClicked.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        System.out.println("The RecyclerView is not scrolling");
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        System.out.println("Scrolling now");
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        System.out.println("Scroll Settling");
                        break;
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dx > 0) {
                    System.out.println("Scrolled Right");
                } else if(dx < 0) {
                    System.out.println("Scrolled Left");
                } else {
                    System.out.println("No Horizontal Scrolled");
                }
                if(dy > 0) {
                    if (actionFrame.getVisibility() == View.VISIBLE) {
                        bottomMargin.setVisibility(View.GONE);
                        bottomMargin.invalidate();
                    }
                    HomeScreen.scrollDirection = 1;
                } else if(dy < 0) {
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

    /**
     * Clears ringtones, refills it from the popular list and adds ads only when RingtoneUtils
     * reports a network.
     */
    private void loadRingtones() {
        if (ringtones.size() > 0)
            ringtones.clear();

        ArrayList<Ringtone2> rings = RingtoneUtils.getPopularRingtones(getContext());
        for (int i = 0; i < rings.size(); i++) {
            ringtones.add(rings.get(i));
        }

        if (RingtoneUtils.isNetworkAvailable(getContext())) {
            adSpacing = 7;
            // addAdViews must run first, because the posted Runnable casts the items at the ad
            // positions to NativeExpressAdView.
            addAdViews();
            setupAds();
        } else {
            adSpacing = 0;
        }
    }

    /**
     * Inserts an ad view at 0 and then every adSpacing positions of the growing list; the bound
     * uses <=, so an ad can also be appended at the very end. With 12 ringtones, ads go in at 0
     * and 7, and at 14 as well because the size is then 14.
     */
    private void addAdViews() {
        for (int i = 0; i <= ringtones.size(); i += adSpacing) {
            final NativeExpressAdView adView = new NativeExpressAdView(getActivity());
            // Kept GONE until its ad loads, so an unloaded ad takes no space.
            adView.setVisibility(View.GONE);
            ringtones.add(i, adView);
        }
    }

    private void setupAds() {
        // Use a Runnable to ensure that the RecyclerView has been laid out before setting the
        // ad size for the Native Express ads.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Set the ad size and ad unit ID for each Native Express ad in the items list.
                for (int i = 0; i <= ringtones.size(); i += adSpacing) {
                    final NativeExpressAdView adView =
                            (NativeExpressAdView) ringtones.get(i);
                    adView.setAdUnitId(adUnitId);

                    // Ad width is the screen width in dp minus 24, height is 100.
                    Display display = getActivity().getWindowManager().getDefaultDisplay();
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    display.getMetrics(outMetrics);

                    float density = getResources().getDisplayMetrics().density;
                    // For example, a width of 1080 pixels at density 3 is 360 dp, so the ad is 336
                    // dp wide and 100 dp high.
                    int adWidth = (int) (outMetrics.widthPixels / density) - 24;

                    adView.setAdSize(new AdSize(adWidth, 100));
                }

                // Load the first NativeExpress ad in the items list.
                loadAd(0);
            }
        });
    }

    /**
     * Loads the Native Express ad at the given position in the items list; once it has
     * loaded or failed, the ad {@code adSpacing} items further on is loaded.
     */
    private void loadAd(final int position) {
        // A position past the end stops the chain; each step adds adSpacing, so it visits 0, 7, 14
        // and on, the positions where addAdViews put ads.
        if (position < ringtones.size()) {
            Object item = ringtones.get(position);
            if (!(item instanceof NativeExpressAdView)) {
                // Guards the cast: a non-ad item at an ad position means the list and adSpacing
                // are out of step.
                throw new ClassCastException("Expected item at index " + position + " to be a Native Express ad.");
            }
            final NativeExpressAdView adView = (NativeExpressAdView) item;

            // Chain the loading: each ad starts the next one when it finishes or fails.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.invalidate();
                    // Shown only once loaded; until then it stays GONE as set in addAdViews.
                    adView.setVisibility(View.VISIBLE);
                    loadAd(position + adSpacing);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // A failed ad stays hidden and the chain goes on to the next one.
                    loadAd(position + adSpacing);
                }
            });

            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            // Request built with the test device ids from AdManager plus the emulator.
            AdRequest adRequest = adRequestBuilder.addTestDevice(AdManager.testDeviceId1).addTestDevice(AdManager.testDeviceId2).addTestDevice(AdManager.testDeviceId3).addTestDevice(AdManager.testDeviceId4).addTestDevice(AdManager.testDeviceId5).
                    addTestDevice(AdManager.testDeviceId6).addTestDevice(AdManager.testDeviceId7).addTestDevice(AdManager.testDeviceId8).addTestDevice(AdManager.testDeviceId9).addTestDevice(AdManager.testDeviceId10).addTestDevice(AdManager.testDeviceId11).addTestDevice(
                    AdManager.testDeviceId13).addTestDevice(AdManager.testDeviceId12).addTestDevice(AdManager.testDeviceId14).addTestDevice(AdManager.testDeviceId15).addTestDevice(AdManager.testDeviceId16).addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
            adView.loadAd(adRequest);
        }
    }

    public void onRingtoneClicked(View view, int position) {
        // The tapped position must hold a Ringtone2, not an ad view, or this cast throws.
        Ringtone2 selectedRingtone = (Ringtone2)ringtones.get(position);
        ringtoneName = selectedRingtone.getTitle();
        // The rank is stored as the resource id and later passed to MediaPlayer.create.
        ringtoneResId = selectedRingtone.getRank();
        // The list position is shifted back to the ringtone's own index before reading
        // popularFullNames, because ads sit ahead of it in the list.
        ringtoneFileName = RingtoneUtils.popularFullNames[adjustIndex(position)];
        view.startAnimation(bounceAnimation);
        showSelectedRingtone();

        if (HomeScreen.scrollDirection <= 0) {
            bottomMargin.setVisibility(View.VISIBLE);
        }
        recyclerView.scrollToPosition(position);
    }

    // Maps a list position to the ringtone index, skipping the ads placed every adSpacing items from 0.
    private int adjustIndex(int index) {
        if (adSpacing != 0) {
            // With adSpacing 7, position 1 maps to 0, position 6 to 5, and position 8, just after
            // the ad at 7, to 8 - 1 - 1 = 6.
            return index - 1 - index / adSpacing;
        }
        // Without ads, list positions and ringtone indices are the same.
        return index;
    }

    /**
     * Makes the panel visible, starts the ringtone on a fresh player and shows the stop icon.
     */
    private void showSelectedRingtone() {
        actionFrame.setVisibility(View.VISIBLE);
        playRingtone(getActivity(), ringtoneResId);
        playButton.setImageResource(R.drawable.stop_button);
        nameText.setText(ringtoneName);
    }

    /**
     * Stops sound, restores the play icon and removes the panel and its spacer.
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
     * restarts it each time it ends, so the sound loops until stopped.
     */
    public void playRingtone(Context c, int resId) {
        if (player != null) {
            player.reset();
            player.release();
        }
        player = MediaPlayer.create(c, resId);
        player.start();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                player.start();
            }
        });
    }

    public void stopPlayback() {
        // Stops only a playing player; later playback makes a new one through playRingtone instead
        // of restarting this one.
        if(player!=null && player.isPlaying())
            player.stop();
    }

    @Override
    // implement Stoppable
    public void stop() {
        stopPlayback();
        hideSelectedRingtone();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivIcon:
                // Toggles sound: a playing player is stopped; otherwise a new player is made for
                // the last tapped ringtone.
                if (player != null && player.isPlaying()) {
                    player.stop();
                    playButton.setImageResource(R.drawable.play_button);
                } else {
                    playRingtone(getActivity(), ringtoneResId);
                    playButton.setImageResource(R.drawable.stop_button);
                }

                break;

            case R.id.ringtone_action:
                actionButton.startAnimation(bounceAnimation);
                // Hands the current selection to the hosting activity.
                listener.onRingtoneChosen(ringtoneName, ringtoneFileName, ringtoneResId);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause(){
        // Stops sound when the fragment leaves the foreground; the player is kept until onDestroy.
        stopPlayback();
        playButton.setImageResource(R.drawable.play_button);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Releases and clears the static player so a later playRingtone does not reset a released
        // one.
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }
}
