/*
 * Builds the dashboard's place lists and its batch of native ads and hands each to observers
 * through a LiveData that every call reuses. famousItemsMenu and getAll share one preparation
 * path: point remote config at a 30-second fetch interval, copy its current values into AdsConfig,
 * open the places database for favourites, then fill a list from the hardcoded menu or from JSON
 * strings in Consts. Each list call clears ZenraToList.placesList_1 and refills it with the parsed
 * places. mainScreenAds requests up to five native ads and publishes them as one batch, and a
 * failed ad load turns off the ad placeholders that famousItemsMenu inserts afterwards.
 */
package com.zenrato.earthcam.livewebcams

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.zenrato.earthcam.livewebcams.advertising.MApplication
import com.zenrato.earthcam.livewebcams.live_cam.ZenraToList
import com.zenrato.earthcam.livewebcams.places.DatabaseWebPlaces
import com.zenrato.earthcam.livewebcams.utils.AdsConfig
import com.zenrato.earthcam.livewebcams.utils.Consts
import com.zenrato.earthcam.livewebcams.utils.DataPlace
import com.zenrato.earthcam.livewebcams.utils.PlacesModel

import org.json.JSONArray
import org.json.JSONException

class DashboardViewModel : ViewModel() {
    /**
     * Set by famousItemsMenu and getAll before they call fetchConfig, whose non-null assertions
     * depend on that order.
     */
    private var mFirebaseRemoteConfig: FirebaseRemoteConfig? = null
    /**
     * The batch being filled by the current ad request; it becomes the published value of
     * mainAdsMutable once loading ends.
     */
    private var mNativeAds = ArrayList<UnifiedNativeAd>()
    /**
     * The ad callbacks read this field, not a captured loader, so they check the isLoading state
     * of the loader from the latest mainScreenAds call.
     */
    private var adLoader: AdLoader? = null
    /**
     * Returned by every mainScreenAds call, so an observer attached once keeps receiving later
     * batches.
     */
    private var mainAdsMutable: MutableLiveData<ArrayList<UnifiedNativeAd>> = MutableLiveData<ArrayList<UnifiedNativeAd>>()
    private var famousPlacesRound = ArrayList<Any>()
    /**
     * Fixed menu entries rebuilt by famousCategoryItemsList and filtered by placeImages when
     * famousItemsMenu is called with 0.
     */
    private var famousMenuItemsList = ArrayList<Any>()
    /**
     * Typed Any because it holds PlacesModel entries mixed with "Ads" string markers that stand
     * for native ad slots.
     */
    private var famousMenuItemsList2 = ArrayList<Any>()
    /**
     * Concatenation of categories 1 to 19, built by getAll with no ad markers.
     */
    private var searchListItem2 = ArrayList<Any>()
    private var favePlaceList = ArrayList<PlacesModel>()
    private var promotionList = ArrayList<Any>()
    private var placeDB: DatabaseWebPlaces? = null
    private var famousMenuItemsListMutable: MutableLiveData<DataPlace> = MutableLiveData<DataPlace>()
    private var searchMutableLiveData: MutableLiveData<DataPlace> = MutableLiveData<DataPlace>()


