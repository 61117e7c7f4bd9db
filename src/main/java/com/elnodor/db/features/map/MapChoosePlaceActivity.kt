/*
 * Lets the user enter an address, a city and coordinates, and prefills longitude and latitude from
 * the newest last-known fix when location permission is granted. On submit it checks the fields,
 * writes them as strings to the shared preferences store under four SELECT_LOCATION_ keys and
 * finishes. No activity result is set, so the values reach other screens only through those keys.
 */
package com.elnodor.db.features.map

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.elnodor.db.R
import com.elnodor.db.base.BaseActivity
import com.elnodor.db.common.displayToast
import com.elnodor.db.utils.FastSharedPreferencesUtils

/**
 * Picks a place: address, city and coordinates, prefilled from the last known location when there
 * is one. Hands them back through SELECT_LOCATION_ADDRESS, _CITY, _LONGITUDE and _LATITUDE.
 */
class MapChoosePlaceActivity : BaseActivity(R.layout.activity_map_choose_place) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.tvTitle).text = "选择地址"
        // Back closes the screen without writing anything.
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        lastKnownLocation()?.let {
            findViewById<EditText>(R.id.etLongitude).setText(it.longitude.toString())
            findViewById<EditText>(R.id.etLatitude).setText(it.latitude.toString())
        }
        findViewById<Button>(R.id.btSubmit).setOnClickListener { submit() }
    }

    private fun lastKnownLocation(): Location? {
        // Either fine or coarse permission is enough; with neither, no location is read and the
        // fields stay empty.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
        ) return null
        val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Asks every enabled provider for its cached fix, skips providers that have none and keeps
        // the most recent by time; the result is null when no provider has a fix.
        return manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }
            .maxByOrNull { it.time }
    }

    private fun submit() {
        val address = findViewById<EditText>(R.id.etAddress).text.toString().trim()
        val city = findViewById<EditText>(R.id.etCity).text.toString().trim()
        val longitude = findViewById<EditText>(R.id.etLongitude).text.toString().trim()
        val latitude = findViewById<EditText>(R.id.etLatitude).text.toString().trim()
        val lon = longitude.toDoubleOrNull()
        val lat = latitude.toDoubleOrNull()
        when {
            address.isEmpty() || city.isEmpty() -> displayToast("请输入地址和城市")
            // The ranges are inclusive: 180 and -90 pass, while 180.5 or an unparsable "abc" fail.
            lon == null || lon < -180 || lon > 180 || lat == null || lat < -90 || lat > 90 ->
                displayToast("请输入正确的经纬度")
            else -> {
                FastSharedPreferencesUtils.setString("SELECT_LOCATION_ADDRESS", address)
                FastSharedPreferencesUtils.setString("SELECT_LOCATION_CITY", city)
                // The trimmed text is stored as typed rather than the parsed number, so "116.40"
                // stays "116.40".
                FastSharedPreferencesUtils.setString("SELECT_LOCATION_LONGITUDE", longitude)
                FastSharedPreferencesUtils.setString("SELECT_LOCATION_LATITUDE", latitude)
                finish()
            }
        }
    }

    override fun displayLoading(isLoading: Boolean) {

    }
}
