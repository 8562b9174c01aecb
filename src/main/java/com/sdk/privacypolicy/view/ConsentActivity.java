/*
 * Builds the consent form in code: two spinners filled from the OptionsProvider of
 * PrivacyPolicyManager and preset from its current settings, plus an OK button. Choosing an age
 * checks minority through a throwaway DefaultConsentSettings and, for a minor, forces and locks
 * the non-personalised option. On confirm the age and consent status are written into the
 * manager's settings object, provider defaults are applied, the settings are saved and the
 * activity finishes with RESULT_OK.
 */
package com.sdk.privacypolicy.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.sdk.privacypolicy.OptionsProvider;
import com.sdk.privacypolicy.PrivacyPolicyManager;
import com.sdk.privacypolicy.settings.ConsentSettings;
import com.sdk.privacypolicy.settings.DefaultConsentSettings;

import java.util.List;

/**
 * Consent screen: the provider's policy options (the first personalised, the second not) and age
 * options (the first meaning none). Confirm saves them through PrivacyPolicyManager and returns
 * RESULT_OK. A minor gets no personalised choice.
 */
public class ConsentActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Status written on confirm when an adult keeps the personalised option; any other choice
     * writes STATUS_NOT_PERSONALISED.
     */
    private static final int STATUS_PERSONALISED = 3;
    private static final int STATUS_NOT_PERSONALISED = 2;

    private List<String> ageOptions;
    private Spinner policySpinner;
    private Spinner ageSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OptionsProvider provider = PrivacyPolicyManager.getInstance().getOptionsProvider();
        ConsentSettings settings = PrivacyPolicyManager.getInstance().getSettings();
        ageOptions = provider.getAgeOptions();

        policySpinner = createSpinner(provider.getPolicyOptions());
        // Position 0 is the personalised option and 1 the non-personalised one, so the policy list
        // needs at least two entries.
        policySpinner.setSelection(settings.isEnabled() ? 0 : 1);
        ageSpinner = createSpinner(ageOptions);
        // The stored age is matched by its string form; when it is absent indexOf gives -1 and
        // position 0, the none entry, is chosen. For age 18 and options [none, 16, 18] the
        // selection is 2.
        ageSpinner.setSelection(Math.max(0, ageOptions.indexOf(String.valueOf(settings.getAge()))));
        ageSpinner.setOnItemSelectedListener(this);

        Button confirmButton = new Button(this);
        confirmButton.setText(android.R.string.ok);
        confirmButton.setOnClickListener(this);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels, rounded; at density 2.0 this is 32.
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(policySpinner);
        layout.addView(ageSpinner);
        layout.addView(confirmButton);
        setContentView(layout);
    }

    private Spinner createSpinner(List<String> options) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, options);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spinner = new Spinner(this);
        spinner.setAdapter(adapter);
        return spinner;
    }

    private int getSelectedAge() {
        int position = ageSpinner.getSelectedItemPosition();
        // Position 0 maps to the provider's none value instead of being parsed; every other age
        // entry must be a decimal integer string or parseInt throws.
        return position == 0
                ? PrivacyPolicyManager.getInstance().getOptionsProvider().getNoneValue()
                : Integer.parseInt(ageOptions.get(position));
    }

    private static boolean isMinor(int age) {
        // A fresh settings object only applies its minor rule to the age, leaving the manager's
        // shared settings untouched.
        return new DefaultConsentSettings().setAge(age).isMinor();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        boolean minor = isMinor(getSelectedAge());
        if (minor) {
            // A minor gets the non-personalised entry and a disabled spinner; picking an adult age
            // enables it again but keeps that entry until the user changes it.
            policySpinner.setSelection(1);
        }
        policySpinner.setEnabled(!minor);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onClick(View v) {
        int age = getSelectedAge();
        // Minority is checked again here, so a minor is saved as not personalised whatever the
        // policy spinner shows.
        boolean personalised = !isMinor(age) && policySpinner.getSelectedItemPosition() == 0;
        PrivacyPolicyManager.getInstance().getSettings()
                .setAge(age)
                .setTermsOfUseAccepted(true)
                .setConsentStatus(personalised ? STATUS_PERSONALISED : STATUS_NOT_PERSONALISED);
        // The shared settings are changed in place above, before this chain applies provider
        // defaults and then saves, so both steps see the new age and status.
        PrivacyPolicyManager.getInstance().applyProviderDefaults().saveSettings();
        setResult(RESULT_OK);
        finish();
    }
}
