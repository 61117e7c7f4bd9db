/*
 * Builds the Retrofit instance for Koin on an OkHttp client that has basic logging and six-second
 * timeouts, with Gson converting request and response bodies.
 */
package com.elnodor.db.remote.koin

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The base URL is the Koin property base_url when it is set (assets/koin.properties), else
 * BASE_URL; params are ignored.
 */
internal class RetrofitDefinition: Function2<Scope, DefinitionParameters, Retrofit> {
    override fun invoke(scope: Scope, params: DefinitionParameters): Retrofit {
        // 提供logging
        val logging = HttpLoggingInterceptor()
        // At BASIC level, only request and response lines are logged, without headers or bodies.
        logging.level = HttpLoggingInterceptor.Level.BASIC
        // 提供client
        val httpClient = OkHttpClient.Builder()
        // 用法基本上同volley client
        httpClient.readTimeout(6, TimeUnit.SECONDS)
        httpClient.writeTimeout(6, TimeUnit.SECONDS)
        // All three limits are 6 seconds, so a slow connect, read or write fails the call with a
        // timeout.
        httpClient.connectTimeout(6, TimeUnit.SECONDS)
        httpClient.addInterceptor(logging)
        // Retrofit rejects a base URL that does not end in a slash, so base_url must keep one.
        return Retrofit.Builder()
            .baseUrl(scope.getProperty("base_url", BASE_URL))
            .addConverterFactory(GsonConverterFactory.create())
            .client(httpClient.build())
            .build()
    }
}
