/*
 * Runs two single sign-on paths that both end in LoginPresenter.login with login type 4 and login
 * mode "lcs". The Google path asks the Credential Manager for a Google ID token on the data sync
 * pool, then builds the account from its email on the main thread. The AAD path needs
 * initMsalInBackground to have created the MSAL single-account client first; it then signs in or
 * acquires a token, queries Microsoft Graph for applications and takes the PBX identity from a
 * matching redirect URI. The singleton holds the MSAL client, current account, login handler and
 * credential manager as state shared by these calls.
 */
package app.login;

import android.content.Context;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IAccount;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.ICurrentAccountResult;
import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.microsoft.identity.client.PublicClientApplication;
import com.microsoft.identity.client.exception.MsalException;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.login.LoginPresenter;
import com.jaltalin.linkus.libs.base.BaseActivity;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.model.AccountModel;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.AppStorage;
import app.task.TaskPoolManager;
import log.Logger;

/**
 * Unified manager for Azure AD (AAD) and Google SSO login.
 * Handles MSAL authentication, Google sign-in, and token acquisition.
 */
public class SsoLoginManager {
    private static volatile SsoLoginManager instance;
    private ISingleAccountPublicClientApplication singleAccountApp;
    private IAccount account;
    private LoginPresenter loginHandler;
    private CredentialManager credentialManager;

    /**
     * Double-checked locking on the class, with the volatile field publishing the built instance.
     */
    public static SsoLoginManager getInstance() {
        if (instance == null) {
            synchronized (SsoLoginManager.class) {
                if (instance == null) {
                    instance = new SsoLoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Queues MSAL setup on the data sync pool; until it finishes, singleAccountApp stays null and
     * signInWithAad returns without doing anything.
     */
    public void initMsalInBackground(BaseActivity context) {
        Callable<Void> task = () -> initMsalClient(context);
        FutureTask<Void> future = new FutureTask<>(task);
        TaskPoolManager.getInstance().submitDataSyncTask(future);
    }

    /**
     * Builds the MSAL client from the raw auth config and picks up any account already signed in,
     * so a later AAD sign-in can go straight to acquireToken. Exceptions are reported rather than
     * rethrown, and removeFirstSdkTask runs on success and failure alike.
     */
    private Void initMsalClient(BaseActivity context) throws Exception {
        try {
            singleAccountApp = PublicClientApplication.createSingleAccountPublicClientApplication(
                    context, R.raw.auth_config_single_account);
            if (null != singleAccountApp) {
                ICurrentAccountResult currentAccountResult = singleAccountApp.getCurrentAccount();
                if (null != currentAccountResult) {
                    account = currentAccountResult.getCurrentAccount();
                }
            }
        } catch (Exception e) {
            AppStorage.reportCrash(e, "LoginByAADManager init");
        } finally {
            TaskPoolManager.getInstance().removeFirstSdkTask();
        }
        return null;
    }

    /**
     * The handler is stored first because handleGoogleResponse later reads it from the field. The
     * CredentialManager is kept in a field so that clearCredentialState can use it afterwards.
     */
    public void signInWithGoogle(BaseActivity context, LoginPresenter loginHandler, String pbxidentify) {
        this.loginHandler = loginHandler;
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(R.string.lcs_Network_Error_TipContent);
            return;
        }
        GetSignInWithGoogleOption googleIdOption = new GetSignInWithGoogleOption.Builder(
                context.getString(R.string.authing_google_client_id)).build();
        GetCredentialRequest request = new GetCredentialRequest.Builder()
                .addCredentialOption(googleIdOption)
                .build();
        credentialManager = CredentialManager.create(context);

        credentialManager.getCredentialAsync(
                context,
                request,
                new CancellationSignal(),
                TaskPoolManager.getInstance().getDataSyncPool(),
                new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
                    @Override
                    public void onResult(GetCredentialResponse result) {
                        Credential credential = result.getCredential();
                        // Only a Google ID token credential goes on; any other credential type
                        // ends the flow without a message to the user, as an error does.
                        if (credential instanceof CustomCredential && credential.getType().equals(
                                "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL")) {
                            // The callback runs on the data sync pool, so the login is posted to
                            // the main looper before the activity is touched.
                            new Handler(Looper.getMainLooper()).post(() -> handleGoogleResponse(result, pbxidentify, context));
                        }
                    }

                    @Override
                    public void onError(@NonNull GetCredentialException e) {
                        // Google login failed, ignore
                    }
                }
        );
    }

    private void handleGoogleResponse(GetCredentialResponse response, String pbxidentify, BaseActivity context) {
        Credential credential = response.getCredential();
        // getId on a Google ID token credential gives the account email, which becomes the login
        // name; pbxidentify comes from the caller, not from the token.
        GoogleIdTokenCredential googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.getData());
        String email = googleIdTokenCredential.getId();
        AccountModel accountModel = new AccountModel();
        accountModel.setLoginMode("lcs");
        accountModel.setLoginName(email);
        accountModel.setPbxidentify(pbxidentify);
        accountModel.setLoginType(4);
        loginHandler.login(context, accountModel, false, false);
    }

    public void signInWithAad(BaseActivity context, LoginPresenter loginHandler) {
        this.loginHandler = loginHandler;
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(R.string.lcs_Network_Error_TipContent);
            return;
        }
        // Returns silently when MSAL has not finished initializing or no handler was given, even
        // though the handler field was already overwritten above.
        if (singleAccountApp == null || loginHandler == null) return;
        // A cached account, from initMsalClient or an earlier success, skips the interactive
        // sign-in and requests a token with the Graph scope; otherwise the user signs in with the
        // user.read scope.
        if (account != null) {
            acquireToken(context);
        } else {
            singleAccountApp.signIn(context, null, getUserScopes(), createAuthCallback(context));
        }
    }

