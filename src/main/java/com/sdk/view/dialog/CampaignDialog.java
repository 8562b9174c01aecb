/*
 * Shows the current promotion as a modal dialog fragment around a CampaignCard. The card reports
 * confirm or cancel, and the dialog then dismisses itself. It also closes whenever the host screen
 * pauses.
 */
package com.sdk.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.fenlavo.common.util.ErrorLogger;
import com.fenlavo.view.window.ActivityManager;
import com.sdk.R;
import com.sdk.view.widget.CampaignCard;

public final class CampaignDialog extends DialogFragment implements CampaignCard.Listener {

	public static CampaignDialog showCurrent() {
		Activity activity = ActivityManager.getInstance().getCurrentActivity();
		// Returns null and shows nothing when ActivityManager has no valid current activity.
		return !ActivityManager.isActivityInvalid(activity) ?
				show(activity.getFragmentManager()) :
				null;
	}

	public static CampaignDialog show(FragmentManager manager) {
		CampaignDialog dialog = new CampaignDialog();
		// Any failure of show, such as showing after state was saved, is logged instead of thrown,
		// and the dialog is still returned.
		try {
			dialog.show(manager, "CampaignDialogFragment");
		} catch (Throwable t) {
			ErrorLogger.logError(t);
		}
		return dialog;
	}

	private CampaignCard card;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogAnimation);
		ensureCardInflated();
		builder.setView(card);
		Dialog dialog = builder.create();
		// Outside taps do not close it, leaving the card's buttons to do so.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	private CampaignDialog ensureCardInflated() {
		if (card == null && getActivity() != null) {
			card = (CampaignCard) getActivity().getLayoutInflater().inflate(R.layout.sdk_fragment_campaign_dialog, null);
			card.setListener(this);
		}
		return this;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Dismissing on pause removes the fragment, so it is not recreated after backgrounding or
		// rotation.
		dismiss();
	}

	@Override
	public void onConfirmed() {
		dismiss();
	}

	@Override
	public void onCancelled() {
		dismiss();
	}
}
