package app.ui.settings;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.daldelin.videodownloaderlite.R;

/**
 * The settings list, kept in the app's preferences file that the home screen reads.
 */
public class SettingsFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPreferenceManager().setSharedPreferencesName(getString(R.string.pref_appname));
        addPreferencesFromResource(R.xml.settings);
    }
}
