/*
 * Shows places in a RecyclerView list with name, second name and video thumbnail, and opens the
 * player when a row's play button is pressed. The adapter reads the list given to its constructor
 * directly, so getItemCount and onBindViewHolder follow any later edits the caller makes to it.
 * Binding fills only text and image; the click handler lives in the view holder and looks up the
 * row's current position when it is tapped. The thumbnail helpers wrap the place id in an embed
 * URL and pull the id back out to build an image URL. An interstitial load is started each time a
 * row view is created.
 */
package com.zenrato.earthcam.livewebcams.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrato.earthcam.livewebcams.R;
import com.zenrato.earthcam.livewebcams.advertising.InterstitialAds;
import com.zenrato.earthcam.livewebcams.live_cam.MinimalPlayerActivity;
import com.zenrato.earthcam.livewebcams.utils.AdsConfig;
import com.zenrato.earthcam.livewebcams.utils.PlacesModel;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Adapter_SearchList extends RecyclerView.Adapter<Adapter_SearchList.MyViewHolder> {
    Context context;
    /**
     * Shared with the caller, not copied; the caller must notify the adapter after changing it.
     */
    List<PlacesModel> model_searchLists;
    public Adapter_SearchList.WebCamInterface webCamInterface;

    interface WebCamInterface {
        void button1(int i, PlacesModel model_searchList);
    }

    public void setWebCamInterface(Adapter_SearchList.WebCamInterface webCamInterface) {
        this.webCamInterface = webCamInterface;
    }

    public Adapter_SearchList(Context context, List<PlacesModel> list) {
        this.model_searchLists = list;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Runs for every new view holder, so a long scrolling list can start several loads.
        InterstitialAds.Companion.loadInterstitialAd(context,
                AdsConfig.other_int_admob,
                AdsConfig.fb_int_other);

        // Passing parent with attachToRoot false lets the item's layout parameters come from the
        // RecyclerView.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cam_list_item_new, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        PlacesModel model_searchList = this.model_searchLists.get(position);
        holder.tvFirstName.setText(model_searchList.getPlaceName());
        holder.tvSecondName.setText(model_searchList.getSecondName());

        Picasso.get()
                .load(getYoutubeThumbnailUrlFromVideoUrl("https://www.youtube.com/embed/" + model_searchList.getPlaceId()))
                .into(holder.ivImage);

    }

    @Override
    public int getItemCount() {
        return this.model_searchLists.size();
    }


    String getYoutubeThumbnailUrlFromVideoUrl(String videoUrl) {
        return "http://img.youtube.com/vi/" + getYoutubeVideoIdFromUrl(videoUrl) + "/0.jpg";
    }

    String getYoutubeVideoIdFromUrl(String inUrl) {
        // A youtu.be short link returns its last path segment; other URLs go to the regex, and
        // null comes back when none of watch?v=, /videos/ or embed/ is found.
        String url = inUrl.replace("&feature=youtu.be", "");
        if (url.toLowerCase().contains("youtu.be")) {
            return url.substring(url.lastIndexOf("/") + 1);
        }
        Matcher matcher = Pattern.compile("(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*").matcher(url);
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivFvrt;
        ImageView ivImage;
        ImageView ivPlayButton;
        TextView tvFirstName;
        TextView tvSecondName;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.tvFirstName = itemView.findViewById(R.id.tvFirstName);
            this.ivFvrt = itemView.findViewById(R.id.ivFvrt);
            // The favourite icon is hidden for every row in this list.
            this.ivFvrt.setVisibility(View.GONE);
            this.tvSecondName = itemView.findViewById(R.id.tvSecondName);
            this.ivImage = itemView.findViewById(R.id.ivImage);
            this.ivPlayButton = itemView.findViewById(R.id.ivPlayButton);
            // Set once per holder and not per bind, so the click reads getAdapterPosition to find
            // whichever place the holder shows at that moment.
            this.ivPlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A position of -1 for a row being removed, or a context that is not an
                    // Activity, throws inside this block; the exception is printed and no screen
                    // opens.
                    try {
                        Intent intent = new Intent(v.getContext(), MinimalPlayerActivity.class);
                        // The player screen receives the place id under asd and the place name
                        // under key.
                        intent.putExtra("asd", model_searchLists.get(getAdapterPosition()).getPlaceId());
                        intent.putExtra("key", model_searchLists.get(getAdapterPosition()).getPlaceName());

                        InterstitialAds.Companion.startActivityMadiation((Activity) context,
                                intent,
                                AdsConfig._player,
                                "",
                                false
                        );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
