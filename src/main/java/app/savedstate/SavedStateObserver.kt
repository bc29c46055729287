package app.savedstate

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.savedstate.SavedStateRegistry

/**
 * Observes changes in the lifecycle of a [LifecycleOwner] and updates the [SavedStateRegistry] accordingly.
 * Specifically, it sets the registry's `savingStateAllowed` to `true` when
 * the lifecycle's state is [Lifecycle.Event.ON_START] and to `false` when the state is [Lifecycle.Event.ON_STOP].
 */
class SavedStateObserver(val registry: SavedStateRegistry) : LifecycleEventObserver {
    /**
     * Only ON_START and ON_STOP change the flag; every other event, including ON_DESTROY, leaves it as the
     * last of those two events set it.
     */
    override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> registry.savingStateAllowed = true
            Lifecycle.Event.ON_STOP -> registry.savingStateAllowed = false
            else -> {}
        }
    }
}

/** The registry's package-private flag that lets state be saved (androidx keeps it from other packages). */
private val allowingSavingState =
    SavedStateRegistry::class.java.getDeclaredField("mAllowingSavingState").apply { isAccessible = true }

private var SavedStateRegistry.savingStateAllowed: Boolean
    get() = allowingSavingState.getBoolean(this)
    set(value) = allowingSavingState.setBoolean(this, value)
