/*
 * Runs the app's sign-in flows against the REST API: phone or authorization code, voucher,
 * partner, partner voucher, guest, account creation and SMS verification. Most success paths first
 * call saveLogin to store the token and favorites flag, then ask userController to load the
 * profile, and report success to the caller only after that load. createUser skips the profile
 * load. A failure at either stage is passed to the caller and recorded as a "Login Error"
 * analytics event. checkSubscription uses Play Billing to decide whether a guest login carries a
 * subscription purchase token.
 */
package com.melsavel.zedcomics.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.melsavel.zedcomics.activity.base.MainActivity;
import com.melsavel.zedcomics.interfaces.CheckNumberResponse;
import com.melsavel.zedcomics.interfaces.LoginResponse;
import com.melsavel.zedcomics.interfaces.LoginSMSResponse;
import com.melsavel.zedcomics.interfaces.ResponseCall;
import com.melsavel.zedcomics.model.AnalyticsEvent;
import com.melsavel.zedcomics.model.CheckNumber;
import com.melsavel.zedcomics.model.Login;
import com.melsavel.zedcomics.model.Partner;
import com.melsavel.zedcomics.model.PartnerVoucherRequest;
import com.melsavel.zedcomics.model.Profile;
import com.melsavel.zedcomics.model.SendSMSResponse;
import com.melsavel.zedcomics.rest.RestError;
import com.melsavel.zedcomics.rest.request.CreateUserRequest;
import com.melsavel.zedcomics.rest.request.LoginRequest;
import com.melsavel.zedcomics.rest.request.LoginVoucherRequest;
import com.melsavel.zedcomics.rest.request.SendSMSRequest;
import com.melsavel.zedcomics.rest.request.VerifySMSRequest;
import com.melsavel.zedcomics.utils.DeviceUtils;

import java.util.Map;

