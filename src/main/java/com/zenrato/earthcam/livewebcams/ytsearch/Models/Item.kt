/*
 * Carries one search result between screens by flattening Item, Id and Snippet into four strings.
 * writeToParcel and createFromParcel must use the same order: videoId, title, description,
 * channelTitle.
 */
package com.zenrato.earthcam.livewebcams.ytsearch.Models

import android.os.Parcel
import android.os.Parcelable

/**
 * One result of the YouTube Data API search: its id and its snippet, as the search answer holds
 * them. Parcelable, so it can travel to VideoDetailedActivity as the "VIDEO" extra.
 */
class Item(val id: Id, val snippet: Snippet) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id.videoId)
        parcel.writeString(snippet.title)
        parcel.writeString(snippet.description)
        parcel.writeString(snippet.channelTitle)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Item> {
        /**
         * Reads back in written order; a null string throws through !! instead of producing a
         * partial Item.
         */
        override fun createFromParcel(parcel: Parcel): Item = Item(
            Id(parcel.readString()!!),
            Snippet(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        )

        override fun newArray(size: Int): Array<Item?> = arrayOfNulls(size)
    }
}

class Id(val videoId: String)

class Snippet(val title: String, val description: String, val channelTitle: String)
