/*
 * Feeds an auto image slider with places, showing each one's video thumbnail and opening the
 * player screen, with an interstitial step, when a slide is tapped. All items live in one list:
 * renewItems swaps it, and deleteItem and addItem edit it in place, each followed by a full
 * refresh that getCount and onBindViewHolder then read. A thumbnail URL is built by wrapping the
 * place id in an embed URL and pulling the id back out again. The constructor's context must be an
 * Activity, because the click handler casts it.
 */
package com.zenrato.earthcam.livewebcams.AdaptersEt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenrato.earthcam.livewebcams.R;
import com.zenrato.earthcam.livewebcams.advertising.InterstitialAds;
import com.zenrato.earthcam.livewebcams.live_cam.MinimalPlayerActivity;
import com.zenrato.earthcam.livewebcams.utils.AdsConfig;
import com.zenrato.earthcam.livewebcams.utils.PlacesModel;
import com.smarteist.autoimageslider.SliderViewAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SliderAdapterExample extends SliderViewAdapter<SliderAdapterExample.SliderAdapterVH> {

    /**
     * Starts empty so getCount returns 0 before the first renewItems call.
     */
    private List<PlacesModel> mSliderItems = new ArrayList<>();
    private Context context;

    public SliderAdapterExample(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, so later deleteItem and addItem calls change that same list
     * object.
     */
    public void renewItems(List<PlacesModel> sliderItems) {
        this.mSliderItems = sliderItems;
        notifyDataSetChanged();
    }

    /**
     * Removing an index outside 0 to size minus 1 throws IndexOutOfBoundsException.
     */
    public void deleteItem(int position) {
        this.mSliderItems.remove(position);
        notifyDataSetChanged();
    }

    public void addItem(PlacesModel sliderItem) {
        this.mSliderItems.add(sliderItem);
        notifyDataSetChanged();
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout_item, null);
        // An interstitial load is started each time the slider creates a slide view, not once per
        // adapter.
        InterstitialAds.Companion.loadInterstitialAd(context, AdsConfig.other_int_admob, AdsConfig.fb_int_other);
        return new SliderAdapterVH(view);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {
        // Captured as final so the click listener opens the place that was bound at this position.
        final PlacesModel sliderItem = mSliderItems.get(position);
        Picasso.get().load(getYoutubeThumbnailUrlFromVideoUrl("https://www.youtube.com/embed/" + sliderItem.getPlaceId())).into(viewHolder.imageViewBackground);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MinimalPlayerActivity.class);
                intent.putExtra("asd", sliderItem.getPlaceId());
                intent.putExtra("key", sliderItem.getPlaceName());
                InterstitialAds.Companion.startActivityMadiation((Activity) context, intent, AdsConfig._player, "", false);
            }
        });
    }

    String getYoutubeThumbnailUrlFromVideoUrl(String videoUrl) {
        return "http://img.youtube.com/vi/" + getYoutubeVideoIdFromUrl(videoUrl) + "/0.jpg";
    }

    String getYoutubeVideoIdFromUrl(String inUrl) {
        String url = inUrl.replace("&feature=youtu.be", "");
        if (url.toLowerCase().contains("youtu.be")) {
            return url.substring(url.lastIndexOf("/") + 1);
        }
        // The lookbehind takes the text after watch?v=, /videos/ or embed/ and stops at the first
        // #, & or ?.
        Matcher matcher = Pattern.compile("(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*").matcher(url);
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }

    @Override
    public int getCount() {
        return mSliderItems.size();
    }

    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {
        ImageView imageViewBackground;
        View itemView;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.slider_iv_item);
            this.itemView = itemView;
        }
    }
}
