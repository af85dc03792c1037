/*
 * Binds a RecyclerView to a mixed list in which each entry is either a PlacesModel camera or the
 * marker string "Ads". getItemViewType decides per entry which layout onCreateViewHolder inflates,
 * and onBindViewHolder either fills a NewsHolder row or puts one of the loaded native ads into an
 * ad row. NewsHolder reads the shared DatabaseWebCam to show and toggle favourite state, loads a
 * YouTube thumbnail, and sends taps to MinimalPlayerActivity through InterstitialAds. setAdsList
 * and setAdsList2 swap in new ads or entries and rebind every row, so the adapter shows whatever
 * those lists hold at bind time.
 */
package com.zenrato.earthcam.livewebcams.adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.zenrato.earthcam.livewebcams.R
import com.zenrato.earthcam.livewebcams.advertising.InterstitialAds
import com.zenrato.earthcam.livewebcams.advertising.SetNativeAdsViews
import com.zenrato.earthcam.livewebcams.live_cam.DatabaseWebCam
import com.zenrato.earthcam.livewebcams.live_cam.MinimalPlayerActivity
import com.zenrato.earthcam.livewebcams.utils.AdsConfig
import com.zenrato.earthcam.livewebcams.utils.PlacesModel
import com.squareup.picasso.Picasso

import java.util.regex.Matcher
import java.util.regex.Pattern

