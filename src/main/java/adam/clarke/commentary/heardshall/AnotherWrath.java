/*
 * Builds the settings screen in code as a label, a seek bar and a switch in a vertical layout.
 * Each control writes its preference as soon as it changes, with no separate save step, and the
 * switch also changes the app's night mode.
 */
package adam.clarke.commentary.heardshall;

import adam.clarke.commentary.BaseActivity;
import adam.clarke.commentary.R;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;

/**
 * Settings: the verse screen's font size (0-9, a scale of 1.0 to 1.9) and night mode, stored in
 * BiblePreferences as "fontSize" and "modType" (an AppCompatDelegate night mode).
 */
public class AnotherWrath extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView fontSizeLabel = new TextView(this);
        fontSizeLabel.setText(R.string.font_size);
        SeekBar fontSize = new SeekBar(this);
        // Ten steps, 0 to 9. Progress 5 gives a scale of 1.5 on the verse screen, as the settings
        // test checks.
        fontSize.setMax(9);
        // With no stored value, the starting position is a string resource parsed as an int. A
        // non-numeric resource would throw NumberFormatException here.
        fontSize.setProgress(prefs.getInt("fontSize", Integer.parseInt(getString(R.string.grichesDwellin))));
        fontSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Called on every step of a drag, not only on release, so each step is written
                // with apply, which saves in the background. The setProgress above runs before the
                // listener is attached and so writes nothing.
                prefs.edit().putInt("fontSize", progress).apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        SwitchCompat nightMode = new SwitchCompat(this);
        nightMode.setText(R.string.night_mode);
        // Any stored mode other than MODE_NIGHT_YES, including follow-system, shows the switch
        // off.
        nightMode.setChecked(prefs.getInt("modType", AppCompatDelegate.MODE_NIGHT_NO) == AppCompatDelegate.MODE_NIGHT_YES);
        nightMode.setOnCheckedChangeListener((button, on) -> {
            int mode = on ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO;
            prefs.edit().putInt("modType", mode).apply();
            // Applied at once: the open screens are recreated in the new mode.
            AppCompatDelegate.setDefaultNightMode(mode);
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(fontSizeLabel);
        root.addView(fontSize);
        root.addView(nightMode);
        setContentView(root);
    }
}
