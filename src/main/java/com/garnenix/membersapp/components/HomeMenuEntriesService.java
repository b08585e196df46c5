package com.garnenix.membersapp.components;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Beneficiary;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.HomeMenuItem;
import com.garnenix.membersapp.common.RestApiManager;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.handlers.ActionGetBenefitsPlanHandler;
import com.garnenix.membersapp.common.handlers.ActionGetNotificationsBeneficiaryHandler;
import com.garnenix.membersapp.common.responses.UnreadMessagesUncompletedPreventCareResponse;
import com.garnenix.membersapp.interfaces.DynamicMenuLinksInterface;
import com.garnenix.membersapp.interfaces.RestApiClientInt;
import com.garnenix.membersapp.managers.CaregiverManager;
import com.garnenix.membersapp.model.BeneficiaryModels.ENDIModel;
import com.garnenix.membersapp.model.DynamicMenuLinks;
import com.garnenix.membersapp.model.RequestDynamicMenuLinks;
import com.garnenix.membersapp.model.ResponseDynamicMenuLinks;
import com.garnenix.membersapp.network.RestAPIClient;
import com.garnenix.membersapp.network.RetrofitClientInstance;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Response;

/**
 * Builds the home menu from feature-gated fixed entries, server-provided links and an optional
 * e-paper entry, and tracks unread-message and preventive-care counts. Results reach the callback
 * in several separate steps as each request finishes.
 */
public class HomeMenuEntriesService {

	private final ArrayList<HomeMenuItem> menu = new ArrayList<>();

	private int unreadMessagesCount;
	private int uncompletedPreventiveCareCount;
	/**
	 * Decides which callback method the next menu delivery uses. It is reset by getEntries and
	 * cleared after the first delivery.
	 */
	private boolean queryFirstCall = true;

	private final Context context;
	private final HomeMenuEntriesServiceCallback callback;

