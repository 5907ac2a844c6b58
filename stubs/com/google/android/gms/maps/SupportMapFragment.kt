// Stand-in for the Google Maps fragment (com.google.android.gms.maps.SupportMapFragment): shows a
// plain empty view and hands out one GoogleMap stand-in, on the main thread.
package com.google.android.gms.maps

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

class SupportMapFragment : Fragment() {

    private val map = GoogleMap()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    fun getMapAsync(callback: OnMapReadyCallback) {
        Handler(Looper.getMainLooper()).post { callback.onMapReady(map) }
    }

    companion object {
        @JvmStatic
        fun newInstance(): SupportMapFragment = SupportMapFragment()
    }
}