    /**
     * Clears before adding so that repeated calls from famousItemsMenu and getAll leave exactly
     * these 19 entries rather than piling up duplicates.
     */
    private fun famousCategoryItemsList(context: Context) {
        famousMenuItemsList.clear()
        famousMenuItemsList.add(PlacesModel(0, "17", "", 27.9616389, 86.9326734, 1, "101"))
        famousMenuItemsList.add(PlacesModel(0, "18", "", 27.9616389, 86.9326734, 1, "101"))
        famousMenuItemsList.add(PlacesModel(0, "19", "", 27.9616389, 86.9326734, 2, "101"))
        famousMenuItemsList.add(PlacesModel(0, "1", "", 28.4002382, 83.6892149, 3, "101"))
        famousMenuItemsList.add(PlacesModel(0, "2", "", 28.4002382, 83.6892149, 4, "101"))
        famousMenuItemsList.add(PlacesModel(0, "3", "", 35.2384621, 74.5895446, 5, "101"))
        famousMenuItemsList.add(PlacesModel(0, "4", "", 27.8911991, 87.0886361, 6, "101"))
        famousMenuItemsList.add(PlacesModel(0, "5", "", 35.2384621, 74.5895446, 7, "101"))
        famousMenuItemsList.add(PlacesModel(0, "6", "", 28.5499829, 84.5597284, 8, "101"))
        famousMenuItemsList.add(PlacesModel(0, "7", "", 35.2384621, 74.5895446, 9, "101"))
        famousMenuItemsList.add(PlacesModel(0, "8", "", 35.2384621, 74.5895446, 10, "101"))
        famousMenuItemsList.add(PlacesModel(0, "9", "", 28.6984833, 83.4785948, 11, "101"))
        famousMenuItemsList.add(PlacesModel(0, "10", "", 35.8799875, 76.5151001, 12, "101"))
        famousMenuItemsList.add(PlacesModel(0, "11", "", 28.0974237, 86.658783, 13, "101"))
        famousMenuItemsList.add(PlacesModel(0, "12", "", 35.2384621, 74.5895446, 14, "101"))
        famousMenuItemsList.add(PlacesModel(0, "13", "", 35.2384621, 74.5895446, 15, "101"))
        famousMenuItemsList.add(PlacesModel(0, "14", "", 28.5499829, 84.5597284, 16, "101"))
        famousMenuItemsList.add(PlacesModel(0, "15", "", 27.986065, 86.922623, 17, "101"))
        famousMenuItemsList.add(PlacesModel(0, "16", "", 35.2384621, 74.5895446, 18, "101"))
    }

