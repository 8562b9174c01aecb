/*
 * Card that shows the campaign promotion taken from AppSettings. It inflates its children on
 * construction and binds the promotion's title, details and image. On a tap it records the choice,
 * logs and opens the link on confirm, then notifies an optional Listener. With no promotion it
 * hides itself and installs no click handlers.
 */
package com.sdk.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fenlavo.common.util.ResourceStrings;
import com.fenlavo.view.util.DisplayHelper;
import com.sdk.R;
import com.sdk.settings.model.Promotion;
import com.sdk.model.settings.AppSettings;
import com.sdk.util.CrashReporter;

public class CampaignCard extends RelativeLayout implements View.OnClickListener {

	/**
	 * Both callbacks fire after the campaign is marked shown, and onConfirmed also fires after the
	 * link was opened.
	 */
	public interface Listener {
		void onConfirmed();
		void onCancelled();
	}

	private Promotion promo;
	private TextView titleView, detailsView;
	private ImageView imageView;
	private Button okButton, cancelButton;
	private Listener listener;

	public CampaignCard(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CampaignCard(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		// Inflated with attachToRoot true, so the layout's views become children of this card
		// before refresh runs.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.sdk_promo_card_view, this, true);

		// title text view
		titleView = view.findViewById(R.id.promo_title_text_view);
		detailsView = view.findViewById(R.id.promo_details_text_view);
		// image
		imageView = view.findViewById(R.id.promo_image_view);
		// buttons
		cancelButton = view.findViewById(R.id.promo_cancel_button);
		okButton = view.findViewById(R.id.promo_ok_button);

		refresh();
	}

	public void refresh() {
		if (isPromoAvailable() ) {
			// hasPromotion and findPromotion are separate calls, so promo can still be null here.
			// bindPromo and onClick both check for that.
			promo = AppSettings.getInstance().getCampaign().findPromotion();
			setVisibility(View.VISIBLE);
			bindPromo(promo);
			// The card, its image and OK all count as confirm in onClick, and only the cancel
			// button counts as cancel.
			setOnClickListener(this);
			imageView.setOnClickListener(this);
			okButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);
		} else {
			setVisibility(View.GONE);
		}
	}

	public boolean isPromoAvailable() {
		return AppSettings.getInstance().getCampaign().hasPromotion();
	}

	private void bindPromo(Promotion promo) {
		if (promo != null) {
			// title:
			ResourceStrings.setText(titleView, promo.title);
			ResourceStrings.setText(detailsView, promo.details);
			// image:
			Glide
					.with(getContext())
					.load(promo.image)
					.listener(new RequestListener<Drawable>() {
						@Override
						public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
							imageView.setVisibility(VISIBLE);
							return false;
						}
						@Override
						public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
							return false;
						}
					})
					.into(imageView);
		}
	}

	public void setOkButtonEnabled(boolean enabled) {
		DisplayHelper.setEnabled(okButton, enabled);
	}

	public void setCancelButtonEnabled(boolean enabled) {
		DisplayHelper.setEnabled(cancelButton, enabled);
	}

	@Override
	public void onClick(View v) {
		if (promo == null) {
			return;
		}
		int id = v.getId();
		// Both outcomes call markDialogShown. Only confirm logs the promotion's appId as a
		// PROMOTION event to the crash reporter and event logger and opens promo.link.
		if (id == R.id.promo_ok_button || id == R.id.promo_image_view || v instanceof CampaignCard) {
			AppSettings.getInstance().getCampaign().markDialogShown();
			CrashReporter.logCustomEvent("PROMOTION", promo.appId);
			com.sdk.SdkLoader.getInstance().eventLogger.logEventWithType("PROMOTION", promo.appId);
			com.sdk.util.AppIntents.openUrl(promo.link);
			if (listener != null) {
				listener.onConfirmed();
			}
		} else if (id == R.id.promo_cancel_button) {
			AppSettings.getInstance().getCampaign().markDialogShown();
			if (listener != null) {
				listener.onCancelled();
			}
		}
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}
}
