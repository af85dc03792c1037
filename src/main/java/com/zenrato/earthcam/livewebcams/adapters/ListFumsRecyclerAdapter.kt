/*
 * Feeds a RecyclerView from one mixed list in which each entry is either a PlacesModel or the
 * string "Ads". getItemViewType tells the two kinds apart, onCreateViewHolder inflates a place
 * card or an ad container for the chosen type, and onBindViewHolder fills it. Place cards get an
 * image and title picked by the model's drawable number, and they report taps through
 * WebCamInterface. Ad slots draw from a separate nativeAds list that can be set after the rows are
 * set. setAdsList and setAdsList2 each swap one list and rebind every row, so ads set afterwards
 * replace the loading text.
 */
package com.zenrato.earthcam.livewebcams.adapters

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.zenrato.earthcam.livewebcams.R
import com.zenrato.earthcam.livewebcams.advertising.SetNativeAdsViews
import com.zenrato.earthcam.livewebcams.utils.PlacesModel

/**
 * famousPlaceList must hold only PlacesModel objects or the string "Ads". Any other entry makes
 * the PlacesModel cast in onBindViewHolder throw a ClassCastException, because that cast sits
 * outside the try block. The context is cast to Activity whenever an ad is shown, so it must be an
 * Activity once ads are set.
 */
