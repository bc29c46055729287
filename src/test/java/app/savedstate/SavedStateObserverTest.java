/*
 * Drives SavedStateObserver by hand with lifecycle events on a real activity's registry, and
 * probes the registry through runOnNextRecreation, which throws IllegalStateException while saving
 * state is not allowed. After ON_STOP the call must throw; after ON_START the same call must
 * succeed.
 */
package app.savedstate;

import static org.junit.Assert.assertThrows;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistryOwner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SavedStateObserverTest {
    /**
     * Public and static with the implicit no-argument constructor, so the registry accepts it as a
     * recreation target; its callback is empty because the activity is never recreated here.
     */
    public static class Recreated implements SavedStateRegistry.AutoRecreated {
        @Override
        public void onRecreated(SavedStateRegistryOwner owner) {
        }
    }

    @Test
    public void stopForbidsSavingStateAndStartAllowsItAgain() {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        SavedStateRegistry registry = activity.getSavedStateRegistry();
        SavedStateObserver observer = new SavedStateObserver(registry);

        observer.onStateChanged(activity, Lifecycle.Event.ON_STOP);
        assertThrows(IllegalStateException.class, () -> registry.runOnNextRecreation(Recreated.class));

        observer.onStateChanged(activity, Lifecycle.Event.ON_START);
        registry.runOnNextRecreation(Recreated.class);
    }
}
