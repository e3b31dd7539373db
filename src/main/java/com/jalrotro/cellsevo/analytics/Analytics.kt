/*
 * Sends game and purchase events to Firebase Analytics through one stateless object whose methods
 * are exposed as static for Java callers. Every call looks up the FirebaseAnalytics instance from
 * the application, so nothing is cached between calls. Level events carry the level number as text
 * under the "level" key. Free-form detail travels under the "extra" key.
 */
package com.jalrotro.cellsevo.analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.jalrotro.cellsevo.GameApplication
import com.jalrotro.cellsevo.GeniusModeManager
import com.jalrotro.cellsevo.util.Device
import kotlin.jvm.JvmStatic

object Analytics {

    /**
     * A getter, not a stored field, so getInstance runs again on every event instead of being held
     * by this object.
     */
    private val firebaseAnalytics: FirebaseAnalytics
        get() = FirebaseAnalytics.getInstance(GameApplication.getInstance())


    @JvmStatic
    fun bundleWithLevel(levelNumber: Int): Bundle {
        val bundle = Bundle()
        // The number is stored as a string, so level 7 is sent as "7" rather than as an integer
        // parameter.
        bundle.putString("level", levelNumber.toString())
        return bundle
    }

    /**
     * Private overload for callers that already built a Bundle, such as the level helpers below; a
     * null bundle sends the event without parameters.
     */
    private fun log(event: String, bundle: Bundle?) {
        firebaseAnalytics.logEvent(event, bundle)
    }

    @JvmStatic
    fun log(event: String, extra: String? = null) {
        if (extra == null) {
            firebaseAnalytics.logEvent(event, null)
        } else {
            val bundle = Bundle()
            bundle.putString("extra", extra)
            firebaseAnalytics.logEvent(event, bundle)
        }
    }

    @JvmStatic
    fun logAppVersion() {
        // Emulators never send this event, so only real devices are counted.
        if (Device.isEmulator) return
        firebaseAnalytics.logEvent("version3231_active", null)
    }


    @JvmStatic
    fun purchaseFailure() {
        firebaseAnalytics.logEvent("purchase_failed", null)
    }

    @JvmStatic
    fun purchaseNotConfigured() {
        firebaseAnalytics.logEvent("purchase_not_configured", null)
    }

    @JvmStatic
    fun purchaseError(error: String) {
        val bundle = Bundle()
        bundle.putString("error", error)
        firebaseAnalytics.logEvent("purchase_error", bundle)
    }

    @JvmStatic
    fun purchaseImpossible() {
        firebaseAnalytics.logEvent("purchase_impossible", null)
    }

    @JvmStatic
    fun purchaseCanceled() {
        firebaseAnalytics.logEvent("purchase_canceled", null)
    }


    @JvmStatic
    fun purchasePerformed() {
        firebaseAnalytics.logEvent("purchase_performed", null)
    }

    @JvmStatic
    fun purchaseAck() {
        firebaseAnalytics.logEvent("purchase_ack", null)
    }


    @JvmStatic
    fun billingSetupFailure(responseCode: Int) {
        val bundle = Bundle()
        bundle.putInt("code", responseCode)
        firebaseAnalytics.logEvent("billing_setup_failure", bundle)
    }

    @JvmStatic
    fun playStoreOpened() {
        firebaseAnalytics.logEvent("open_play_store", null)
    }

    @JvmStatic
    fun gameShared() {
        log("share")
    }

    @JvmStatic
    fun optionsShown() {
        firebaseAnalytics.logEvent("show_options", null)
    }

    @JvmStatic
    fun hintUsed(levelNumber: Int) {
        log("hint_used", bundleWithLevel(levelNumber))
    }

    @JvmStatic
    fun levelStart(levelNumber: Int) {
        log("level_start", bundleWithLevel(levelNumber))
    }

    /**
     * For example, 200 becomes "level_200_reached".
     */
    private fun levelNumberReachedEvent(levelNumber: Int): String {
        return "level_" + levelNumber + "_reached"
    }

    @JvmStatic
    fun levelComplete(levelNumber: Int) {
        // Milestone levels get their own event instead of "level_up"
        val reachedGoal = levelNumber in 1..99 && levelNumber % 20 == 0
                || levelNumber < 500 && levelNumber % 50 == 0
                || levelNumber < 1000 && levelNumber % 100 == 0
                || levelNumber < 10_000 && levelNumber % 1_000 == 0
        // Worked cases: 40 passes the first test, 150 the second (under 500 and a multiple of 50),
        // 700 the third and 3000 the fourth, while 120 passes none and logs level_up. Level 0 also
        // counts as reached, since it is under 500 and divisible by 50.
        if (reachedGoal) {
            log(levelNumberReachedEvent(levelNumber))
        } else if (GeniusModeManager.enabled) {
            log("level_up", bundleWithLevel(levelNumber))
        } else {
            log("level_up", bundleWithLevel(levelNumber))
        }
    }

    @JvmStatic
    fun appStart() {
        // Genius-mode launches get a separate event name, so they can be counted apart from normal
        // launches.
        if (GeniusModeManager.enabled) {
            log("genius_app_open")
        } else {
            log("app_open")
        }
    }

    @JvmStatic
    fun inviteFriend() {
        log("invite_friend")
    }
}