class ListFumsRecyclerAdapter(var context: Context, private var famousPlaceList: ArrayList<Any>, var webCamInterface: WebCamInterface) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Native ads matched to ad slots by position, so the slot at position p takes index p / 4.
     * This list is replaced as a whole by setAdsList2 and is never appended to here.
     */
    var nativeAds: ArrayList<UnifiedNativeAd> = ArrayList()


    /**
     * Callbacks for row actions. Within this adapter only button1 is called, from a tap on a place
     * card, and always with isLiked set to true.
     */
    interface WebCamInterface {
        fun button1(adapterPosition: Int,placeModel: PlacesModel, isLiked: Boolean)
        fun button2(adapterPosition: Int,placeModel: PlacesModel)
        fun button3(adapterPosition: Int)
        fun button4(adapterPosition: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        // AD_VIEW_TYPE slots inflate the native-ad container. Every other type, including each
        // position-based type, inflates the place card layout.
        if (viewType != AD_VIEW_TYPE) {
            // With attachToRoot set to false, the layout takes its size from parent while the
            // RecyclerView attaches the row itself.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.fragment_itemfamous, parent, false)
            viewHolder = NewsHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.ads_native_mediation, parent, false)
            viewHolder = AdMobTypeViewHolderNew(view)
        }
        return viewHolder
    }


    /**
     * Each ad slot at 0, 4, 8, 12 or 16 takes nativeAds[position / 4]. For example, position 8
     * needs at least three loaded ads and shows the third. Ad slots at any other position, or with
     * too few loaded ads, keep showing the loading text.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, listPosition: Int) {
        // Place rows: the entry is cast to PlacesModel before binding. If the holder turns out not
        // to be a NewsHolder, the exception is only printed, and the row keeps whatever it showed
        // before.
        if (getItemViewType(listPosition) != AD_VIEW_TYPE) {
            val nodeModel: PlacesModel = famousPlaceList[listPosition] as PlacesModel
            Log.d("kkkkkk", "else running " + nodeModel.getPlaceName())
            try {
                val holder = viewHolder as NewsHolder
                holder.bindNews(nodeModel,listPosition, webCamInterface)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            val holder = viewHolder as AdMobTypeViewHolderNew
            // This branch runs only for entries equal to "Ads", so this check restates the
            // condition from getItemViewType and is always true here.
            if (famousPlaceList[listPosition] == "Ads") {
                // The loading text is shown first on every bind and is hidden only when a matching
                // ad exists. A slot with no ad therefore never keeps an old ad on screen.
                holder.message.text = "Loading Ads..."
                // A reused holder may still show the ad of another slot.
                holder.admobNative.removeAllViews()
                holder.message.visibility = View.VISIBLE
                Log.d("NativeList", "  " + listPosition)
                // Every fourth slot (0, 4, 8, 12, 16) shows the next loaded native ad, if available
                if (listPosition == 0) {
                    if (nativeAds.size >= 1) {
                        val unifiedNativeAd = nativeAds[0]
                        holder.admobNative.removeAllViews()
                        // The ad view is drawn into the cleared FrameLayout, and then the message
                        // is hidden so that only the ad is visible.
                        SetNativeAdsViews.showNativeAdMob(context as Activity, holder.admobNative, unifiedNativeAd)
                        holder.message.visibility = View.GONE
                    }
                } else if (listPosition == 4) {
                    if (nativeAds.size >= 2) {
                        val unifiedNativeAd = nativeAds[1]
                        holder.admobNative.removeAllViews()
                        SetNativeAdsViews.showNativeAdMob(context as Activity, holder.admobNative, unifiedNativeAd)
                        holder.message.visibility = View.GONE
                    }
                } else if (listPosition == 8) {
                    if (nativeAds.size >= 3) {
                        val unifiedNativeAd = nativeAds[2]
                        holder.admobNative.removeAllViews()
                        SetNativeAdsViews.showNativeAdMob(context as Activity, holder.admobNative, unifiedNativeAd)
                        holder.message.visibility = View.GONE
                    }
                } else if (listPosition == 12) {
                    if (nativeAds.size >= 4) {
                        val unifiedNativeAd = nativeAds[3]
                        holder.admobNative.removeAllViews()
                        SetNativeAdsViews.showNativeAdMob(context as Activity, holder.admobNative, unifiedNativeAd)
                        holder.message.visibility = View.GONE
                    }
                } else if (listPosition == 16) {
                    if (nativeAds.size >= 5) {
                        val unifiedNativeAd = nativeAds[4]
                        holder.admobNative.removeAllViews()
                        SetNativeAdsViews.showNativeAdMob(context as Activity, holder.admobNative, unifiedNativeAd)
                        holder.message.visibility = View.GONE
                    }
                }


            }
            Log.d("kkkkkk", "if running")
        }
    }

    /**
     * Ad markers and place rows both live in famousPlaceList, so both count toward the size.
     */
    override fun getItemCount(): Int {
        val size = famousPlaceList.size
        Log.d("adapter", "  " + size)
        return size
    }

    /**
     * Entries equal to the string "Ads" get the shared ad type AD_VIEW_TYPE; every other row uses
     * its own position as its type, which is never negative, so it cannot collide with
     * AD_VIEW_TYPE. This also means a place row's holder is reused only for that same position.
     */
    override fun getItemViewType(position: Int): Int {
        return if (famousPlaceList[position] == "Ads") AD_VIEW_TYPE else position
    }

    companion object {
        // View type used for ad slots
        const val AD_VIEW_TYPE = -1
    }

    /**
     * Links the media, headline, call-to-action and icon child views to the UnifiedNativeAdView at
     * construction, so the ad view knows which views display those assets.
     */
    class AdMobTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adView: UnifiedNativeAdView = itemView.findViewById(R.id.ad_view)

        init {
            adView.setMediaView(adView.findViewById<MediaView>(R.id.ad_media))
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline))
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action))
            adView.setIconView(adView.findViewById(R.id.ad_app_icon))
        }
    }

    /**
     * Replaces the row list, including its "Ads" markers, and rebinds every row. The adapter keeps
     * the passed list itself rather than a copy, so the caller's later changes to it show up after
     * the next notify call.
     */
    fun setAdsList(arrayList: ArrayList<Any>) {
        famousPlaceList = arrayList
        notifyDataSetChanged()
    }

    /**
     * Replaces the loaded ads and rebinds every row. Ad slots whose index, position / 4, now falls
     * within the new list leave the loading text and show their ad.
     */
    fun setAdsList2(arrayList: ArrayList<UnifiedNativeAd>) {
        nativeAds = arrayList
        notifyDataSetChanged()
    }

    /**
     * Holds the empty container that receives an ad view and the message that stays visible while
     * the slot has no ad.
     */
    class AdMobTypeViewHolderNew(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var admobNative: FrameLayout = itemView.findViewById(R.id.admobNative)
        var message: TextView = itemView.findViewById(R.id.message)
    }

    /**
     * Card holder for a place row. It finds its views with findViewById on each bind instead of
     * keeping them in fields.
     */
    inner class NewsHolder // News View Holder Constructor
    (private val view: View) : RecyclerView.ViewHolder(view) {
        // Method for setting the Data to the views
        fun bindNews(nodeModel: PlacesModel, i: Int,webCamInterface: WebCamInterface) {
            // The drawable number picks both the image and the title. The click listener is set
            // again on every bind, so a reused card reports its current position and model.
            val drawable = nodeModel.getDrawable()
            setdrawable(drawable)
            // The position is fixed when the card is bound and is not read again when the card is
            // tapped.
            view.findViewById<CardView>(R.id.rl_place).setOnClickListener { webCamInterface.button1(i,nodeModel,true)
            }
        }

        // Maps the numbers 1 to 18 onto a category image and a title, both shown in the same two
        // views. A number outside that range matches no branch, so the card keeps the image and
        // title it had before, or the layout defaults on its first bind. Example: 12 sets the
        // beach image with the title "Beaches".
        private fun setdrawable(drawable:Int) {
            when (drawable) {
                1 -> {
                    val animationImage = view.findViewById<ImageView>(R.id.place_image_item)
                    animationImage.setImageResource(R.drawable.animation)
                    val titleAnimation = view.findViewById<TextView>(R.id.title_cat)
                    titleAnimation.text = "Animation"
                }

                2 -> {
                    val scienceImage = view.findViewById<ImageView>(R.id.place_image_item)
                    scienceImage.setImageResource(R.drawable.science_tec)
                    val titleAnimation = view.findViewById<TextView>(R.id.title_cat)
                    titleAnimation.text = "Science and Technology"
                }
                3 -> {
                    val airport = view.findViewById<ImageView>(R.id.place_image_item)
                    airport.setImageResource(R.drawable.cat_airport_new)
                    val titleAnimation = view.findViewById<TextView>(R.id.title_cat)
                    titleAnimation.text = "Airport"
                }
                4 -> {
                    val bridge = view.findViewById<ImageView>(R.id.place_image_item)
                    bridge.setImageResource(R.drawable.bridge)
                    val titleAnimation = view.findViewById<TextView>(R.id.title_cat)
                    titleAnimation.text = "Bridge"
                }
                5 -> {
                    val skyscraper = view.findViewById<ImageView>(R.id.place_image_item)
                    skyscraper.setImageResource(R.drawable.skyscraper)
                    val titleAnimation = view.findViewById<TextView>(R.id.title_cat)
                    titleAnimation.text = "Sky Scrappers"
                }
                6 -> {
                    val citytowns = view.findViewById<ImageView>(R.id.place_image_item)
                    citytowns.setImageResource(R.drawable.citytwns)
                    val titleAnimation = view.findViewById<TextView>(R.id.title_cat)
                    titleAnimation.text = "Cities and Towns"
                }
                7 -> {
                    val shoppingmall = view.findViewById<ImageView>(R.id.place_image_item)
                    shoppingmall.setImageResource(R.drawable.shoppingmall)
                    val titleAnimation = view.findViewById<TextView>(R.id.title_cat)
                    titleAnimation.text = "Shopping Malls"
                }
                8 -> {
                    val indoors = view.findViewById<ImageView>(R.id.place_image_item)
                    indoors.setImageResource(R.drawable.indoor)
                    val titleAnimation = view.findViewById<TextView>(R.id.title_cat)
                    titleAnimation.text = "Indoors"
                }
                9 -> {
                    val trainStation = view.findViewById<ImageView>(R.id.place_image_item)
                    trainStation.setImageResource(R.drawable.train_station)
                    val titleAnimation = view.findViewById<TextView>(R.id.title_cat)
                    titleAnimation.text = "Train Station"
                }
                10 -> {
                    val parking = view.findViewById<ImageView>(R.id.place_image_item)
                    parking.setImageResource(R.drawable.parking)
                    val titleAnimation = view.findViewById<TextView>(R.id.title_cat)
                    titleAnimation.text = "Parking"
                }
                11 -> {
                    val bars = view.findViewById<ImageView>(R.id.place_image_item)
                    bars.setImageResource(R.drawable.bars)
                    val titleAnimation = view.findViewById<TextView>(R.id.title_cat)
                    titleAnimation.text = "Bars"
                }
                12 -> {
                    val beach = view.findViewById<ImageView>(R.id.place_image_item)
                    beach.setImageResource(R.drawable.beach)
                    val titleAnimation = view.findViewById<TextView>(R.id.title_cat)
                    titleAnimation.text = "Beaches"
                }
                13 -> {
                    val animals = view.findViewById<ImageView>(R.id.place_image_item)
                    animals.setImageResource(R.drawable.animals)
                    val titleAnimation = view.findViewById<TextView>(R.id.title_cat)
                    titleAnimation.text = "Animals"
                }
                14 -> {
                    val birds = view.findViewById<ImageView>(R.id.place_image_item)
                    birds.setImageResource(R.drawable.birds)
                    val titleAnimation = view.findViewById<TextView>(R.id.title_cat)
                    titleAnimation.text = "Birds"
                }
                15 -> {
                    val mountains = view.findViewById<ImageView>(R.id.place_image_item)
                    mountains.setImageResource(R.drawable.mountains)
                    val titleAnimation = view.findViewById<TextView>(R.id.title_cat)
                    titleAnimation.text = "Mountains"
                }
                16 -> {
                    val nature = view.findViewById<ImageView>(R.id.place_image_item)
                    nature.setImageResource(R.drawable.nature)
                    val titleAnimation = view.findViewById<TextView>(R.id.title_cat)
                    titleAnimation.text = "Nature"
                }
                17 -> {
                    val parkingCars = view.findViewById<ImageView>(R.id.place_image_item)
                    parkingCars.setImageResource(R.drawable.parkingcars)
                    val titleAnimation = view.findViewById<TextView>(R.id.title_cat)
                    titleAnimation.text = "Parking"
                }
                18 -> {
                    val sports = view.findViewById<ImageView>(R.id.place_image_item)
                    sports.setImageResource(R.drawable.sports)
                    val titleAnimation = view.findViewById<TextView>(R.id.title_cat)
                    titleAnimation.text = "Sports"
                }
            }}
    }
}