	public HomeMenuEntriesService(Context context, HomeMenuEntriesServiceCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	/**
	 * Starts two independent requests. The counters are zeroed first, so the getters return 0
	 * until the count response arrives.
	 */
	public void getEntries() {
		queryFirstCall = true;
		unreadMessagesCount = 0;
		uncompletedPreventiveCareCount = 0;

		getPlanBenefitEntries();
		getCountUnreadMessagesUncompletedPreventiveCareCount();
	}

	/**
	 * Called once for every finished step, so the callback can fire several times per getEntries.
	 * The first call uses onMenuEntriesGenerated and every later one uses updateMenuEntries.
	 */
	private void onAsyncTaskDone() {
		generateMainMenu(queryFirstCall);
		queryFirstCall = false;
	}

	public int getUnreadMessagesCount() {
		return unreadMessagesCount;
	}

	public int getUncompletedPreventiveCareCount() {
		return uncompletedPreventiveCareCount;
	}

	/**
	 * Inserts at the position from getRelativeIndex, or appends when that position is beyond the
	 * end. For example, e-paper with "health" at index 1 goes to index 2. Without "health" it uses
	 * the base index, or is appended if the menu has two items or fewer.
	 */
	private void addMenuEntryAt(HomeMenuItem entry, int index) {
		int relativeIndex = getRelativeIndex(entry.getId(), index);

		if (menu.size() > relativeIndex) {
			menu.add(relativeIndex, entry);
		} else {
			menu.add(entry);
		}
	}

	// The e-paper entry is placed right after the health entry when that one exists
	private int getRelativeIndex(String entryId, int baseIndex) {
		String relativeId;

		if (entryId.equals("e-paper")) {
			relativeId = "health";
		} else {
			relativeId = "";
		}

		if (!relativeId.equals("")) {
			for (int i = 0; i < menu.size(); i++) {
				if ((menu.get(i)).getId().equals(relativeId)) {
					return i + 1;
				}
			}
		}
		// Used when the entry has no anchor or the anchor is not in the menu.
		return baseIndex;
	}

	private void generateMainMenu(boolean firstGeneration) {
		if (firstGeneration) {
			this.callback.onMenuEntriesGenerated(this.menu);
		} else {
			this.callback.updateMenuEntries(this.menu);
		}
	}

	/**
	 * The dynamic links request is only queued here. The fixed entries below are added straight
	 * away, and the links are appended whenever their response arrives.
	 */
	private void loadMenuOptions() {
		RequestDynamicMenuLinks requestDynamicMenuLinks = new RequestDynamicMenuLinks();
		requestDynamicMenuLinks.BeneficiaryId = Beneficiary.getInstance().getBeneficiaryId();
		retrofit2.Call<ResponseDynamicMenuLinks> userCall = RetrofitClientInstance.
				getRetrofitUserInstance(this.context).create(DynamicMenuLinksInterface.class).getDynamicMenuLinks(requestDynamicMenuLinks);
		userCall.enqueue(new retrofit2.Callback<ResponseDynamicMenuLinks>() {
			@Override
			public void onResponse(retrofit2.Call<ResponseDynamicMenuLinks> call, Response<ResponseDynamicMenuLinks>
					response) {
				// Even an unsuccessful response or an empty body still counts as a finished step
				// and triggers a delivery.
				if (response.isSuccessful()) {
					ArrayList<DynamicMenuLinks> dynamicMenuLinks = null;

					if (response.body() != null)
						dynamicMenuLinks = response.body().getDynamicLinks();

					if (dynamicMenuLinks != null)
						for (DynamicMenuLinks dynamicMenuLinks1 : dynamicMenuLinks) {
							// Only links whose available modules include Home become menu entries.
							if (dynamicMenuLinks1.getAvailableModules().contains
									(Constants.DynamicMenuLinks.Home)) {
								HomeMenuItem item = new HomeMenuItem();
								item.setId(dynamicMenuLinks1.getId());
								item.setImageUrl(dynamicMenuLinks1.getImgUrlMobile());
								// The title always comes from the Es field. Only the redirect URL
								// follows the current language.
								item.setTitle(String.valueOf(Html.fromHtml(dynamicMenuLinks1.getTitleEs())));
								if (Helper.getCurrentLanguage(HomeMenuEntriesService.this.context).equalsIgnoreCase
										("en")) {
									item.setRedirectURL(dynamicMenuLinks1.getRedirectUrlEn());
								} else
									item.setRedirectURL(dynamicMenuLinks1.getRedirectUrlEs());
								HomeMenuEntriesService.this.menu.add(item);
							}

						}


				}
				onAsyncTaskDone();
			}

			@Override
			public void onFailure(retrofit2.Call<ResponseDynamicMenuLinks> call, Throwable

					t) {
				// A failed links request still delivers the menu as it stands.
				onAsyncTaskDone();
			}
		});


		// The order of these checks is the order of the fixed entries. The "member or read-only
		// caregiver" entries also show in read-only mode. The "member or caregiver" entries are
		// hidden in read-only mode.
		if (User.hasFeature(15002))
			menu.add(new HomeMenuItem("profile", context.getResources().getString(R.string.home_button_profile), false));

		if (User.hasFeature(15005) &&
				(User.getInstance().isMember() || CaregiverManager.getInstance().isInReadOnlyMode())
				)
			menu.add(new HomeMenuItem("health", context.getResources().getString(R.string.home_button_health), false));

		if (User.hasFeature(15009) &&
				(User.getInstance().isMember() || CaregiverManager.getInstance().isInReadOnlyMode())
		)
			menu.add(new HomeMenuItem("rewards", context.getResources().getString(R.string.home_button_reward), false));


		if (User.hasFeature(15010) &&
				((User.getInstance().isMember()) || User.getInstance().isCaregiver())
					&& !CaregiverManager.getInstance().isInReadOnlyMode()) {
				menu.add(new HomeMenuItem("messages", context.getResources().getString(R.string.home_button_messages), false));

		}

		if(User.hasFeature(15114) &&
				(User.getInstance().isMember() || CaregiverManager.getInstance().isInReadOnlyMode())
		)
			menu.add(new HomeMenuItem("benefits", context.getResources().getString(R.string.home_button_benefits), false));

		Beneficiary beneficiary = User.getInstance().getBeneficiary();
		// Needs a beneficiary with a product flagged as OTC. A null beneficiary or product hides
		// the entry.
		if(User.hasFeature(15018) &&
				(User.getInstance().isMember() || User.getInstance().isCaregiver()) && beneficiary != null &&
				beneficiary.getProduct() != null && beneficiary.getProduct().getIsOTC())
			menu.add(new HomeMenuItem("otc", context.getResources().getString(R.string.otc), false));

		if (User.hasFeature(15097) &&
				(User.getInstance().isMember() || CaregiverManager.getInstance().isInReadOnlyMode())
		)
			menu.add(new HomeMenuItem("aTuMesa", context.getResources().getString(R.string.aTuMesa), false));

		if (User.hasFeature(15011) &&
				(User.getInstance().isMember() || User.getInstance().isCaregiver())
				&& !CaregiverManager.getInstance().isInReadOnlyMode())
			menu.add(new HomeMenuItem("calendar", context.getResources().getString(R.string.home_button_calendar), false));

		if (User.hasFeature(15014) &&
				(User.getInstance().isMember() || CaregiverManager.getInstance().isInReadOnlyMode())
		)
			menu.add(new HomeMenuItem("services", context.getResources().getString(R.string.home_button_services), false));

		if (User.hasFeature(15012) &&
				(User.getInstance().isMember() || User.getInstance().isCaregiver())
		 && !CaregiverManager.getInstance().isInReadOnlyMode())
			menu.add(new HomeMenuItem("directory", context.getResources().getString(R.string.home_button_contacts), false));

		if (User.hasFeature(15013) &&
				User.getInstance().isCaregiver()
				&& !CaregiverManager.getInstance().isInReadOnlyMode())
			menu.add(new HomeMenuItem("member_under_my_care", context.getResources().getString(R.string.home_button_afiliate), false));

		if (User.hasFeature(15094) &&
				(User.getInstance().isMember() || CaregiverManager.getInstance().isInReadOnlyMode()))
			menu.add(new HomeMenuItem("press", context.getResources().getString(R.string.home_button_PRESS), false));

		if (User.hasFeature(15017) &&
				User.getInstance().isCaregiver()
				&& !CaregiverManager.getInstance().isInReadOnlyMode())
			menu.add(new HomeMenuItem("caregivers_guides", context.getResources().getString(R.string.home_button_guides), false));

		// Runs after the fixed entries are in place, so the e-paper entry can be positioned
		// relative to "health".
		this.getEPaper();
		this.onAsyncTaskDone();
	}

	/**
	 * The menu is built whether the benefit plan request succeeds or fails. A successful response
	 * is processed first.
	 */
	private void getPlanBenefitEntries() {
		RestAPIClient client = new RestAPIClient(new RestApiClientInt<JsonElement>() {
			@Override
			public void response(JsonElement jsonElement) {
				ActionGetBenefitsPlanHandler benefitHandler = new ActionGetBenefitsPlanHandler(context);
				benefitHandler.processResponse(jsonElement);

				loadMenuOptions();
			}

			@Override
			public void failure() {
				loadMenuOptions();
			}

			@Override
			public void failure(JsonElement jsonElement) {
				failure();
			}
		}, this.context);

		client.getBenefitPlan(CaregiverManager.getInstance().isInReadOnlyMode()
				? CaregiverManager.getInstance().getMemberProfileId() : User.getInstance().getBeneficiaryProtectedId());
	}

	private void getEPaper() {
		// Without the e-paper feature, the counters are requested again in its place.
		if (User.hasFeature(15105)) {
			RestAPIClient client = new RestAPIClient(new RestApiClientInt<ENDIModel.ENDICoverResponseModel>() {
				@Override
				public void response(ENDIModel.ENDICoverResponseModel response) {
					// Adds the entry only for a valid response with a non-empty cover URL. The
					// menu is delivered again either way.
					if (response != null && response.isValid && !TextUtils.isEmpty(response.coverUrl)) {
						HomeMenuItem entry = new HomeMenuItem("e-paper",
								HomeMenuEntriesService.this.context.getResources().getString(R.string.epaper),
								false, response.coverUrl);

						addMenuEntryAt(entry, 2);
					}

					onAsyncTaskDone();
				}

				@Override
				public void failure(ENDIModel.ENDICoverResponseModel response) {
					failure();
				}

				// A failure adds no entry and triggers no delivery.
				@Override
				public void failure() {
				}
			}, this.context);

			client.getLatestENDICover();
		} else {
			getCountUnreadMessagesUncompletedPreventiveCareCount();
		}
	}


	/**
	 * Does nothing when there is no protected beneficiary ID, so the counters stay at 0.
	 */
	private void getCountUnreadMessagesUncompletedPreventiveCareCount() {
		String beneficiaryProtectedId = User.getInstance().getBeneficiaryProtectedId();
		if (!TextUtils.isEmpty(beneficiaryProtectedId)) {

			ActionGetNotificationsBeneficiaryHandler actionGetNotificationsBeneficiaryHandler = new ActionGetNotificationsBeneficiaryHandler(this.context) {
				@Override
				public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
					try {
						String json = new String(Objects.requireNonNull(response.body()).bytes());
						UnreadMessagesUncompletedPreventCareResponse unreadMessagesUncompletedPreventCareResponse = new Gson().fromJson(json, UnreadMessagesUncompletedPreventCareResponse.class);

						// Both counters are set before the delivery, so the callback can read them
						// through the getters.
						unreadMessagesCount = unreadMessagesUncompletedPreventCareResponse.getUnreadMessagesCount();
						uncompletedPreventiveCareCount = unreadMessagesUncompletedPreventCareResponse.getUncompletedPreventiveCareCount();

						onAsyncTaskDone();

					} catch (Exception ignored) {
					}
				}

				@Override
				public void onFailure(okhttp3.Call call, IOException e) {
				}
			};

			RestApiManager.getNotificationsUnreadUncompletedBeneficiary(context, beneficiaryProtectedId, actionGetNotificationsBeneficiaryHandler);
		}
	}

