/*
 * Shows an About screen: inflates its layout, sets a fixed heading, and fills a version line from
 * the installed package's version name.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.settings

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.views.fragments.DOSCareersFragment

class AboutAppView: DOSCareersFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.about_app_view, container,  false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.title_textView).apply {
                text = "About this app"
            }

        val packageManager: PackageManager = view.context.packageManager
        // Flags of 0 request basic package info only, looked up for the app's own package name.
        val packageInfo: PackageInfo = packageManager.getPackageInfo(view.context.packageName, 0)

        val version: String = packageInfo.versionName
        // A version name of 2.1 shows as "Version 2.1"; if the layout lacks the view, the ?. call
        // skips setting the text.
        requireView().findViewById<TextView>(R.id.about_version_text)?.text = "Version ${version}"
    }
}
