/*
 * Runs the settings screen. It loads the stored push-notification topic settings in the
 * background, shows them on five topic switches, and turns each switch change into Firebase topic
 * subscriptions and saved settings. It also links the text rows to detail screens, a feedback
 * email and a usage tracking switch. m_PushSettings is the shared state: onCreate's async
 * completion fills it, updatePushSettingsUI reads it, updateStateForSetting changes it and
 * sendServerUpdatedPushSettings decides subscriptions from it. updatePushSettingsUI is called both
 * when the load ends and when the view is created, because either can happen first.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import com.google.firebase.messaging.FirebaseMessaging

import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.AppSetting
import gov.lanvotro.apps.android.DOSCareers.tools.OFF_VALUE
import gov.lanvotro.apps.android.DOSCareers.tools.ON_VALUE
import gov.lanvotro.apps.android.DOSCareers.tools.PushNotificationTopic
import gov.lanvotro.apps.android.DOSCareers.tools.parentActivity
import gov.lanvotro.apps.android.DOSCareers.tools.sendEmail
import gov.lanvotro.apps.android.DOSCareers.tools.management.AppManager
import gov.lanvotro.apps.android.DOSCareers.tools.management.doAsync
import gov.lanvotro.apps.android.DOSCareers.views.fragments.DOSCareersFragment

class SettingsFragment : DOSCareersFragment() {

    /**
     * This list is filled once on the main thread when the async load of onCreate ends, then
     * changed by the switch handlers.
     */
    private var m_PushSettings: MutableList<AppSetting> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no activity nothing is loaded, so the list stays empty and the switches keep their
        // layout states.
        activity?.let { activity ->
            val loaded = mutableListOf<AppSetting>()
            doAsync(
                {
                    // Load the push notification settings from the AppManager (app state).
                    val appManager = AppManager.getInstance(activity)
                    val settings = appManager.getRemotePushSettings()

                    // With no stored settings, every topic except ALL_TOPICS starts as off.
                    // ALL_TOPICS is only subscribed to while every single topic is on.
                    if (settings.isEmpty()) {
                        // Create a new list with all settings set to off by default.
                        PushNotificationTopic.values()
                            .forEach {
                                if (it != PushNotificationTopic.ALL_TOPICS) {
                                    loaded.add(AppSetting(it.topicName, OFF_VALUE))
                                }
                            }
                    } else {
                        // Add user's current settings to the mutableList
                        loaded.addAll(settings)
                    }
                },
                {
                    // The background block fills a local list and never touches m_PushSettings.
                    // addAll appends, so a second load would add duplicate keys.
                    m_PushSettings.addAll(loaded)
                    // If the view does not exist yet, this call does nothing and the call in
                    // onViewCreated shows the loaded values.
                    updatePushSettingsUI()
                }
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.settings_view, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Each detail row passes a page file name and the row's shown text to
        // SettingsDetail.newInstance. The text is read again on each click.
        requireView().findViewById<TextView>(R.id.eoe_textView).setOnClickListener {
            parentActivity?.let {
                it.changeFragment(SettingsDetail.newInstance("eoe.html", requireView().findViewById<TextView>(R.id.eoe_textView).text.toString()))
            }
        }

        requireView().findViewById<TextView>(R.id.about_textView).setOnClickListener {
            parentActivity?.let {
                it.changeFragment(AboutAppView())
            }
        }

        // Opens an email to the feedback address with a fixed subject line, through the sendEmail
        // helper.
        requireView().findViewById<TextView>(R.id.feedback_textView).setOnClickListener {
            sendEmail(
                arrayOf("mobile-feedback@app.example"),
                "DOSCareers App Feedback (Android)"
            )
        }

        requireView().findViewById<TextView>(R.id.contactUs_textView).setOnClickListener {
            parentActivity?.let {
                it.changeFragment(
                    SettingsDetail.newInstance(
                        "contactUs.html",
                        requireView().findViewById<TextView>(R.id.contactUs_textView).text.toString()
                    )
                )
            }
        }

        requireView().findViewById<TextView>(R.id.privacyPolicy_textView).setOnClickListener {
            parentActivity?.let {
                it.changeFragment(
                    SettingsDetail.newInstance(
                        "privacyPolicy.html",
                        requireView().findViewById<TextView>(R.id.privacyPolicy_textView).text.toString()
                    )
                )
            }
        }

        requireView().findViewById<TextView>(R.id.eula_textView).setOnClickListener {
            parentActivity?.let {
                it.changeFragment(
                    SettingsDetail.newInstance(
                        "eula.html",
                        requireView().findViewById<TextView>(R.id.eula_textView).text.toString()
                    )
                )
            }
        }

        // Show and persist the usage tracking preference.
        requireView().findViewById<Switch>(R.id.tracking_switch).isChecked = AppManager.getInstance(view.context).isUsageTracking
        // isChecked is set on the line above before this listener is attached, so showing the
        // saved value does not save it again. Each toggle saves the "usageTracking" setting and
        // updates the app state in a background block.
        requireView().findViewById<Switch>(R.id.tracking_switch).setOnCheckedChangeListener { _, isChecked ->
            doAsync({
                // Save the usage tracking setting
                val newSetting = AppSetting("usageTracking", if (isChecked) ON_VALUE else OFF_VALUE)
                AppManager.getInstance(view.context).saveSetting(newSetting)

                // Update the app state
                AppManager.getInstance(view.context).isUsageTracking = isChecked
            })
        }

        // If the load has not finished, the list is empty, so this only attaches the topic
        // listeners. Once the load ends, the call in onCreate shows the values.
        updatePushSettingsUI()
    }

    /**
     * Example: turning the fso switch on changes an existing "foreignServiceOfficer" entry from
     * OFF_VALUE to ON_VALUE in place. With no entry for that key, a new one is appended. Either
     * way the list holds the topic before the all-on check runs.
     */
    private fun updateStateForSetting(topic: String, topicSwitch: Switch) {
        val onOrOff = if (topicSwitch.isChecked) ON_VALUE else OFF_VALUE
        val settingFound = m_PushSettings.firstOrNull { it.key == topic }

        if (settingFound != null) {
            settingFound.value = onOrOff
            sendServerUpdatedPushSettings(settingFound)
        } else {
            val newSettingToAdd = AppSetting(topic, onOrOff)
            m_PushSettings.add(newSettingToAdd)
            sendServerUpdatedPushSettings(newSettingToAdd)
        }
    }

    /* Update the UI switch to the correct on/off position. */
    private fun updatePushSettingsUI() {
        // The view is null before onCreateView and after the view is destroyed. The layout lookup
        // guards every requireView call below.
        if (view?.findViewById<LinearLayout>(R.id.fso_layout) != null) {
            // Listeners of an earlier call are dropped and the states applied before this call
            // attaches its own, so restoring them does not send server updates.
            listOf(R.id.fso_switch, R.id.fss_switch, R.id.pp_switch, R.id.si_switch, R.id.ao_switch).forEach { requireView().findViewById<Switch>(it).setOnCheckedChangeListener(null) }
            // Keys that match none of the five topics are skipped. Any value other than ON_VALUE
            // shows the switch as off.
            m_PushSettings.forEach { setting ->
                when (setting.key) {
                    "otherOpportunities" -> requireView().findViewById<Switch>(R.id.ao_switch).isChecked = setting.value == ON_VALUE
                    "foreignServiceSpecialist" -> requireView().findViewById<Switch>(R.id.fss_switch).isChecked = setting.value == ON_VALUE
                    "foreignServiceOfficer" -> requireView().findViewById<Switch>(R.id.fso_switch).isChecked = setting.value == ON_VALUE
                    "studentInternships" -> requireView().findViewById<Switch>(R.id.si_switch).isChecked = setting.value == ON_VALUE
                    "professionalPrograms" -> requireView().findViewById<Switch>(R.id.pp_switch).isChecked = setting.value == ON_VALUE
                }
            }

            // Push each switch change to the matching topic setting.
            requireView().findViewById<Switch>(R.id.fso_switch).setOnCheckedChangeListener { _, _ ->
                updateStateForSetting("foreignServiceOfficer", requireView().findViewById(R.id.fso_switch))
            }
            // Each listener ignores the callback's arguments and looks up its switch again, so
            // updateStateForSetting reads the current checked state.
            requireView().findViewById<Switch>(R.id.fss_switch).setOnCheckedChangeListener { _, _ ->
                updateStateForSetting("foreignServiceSpecialist", requireView().findViewById(R.id.fss_switch))
            }
            requireView().findViewById<Switch>(R.id.pp_switch).setOnCheckedChangeListener { _, _ ->
                updateStateForSetting("professionalPrograms", requireView().findViewById(R.id.pp_switch))
            }
            requireView().findViewById<Switch>(R.id.si_switch).setOnCheckedChangeListener { _, _ ->
                updateStateForSetting("studentInternships", requireView().findViewById(R.id.si_switch))
            }
            requireView().findViewById<Switch>(R.id.ao_switch).setOnCheckedChangeListener { _, _ ->
                updateStateForSetting("otherOpportunities", requireView().findViewById(R.id.ao_switch))
            }
        }
    }

    /* A new setting has been requested by the user.
       This function will ensure the servers push settings are updated.

    @param changedAppSetting the new AppSetting being added with updated key value pair. */
    private fun sendServerUpdatedPushSettings(changedAppSetting: AppSetting) {
        // The context is captured now. If the fragment has no activity, the subscription calls
        // still run, but the success handlers skip saving.
        val context = this.activity?.applicationContext
        // The list is never empty here, because updateStateForSetting adds the topic first.
        // Example: five entries all ON_VALUE gives 5 == 5, which is true. Four on and one off
        // gives 4 == 5, which is false.
        val allTrue = m_PushSettings.count { it.value == ON_VALUE } == m_PushSettings.size

        if (allTrue) {
            // Each topic is unsubscribed on its own, and its ON_VALUE setting is saved only when
            // that unsubscribe succeeds. The ALL_TOPICS subscription below does not wait for these
            // tasks.
            m_PushSettings.forEach { setting ->
                FirebaseMessaging.getInstance().unsubscribeFromTopic(setting.key)
                .addOnSuccessListener { _ ->
                    context?.let {
                        doAsync({
                            AppManager.getInstance(it).saveSetting(setting)
                        })
                    }
                }
            }
            FirebaseMessaging.getInstance().subscribeToTopic(PushNotificationTopic.ALL_TOPICS.topicName)
        } else {
            // Leaving all-topics mode drops the ALL_TOPICS subscription, and the other topics that
            // are on, dropped when that mode began, are subscribed again. The changed topic is
            // then subscribed or unsubscribed.
            FirebaseMessaging.getInstance().unsubscribeFromTopic(PushNotificationTopic.ALL_TOPICS.topicName)
            // The changed topic is left out here because the branch below handles it and saves it.
            // The re-subscribed topics are not saved again, since their stored values are already
            // on.
            m_PushSettings.filter { it.value == ON_VALUE && it.key != changedAppSetting.key }.forEach { FirebaseMessaging.getInstance().subscribeToTopic(it.key) }
            // The change is saved only after Firebase reports success. On failure the in-memory
            // value and the switch stay changed, but nothing is saved.
            if (changedAppSetting.value == ON_VALUE) {
                FirebaseMessaging.getInstance().subscribeToTopic(changedAppSetting.key).addOnSuccessListener {
                    context?.let {
                        doAsync({
                            AppManager.getInstance(it).saveSetting(changedAppSetting)
                        })
                    }
                }
            } else {
                // Unsubscribing a topic that was never subscribed still goes through this path,
                // and the off value is saved once the call succeeds.
                FirebaseMessaging.getInstance().unsubscribeFromTopic(changedAppSetting.key).addOnSuccessListener {
                    context?.let {
                        doAsync({
                            AppManager.getInstance(it).saveSetting(changedAppSetting)
                        })
                    }
                }
            }
        }
   }
}
