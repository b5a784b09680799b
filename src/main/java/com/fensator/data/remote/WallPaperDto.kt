/*
 * One wallpaper entry from the JSON list; Gson maps short keys such as img and ig onto these
 * properties.
 */
package com.fensator.data.remote

import com.google.gson.annotations.SerializedName

data class WallPaperDto(
    @SerializedName("name")
    val artistName: String,
    @SerializedName("img")
    val url: String,
    @SerializedName("facebook")
    val facebook: String,
    @SerializedName("ig")
    val instagramLink: String,
    @SerializedName("new")
    val isNew: Boolean,
    @SerializedName("premium")
    val isPremium: Boolean
)
