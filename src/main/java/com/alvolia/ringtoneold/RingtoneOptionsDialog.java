/*
 * Builds one of five dialog screens, chosen by the integer "CASE_ID" argument read in onCreate.
 * The screens are the ringtone target actions (100), a star rating picker, feedback, privacy and
 * about-app, the last four keyed by view ids. onCreateView inflates the matching layout, sets text
 * sizes and wires click listeners to this fragment, and onClick then dispatches on the clicked
 * view's id. Target choices go to the hosting activity through RingtoneTargetListener, and ratings
 * live in the static ratingValue until written through HomeScreen's preference editor. The
 * ringtone screen may also load a native ad into its container, and onPause drops the listener and
 * dismisses the dialog.
 */
package com.alvolia.ringtoneold;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own click listener, so every wired view in any of the inflated layouts lands
 * in onClick, which tells them apart only by view id.
 */
public class RingtoneOptionsDialog extends DialogFragment implements View.OnClickListener {
	private LinearLayout selectRingtoneLayout;
	private LinearLayout selectAlarmLayout;
	private LinearLayout selectNotificationLayout;
	private LinearLayout starLayout;
	private TextView setAsTitle, setAsRingtoneText, setAsAlarmText;
	private TextView setAsNotificationText;
	/**
	 * Filled only when caseId is 100; the set-as header and the three confirmation toasts read it,
	 * and other screens leave it null.
	 */
	private String title;
	/**
	 * 100 selects the ringtone actions screen; any other handled value is the id of the view that
	 * opened the dialog (rateUs, feedback, privacy, aboutApp).
	 */
	private int caseId;
	private TextView titleView, bodyText, ratingValueText;
	private ImageView star1, star2, star3, star4, star5, cancelButton;
	/**
	 * Static, so every instance of this dialog shares it, including a rating dialog opened from
	 * the feedback screen; 0 means no star picked yet and 1 to 5 the number of stars shown as
	 * selected.
	 */
	private static int ratingValue;
	private Button rateUsYesButton, rateUsLaterButton, shareWithFamilyButton;
	private Animation favAnimation, buttonBounceAnimation, starAnimation;
	/**
	 * Holds the layout of the current screen; the ad callback also searches it for the AdChoices
	 * container, so it has to be assigned before loadNativeAd runs.
	 */
	private View rootView;
	private Button shareFeedbackButton, rateFromFeedbackButton, otherAppsButton;
	private Button okPrivacyButton;
	private TextView feedbackTitle, feedbackText1, feedbackText3;
	private TextView feedbackText4, feedbackText5, feedbackText6, copyrightText;
	private TextView splashImageCopyrightText,privacyPolicyText,privacyLinkText;
	private LinearLayout nativeAdContainer;
	private LayoutInflater layoutInflater;
	/**
	 * Created in onCreate only while an activity is attached; loadNativeAd uses it without a null
	 * check.
	 */
	private NativeAd nativeAd;
	private LinearLayout nativeAdView;
	
