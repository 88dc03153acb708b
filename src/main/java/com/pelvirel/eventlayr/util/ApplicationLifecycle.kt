/*
 * Tracks whether any of the app's activities are started or resumed and notifies listeners when
 * the app as a whole moves between states. Until InitContextProvider.attachInfo runs, listeners
 * are only collected in a Pending list; attachInfo hands that same list to ActivityCallbacks,
 * registers it with the Application and swaps it in. ActivityCallbacks counts started and resumed
 * activities, notifies only when a count leaves zero, and delays the dispatch by DELAY_MS when a
 * count returns to zero, so a quick switch between activities produces no events. Listeners added
 * after initialization are caught up at once.
 */
package com.pelvirel.eventlayr.util

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.ProviderInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import provider.ProviderBase

object ApplicationLifecycle {

  private sealed class Implementation {

    abstract fun addListener(listener: Listener)

    abstract fun removeListener(listener: Listener)

    class Pending : Implementation() {
      // ActivityCallbacks takes over this very list, so listeners added before initialization stay
      // registered.
      val listeners = mutableListOf<Listener>()

      override fun addListener(listener: Listener) {
        listeners += listener
      }

      override fun removeListener(listener: Listener) {
        listeners -= listener
      }
    }

    class ActivityCallbacks(private val applicationContext: Context, pending: Pending) : Implementation(),
      Application.ActivityLifecycleCallbacks {
      private var startedCount = 0
      private var resumedCount = 0
      private var stopPending = false
      private var pausePending = false

      companion object {
        private const val DELAY_MS = 700L
      }

      /**
       * The same list object as the Pending one, not a copy.
       */
      private val listeners = pending.listeners

      /**
       * Posts to the main looper, the thread that lifecycle callbacks arrive on, so the counters
       * and flags are touched from one thread.
       */
      private val handler = Handler(Looper.getMainLooper())

      private val stopDispatch = Runnable {
        stopPending = false
        // Iterates a snapshot so a listener may add or remove listeners during the callback
        // without a ConcurrentModificationException.
        listeners.toList().forEach { it.onStopped(applicationContext) }
      }

      private val pauseDispatch = Runnable {
        pausePending = false
        listeners.toList().forEach { it.onStopped(applicationContext) }
      }

      override fun addListener(listener: Listener) {
        listeners += listener

        // A late listener missed the transitions, so it gets them immediately if an activity is
        // already started or resumed.
        if (startedCount > 0) {
          listener.onStarted(applicationContext)
        }

        if (resumedCount > 0) {
          listener.onResumed(applicationContext)
        }
      }

      override fun removeListener(listener: Listener) {
        listeners -= listener
      }

      override fun onActivityStarted(activity: Activity) {
        if (startedCount == 0) {
          // If a previous activity was backgrounded less than DELAY_MS ago, we may have a pending
          // dispatch.  Cancel it.
          handler.removeCallbacks(stopDispatch)

          // A pending stop means listeners never heard the app leave, so a second start would be a
          // duplicate. Example: last activity stops at t=0, another starts at t=300ms; the 700ms
          // dispatch is cancelled and no events fire.
          if (stopPending) {
            stopPending = false
          } else {
            listeners.toList().forEach { it.onStarted(applicationContext) }
          }
        }
        startedCount += 1
      }

      override fun onActivityResumed(activity: Activity) {
        if (resumedCount == 0) {
          // If a previous activity was backgrounded less than DELAY_MS ago, we may have a pending
          // dispatch.  Cancel it.
          handler.removeCallbacks(pauseDispatch)

          // Same rule as for started: a resume within DELAY_MS of the last pause is silent.
          if (pausePending) {
            pausePending = false
          } else {
            listeners.toList().forEach { it.onResumed(applicationContext) }
          }
        }
        resumedCount += 1
      }

      override fun onActivityStopped(activity: Activity) {
        startedCount -= 1
        if (startedCount == 0) {
          // Only the activity that brings the count to zero schedules the dispatch.
          stopPending = true
          handler.postDelayed(stopDispatch, DELAY_MS)
        }
      }

      override fun onActivityPaused(activity: Activity) {
        resumedCount -= 1
        if (resumedCount == 0) {
          pausePending = true
          handler.postDelayed(pauseDispatch, DELAY_MS)
        }
      }

      override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
      }

      override fun onActivityDestroyed(activity: Activity) {
      }

      override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
      }
    }
  }

  interface Listener {
    fun onStopped(context: Context)

    fun onResumed(context: Context)

    fun onStarted(context: Context)
  }

  /**
   * Replaced by InitContextProvider; calls made before then only record listeners.
   */
  private var implementation: Implementation = Implementation.Pending()

  class InitContextProvider : ProviderBase() {
    override fun attachInfo(context: Context, info: ProviderInfo?) {
      val applicationContext = context.applicationContext
      // attachInfo must run only once: on a second call implementation is already
      // ActivityCallbacks and this cast throws.
      val callbacks =
        (implementation as Implementation.Pending).let { pending ->
          Implementation.ActivityCallbacks(applicationContext, pending)
        }
      implementation = callbacks
      (context.applicationContext as Application).registerActivityLifecycleCallbacks(callbacks)
    }
  }

  fun addListener(listener: Listener) {
    implementation.addListener(listener)
  }

  fun removeListener(listener: Listener) {
    implementation.removeListener(listener)
  }
}
