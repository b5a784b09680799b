/*
 * Artist profile parsed by Gson, with each JSON key mapped to a Kotlin property through
 * SerializedName.
 */
package com.fensator.data.remote

import com.google.gson.annotations.SerializedName

data class Artist(
    @SerializedName("nameArtist")
    val name: String,
    @SerializedName("profilePic")
    val imageUrl: String,
    @SerializedName("profileFacebook")
    val facebook: String,
    @SerializedName("profileInstagram")
    val instagram: String
)