class ListRecyclerAdapter(
    var context: Context,
    private var camList: ArrayList<Any>,
    private val camFavList: ArrayList<PlacesModel>,
    private val webCamInterface: WebCamInterface
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * One database helper is created per adapter and shared by every NewsHolder, both for
     * bind-time lookups and for favourite toggling on click.
     */
    var db: DatabaseWebCam = DatabaseWebCam(context)
    /**
     * Starts empty, so ad rows keep their message visible until setAdsList supplies ads. Ad k
     * (zero-based) is shown only at position 4k, for k from 0 to 4.
     */
    var nativeAds: ArrayList<UnifiedNativeAd> = ArrayList<UnifiedNativeAd>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Any view type other than AD_VIEW_TYPE is a cam row's position, and all of them inflate
        // the same cam layout.
        return if (viewType != ListFumsRecyclerAdapter.AD_VIEW_TYPE) {
            val layoutInflater = LayoutInflater.from(parent.context)
            val listItem: View = layoutInflater.inflate(R.layout.cam_list_item_new, parent, false)

            NewsHolder(
                listItem
            )
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.ads_native_mediation, parent, false)
            ListFumsRecyclerAdapter.AdMobTypeViewHolderNew(view);
        }
    }
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, listPosition: Int)

    {

        // The type is recomputed from camList here, so camList must not change between layout and
        // bind without a notify call.
        if (getItemViewType(listPosition) != ListFumsRecyclerAdapter.AD_VIEW_TYPE) {
            // This cast sits outside the try, so an entry that is neither "Ads" nor a PlacesModel
            // throws here instead of being logged.
            val model = camList[listPosition] as PlacesModel
            Log.d("fvrrrtt", "fav list size " + camFavList.size.toString())
            // Any exception from bindNews is only printed, so the row may be left partly bound
            // with views from an earlier item.
            try {
                (viewHolder as NewsHolder).bindNews(model, listPosition, webCamInterface, false)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            } else {
            val adHolder = viewHolder as ListFumsRecyclerAdapter.AdMobTypeViewHolderNew
            // An ad holder is filled only when the entry is exactly "Ads"; otherwise it is left as
            // it was.
            if (camList[listPosition] == "Ads") {
                // A reused holder may still show the ad of another slot.
                adHolder.admobNative.removeAllViews()
                // The message is shown by default and hidden only once a native ad has been placed
                // into the container.
                adHolder.message.visibility = View.VISIBLE
                // Ad slots at positions 0, 4, 8, 12 and 16 show the loaded native ads in order
                when (listPosition) {
                    0 -> {
                        // Example: with two loaded ads, positions 0 and 4 show ads while position
                        // 8 keeps its message. An "Ads" entry at a position such as 2 matches no
                        // branch and stays empty with the message shown.
                        if (nativeAds.size >= 1) {
                            val ad1 = nativeAds[0]
                            adHolder.admobNative.removeAllViews()
                            SetNativeAdsViews.showNativeAdMob(
                                context as Activity,
                                adHolder.admobNative,
                                ad1
                            )
                            adHolder.message.visibility = View.GONE
                        }
                    }
                    4 -> {
                        if (nativeAds.size >= 2) {
                            val ad2 = nativeAds[1]
                            adHolder.admobNative.removeAllViews()
                            SetNativeAdsViews.showNativeAdMob(
                                context as Activity,
                                adHolder.admobNative,
                                ad2
                            )
                            adHolder.message.visibility = View.GONE
                        }
                    }
                    8 -> {
                        if (nativeAds.size >= 3) {
                            val ad3 = nativeAds[2]
                            adHolder.admobNative.removeAllViews()
                            SetNativeAdsViews.showNativeAdMob(
                                context as Activity,
                                adHolder.admobNative,
                                ad3
                            )
                            adHolder.message.visibility = View.GONE
                        }
                    }
                    12 -> {
                        if (nativeAds.size >= 4) {
                            val ad4 = nativeAds[3]
                            adHolder.admobNative.removeAllViews()
                            SetNativeAdsViews.showNativeAdMob(
                                context as Activity,
                                adHolder.admobNative,
                                ad4
                            )
                            adHolder.message.visibility = View.GONE
                        }
                    }
                    16 -> {
                        if (nativeAds.size >= 5) {
                            val ad5 = nativeAds[4]
                            adHolder.admobNative.removeAllViews()
                            SetNativeAdsViews.showNativeAdMob(
                                context as Activity,
                                adHolder.admobNative,
                                ad5
                            )
                            adHolder.message.visibility = View.GONE
                        }
                    }
                }
            }
        }


    }


    /**
     * The count includes ad marker entries, so positions index camList directly.
     */
    override fun getItemCount(): Int {
        return camList.size
    }

    override fun getItemViewType(position: Int): Int {
        val ads = camList[position]
        Log.d("adsloaded", ads.toString())

        // Ad rows share view type AD_VIEW_TYPE; every other row gets its own position as its type,
        // so a cam row's holder is reused only for that same position. Entries must be PlacesModel
        // or exactly the string "Ads".
        return if (ads == "Ads") ListFumsRecyclerAdapter.AD_VIEW_TYPE else position
    }

    /**
     * Inner class, so it reads the adapter's db, camList and context directly.
     */
    internal inner class NewsHolder(private val view: View) : RecyclerView.ViewHolder(
            view
        ) {
        fun bindNews(
            cameraData: PlacesModel,
            i: Int,
            webCamInterface: WebCamInterface,
            z: Boolean
        ) {
            Log.d("kkkkkk", cameraData.placeId)
            // Favourite state is looked up by placeId in the "url" column of "camrasTable" on
            // every bind, so the heart icon reflects the database rather than camFavList.
            if (db.checkIfRecordExist("camrasTable", "url", cameraData.placeId)) {
                view.findViewById<ImageView>(R.id.addFave)
                    .setImageResource(R.drawable.ic_baseline_favorite_24)
            } else {
                view.findViewById<ImageView>(R.id.addFave)
                    .setImageResource(R.drawable.ic_baseline_favorite_border_24)
            }
            Picasso.get()
                .load(getYoutubeThumbnailUrlFromVideoUrl("https://www.youtube.com/embed/" + cameraData.placeId))
                .into(view.findViewById<ImageView>(R.id.imageView))
            view.findViewById<ImageView>(R.id.addFave).setOnClickListener(object : View.OnClickListener{

                override fun onClick(v: View) {

                    // The add path reads the entry at the holder's position when the click
                    // happens, while the delete path uses cameraData captured at bind time.
                    if (!db.checkIfRecordExist("camrasTable", "url", (camList[adapterPosition] as PlacesModel).placeId)) {
                        // The icon changes only when the insert reports success, so a failed add
                        // leaves the empty heart.
                        if (db.addContacts(camList[adapterPosition] as PlacesModel)) {
                            view.findViewById<ImageView>(R.id.addFave).setImageResource(R.drawable.ic_baseline_favorite_24);
                            Toast.makeText(context, "Added Successfully ", Toast.LENGTH_LONG).show()
                        } else {
                            Toast.makeText(context, "Failed to Add ", Toast.LENGTH_LONG).show()
                        }
                    } else {
                        // Removal is keyed on placeId, the same value the existence check uses.
                        if (db.deleteContact(cameraData.placeId)) {
                            Toast.makeText(
                                context, "Removed from Favourite ", Toast.LENGTH_LONG
                            ).show()
                            view.findViewById<ImageView>(R.id.addFave).setImageResource(R.drawable.ic_baseline_favorite_border_24)
                        } else {
                            Toast.makeText(
                                context, "Failed to Remove from " + "Favourite ", Toast.LENGTH_LONG
                            ).show()
                        }
                    }

                }
            })
            // The thumbnail and the cover both start the player with the same extras: "asd" holds
            // the placeId and "key" holds the display name.
            view.findViewById<ImageView>(R.id.imageView).setOnClickListener {
                Log.d(
                    "buttonclicked",
                    "butoonclick"
                )
                val intent = Intent(
                    context,
                    MinimalPlayerActivity::class.java
                )
                intent.putExtra(
                    "asd", cameraData.placeId
                )
                intent.putExtra(
                    "key", cameraData.placeName
                )
                // The intent is handed to InterstitialAds with AdsConfig._liveCams instead of
                // being started here, so starting the player goes through that call.
                InterstitialAds.startActivityMadiation(
                    context as Activity, intent,
                    AdsConfig._liveCams, "", false
                )
            }
            view.findViewById<ImageView>(R.id.wv_cover).setOnClickListener(object : View.OnClickListener{

                override fun onClick(view: View) {
                    InterstitialAds.startActivityMadiation(
                        context as Activity, Intent(
                            context,
                            MinimalPlayerActivity::class.java
                        ).putExtra("asd", cameraData.placeId)
                            .putExtra("key", cameraData.placeName),
                        AdsConfig._liveCams, "", false
                    )
                }
            })

            // Text is set on every bind, so a reused holder never keeps an earlier row's names.
            val tvName = view.findViewById<TextView>(R.id.tv_country)
            tvName.text = cameraData.placeName
            val tvSecondName = view.findViewById<TextView>(R.id.tv_name)
            tvSecondName.text = cameraData.secondName
        }

        /**
         * A null id is concatenated as the text "null" into the image URL.
         */
        fun getYoutubeThumbnailUrlFromVideoUrl(videoUrl: String): String {
            return "http://img.youtube.com/vi/" + getYoutubeVideoIdFromUrl(videoUrl) + "/0.jpg"
        }

        fun getYoutubeVideoIdFromUrl(inUrl: String): String? {
            // The share suffix is removed first, so the short-link branch does not return it as
            // part of the id.
            val url: String = inUrl.replace("&feature=youtu.be", "");
            if (url.toLowerCase().contains("youtu.be")) {
                return url.substring(url.lastIndexOf("/") + 1)
            }
            // Video id follows "watch?v=", "/videos/" or "embed/"
            val pattern: Pattern = Pattern
                .compile("(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*")
            val matcher: Matcher = pattern.matcher(url)
            // The match runs until the first '#', '&' or '?', so "…/watch?v=abc&t=5" gives "abc".
            // Null comes back when none of the three prefixes is present.
            return if (matcher.find()) matcher.group() else null
        }

    }

    /**
     * The passed list becomes the adapter's own reference, and every row is rebound so ad slots
     * pick up the new ads.
     */
    fun setAdsList(arrayList: ArrayList<UnifiedNativeAd>) {
        nativeAds = arrayList
        notifyDataSetChanged()

    }
    /**
     * camList is replaced by the new reference and all rows rebind. Ad markers must already be at
     * the positions where ads should appear.
     */
    fun setAdsList2(arrayList: ArrayList<Any>) {
        camList = arrayList
        notifyDataSetChanged()
    }

    interface WebCamInterface {
        fun button1(adapterPosition: Int, camraData: PlacesModel)
        fun button2(adapterPosition: Int, camraData: PlacesModel)
        fun button3(adapterPosition: Int)
        fun button4(adapterPosition: Int)
    }
}