    fun mainScreenAds(context: Context): MutableLiveData<ArrayList<UnifiedNativeAd>> {
        Log.e("NAtiveAddLOadwed", "Enter")
        // Starts each request with a new batch, so ads from an earlier call are not delivered
        // again with new ones, and the batch already handed to observers stays whole until the new
        // one replaces it; its ads are destroyed then.
        if (mNativeAds.size > 0) {
            mNativeAds = ArrayList()
        }
        //initialize Ads builder
        adLoader = AdLoader.Builder(context, AdsConfig.other_native_admob)
                .forUnifiedNativeAd { unifiedNativeAd: UnifiedNativeAd ->
                    mNativeAds.add(unifiedNativeAd)
                    Log.e("faveCamsListSize", "  " + promotionList.size)
                    // Publishes only when the loader has finished, with every ad that arrived of the
                    // five requested below. Observers get one complete batch, not one update per ad.
                    if (!adLoader!!.isLoading) {
                        Log.e("NAtiveAddLOadwed", "loaded")
                        // Destroys the previously published ads when a new batch replaces them;
                        // the identity check keeps a batch from being destroyed when it is
                        // published again.
                        if (mainAdsMutable.value !== mNativeAds) mainAdsMutable.value?.forEach { it.destroy() }
                        mainAdsMutable.value = mNativeAds
                    }
                }
                .withAdListener(object : AdListener() {
                    override fun onAdFailedToLoad(errorCode: Int) {
                        // Clearing this flag stops famousItemsMenu from inserting "Ads"
                        // placeholders on later calls, since it checks the flag before inserting.
                        if (MainActivityEt.madsboolean)
                            MainActivityEt.madsboolean = false
                        // A failure can end the batch too; the ads that did arrive are published.
                        if (!adLoader!!.isLoading && mNativeAds.size > 0) {
                            if (mainAdsMutable.value !== mNativeAds) mainAdsMutable.value?.forEach { it.destroy() }
                            mainAdsMutable.value = mNativeAds
                        }
                        Log.e("NAtiveAddLOadwed", " notloaded ")
                        Log.d("MainActivity",
                                "The previous native ad failed to load. Attempting to "
                                        + errorCode)
                    }
                })
                .withNativeAdOptions(NativeAdOptions.Builder().setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT).build()).build()
        // Without this check no ads are requested, and the caller gets the LiveData holding
        // whatever batch it held before, or none.
        if (MApplication.billingHelper!!.shouldShowAds()) {
            Log.e("NAtiveAddLOadwed", "loaded")
            adLoader!!.loadAds(AdRequest.Builder().build(), 5)
        }
        Log.e("NAtiveAddLOadwed", mainAdsMutable.toString())
        return mainAdsMutable
    }


    // parse Json object data from strings
    private fun parseJsonStringToNewsList(jsonString: String): ArrayList<PlacesModel> {
        val listPlaceModel = ArrayList<PlacesModel>()
        // An empty string, or one that is not a JSON array, gives an empty list.
        if (jsonString.isNotEmpty()) {
            val jsonArray = try { JSONArray(jsonString) } catch (e: JSONException) { JSONArray() }
            if (jsonArray.length() > 0) {
                for (p in 0 until jsonArray.length()) {
                    try {
                        val placeObject = jsonArray.getJSONObject(p)
                        val place = PlacesModel()
                        // Becomes placeImages, the value famousItemsMenu compares with its list
                        // argument when that argument is 0.
                        place.placeImages = Integer.parseInt(placeObject.getString("placeImage"))
                        place.placeId = placeObject.getString("placeId")

                        // Splits a two-part name: "A|B" gives placeName "A" and secondName "B",
                        // "A|" gives secondName "", and "A|B|C" keeps only "A" and "B".
                        if (placeObject.getString("placeName").contains("|")) {
                            val placeNames = placeObject.getString("placeName").split("|")
                            place.placeName = placeNames[0]
                            place.secondName = placeNames[1]
                        } else {
                            place.placeName = placeObject.getString("placeName")
                            place.secondName = ""
                        }
                        // Both image fields must hold integer strings, or parseInt throws, which
                        // ends the list like a missing key.
                        place.drawable = Integer.parseInt(placeObject.getString("menuImage"))

                        listPlaceModel.add(place)
                        Log.d("looping", "  " + (p + 1))

                    } catch (e: Exception) {
                        System.out.print(e.message)
                        return listPlaceModel
                    }
                }
            }
        }
        return listPlaceModel
    }


    /**
     * Returns one category's places plus the favourites: category 0 comes from the hardcoded menu,
     * and any other number selects a JSON string from Consts.
     */
    fun famousItemsMenu(context: Context, list: Int): MutableLiveData<DataPlace> {


        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

        val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(30L)
                .build()
        mFirebaseRemoteConfig!!.setConfigSettingsAsync(configSettings)
        mFirebaseRemoteConfig!!.setDefaultsAsync(R.xml.remote_config_defaults)
        // fetchAndActivate runs asynchronously, so fetchConfig on the next line reads whatever
        // values are active at that moment; newly fetched values reach AdsConfig only on a later
        // call.
        mFirebaseRemoteConfig!!.fetchAndActivate()
        fetchConfig()
        placeDB = DatabaseWebPlaces(context)
        famousCategoryItemsList(context)
        favePlaceList = placeDB!!.allContacts
        // In the list == 0 branch nothing is added back, so this shared list is left empty after
        // that call.
        ZenraToList.placesList_1.clear()

        if (list == 0) {
            famousMenuItemsList2.clear()
            for (placeItem in famousMenuItemsList) {
                Log.d("fmsPlace", " forAny " +  famousMenuItemsList.size )
                if (placeItem is PlacesModel) {
                    Log.d("fmsPlace", " PlacesModel " + placeItem )
                    // Keeps only menu entries whose placeImages equals 0, the value of list in
                    // this branch.
                    if (placeItem.placeImages == list) {
                       Log.d("fmsPlacegg", " placeImages " + placeItem.placeImages)
                        famousMenuItemsList2.add(placeItem)
                    }
                }
            }
        } else {
            famousMenuItemsList2.clear()
            // The list number picks the JSON string; a bad or empty string yields no places rather
            // than an error.
            famousMenuItemsList2.addAll(parseJsonStringToNewsList(Consts.getStringList(list)))
            ZenraToList.placesList_1.addAll(famousMenuItemsList2)
        }

        // insert native ad placeholders into the place list
        if (MApplication.billingHelper!!.shouldShowAds()) {
            // Needing 12 places keeps every insertion index in range: with exactly 12 places the
            // size before the fifth insert is 16, so index 16 appends at the end.
            if (MainActivityEt.madsboolean && isOnline(context) && famousMenuItemsList2.size >= 12) {
                // Markers land at indices 0, 4, 8, 12 and 16 of the growing list, since each
                // insert shifts the later places by one; three places sit between consecutive
                // markers, and 12 places become 17 items.
                var j = 0
                for (i in 1..5) {
                    famousMenuItemsList2.add(j, "Ads")
                    j += 4
                }
            }
        }

        // Setting value requires the main thread, so this method must be called from it.
        famousMenuItemsListMutable.value = DataPlace(famousMenuItemsList2, favePlaceList)

        return famousMenuItemsListMutable
    }

    /**
     * Copies the 22 ad configuration strings from remote config into the AdsConfig fields that
     * other code reads, then starts another fetch whose results apply only on a later call.
     */
    private fun fetchConfig() {
        AdsConfig._1 = mFirebaseRemoteConfig!!.getString(AdsConfig.key_1)
        AdsConfig._2 = mFirebaseRemoteConfig!!.getString(AdsConfig.key_2)
        AdsConfig._3 = mFirebaseRemoteConfig!!.getString(AdsConfig.key_3)
        AdsConfig._4 = mFirebaseRemoteConfig!!.getString(AdsConfig.key_4)
        AdsConfig._5 = mFirebaseRemoteConfig!!.getString(AdsConfig.key_5)
        AdsConfig._6 = mFirebaseRemoteConfig!!.getString(AdsConfig.key_6)
        AdsConfig._7 = mFirebaseRemoteConfig!!.getString(AdsConfig.key_7)
        AdsConfig._8 = mFirebaseRemoteConfig!!.getString(AdsConfig.key_8)
        AdsConfig._9 = mFirebaseRemoteConfig!!.getString(AdsConfig.key_9)
        AdsConfig._10 = mFirebaseRemoteConfig!!.getString(AdsConfig.key_10)
        AdsConfig._11 = mFirebaseRemoteConfig!!.getString(AdsConfig.key_11)
        AdsConfig._12 = mFirebaseRemoteConfig!!.getString(AdsConfig.key_12)
        AdsConfig._13 = mFirebaseRemoteConfig!!.getString(AdsConfig.key_13)
        AdsConfig._14 = mFirebaseRemoteConfig!!.getString(AdsConfig.key_14)
        AdsConfig._15 = mFirebaseRemoteConfig!!.getString(AdsConfig.key_15)
        AdsConfig._16 = mFirebaseRemoteConfig!!.getString(AdsConfig.key_16)
        AdsConfig._17 = mFirebaseRemoteConfig!!.getString(AdsConfig.key_17)
        AdsConfig._18 = mFirebaseRemoteConfig!!.getString(AdsConfig.key_18)
        AdsConfig._19 = mFirebaseRemoteConfig!!.getString(AdsConfig.key_19)
        AdsConfig._20 = mFirebaseRemoteConfig!!.getString(AdsConfig.key_20)
        AdsConfig._21 = mFirebaseRemoteConfig!!.getString(AdsConfig.key_21)
        AdsConfig._22 = mFirebaseRemoteConfig!!.getString(AdsConfig.key_22)
        
        mFirebaseRemoteConfig!!.fetchAndActivate()
    }


    /**
     * Returns every category from 1 to 19, parsed in that order, together with the favourites, and
     * mirrors the combined places into ZenraToList.placesList_1.
     */
    fun getAll(context: Context): MutableLiveData<DataPlace> {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

        val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(30L)
                .build()
        mFirebaseRemoteConfig!!.setConfigSettingsAsync(configSettings)
        mFirebaseRemoteConfig!!.setDefaultsAsync(R.xml.remote_config_defaults)
        mFirebaseRemoteConfig!!.fetchAndActivate()
        fetchConfig()
        placeDB = DatabaseWebPlaces(context)
        famousCategoryItemsList(context)
        favePlaceList = placeDB!!.allContacts
        ZenraToList.placesList_1.clear()
        searchListItem2.clear()
        // A category string that fails to parse partway contributes only its leading entries, and
        // the categories after it still get added.
        for (i in 1..19){
            searchListItem2.addAll(parseJsonStringToNewsList(Consts.getStringList(i)))
        }
        ZenraToList.placesList_1.addAll(searchListItem2)
        searchMutableLiveData.value = DataPlace(searchListItem2, favePlaceList )
        return searchMutableLiveData
    }


    /**
     * Returns true only when the active network reports cellular, Wi-Fi or Ethernet transport;
     * famousItemsMenu uses the result to decide whether to insert ad placeholders.
     */
    fun isOnline(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if(cm != null){
            val activeNW = cm.activeNetwork
            val  networkCapabilities = cm.getNetworkCapabilities(activeNW);
            // No active network gives null capabilities here, so the method falls through to
            // false.
            if(networkCapabilities != null){
                if(networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)){
                    Log.i("Internet", "NetworkCapabilities.TRANSPORT_CELLULAR")
                    return true;
                }else if(networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)){
                    Log.i("Internet", "NetworkCapabilities.TRANSPORT_WIFI")
                    return true;
                }else if(networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)){
                    Log.i("Internet", "NetworkCapabilities.TRANSPORT_ETHERNET")
                    return true;
                }
            }
        }
        return false;
    }

}