	/**
	 * Registers the listener first and requests the ad last, so the loaded callback cannot fire
	 * before it is in place; all view work happens in onAdLoaded, which can run after onCreateView
	 * has returned.
	 */
	private void loadNativeAd() {
		
		nativeAd.setAdListener(new AdListener() {
			@Override
			public void onError(Ad ad, AdError error) {
				// Ad error callback
			}
			@Override
			public void onAdLoaded(final Ad ad) {
				// Clears any earlier view binding on this ad object before the container is
				// registered again below.
				if (nativeAd != null) {
					nativeAd.unregisterView();
				}
				
				// Inflate Native Ad into Container
				try {
					// Inflated with attachToRoot false and then added explicitly, so the container
					// supplies the layout params and the view is added exactly once.
					nativeAdView = (LinearLayout) layoutInflater.inflate(R.layout.facebook_native_ad, nativeAdContainer, false);
					nativeAdContainer.addView(nativeAdView);
					
					ImageView nativeAdIcon = (ImageView) nativeAdView.findViewById(R.id.native_ad_icon);
					TextView nativeAdTitle = (TextView) nativeAdView.findViewById(R.id.native_ad_title);
					MediaView nativeAdMedia = (MediaView) nativeAdView.findViewById(R.id.native_ad_media);
					TextView nativeAdSocialContext = (TextView) nativeAdView.findViewById(R.id.native_ad_social_context);
					TextView nativeAdBody = (TextView) nativeAdView.findViewById(R.id.native_ad_body);
					Button nativeAdCallToAction = (Button) nativeAdView.findViewById(R.id.native_ad_call_to_action);
					
					
					
					nativeAdTitle.setText(nativeAd.getAdTitle());
					nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
					nativeAdBody.setText(nativeAd.getAdBody());
					nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
					// The icon is fetched and set by the ad library; the media view takes the ad
					// object directly.
					NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);
					nativeAdMedia.setNativeAd(nativeAd);
					// Add the AdChoices icon
					LinearLayout adChoicesContainer = (LinearLayout) rootView.findViewById(R.id.ad_choices_container);
					AdChoicesView adChoicesView = new AdChoicesView(getActivity(), nativeAd, true);
					adChoicesContainer.addView(adChoicesView);
					
					// Only the title and the call-to-action button are passed as clickable; the
					// whole container is still the registered view.
					List<View> clickableViews = new ArrayList<View>();
					clickableViews.add(nativeAdTitle);
					clickableViews.add(nativeAdCallToAction);
					nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);
				} catch (Exception e) {
					
					// Any exception while filling the ad views is logged and swallowed, so the
					// dialog stays usable even when the ad is left partly built.
					Log.e("your app", e.toString());
				}
				
			}
			
			@Override
			public void onAdClicked(Ad ad) {
				// Ad clicked callback
			}
			
			@Override
			public void onLoggingImpression(Ad ad) {
				// Ad impression logged callback
			}
		});
		
		// Request an ad
		nativeAd.loadAd();
	}
	
	
	/**
	 * Implemented by the hosting activity; onClick sends 0 for ringtone, 1 for alarm and 2 for
	 * notification.
	 */
	public interface RingtoneTargetListener {
		public void onTargetSelected(int target);
	}
	
	/**
	 * Set in onAttach and set to null in onPause.
	 */
	RingtoneTargetListener listener;
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		
		try {
			// Casts getActivity() rather than the context argument; a failed cast is rethrown with
			// a message naming the context.
			this.listener = (RingtoneTargetListener) getActivity();
			
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString() + " must implement RingtoneTargetListener");
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The caller must supply arguments; a missing CASE_ID reads as 0, which matches no screen,
		// so onCreateView takes the default branch.
		caseId = getArguments().getInt("CASE_ID");
		
		if (caseId == 100) {
			// TITLE is read only for the ringtone actions screen.
			title = getArguments().getString("TITLE");
		}
		// DialogFragment applies its style when it creates the dialog, so this call has to happen
		// here, before onCreateView.
		setStyle(STYLE_NO_FRAME, R.style.dialogTheme);
		// Instantiate a NativeAd object.
		if (getActivity() != null) {
			// The inflater and ad object are created only when an activity is attached; otherwise
			// both stay null.
			layoutInflater = LayoutInflater.from(getContext());
			nativeAd = new NativeAd(getContext(), "YOUR_PLACEMENT_ID");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// The window attributes are fetched once; only the ringtone and rating screens change them
		// to wrap content and center, while the other screens keep what the theme gives.
		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		switch (caseId) {
			case 100:
				
				params.height = WindowManager.LayoutParams.WRAP_CONTENT;
				params.width = WindowManager.LayoutParams.WRAP_CONTENT;
				params.gravity = Gravity.CENTER;
				getDialog().getWindow().setAttributes(params);
				
				rootView = inflater.inflate(R.layout.dialog_ringtone_actions, container, false);
				
				// The bounce animation plays on the three target rows, and favAnimation plays on
				// the cancel icon in this screen.
				buttonBounceAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.button_bounce);
				favAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fav_bounce);
				
				setAsTitle = (TextView) rootView.findViewById(R.id.setAs);
				setAsTitle.setText(title);
				setAsTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19.0f);
				
				cancelButton = (ImageView) rootView.findViewById(R.id.cancel_button);
				cancelButton.setOnClickListener(this);
				
				selectRingtoneLayout = (LinearLayout) rootView.findViewById(R.id.select_ringtone);
				selectAlarmLayout = (LinearLayout) rootView.findViewById(R.id.select_alarm);
				selectNotificationLayout = (LinearLayout) rootView.findViewById(R.id.select_notification);
				
				setAsRingtoneText = (TextView) rootView.findViewById(R.id.setAsRingtone);
				setAsRingtoneText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);
				
				setAsAlarmText = (TextView) rootView.findViewById(R.id.setAsAlarm);
				setAsAlarmText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);
				
				setAsNotificationText = (TextView) rootView.findViewById(R.id.setAsNotification);
				setAsNotificationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);
				
				// For the ringtone choice the text view is wired, not its row layout, because
				// onClick matches R.id.setAsRingtone; the alarm and notification choices are wired
				// through their row layouts.
				setAsRingtoneText.setOnClickListener(this);
				selectNotificationLayout.setOnClickListener(this);
				selectAlarmLayout.setOnClickListener(this);
				nativeAdContainer = (LinearLayout) rootView.findViewById(R.id.native_ad_container);
				
				// The ad is requested only when RingtoneUtils allows it; otherwise the container
				// is set to GONE so it takes no space.
				if (RingtoneUtils.shouldShowNativeAd(getContext())) {
					nativeAdContainer.setVisibility(View.VISIBLE);
					loadNativeAd();
				}
				else{
					nativeAdContainer.setVisibility(View.GONE);
				}
				
				break;
			
			case R.id.rateUs:
				
				params.height = WindowManager.LayoutParams.WRAP_CONTENT;
				params.width = WindowManager.LayoutParams.WRAP_CONTENT;
				params.gravity = Gravity.CENTER;
				getDialog().getWindow().setAttributes(params);
				rootView = inflater.inflate(R.layout.dialog_rate_us, container, false);
				titleView = (TextView) rootView.findViewById(R.id.dailog_title);
				titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.5f);
				bodyText = (TextView) rootView.findViewById(R.id.dialog_text);
				bodyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
				ratingValueText = (TextView) rootView.findViewById(R.id.rating_star_value);
				ratingValueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19.5f);
				
				// On the rating screen favAnimation is reloaded with a different resource and
				// plays on the rating label, while starAnimation plays on the stars.
				favAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rating_info);
				starAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fav_bounce);
				rateUsYesButton = (Button) rootView.findViewById(R.id.rate_us_yes);
				rateUsYesButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.8f);
				rateUsLaterButton = (Button) rootView.findViewById(R.id.rate_us_later);
				rateUsLaterButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.8f);
				
				rateUsYesButton.setOnClickListener(this);
				rateUsLaterButton.setOnClickListener(this);
				starLayout = (LinearLayout) rootView.findViewById(R.id.star_layout);
				star1 = (ImageView) rootView.findViewById(R.id.rate_star_1);
				star2 = (ImageView) rootView.findViewById(R.id.rate_star_2);
				star3 = (ImageView) rootView.findViewById(R.id.rate_star_3);
				star4 = (ImageView) rootView.findViewById(R.id.rate_star_4);
				star5 = (ImageView) rootView.findViewById(R.id.rate_star_5);
				
				// Restore the previously stored rating; ratings below three are shown as three
				ratingValue = HomeScreen.settingsPrefs.getInt("TOTAL_RATING", 0);
				
				// Example: a stored 2 becomes ratingValue 3 with three stars and "Average", so
				// pressing Yes without touching a star takes the market branch; stored values
				// outside 0 to 5 match no case and leave the views and value as loaded.
				switch (ratingValue) {
					// With nothing stored, ratingValue stays 0, so Yes prompts for a star until
					// one is tapped.
					case 0:
						starLayout.setVisibility(View.VISIBLE);
						
						break;
					case 1:
						ratingValueText.setText("Average");
						ratingValue = 3;
						ratingValueText.setTextColor(Color.rgb(139, 134, 130));
						star1.setImageResource(R.drawable.rate_selected);
						star2.setImageResource(R.drawable.rate_selected);
						star3.setImageResource(R.drawable.rate_selected);
						star4.setImageResource(R.drawable.rate_unselected);
						star5.setImageResource(R.drawable.rate_unselected);
						break;
					case 2:
						ratingValue = 3;
						ratingValueText.setText("Average");
						ratingValueText.setTextColor(Color.rgb(139, 134, 130));
						star1.setImageResource(R.drawable.rate_selected);
						star2.setImageResource(R.drawable.rate_selected);
						star3.setImageResource(R.drawable.rate_selected);
						star4.setImageResource(R.drawable.rate_unselected);
						star5.setImageResource(R.drawable.rate_unselected);
						break;
					case 3:
						ratingValueText.setText("Average");
						ratingValueText.setTextColor(Color.rgb(139, 134, 130));
						star1.setImageResource(R.drawable.rate_selected);
						star2.setImageResource(R.drawable.rate_selected);
						star3.setImageResource(R.drawable.rate_selected);
						star4.setImageResource(R.drawable.rate_unselected);
						star5.setImageResource(R.drawable.rate_unselected);
						break;
					case 4:
						ratingValueText.setText("Good");
						ratingValueText.setTextColor(Color.rgb(105, 139, 105));
						star1.setImageResource(R.drawable.rate_selected);
						star2.setImageResource(R.drawable.rate_selected);
						star3.setImageResource(R.drawable.rate_selected);
						star4.setImageResource(R.drawable.rate_selected);
						star5.setImageResource(R.drawable.rate_unselected);
						break;
					
					case 5:
						ratingValueText.setText("Very Good");
						ratingValueText.setTextColor(Color.rgb(0, 139, 0));
						star1.setImageResource(R.drawable.rate_selected);
						star2.setImageResource(R.drawable.rate_selected);
						star3.setImageResource(R.drawable.rate_selected);
						star4.setImageResource(R.drawable.rate_selected);
						star5.setImageResource(R.drawable.rate_selected);
						break;
					
					
				}
				
				// Tapping a star only changes the visuals and ratingValue; nothing is saved until
				// Yes is pressed.
				star1.setOnClickListener(this);
				star2.setOnClickListener(this);
				star3.setOnClickListener(this);
				star4.setOnClickListener(this);
				star5.setOnClickListener(this);
				
				
				break;
			
			case R.id.feedback:
				
				// The window attributes are left unchanged for this screen, unlike the ringtone
				// and rating screens.
				rootView = inflater.inflate(R.layout.dialog_feedback, container, false);
				
				shareFeedbackButton = (Button) rootView.findViewById(R.id.share_your_feedback);
				shareFeedbackButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.8f);
				shareFeedbackButton.setOnClickListener(this);
				
				rateFromFeedbackButton = (Button) rootView.findViewById(R.id.rate_from_feedback);

				rateFromFeedbackButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.8f);
				rateFromFeedbackButton.setOnClickListener(this);
				
				shareWithFamilyButton = (Button) rootView.findViewById(R.id.share_with_family);
				shareWithFamilyButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.8f);
				shareWithFamilyButton.setOnClickListener(this);
				
				// The title lookup uses R.id.feedback, the same id that selects this screen as a
				// case value.
				feedbackTitle = (TextView) rootView.findViewById(R.id.feedback);
				feedbackTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19.0f);
				
				feedbackText1 = (TextView) rootView.findViewById(R.id.feedback1);
				feedbackText1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);
				
				feedbackText3 = (TextView) rootView.findViewById(R.id.feedback3);
				feedbackText3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);
				
				feedbackText4 = (TextView) rootView.findViewById(R.id.feedback4);
				feedbackText4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);
				
				feedbackText5 = (TextView) rootView.findViewById(R.id.feedback5);
				feedbackText5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);
				
				feedbackText6 = (TextView) rootView.findViewById(R.id.feedback6);
				feedbackText6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);
				
				
				
				
				break;
			case R.id.privacy:

				rootView = inflater.inflate(R.layout.dialog_privacy, container, false);

				okPrivacyButton = (Button) rootView.findViewById(R.id.ok_button_privacy);
				okPrivacyButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.8f);
				okPrivacyButton.setOnClickListener(this);

				titleView = (TextView) rootView.findViewById(R.id.privacyPolicy);
				titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19.0f);

				privacyPolicyText = (TextView) rootView.findViewById(R.id.privacyPolicyText1);
				privacyPolicyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);

				privacyLinkText = (TextView) rootView.findViewById(R.id.privacyLink);
				privacyLinkText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);

				// The privacy layout reuses the feedback5 and feedback6 ids, and their views go
				// into the same fields as on the feedback screen.
				feedbackText5 = (TextView) rootView.findViewById(R.id.feedback5);
				feedbackText5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);

				feedbackText6 = (TextView) rootView.findViewById(R.id.feedback6);
				feedbackText6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);




				break;
				
			case R.id.aboutApp:
				
				rootView = inflater.inflate(R.layout.dialog_about_app, container, false);
				titleView = (TextView) rootView.findViewById(R.id.aboutAppTitleText);
				titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19.0f);

				otherAppsButton = (Button) rootView.findViewById(R.id.other_apps);
				otherAppsButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.8f);
				otherAppsButton.setOnClickListener(this);

				shareWithFamilyButton = (Button) rootView.findViewById(R.id.share_with_family);
				shareWithFamilyButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.8f);
				shareWithFamilyButton.setOnClickListener(this);
				
				bodyText = (TextView) rootView.findViewById(R.id.aboutAppText);
				bodyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);
				
				copyrightText = (TextView) rootView.findViewById(R.id.copyrightText);
				copyrightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);
				
				splashImageCopyrightText = (TextView) rootView.findViewById(R.id.slpashImageCopyright);
				splashImageCopyrightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);
				
				// The about screen also holds the feedback5 and feedback6 ids and stores them in
				// the same fields.
				feedbackText5 = (TextView) rootView.findViewById(R.id.feedback5);
				feedbackText5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);
				
				feedbackText6 = (TextView) rootView.findViewById(R.id.feedback6);
				feedbackText6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);
				
				
				
				
				break;
			
			default:
				break;
		}
		
		// Returns whatever layout the chosen case inflated; the default case inflates nothing.
		return rootView;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cancel_button:
				// The animation starts and the dialog is dismissed at once, then RingtoneUtils is
				// asked to show the rating dialog through the same fragment manager.
				cancelButton.startAnimation(favAnimation);
				dismiss();
				RingtoneUtils.showRateDialog(getFragmentManager());
				break;
			
			case R.id.setAsRingtone:
				
				selectRingtoneLayout.startAnimation(buttonBounceAnimation);
				
				// The activity applies the sound for target 0; the toast only reports it, using
				// title.
				listener.onTargetSelected(0);
				Toast appSetTitle = Toast.makeText(getContext(), title + " is now set as ringtone.", Toast.LENGTH_SHORT);
				appSetTitle.setGravity(Gravity.CENTER, 0, 0);
				appSetTitle.show();
				break;
			
			case R.id.select_notification:
				
				selectNotificationLayout.startAnimation(buttonBounceAnimation);
				
				listener.onTargetSelected(2);
				Toast notificationSetTitle = Toast.makeText(getContext(), title + " is now set as notification tone.", Toast.LENGTH_SHORT);
				notificationSetTitle.setGravity(Gravity.CENTER, 0, 0);
				notificationSetTitle.show();
				break;
			
			case R.id.select_alarm:
				
				selectAlarmLayout.startAnimation(buttonBounceAnimation);
				
				listener.onTargetSelected(1);
				Toast alarmSetTitle = Toast.makeText(getContext(), title + " is now set as alarm tone for new alarms.", Toast.LENGTH_SHORT);
				alarmSetTitle.setGravity(Gravity.CENTER, 0, 0);
				alarmSetTitle.show();
				break;
			
			case R.id.rate_us_yes:
				
				// The three checks run in order and their ranges don't overlap: 0 prompts, 1 and 2
				// save and close after a delay, and 3 or more saves and opens the store.
				if (ratingValue == 0) {
					ratingValueText.setText("Please Click on Star");
					ratingValueText.setTextColor(Color.rgb(220, 20, 60));
					ratingValueText.startAnimation(favAnimation);
				}
				
				if (ratingValue > 0 && ratingValue < 3) {
					
					// USER_INPUT is stored as 0 together with the rating; the "later" button
					// stores 1 instead.
					HomeScreen.prefsEditor.putInt("USER_INPUT", 0);
					HomeScreen.prefsEditor.putInt("TOTAL_RATING", ratingValue);
					HomeScreen.prefsEditor.commit();
					ratingValueText.setText("Thanks for Rating");
					ratingValueText.setTextColor(Color.rgb(0, 139, 0));
					
					
					// The handler is created on the main thread, where onClick runs, so dismiss
					// runs there 1500 ms later while "Thanks for Rating" stays on screen.
					final Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							dismiss();
						}
					}, 1500);
				}
				// Example: ratingValue 4 commits USER_INPUT 0 and TOTAL_RATING 4, opens the store
				// listing through RingtoneUtils and closes the dialog.
				if (ratingValue >= 3) {
					
					HomeScreen.prefsEditor.putInt("USER_INPUT", 0);
					HomeScreen.prefsEditor.putInt("TOTAL_RATING", ratingValue);
					HomeScreen.prefsEditor.commit();
					RingtoneUtils.openMarket(getActivity(), "details?id=com.example.ringtoneold");
					dismiss();
				}
				
				break;
			
			case R.id.share_with_family:
				// Wrapping the send intent in createChooser always shows an app picker, even when
				// the user has a default app.
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				share.putExtra(Intent.EXTRA_SUBJECT, "Try this new app -  Old Phone Ringtones");
				share.putExtra(Intent.EXTRA_TEXT, "Old Phone Ringtons is a great application! To download app click on URL:- https://play.google.com/store/apps/details?id=com.example.ringtoneold");
				startActivity(Intent.createChooser(share, "Share via"));
				
				break;

			case R.id.share_your_feedback:
				// The address, subject, body and chooser title all come from string resources.
				Intent email = new Intent(Intent.ACTION_SEND);
             
                email.setType("text/html");

                email.putExtra(Intent.EXTRA_EMAIL,
                    new String[]{getString(com.alvolia.ringtoneold.R.string.mail_feedback_email)});
                email.putExtra(Intent.EXTRA_SUBJECT,
                    getString(com.alvolia.ringtoneold.R.string.mail_feedback_subject));
                email.putExtra(Intent.EXTRA_TEXT,
                    getString(com.alvolia.ringtoneold.R.string.mail_feedback_message));

                startActivity(Intent.createChooser(email,
                        getString(com.alvolia.ringtoneold.R.string.title_send_feedback)));
				
				break;
			
			case R.id.rate_from_feedback:
				// A fresh instance is shown with CASE_ID set to rateUs; this feedback dialog is
				// not dismissed, and the new one shares the static ratingValue.
				RingtoneOptionsDialog rateDialog = new RingtoneOptionsDialog();
				Bundle args = new Bundle();
				args.putInt("CASE_ID", R.id.rateUs);
				rateDialog.setArguments(args);
				rateDialog.show(getFragmentManager(), "Rate button on feedback page");
				break;
			
			case R.id.other_apps:
				RingtoneUtils.openMarket(getActivity(), "developer?id=ExampleDeveloper&hl=en");
				break;
			case R.id.ok_button_privacy:
				dismiss();
				break;
			// Each star case marks stars 1 to n as selected and the rest as unselected, animates
			// the selected stars and the label, then stores n in ratingValue.
			case R.id.rate_star_1:
				ratingValueText.setText("Very Bad");
				ratingValueText.setTextColor(Color.rgb(205, 0, 0));
				star1.setImageResource(R.drawable.rate_selected);
				star2.setImageResource(R.drawable.rate_unselected);
				star3.setImageResource(R.drawable.rate_unselected);
				star4.setImageResource(R.drawable.rate_unselected);
				star5.setImageResource(R.drawable.rate_unselected);
				star1.startAnimation(starAnimation);
				ratingValueText.startAnimation(favAnimation);
				ratingValue = 1;
				
				break;
			
			case R.id.rate_star_2:
				ratingValueText.setText("Bad");
				ratingValueText.setTextColor(Color.rgb(255, 0, 0));
				star1.setImageResource(R.drawable.rate_selected);
				star2.setImageResource(R.drawable.rate_selected);
				star3.setImageResource(R.drawable.rate_unselected);
				star4.setImageResource(R.drawable.rate_unselected);
				star5.setImageResource(R.drawable.rate_unselected);
				star1.startAnimation(starAnimation);
				star2.startAnimation(starAnimation);
				ratingValueText.startAnimation(favAnimation);
				ratingValue = 2;
				break;
			
			case R.id.rate_star_3:
				ratingValueText.setText("Average");
				ratingValueText.setTextColor(Color.rgb(139, 134, 130));
				star1.setImageResource(R.drawable.rate_selected);
				star2.setImageResource(R.drawable.rate_selected);
				star3.setImageResource(R.drawable.rate_selected);
				star4.setImageResource(R.drawable.rate_unselected);
				star5.setImageResource(R.drawable.rate_unselected);
				star1.startAnimation(starAnimation);
				star2.startAnimation(starAnimation);
				star3.startAnimation(starAnimation);
				ratingValueText.startAnimation(favAnimation);
				ratingValue = 3;
				break;
			
			case R.id.rate_star_4:
				ratingValueText.setText("Good");
				ratingValueText.setTextColor(Color.rgb(105, 139, 105));
				star1.setImageResource(R.drawable.rate_selected);
				star2.setImageResource(R.drawable.rate_selected);
				star3.setImageResource(R.drawable.rate_selected);
				star4.setImageResource(R.drawable.rate_selected);
				star5.setImageResource(R.drawable.rate_unselected);
				star1.startAnimation(starAnimation);
				star2.startAnimation(starAnimation);
				star3.startAnimation(starAnimation);
				star4.startAnimation(starAnimation);
				ratingValueText.startAnimation(favAnimation);
				ratingValue = 4;
				break;
			
			case R.id.rate_star_5:
				ratingValueText.setText("Very Good");
				ratingValueText.setTextColor(Color.rgb(0, 139, 0));
				star1.setImageResource(R.drawable.rate_selected);
				star2.setImageResource(R.drawable.rate_selected);
				star3.setImageResource(R.drawable.rate_selected);
				star4.setImageResource(R.drawable.rate_selected);
				star5.setImageResource(R.drawable.rate_selected);
				star1.startAnimation(starAnimation);
				star2.startAnimation(starAnimation);
				star3.startAnimation(starAnimation);
				star4.startAnimation(starAnimation);
				star5.startAnimation(starAnimation);
				ratingValueText.startAnimation(favAnimation);
				ratingValue = 5;
				break;
			
			// Records USER_INPUT 1 and leaves TOTAL_RATING as it was before closing.
			case R.id.rate_us_later:
				HomeScreen.prefsEditor.putInt("USER_INPUT", 1);
				HomeScreen.prefsEditor.commit();
				dismiss();
				break;
		}
		
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		// The listener is cleared before dismissing, so the dialog never outlives a pause and
		// sends no target callbacks after it.
		listener = null;
		dismiss();
		super.onPause();
		
	}
	
}
