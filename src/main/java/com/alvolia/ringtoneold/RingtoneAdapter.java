/*
 * Feeds a RecyclerView from a single items list in which ringtone rows and native ad slots are
 * mixed. getItemViewType decides the kind by position alone, using CategoriesFragment.adSpacing.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the item at that
 * position to Ringtone or NativeAd. Ringtone rows show a formatted duration and report taps back
 * to the CategoriesFragment, whose context and activity are also used for inflation and the ad
 * choices view. An ad slot fills its container when the ad reports it has loaded, or at once if it
 * already has.
 */
package com.alvolia.ringtoneold;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class RingtoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // ringtones and native ads
    private ArrayList<Object> items = new ArrayList<>();
    /**
     * View type codes shared by getItemViewType and both switches below; each switch must use
     * these same values.
     */
    final int viewTypeRingtone = 1;
    final int viewTypeAd = 2;
    CategoriesFragment listener;


    public RingtoneAdapter(CategoriesFragment listener, ArrayList<Object> items) {

        // The caller's list is kept by reference, so later changes to it appear here once the
        // adapter is notified.
        this.items = items;
        this.listener = listener;
    }


    /** Formats a duration value as a minutes:seconds string. */
    private String formatDuration(float duration) {
        // Expects input already scaled by onBindViewHolder (milliseconds / 100000), so 100 times
        // it is the whole seconds. For example, 75000 ms gives 0.75, which is 75 seconds, or one
        // minute and 15 seconds, so the result is "01:15".
        long totalSeconds = Math.round(duration * 100.0);
        String mins = "0" + String.valueOf(totalSeconds / 60);
        long secLong = totalSeconds % 60;
        String sec = (secLong > 9 ? String.valueOf(secLong) : ("0" + String.valueOf(secLong)));
        return mins + ":" + sec;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A position that is a multiple of adSpacing is an ad slot, so position 0 is always an ad
        // when adSpacing is positive; with adSpacing 5, positions 0, 5 and 10 are ads and the rest
        // are ringtones. Zero or negative spacing makes every row a ringtone. The items list must
        // hold a NativeAd at exactly those positions and a Ringtone everywhere else, because
        // onBindViewHolder casts according to this type.
        if (CategoriesFragment.adSpacing > 0 && (position % CategoriesFragment.adSpacing == 0) && CategoriesFragment.adSpacing != 0) {
            return viewTypeAd;
        } else {
            return viewTypeRingtone;
        }
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        switch (holder.getItemViewType()) {
            case viewTypeRingtone:

                // This cast holds only while non-ad positions contain Ringtone objects.
                Ringtone ringtone = (Ringtone) items.get(position);

                ((RingtoneViewHolder)holder).title.setText(ringtone.getName());

                ((RingtoneViewHolder)holder).duration.setText(formatDuration(ringtone.getDuration() / 100000));


                break;

            case viewTypeAd:

                // The holder's root, inflated from facebook_native_ad_container, acts as the ad's
                // container and is emptied before each fill.
                final ViewGroup adContainer = (ViewGroup) holder.itemView;
                final NativeAd nativeAd = (NativeAd) items.get(position);


                // The ad views are filled at once when the ad has already loaded, else when this
                // listener's onAdLoaded fires. Until then, the container keeps whatever it shows.
                final AbstractAdListener adListener = new AbstractAdListener() {
                    @Override
                    public void onAdClicked(Ad ad) {
                        System.out.println("logged");
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                        if (nativeAd == null) {
                            return;
                        }
                        // Inflate Native Ad into Container
                        nativeAd.unregisterView();

                        // Only the views added to this list are handed to
                        // registerViewForInteraction at the end as clickable.
                        List<View> listClickableViews = new ArrayList<>();

                        LayoutInflater inflater = LayoutInflater.from(listener.getContext());
                        // Inflated with attachToRoot false and added by hand after the container
                        // is emptied, so a recycled container never holds two ad layouts.
                        View adView = inflater.inflate(R.layout.facebook_recycler_native_ad, adContainer, false);
                        adContainer.removeAllViewsInLayout();
                        adContainer.addView(adView);

                        ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                        TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
                        LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);

                        //Make sure only title and call to action are clickable options
                        listClickableViews.add(nativeAdTitle);
                        listClickableViews.add(nativeAdCallToAction);

                        // Setting the Text
                        nativeAdTitle.setText(nativeAd.getAdTitle());
                        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                        // Downloading and setting the ad icon
                        NativeAd.Image adIcon = nativeAd.getAdIcon();
                        NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

                        //Adding the ad choices view on the ad
                        adChoicesContainer.removeAllViewsInLayout();
                        adChoicesContainer.invalidate();
                        // AdChoicesView is built with the fragment's Activity; its container was
                        // emptied just before, so rebinding does not stack a second one.
                        AdChoicesView choicesView = new AdChoicesView(listener.getActivity(), nativeAd, true);
                        adChoicesContainer.addView(choicesView);

                        // Registering the ad on the ad view
                        nativeAd.registerViewForInteraction(adContainer, listClickableViews);
                    }
                };
                // Each bind sets a fresh listener that is tied to this holder's container.
                nativeAd.setAdListener(adListener);
                // When the ad has already loaded, the listener is called directly so the slot
                // fills now instead of waiting for a callback.
                if (nativeAd.isAdLoaded()) {
                    adListener.onAdLoaded(nativeAd);
                }

                break;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(listener.getContext());

        // Any other view type returns a null holder.
        switch (viewType) {
            case viewTypeRingtone:
                View ringtoneView = inflater.inflate(R.layout.category_recyclerview_item, viewGroup, false);
                holder = new RingtoneViewHolder(ringtoneView);
                break;
            case viewTypeAd:
                View adView = inflater.inflate(R.layout.facebook_native_ad_container, viewGroup, false);
                holder = new NativeAdViewHolder(adView);
                break;

        }

        return holder;
    }

    /**
     * Holds a ringtone row's title and duration views. Both the duration text and the whole row
     * pass taps to CategoriesFragment.onRingtoneClicked together with the adapter position.
     */
    public class RingtoneViewHolder extends RecyclerView.ViewHolder {

        TextView title, duration;
        LinearLayout clickableRow;

        public RingtoneViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tvTitle);
            // The text size is fixed at 18 sp once per holder, not on every bind.
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);


            duration = (TextView) itemView.findViewById(R.id.ringtone_duration);
            duration.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

            duration.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition counts ad slots too, so it indexes the shared items list.
                    // It can be RecyclerView.NO_POSITION (-1) while the adapter is updating or the
                    // row is being removed.
                    int position = getAdapterPosition();
                    listener.onRingtoneClicked(v, position);
                }
            });

            clickableRow = (LinearLayout) itemView.findViewById(R.id.clickable_row);
            clickableRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    listener.onRingtoneClicked(v, position);
                }
            });


        }
    }


    /**
     * Holds no view references; onBindViewHolder works directly on itemView as the ad container.
     */
    public static class NativeAdViewHolder extends RecyclerView.ViewHolder {

        public NativeAdViewHolder(final View itemView) {
            super(itemView);
        }
    }

}