    /**
     * Does nothing unless signInWithGoogle has created a manager. A successful clear nulls the
     * field, so a repeat call before the next Google sign-in does nothing, while a failed clear
     * keeps the field.
     */
    public void clearCredentialState() {
        if (credentialManager != null) {
            ClearCredentialStateRequest request = new ClearCredentialStateRequest();
            credentialManager.clearCredentialStateAsync(
                    request,
                    new CancellationSignal(),
                    TaskPoolManager.getInstance().getDataSyncPool(),
                    new CredentialManagerCallback<Void, ClearCredentialException>() {
                        @Override
                        public void onResult(@NonNull Void result) {
                            credentialManager = null;
                        }

                        @Override
                        public void onError(@NonNull ClearCredentialException e) {
                        }
                    }
            );
        }
    }

    private void acquireToken(BaseActivity context) {
        if (singleAccountApp == null) return;
        singleAccountApp.acquireToken(context, getGraphScopes(), createAuthCallback(context));
    }

    /**
     * The same callback serves both the interactive sign-in and the token request, so both end in
     * the same Graph lookup.
     */
    private AuthenticationCallback createAuthCallback(BaseActivity context) {
        return new AuthenticationCallback() {
            @Override
            public void onSuccess(IAuthenticationResult authenticationResult) {
                Logger.info("Successfully authenticated");
                // Remembering the account lets the next signInWithAad use acquireToken instead of
                // signIn.
                account = authenticationResult.getAccount();
                AccountModel accountModel = new AccountModel();
                accountModel.setLoginMode("lcs");
                accountModel.setLoginName(authenticationResult.getAccount().getUsername());
                // The progress dialog opened here is closed by the error paths below or by
                // the login flow after a match.
                context.showLargeProgressDialog(R.string.login_verifying);
                requestGraphApi(authenticationResult, context,
                        "https://graph.microsoft.com/v1.0/applications",
                        response -> handleAadResponse(accountModel, context, response),
                        error -> handleAadError(context, error));
            }

            // Failure and cancel only log; no progress dialog has been opened on these paths.
            @Override
            public void onError(MsalException exception) {
                Logger.e(exception, "getAADCallback");
            }

            @Override
            public void onCancel() {
                Logger.warn("getAADCallback User cancelled login.");
            }

            // Finds the PBX host among the AAD application redirect URIs and logs in with it
            private void handleAadResponse(AccountModel accountModel, BaseActivity context, JSONObject json) {
                String azureActiveDirectory = json.toString();
                Logger.info("getAADCallback onResponse:" + azureActiveDirectory);
                // JSONObject.toString may write slashes as \/, so the callback path is checked in
                // both escaped and plain form before any parsing.
                if (!TextUtils.isEmpty(azureActiveDirectory) && (azureActiveDirectory.contains("\\/integration\\/callback\\/api\\/collaboration\\/azureactivedirectory\\/")
                        || azureActiveDirectory.contains("/integration/callback/api/collaboration/azureactivedirectory/"))) {
                    try {
                        // A missing "value" array throws JSONException, which lands in the catch
                        // below with the same toast and dialog close.
                        JSONArray arrayJson = json.getJSONArray("value");
                        if (null != arrayJson && arrayJson.length() > 0) {
                            for (int i = 0; i < arrayJson.length(); i++) {
                                JSONObject singleJson = (JSONObject) arrayJson.get(i);
                                if (singleJson.toString().contains("\\/integration\\/callback\\/api\\/collaboration\\/azureactivedirectory\\/") ||
                                        singleJson.toString().contains("/integration/callback/api/collaboration/azureactivedirectory/")) {
                                    // An entry that matches but has no web.redirectUris also
                                    // raises JSONException and is handled by the catch.
                                    JSONObject webJson = singleJson.getJSONObject("web");
                                    JSONArray redirectUrisJson = webJson.getJSONArray("redirectUris");
                                    if (null != redirectUrisJson && redirectUrisJson.length() > 0) {
                                        for (int j = 0; j < redirectUrisJson.length(); j++) {
                                            String uri = redirectUrisJson.get(j).toString();
                                            if (uri.contains("/integration/callback/api/collaboration/azureactivedirectory/")) {
                                                accountModel.setPbxidentify(uri.replace("https://", "")
                                                        .replace("/integration/callback/api/collaboration/azureactivedirectory/", ""));
                                                accountModel.setLoginType(4);
                                                loginHandler.login(context, accountModel, false, false);
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Reached when no application or redirect URI matched; the dialog opened
                        // in onSuccess is closed here because no login follows.
                        context.showToast(R.string.LoginError_NetworkRequestFail);
                        context.closeProgressDialog();
                        Logger.warn("getAADCallback no matching redirect uri");
                    } catch (JSONException e) {
                        context.showToast(R.string.LoginError_NetworkRequestFail);
                        context.closeProgressDialog();
                        Logger.e(e, "getAADCallback json");
                    }
                } else {
                    context.showToast(R.string.LoginError_NetworkRequestFail);
                    context.closeProgressDialog();
                    Logger.warn("getAADCallback json is null or invalid");
                }
            }

            // Handles a failed Graph request, such as a network error or error status, and closes
            // the dialog shown in onSuccess.
            private static void handleAadError(BaseActivity context, VolleyError error) {
                context.showToast(R.string.LoginError_NetworkRequestFail);
                context.closeProgressDialog();
                Logger.e(error, "getAADCallback Volley get url onErrorResponse");
            }
        };
    }

    private void requestGraphApi(IAuthenticationResult authenticationResult,
                                 Context context, String url,
                                 @NonNull Response.Listener<JSONObject> listener,
                                 @NonNull Response.ErrorListener errorListener) {
        // Without an access token no request is sent and neither listener is called.
        if (authenticationResult == null || authenticationResult.getAccessToken() == null
                || authenticationResult.getAccessToken().length() == 0) {
            Logger.warn("authenticationResult is null");
            return;
        }
        // A new Volley queue is created for each call.
        RequestQueue mRequestQueue = Volley.newRequestQueue(context);
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("key", "value");
        } catch (Exception e) {
            Logger.info("Failed to put parameters: " + e);
        }
        // Method 0 is Volley's GET; the JSON parameters object is passed as the request body
        // argument.
        Request<JSONObject> request = new JsonObjectRequest(
                0,
                url,
                parameters,
                listener,
                errorListener) {
            // Headers are built each time the request is sent, so every attempt, the retry
            // included, carries the bearer token.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + authenticationResult.getAccessToken());
                headers.put("ConsistencyLevel", "eventual");
                return headers;
            }
        };
        Logger.info("Adding HTTP GET to Queue, Request: " + request);
        // 3000 ms timeout, one retry, backoff multiplier 1. Volley adds the timeout times the
        // multiplier on each retry, so the single retry waits 6000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(
                3000,
                1,
                1));
        mRequestQueue.add(request);
    }

    /**
     * Lowercases and splits on spaces; the single scope gives the one-element array {"user.read"}
     * used by interactive sign-in.
     */
    private String[] getUserScopes() {
        String authorityString = "user.read";
        return authorityString.toLowerCase().split(" ");
    }

    /**
     * Gives the one-element array {"application.read.all"}, the scope acquireToken asks for so
     * that the Graph applications query can run.
     */
    private String[] getGraphScopes() {
        String authorityString = "Application.Read.All";
        return authorityString.toLowerCase().split(" ");
    }

    /**
     * The account is cleared before signOut, so even if signOut throws, the next signInWithAad
     * goes through the interactive signIn. Returns false when there is no client or account, or
     * when signOut throws; otherwise it returns signOut's result.
     */
    public boolean signOutAad() {
        if (singleAccountApp != null && account != null) {
            try {
                account = null;
                return singleAccountApp.signOut();
            } catch (MsalException | InterruptedException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
