/*
 * Top-level payload holding the wallpaper list under bgs plus an error flag.
 */
package com.fensator.data.remote

import com.google.gson.annotations.SerializedName

data class WallPaperResponse(
    @SerializedName("bgs")
    val wallPaperDtos: List<WallPaperDto>,
    @SerializedName("error")
    val error: Boolean
)
