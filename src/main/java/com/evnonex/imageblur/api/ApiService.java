/*
 * Declares the Retrofit GET endpoints, each returning a Call that yields a typed cross-promotion
 * list or a version list.
 */
package com.evnonex.imageblur.api;

import com.evnonex.imageblur.utils.CrossPromotionList;
import com.evnonex.imageblur.utils.CrossPromotionListHealthApp;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ApiService {

    /**
     * Each path is resolved against the base URL of the Retrofit instance that creates this
     * interface.
     */
    @GET("mobilestores/https/cross_promo_fitness/cross_promo_health_fitness_firstscreen.json")
    Call<CrossPromotionListHealthApp> getMyJSONHealthApp();

    @GET("mobilestores/https/cross_promo_photoapps/cross_promo_photo_apps.json")
    Call<CrossPromotionList> getMyJSON();

    @GET("mobilestores/https/cross_promo_photoapps/verison.json")
    Call<VersionList> getVersion();
}