	/**
	 * Every path ends with dismissProgressDialog. The argument is true when no access URL could be
	 * used.
	 */
	public void processEPaperUrl() {
		if (User.hasFeature(15105)) {
			RestAPIClient client = new RestAPIClient(new RestApiClientInt<ENDIModel.ENDIAccessURLResponseModel>() {
				@Override
				public void response(ENDIModel.ENDIAccessURLResponseModel response) {
					boolean validAccessUrl = false;
					if (response != null && response.isValid && !TextUtils.isEmpty(response.accessUrl))
						validAccessUrl = true;

					// The dialog is dismissed before the browser intent starts.
					callback.dismissProgressDialog(!validAccessUrl);

					if (validAccessUrl) {
						Intent intentENDI = new Intent(Intent.ACTION_VIEW, Uri.parse(response.accessUrl));
						HomeMenuEntriesService.this.context.startActivity(intentENDI);
					}
				}

				@Override
				public void failure() {
					callback.dismissProgressDialog(true);
				}

				@Override
				public void failure(ENDIModel.ENDIAccessURLResponseModel response) {
					failure();
				}
			}, this.context);

			client.getLatestENDIAccessUrl();
		} else {
			this.callback.dismissProgressDialog(true);
		}
	}


	/**
	 * Implemented by the screen that shows the menu. onMenuEntriesGenerated is used for the first
	 * delivery and updateMenuEntries for later ones.
	 */
	public interface HomeMenuEntriesServiceCallback {

		void onMenuEntriesGenerated(ArrayList<HomeMenuItem> menu);

		void updateMenuEntries(ArrayList<HomeMenuItem> menu);

		void dismissProgressDialog(boolean showError);
	}
}
