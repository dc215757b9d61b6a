package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    @Test
    public void valuesOutliveTheStoreThatWroteThem() {
        Context context = RuntimeEnvironment.getApplication();
        new PreferenceStore(context, "prefs").putLong("since", 42L);

        PreferenceStore reopened = new PreferenceStore(context, "prefs");
        assertEquals(42L, reopened.getLong("since"));
        reopened.removeKey("since");
        assertFalse(new PreferenceStore(context, "prefs").hasKey("since"));
    }
}
