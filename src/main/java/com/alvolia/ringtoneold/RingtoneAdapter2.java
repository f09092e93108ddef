/*
 * Shows a mixed list of ringtone rows and native ad views in a RecyclerView. Each position's view
 * type comes from PopularFragment.adSpacing; onCreateViewHolder inflates the matching layout and
 * onBindViewHolder casts the item at that position to Ringtone2 or NativeExpressAdView, so the
 * list's contents must line up with that spacing. Taps on a row or its duration text go to the
 * fragment's onRingtoneClicked with the adapter position. The items list is kept by reference, not
 * copied.
 */
package com.alvolia.ringtoneold;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;

public class RingtoneAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds Ringtone2 objects and NativeExpressAdView objects side by side.
     */
    private ArrayList<Object> items = new ArrayList<>();
    final int TYPE_ITEM = 1;
    final int TYPE_AD = 2;
    // Fragment that receives row clicks and supplies the inflater context
    PopularFragment listener;



    /**
     * The caller keeps ownership of the list, so its changes show up here once the adapter is
     * notified.
     */
    public RingtoneAdapter2(PopularFragment listener, ArrayList<Object> items){
        this.items = items;
        this.listener = listener;
    }
    public class ItemViewHolder extends RecyclerView.ViewHolder  {
        TextView titleView;
        TextView durationView;
        TextView subtitleView;
        LinearLayout clickableRow;
        public ItemViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.tvTitle);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,17.4f);
            subtitleView = (TextView) itemView.findViewById(R.id.tvtitle2);
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,13.4f);
            durationView = (TextView) itemView.findViewById(R.id.ringtone_duration);
            durationView.setTextSize(TypedValue.COMPLEX_UNIT_SP,17.8f);
            // The duration text and the whole row both report the same adapter position, so either
            // tap selects the same ringtone.
            durationView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {


                    // Read at click time, so the position reflects any inserts or removals since
                    // binding.
                    int position = getAdapterPosition();


                    listener.onRingtoneClicked(v, position);
                }
            });
            clickableRow = (LinearLayout)itemView.findViewById(R.id.clickable_row);
            clickableRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    int position = getAdapterPosition();


                    listener.onRingtoneClicked(v, position);
                }
            });


        }

    }
    public static class AdViewHolder extends RecyclerView.ViewHolder {
        public AdViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The duration is milliseconds / 100000, so 100 times it is the whole seconds. The minutes
     * part is always "0" followed by the whole minutes. For example, 1.25 is 125 seconds, so the
     * result is "02:05". Twelve minutes gives "012:00".
     */
    private String formatDuration(float duration) {

        long totalSeconds = Math.round(duration * 100.0);
        String minutes = "0" + String.valueOf(totalSeconds / 60);
        long seconds = totalSeconds % 60;
        return minutes + ":" + (seconds > 9 ? String.valueOf(seconds) : "0" + String.valueOf(seconds));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public int getItemViewType(int position) {
        // With adSpacing 5, positions 0, 5, 10 and so on are ads; with adSpacing 0 or less, every
        // position is a ringtone.
        return (PopularFragment.adSpacing > 0 && position % PopularFragment.adSpacing == 0 && PopularFragment.adSpacing != 0) ? TYPE_AD : TYPE_ITEM;
    }



    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
        case TYPE_ITEM:
            Ringtone2 ringtone2 = (Ringtone2) items.get(position);

            ((ItemViewHolder) holder).titleView.setText(ringtone2.getTitle());

            ((ItemViewHolder) holder).subtitleView.setText(ringtone2.getArtist());

            // For example, 125000 becomes 1.25 here, which formatDuration turns into "02:05".
            float duration = ringtone2.getDuration() / 100000;

            ((ItemViewHolder) holder).durationView.setText(formatDuration(duration));

            break;


        case TYPE_AD:

            ViewGroup viewGroup = (ViewGroup) holder.itemView;
            NativeExpressAdView adView = (NativeExpressAdView) items.get(position);

        // A recycled ad holder may still hold the ad it showed earlier, so its old child is
        // cleared first.
        if (viewGroup.getChildCount() > 0)
           viewGroup.removeAllViews();

        // A view can have only one parent, and addView throws if the ad is still attached to
        // another container.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        viewGroup.addView(adView);

        break;
          }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        // The inflater takes the fragment's context. Passing false to inflate lets RecyclerView
        // attach the view itself.
        LayoutInflater layoutInflater = LayoutInflater.from(listener.getContext());


        switch (viewType) {
            case TYPE_ITEM:
                View itemView = layoutInflater.inflate(R.layout.popular_recyclerview_item, parent, false);
                viewHolder = new ItemViewHolder(itemView);
                break;



            case TYPE_AD:
                View adView = layoutInflater.inflate(R.layout.admob_native_express_ad, parent, false);
                viewHolder = new AdViewHolder(adView);
                break;


        }

        // This is null for any other view type.
        return viewHolder;

    }
}
