/*
 * Serializable, mutable record of one camera's id, name, coordinates, URL, country, city,
 * cam_flage text and favorite flag.
 */
package com.zenrato.earthcam.livewebcams.utils

import java.io.Serializable

class CamraData : Serializable {
    var cam_id: String? = null
    var cam_name: String? = null
    var cam_latitude: String? = null
    var cam_longitude: String? = null
    var cam_url: String? = null
    var cam_flage: String? = null
    var cam_fav = false
    var cam_country: String? = null
    var cam_city: String? = null
}