public class LoginController
    extends BaseController
{
    /**
     * Kept as fields so the billing callbacks set up in checkSubscription can reach the client
     * after startConnection returns; each checkSubscription call replaces both.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener;
    private BillingClient billingClient;
    /**
     * Set by LoginController_; the flows that load a profile call loadProfile on it, so it must be
     * wired before any of them runs.
     */
    protected UserController userController;

    /**
     * A null or empty cellphone or authorizationCode is left off the request rather than sent
     * blank, and the country code always comes from the device. isGuest is applied only after the
     * profile loads, so the stored guest flag is false between saveLogin and that point.
     */
    public void doLogin(final MainActivity activity, String cellphone, String authorizationCode, final LoginResponse responseCall, final boolean isGuest) {
        LoginRequest request = new LoginRequest();
        if (authorizationCode!= null && !authorizationCode.isEmpty()) {
            request.setAuthorizationCode(authorizationCode);
        }
        if (cellphone!= null && !cellphone.isEmpty()) {
            request.setCellphone(cellphone);
        }
        request.setCountryCode(DeviceUtils.getCountryCode(activity));
        executeRequest(this.rest.httpAPI().doLogin(request), new LoginResponse() {


            @Override
            public void success(final Login login) {
                // Stores the token before loadProfile is called, so the token is already in prefs
                // when the profile request starts.
                LoginController.this.saveLogin(login);
                prefs.isGuest().put(false);
                userController.loadProfile(new ResponseCall<Profile>() {


                    @Override
                    public void success(Profile response) {
                        // For a guest, the favorites flag from the login response is written again
                        // after the profile load; for a non-guest, the value saveLogin stored
                        // stays.
                        if (isGuest)
                            prefs.selectedFavorites().put(login.getProfile().isSelectedFavorites());
                        // Overwrites the false stored above with the caller's flag; for example,
                        // isGuest true leaves the pref true once the profile loads.
                        prefs.isGuest().put(isGuest);
                        responseCall.success(login);
                        eventTypeLogin();
                    }

                    @Override
                    public void error(RestError error) {
                        // A failed profile load fails the whole login for the caller, even though
                        // the token has already been saved.
                        responseCall.error(error);
                        analytics.sendEvent("Login Error", "Entrance", AnalyticsEvent.buildDefaultWithError(activity, error));
                    }

                });
            }

            @Override
            public void error(RestError error) {
                responseCall.error(error);
                analytics.sendEvent("Login Error", "Entrance", AnalyticsEvent.buildDefaultWithError(activity, error));
            }

        });
    }

    private void eventTypeLogin() {
    }

    /**
     * Follows the same token, profile and analytics sequence as doLogin, but the request is built
     * from client id, voucher and device country. The user is always stored as non-guest, with
     * favorites taken from the login response.
     */
    public void doVoucherLogin(final MainActivity activity, String clientId, String voucher, final LoginResponse responseCall) {
        LoginVoucherRequest request = new LoginVoucherRequest(clientId, voucher, DeviceUtils.getCountryCode(activity));
        executeRequest(this.rest.httpAPI().doVoucherLogin(request), new LoginResponse() {

            @Override
            public void success(final Login login) {
                LoginController.this.saveLogin(login);
                prefs.isGuest().put(false);
                userController.loadProfile(new ResponseCall<Profile>() {

                    @Override
                    public void success(Profile response) {
                        prefs.selectedFavorites().put(login.getProfile().isSelectedFavorites());
                        prefs.isGuest().put(false);
                        responseCall.success(login);
                        eventTypeLogin();
                    }

                    @Override
                    public void error(RestError error) {
                        responseCall.error(error);
                        analytics.sendEvent("Login Error", "Entrance", AnalyticsEvent.buildDefaultWithError(activity, error));
                    }

                });
            }

            @Override
            public void error(RestError error) {
                responseCall.error(error);
                analytics.sendEvent("Login Error", "Entrance", AnalyticsEvent.buildDefaultWithError(activity, error));
            }

        });
    }

    /**
     * The partner idp is saved before the request, so it stays in "app_pref" even if the login
     * later fails.
     */
    public void doPartnerLogin(final MainActivity activity, final Partner partner, Map<String, String> request, final LoginResponse responseCall) {
        SharedPreferences preferences = activity.getSharedPreferences("app_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("partner", partner.getIdp());
        // commit writes synchronously, so the value is on disk before the network call is issued.
        editor.commit();
        executeRequest(this.rest.httpAPI().doPartnerLogin(request), new LoginResponse() {


            @Override
            public void success(final Login login) {
                LoginController.this.saveLogin(login);
                prefs.isGuest().put(false);
                userController.loadProfile(new ResponseCall<Profile>() {


                    @Override
                    public void success(Profile response) {
                        // Unlike doLogin, the guest flag is not touched after the profile load, so
                        // it stays false from the step before.
                        prefs.selectedFavorites().put(login.getProfile().isSelectedFavorites());
                        responseCall.success(login);
                        eventTypeLogin();
                    }

                    @Override
                    public void error(RestError error) {
                        responseCall.error(error);
                        analytics.sendEvent("Login Error", "Entrance", AnalyticsEvent.buildDefaultWithError(activity, error));
                    }

                });
            }

            @Override
            public void error(RestError error) {
                responseCall.error(error);
                analytics.sendEvent("Login Error", "Entrance", AnalyticsEvent.buildDefaultWithError(activity, error));
            }

        }
        , true);
    }

    /**
     * The partner name goes to the endpoint separately, while the body holds only the country code
     * and voucher; the steps after login match doPartnerLogin.
     */
    public void doPartnerVoucher(final MainActivity activity, String partner, String voucher, final LoginResponse responseCall) {
        PartnerVoucherRequest request = new PartnerVoucherRequest(DeviceUtils.getCountryCode(activity), voucher);
        executeRequest(this.rest.httpAPI().doPartnerVoucher(partner, request), new LoginResponse() {

            @Override
            public void success(final Login login) {
                LoginController.this.saveLogin(login);
                prefs.isGuest().put(false);
                userController.loadProfile(new ResponseCall<Profile>() {

                    @Override
                    public void success(Profile response) {
                        prefs.selectedFavorites().put(login.getProfile().isSelectedFavorites());
                        responseCall.success(login);
                        eventTypeLogin();
                    }

                    @Override
                    public void error(RestError error) {
                        responseCall.error(error);
                        analytics.sendEvent("Login Error", "Entrance", AnalyticsEvent.buildDefaultWithError(activity, error));
                    }

                });
            }

            @Override
            public void error(RestError error) {
                responseCall.error(error);
                analytics.sendEvent("Login Error", "Entrance", AnalyticsEvent.buildDefaultWithError(activity, error));
            }

        });
    }

    /**
     * A null purchaseToken means a plain guest login; any non-null token marks the login as
     * premium for the favorites decision below.
     */
    public void doGuestLogin(final MainActivity activity, final LoginResponse responseCall, String purchaseToken) {
        final LoginRequest request = new LoginRequest();
        request.setCountryCode(DeviceUtils.getCountryCode(activity));
        if (purchaseToken != null) {
            request.setPurchaseToken(purchaseToken);
        }
        // Captured as final so the nested profile callback can read it.
        final boolean finalIsPremium = (purchaseToken!= null);
        executeRequest(this.rest.httpAPI().doGuestLogin(request), new LoginResponse() {

            @Override
            public void success(final Login login) {
                LoginController.this.saveLogin(login);
                // Marks the session as guest before the profile loads; after the load, the value
                // is replaced by what the request reports.
                prefs.isGuest().put(true);
                userController.loadProfile(new ResponseCall<Profile>() {

                    @Override
                    public void success(Profile response) {
                        // Favorites are written only when the request reports a guest. Premium
                        // guests always get true, and others keep the value from the login
                        // profile; for example, a present token gives true whatever the server
                        // returned.
                        if (request.isGuest()) {
                            if (!finalIsPremium) {
                                prefs.selectedFavorites().put(login.getProfile().isSelectedFavorites());
                            } else {
                                prefs.selectedFavorites().put(true);
                            }
                        }
                        prefs.isGuest().put(request.isGuest());
                        responseCall.success(login);
                        eventTypeLogin();
                    }

                    @Override
                    public void error(RestError error) {
                        responseCall.error(error);
                        analytics.sendEvent("Login Error", "Entrance", AnalyticsEvent.buildDefaultWithError(activity, error));
                    }

                });
            }

            @Override
            public void error(RestError error) {
                responseCall.error(error);
                analytics.sendEvent("Login Error", "Entrance", AnalyticsEvent.buildDefaultWithError(activity, error));
            }

        });
    }

    /**
     * Once billing setup finishes, the flow ends in doGuestLogin, with a purchase token only when
     * a matching subscription is found. A purchase update reaching the listener also starts a
     * tokenless guest login.
     */
    public void checkSubscription(MainActivity activity, LoginResponse responseCall) {
        // setup the callback
        purchasesUpdatedListener = ((billingResult, purchases) ->
                doGuestLogin(activity, responseCall, null)
        );
        // build the billing client instance
        billingClient = BillingClient.newBuilder(activity).setListener(purchasesUpdatedListener).enablePendingPurchases().build();
        // connect google play services on the billing client
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Any setup result other than OK falls back to a tokenless guest login in the else
                // branch.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // query the user's subscription purchases
                    billingClient.queryPurchasesAsync(
                            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(), (billingResultResponse, list) -> {
                                // the first purchase must be one of the premium subscription products
                                boolean finalIsPremium = (
                                        billingResultResponse.getResponseCode() == BillingClient.BillingResponseCode.OK &&
                                        list.size() > 0 &&
                                        (list.get(0).getProducts().get(0).equals("assinatura_premium_mensal") ||
                                        list.get(0).getProducts().get(0).equals("assinatura_premium_trimestral") ||
                                        list.get(0).getProducts().get(0).equals("scsubpremweek0699"))
                                );
                                // the purchase token of the premium subscription is sent along with the guest login
                                if (!finalIsPremium) {
                                    // Only the first purchase and its first product are checked:
                                    // with two subscriptions where only the second matches, the
                                    // user is treated as non-premium.
                                    doGuestLogin(activity, responseCall, null);
                                } else {
                                    doGuestLogin(activity, responseCall, list.get(0).getPurchaseToken());
                                }
                            }
                    );
                } else {
                    doGuestLogin(activity, responseCall, null);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    /**
     * Shared by every login flow. It records a "Login Success" event whose flag is true when the
     * profile is missing or favorites are not yet selected, clears lastLoadProfile and stores the
     * token. The favorites flag is copied only when a profile exists, so a null profile leaves the
     * previous flag in place.
     */
    private void saveLogin(Login login) {
        analytics.sendEvent("Login Success", "Entrance", AnalyticsEvent.buildDefaultLogin(activity, login.getProfile() == null || !login.getProfile().isSelectedFavorites()));
        prefs.lastLoadProfile().remove();
        prefs.userToken().put(login.getToken());
        if (login.getProfile() != null) {
            prefs.selectedFavorites().put(login.getProfile().isSelectedFavorites());
        }
    }

    /**
     * Unlike the other flows, no profile is loaded: guest state is stored first, then saveLogin
     * runs, and success is reported right away.
     */
    public void createUser(final CreateUserRequest request, final LoginResponse responseCall) {
        executeRequest(this.rest.httpAPI().createUser(request), new LoginResponse() {


            @Override
            public void success(Login login) {
                // For a guest, true is stored here, but saveLogin then overwrites it with the
                // profile's value whenever the response carries a profile.
                if (request.isGuest()) {
                    prefs.selectedFavorites().put(true);
                }
                prefs.isGuest().put(request.isGuest());
                LoginController.this.saveLogin(login);
                responseCall.success(login);
            }

            @Override
            public void error(RestError error) {
                responseCall.error(error);
                analytics.sendEvent("Login Error", "Entrance", AnalyticsEvent.buildDefaultWithError(activity, error));
            }

        });
    }

    public void checkNumber(CheckNumberResponse response) {
        executeRequest(this.rest.httpAPI().checkNumber(null),
        new CheckNumberResponse() {


            @Override
            public void success(CheckNumber response) {

            }

            @Override
            public void error(RestError error) {

            }

        });
    }

    /**
     * Passes the SMS send result straight through; only the failure path touches analytics, and
     * nothing is stored in prefs.
     */
    public void doSendSMS(final MainActivity activity, SendSMSRequest request, final LoginSMSResponse responseCall){
        executeRequest(this.rest.httpAPI().doSendSMS(request), new LoginSMSResponse() {

            @Override
            public void success(SendSMSResponse response) {
                responseCall.success(response);
            }

            @Override
            public void error(RestError error) {
                responseCall.error(error);
                analytics.sendEvent("Login Error", "Entrance", AnalyticsEvent.buildDefaultWithError(activity, error));
            }

        }, true);
    }

    /**
     * Completes the SMS login: a verified code returns a Login that goes through the same save,
     * profile load and non-guest steps as doPartnerVoucher.
     */
    public void doSendSMSVerifyCode(final MainActivity activity, VerifySMSRequest request, final LoginResponse responseCall) {
        executeRequest(this.rest.httpAPI().doSendSMSVerifyCode(request), new LoginResponse() {

             @Override
            public void success(final Login login) {
                LoginController.this.saveLogin(login);
                prefs.isGuest().put(false);
                userController.loadProfile(new ResponseCall<Profile>() {

                     @Override
                     public void success(Profile response) {
                         prefs.selectedFavorites().put(login.getProfile().isSelectedFavorites());
                         responseCall.success(login);
                         eventTypeLogin();
                     }

                     @Override
                     public void error(RestError error) {
                         responseCall.error(error);
                         analytics.sendEvent("Login Error", "Entrance", AnalyticsEvent.buildDefaultWithError(activity, error));
                     }

                 });
            }

            @Override
            public void error(RestError error) {
                responseCall.error(error);
                analytics.sendEvent("Login Error", "Entrance", AnalyticsEvent.buildDefaultWithError(activity, error));
            }

        },true);
    }
}
