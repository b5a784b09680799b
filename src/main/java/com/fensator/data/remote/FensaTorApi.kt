/*
 * Builds one shared Retrofit instance on first use and hands out typed service proxies from it.
 * That instance uses a lenient Gson converter and an OkHttp client with body logging.
 * createService logs any failure under TAG and rethrows it, so callers still receive the
 * exception.
 */
package com.fensator.data.remote

import android.util.Log
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object FensaTorApi {
    
    private const val TAG = "FensaTorApi"
    
    /**
     * Lenient mode lets Gson accept some malformed JSON that strict parsing would reject.
     */
    private val gson: Gson = GsonBuilder()
        .setLenient()
        .create()
    
    /**
     * If the builder throws, lazy keeps no value, so the next access runs this block again.
     */
    private val retrofit: Retrofit by lazy {
        try {
            Retrofit.Builder()
                .baseUrl(FensaTorApiServices.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(getOkHttpClient())
                .build()
        } catch (e: Exception) {
            Log.e(TAG, "Error creating Retrofit instance: ${e.message}")
            throw e
        }
    }
    
    private fun getOkHttpClient(): OkHttpClient {
        // Connect, read and write each time out after 30 seconds.
        val builder = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
        
        // Log full request and response bodies
        builder.interceptors().add(HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BODY
        })
        
        return builder.build()
    }
    
    fun <S> createService(serviceClass: Class<S>): S {
        return try {
            retrofit.create(serviceClass)
        } catch (e: Exception) {
            Log.e(TAG, "Error creating service ${serviceClass.simpleName}: ${e.message}")
            throw e
        }
    }
}
