package com.renbera.helpers.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.renbera.general.Aware3Application;
import com.renbera.general.LogUtils;
import com.renbera.general.R;
import com.renbera.helpers.SharedPreferences.SharedPrefsHelper;
import com.renbera.helpers.SharedPreferences.SharedPrefsHelperImpl;
import com.renbera.modules.appsearch.AppObject;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessagingService;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Firebase messaging service that caches the FCM token and a messaging status in shared
 * preferences, and adds or deletes the token on the push server with an encrypted POST.
 */
public class MessageService extends FirebaseMessagingService {

    private static String TAG = "MessageService";

    // constants for shared preferences used in caching push messaging related information
    private static String PREFS_TOKEN = "fcm_token",
                           PREFS_STATUS = "fcm_status";
    /**
     * These values are persisted under PREFS_STATUS, so renaming one leaves previously stored
     * statuses unmatched.
     */
    public static String STATUS_REGISTERED = "registered",
                         STATUS_NOT_SET = "not_set";
    private static String STATUS_OPTED_OUT = "opted_out";

    // result codes for de/registration and register when no app ID set
    private static final int RESULT_NULL = 0;
    /**
     * register and unRegister start result at 0, the RESULT_NULL value, so a logged 0 means no
     * server call completed.
     */
    private static final int REGISTRATION_RESULT_SUCCESS = 10,
                             REGISTRATION_RESULT_FAILURE = 11,
                             REGISTRATION_RESULT_NO_APP_ID = 12,
                             DE_REGISTRATION_RESULT_SUCCESS = 13,
                             DE_REGISTRATION_RESULT_FAILURE = 14;

    // tracks the number of attempts we've made to retrieve the token directly, so we don't continuously try
    private int directRetrievalAttempts = 0;

    // this class is a singleton
    private static final MessageService instance = new MessageService();

    /**
     * Field state such as directRetrievalAttempts is per object; the instance the framework
     * creates for onNewToken does not share it with this one.
     */
    public static synchronized MessageService getInstance() {
        return instance;
    }


    /**
     * Registers for Firebase Cloud Messaging if the messaging status hasn't been set yet
     */
    public void registerIfNotSet(Context context){
        MessageService service = getInstance();
        String messagingStatus = service.getMessagingStatus(context);
        Log.d(TAG, "Registering for messaging if not set; current status: " + messagingStatus);
        // Only NOT_SET triggers registration; REGISTERED and OPTED_OUT both skip it, so an
        // opted-out user stays unregistered here.
        if(messagingStatus.equals(MessageService.STATUS_NOT_SET)) {
            service.register(context);
        }
        // else, we're already registered; log whether a token is cached for debugging purposes
        else {
            String cachedToken = service.getStoredToken(context);
            Log.d(TAG, "FCM TOKEN cached: " + !cachedToken.equals(""));
        }
    }

    /**
     * Registers for push notifications on server sending along the token retrieved from
     * local device, if it exists. If it doesn't, retrieves from Firebase and then does store/
     * server register when that completes
     */
    public void register(Context context) {
        Log.d(TAG, "Registering for messaging");
        int result = 0;

        // check if we already retrieved the token at initialization, then we can just send it
        String token = getStoredToken(context);
        if(!token.equals("")) {
            Log.d(TAG, "FCM TOKEN found in preferences");

            // send the token to the server for registration
            RegisterTask registerTask = new RegisterTask(context);
            // execute the async task without waiting for it, so the calling thread (often the main
            // one) is not held for the round trip; onPostExecute logs the server's result.
            registerTask.execute(token);
        }
        // otherwise, need to retrieve it asynchronously before finishing with registration
        else {
            // this should run in its own thread, as retrieving an instance ID is a networking operation
            try {
                // relay to the async completion handling method our method and its context for retry purposes
                Method registrationMethod = MessageService.class.getMethod("register", Context.class);
                // The getMethod lookup needs register to stay public with exactly one Context
                // parameter, or it throws and token retrieval never starts.
                RetrieveTokenTask retrieveTokenTask = new RetrieveTokenTask(context, registrationMethod);
                // Retrieval is asynchronous; register is invoked again from the success callback
                // once a token may be cached.
                retrieveTokenTask.execute();
            } catch(NoSuchMethodException e) {
                LogUtils.logExceptionToLocalAndInsightOps(e, "com.renbera.helpers.messaging");
            }
        }

        Log.d(TAG, "Registration result: " + result);
    }

    /**
     * De-registers for push notifications via server
     */
    public void unRegister(Context context) {
        unRegister(STATUS_OPTED_OUT, context);
    }

    /**
     * De-registers via server and stores the given status if the server call succeeds
     */
    public void unRegister(String successStatus, Context context) {
        Log.d(TAG, "Un-registering for messaging, success status: " + successStatus);

        String token;
        int result = 0;

        // check if we already retrieved the token at initialization; if so, do complete unregistration
        token = getStoredToken(context);
        // With no cached token nothing is sent and the stored status stays as it was, since only a
        // successful serverUnRegister writes it; the token is removed afterwards either way.
        if(!token.equals("")) {
            result = serverUnRegister(token, successStatus, context);
        }

        // regardless, though, remove the token from shared preferences; that way it cannot possibly
        // be resent to the server if it existed & the user returns to the app, i.e. put us in de-registered state
        removeToken(context);

        // also remove it from Firebase instance entirely w/ every unregister
        AsyncTask.execute(() -> {
            try {
                // This is a blocking network call, so it runs off the calling thread; a failure is
                // only logged and does not change result.
                FirebaseInstanceId.getInstance().deleteInstanceId();
            } catch (IOException e) {
                Log.d(TAG, "FIREBASE Un-registration failed: " + e.getLocalizedMessage());
            }
        });

        Log.d(TAG, "Un-registration result: " + result);
    }

    /*
     * Caching the Firebase token in shared preferences here.
     */
    private SharedPreferences getPreferences(Context context) {
        // Token and status share the private file named by R.string.shared_preferences_key.
        return context.getSharedPreferences(context.getString(R.string.shared_preferences_key), Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }

    /**
     * Returns this so onNewToken can chain serverRegister.
     */
    private MessageService storeToken(String token, Context context) {
        Log.d(TAG, "Storing push token");

        SharedPreferences.Editor editor = getEditor(context);
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        editor.putString(PREFS_TOKEN, token).apply();

        return this;
    }

    private void removeToken(Context context) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.remove(PREFS_TOKEN).apply();
    }

    // Not getToken: the framework jar that the build compiles against has a static Context.getToken(Context).
    private String getStoredToken(Context context) {
        SharedPreferences prefs = getPreferences(context);
        String token = prefs.getString(PREFS_TOKEN, "");
        // An empty string is the no-token marker every caller checks for.
        if(token.equals("")) Log.d(TAG, "No token existed in preferences");
        return token;
    }

    /*
     * Retrieving existing token from instance ID retrieved by Firebase
     */
    private void retrieveExistingToken(Context context, final Method registrationMethod) {
        // ensure we haven't already tried to retrieve token
        if(directRetrievalAttempts > 0){
            // Allows one direct lookup per object; the counter is reset only on success, so after
            // a lookup that never succeeds, later calls here are skipped.
            Log.d(TAG, "Skipping direct retrieval; already tried");
            return;
        }

        // The counter is incremented before the asynchronous call, so a second request made during
        // the lookup is skipped too.
        Log.d(TAG, "Retrieving existing token");

        // block further attempts to direct retrieval, though we are about to try it
        directRetrievalAttempts++;

        // retrieve the Instance ID from Firebase
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        // get instance
                        final String newToken = instanceIdResult.getToken();

                        // The counter is reset before register is re-invoked, because register may
                        // call back into this method.
                        Log.d(TAG, "Retrieved existing token");

                        // do registration again, now that we successfully retrieved a token
                        directRetrievalAttempts = 0;

                        if(!newToken.isEmpty()) storeToken(newToken, context);
                        try {
                            // Reflective call on the outer service with the same context;
                            // exceptions thrown by register arrive wrapped in
                            // InvocationTargetException.
                            registrationMethod.invoke(MessageService.this, context);
                        } catch (IllegalAccessException e) {
                            LogUtils.logExceptionToLocalAndInsightOps(e, "com.renbera.helpers.messaging");
                        } catch (InvocationTargetException e) {
                            LogUtils.logExceptionToLocalAndInsightOps(e, "com.renbera.helpers.messaging");
                        }
                    }
                });
    }

    /*
     * Caching whether or not push messaging is active in shared preferences here.
     */
    private void setMessagingStatus(String status, Context context) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(PREFS_STATUS, status).apply();
    }

    public String getMessagingStatus(Context context) {
        SharedPreferences prefs = getPreferences(context);
        // Defaults to NOT_SET when never written, which makes registerIfNotSet register on first
        // run.
        return prefs.getString(PREFS_STATUS, STATUS_NOT_SET);
    }

    @Override
    public void onNewToken(String token) {
        Context context = getApplicationContext();
        // The token is cached before the server call, so a later register can resend it even if
        // this call fails. After an opt-out the token is neither cached nor sent, and the status
        // stays opted out.
        int result = STATUS_OPTED_OUT.equals(getMessagingStatus(context))
                ? RESULT_NULL : storeToken(token, context).serverRegister(token, context);

        // This runs after serverRegister's own status writes, so after a failure NOT_SET is the
        // value left stored.
        switch(result) {
            case REGISTRATION_RESULT_FAILURE:
            case REGISTRATION_RESULT_NO_APP_ID:
                // if there was some problem registering since we were not registered yet, mark
                // status as NOT_SET so we can retry registration in background
                setMessagingStatus(STATUS_NOT_SET, context);
                break;
            case REGISTRATION_RESULT_SUCCESS:
                setMessagingStatus(STATUS_REGISTERED, context);
                break;
            default:
                break;
        }

        super.onNewToken(token);
    }

    private int serverRegister(String token, Context context) {
        Log.d(TAG, "Registering device with token");

        int result;

        // get current app, if one has been selected
        Aware3Application app = (Aware3Application) context.getApplicationContext();
        final AppObject current = app.getCurrentApp();

        // Without a current app no request is sent and serverRegister writes no status.
        if(current == null){
            // no app selected yet, so there is nothing to register for
            Log.d(TAG, "No current app was set; skipping registration");
            result = REGISTRATION_RESULT_NO_APP_ID;
        } else {
            // helper for reading the device identifier
            SharedPrefsHelper shared = new SharedPrefsHelperImpl(context);

            // send request to register on server
            // encrypt the json payload
            JSONObject obj = buildJsonObjectPayload(token, current, context.getPackageName(), shared.getDeviceIdentifier());
            // The whole JSON payload travels as one encrypted string in the encrypted_payload
            // field.
            String encrypted = app.getComponent().encryptionUtil().encryptData(obj.toString());

            final HttpClient client = new DefaultHttpClient();
            final HttpPost post = new HttpPost(Aware3Application.getApiBaseUrl() + "api/system/token/add");

            try {

                // send in the encrypted payload data as the sole POST parameter
                MultipartEntityBuilder builder = MultipartEntityBuilder.create();
                builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
                builder.addTextBody("encrypted_payload", encrypted);

                // set entity with payload
                post.setEntity(builder.build());

                // send request
                HttpResponse response = client.execute(post);

                // only a 2xx answer counts as registered
                checkSuccess(response);

            } catch (IOException e) {
                // the request failed
                LogUtils.logExceptionToLocalAndInsightOps(e, "com.renbera.helpers.messaging");
                setMessagingStatus(STATUS_NOT_SET, context);
                return REGISTRATION_RESULT_FAILURE;
            } catch (Exception e) {
                // any other failure
                LogUtils.logExceptionToLocalAndInsightOps(e, "com.renbera.helpers.messaging");
                setMessagingStatus(STATUS_NOT_SET, context);
                return REGISTRATION_RESULT_FAILURE;
            } finally {
                client.getConnectionManager().shutdown();
            }

            // Reached only when the server answered 2xx.
            setMessagingStatus(STATUS_REGISTERED, context);
            result = REGISTRATION_RESULT_SUCCESS;
        }
        return result;
    }

    private int serverUnRegister(String token, String successStatus, Context context) {
        Log.d(TAG, "Un-registering device");

        // helper for reading the device identifier
        SharedPrefsHelper shared = new SharedPrefsHelperImpl(context);
        // getCurrentApp may return null here; the payload then carries no app_id.
        Aware3Application app = (Aware3Application) context.getApplicationContext();
        // encrypt the json payload
        JSONObject obj = buildJsonObjectPayload(token, app.getCurrentApp(), context.getPackageName(), shared.getDeviceIdentifier());
        String encrypted = app.getComponent().encryptionUtil().encryptData(obj.toString());

        final HttpClient client = new DefaultHttpClient();
        final HttpPost post = new HttpPost(Aware3Application.getApiBaseUrl() + "api/system/token/delete");

        try {

            // send in the encrypted payload data as the sole POST parameter
            MultipartEntityBuilder builder = MultipartEntityBuilder.create();
            builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
            builder.addTextBody("encrypted_payload", encrypted);

            // set entity with payload
            post.setEntity(builder.build());

            // send request
            HttpResponse response = client.execute(post);

            // only a 2xx answer counts as un-registered
            checkSuccess(response);

        } catch (SocketTimeoutException e) {
            // SocketTimeoutException is caught before its superclass IOException; both return
            // failure without touching the stored status.
            LogUtils.logExceptionToLocalAndInsightOps(e, "com.renbera.helpers.messaging");
            return DE_REGISTRATION_RESULT_FAILURE;
        } catch (IOException e) {
            LogUtils.logExceptionToLocalAndInsightOps(e, "com.renbera.helpers.messaging");
            return DE_REGISTRATION_RESULT_FAILURE;
        } finally {
            client.getConnectionManager().shutdown();
        }

        // if we get to this point, the server answered 2xx
        setMessagingStatus(successStatus, context);
        return DE_REGISTRATION_RESULT_SUCCESS;
    }

    /**
     * Throws IOException unless the server answered with a 2xx status
     */
    private static void checkSuccess(HttpResponse response) throws IOException {
        int status = response.getStatusLine().getStatusCode();
        if (status < 200 || status >= 300) {
            throw new IOException("Push server answered HTTP " + status);
        }
    }

    /**
     * Async task that retrieves the Firebase token and then retries registration
     */
    private class RetrieveTokenTask extends AsyncTask<Void, Void, Void> {

        Context context;
        Method method;

        RetrieveTokenTask(Context context, Method method){
            this.context = context;
            this.method = method;
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Only starts the lookup; registration continues later in the Firebase success
            // callback.
            retrieveExistingToken(context, this.method);
            return null;
        }
    }

    /**
     * Async task that registers the given token on the server
     */
    private class RegisterTask extends AsyncTask<String, Void, Integer> {

        Context context;

        RegisterTask(Context context){
            this.context = context;
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Exactly one token argument is expected.
            String token = params[0];
            // send the token to the server for registration
            return serverRegister(token, this.context);
        }

        @Override
        protected void onPostExecute(Integer result) {
            Log.d(TAG, "Server registration result: " + result);
            super.onPostExecute(result);
        }
    }

    /**
     * Helper method for building a JSON object payload to send with server requests
     * @param token - The token of our current Firebase instance
     * @param currentApp - The currently selected app, may be null
     * @param pkgName - Android package name
     * @param identifier - Device identifier, left out when empty
     * @return JSON object to send via HTTP
     */
    private static JSONObject buildJsonObjectPayload(String token, AppObject currentApp, String pkgName, String identifier) {
        // currentApp may be null; identifier must not be null, and an
        // empty one is left out.
        JSONObject obj = new JSONObject();
        try {
            obj.put("platform", "GCM");
            obj.put("token", token);
            obj.put("package_name", pkgName);
            // add application ID if set so far
            if(currentApp != null) obj.put("app_id", currentApp.getAppId());
            // add device identifier
            if(!identifier.equals("")) obj.put("identifier", identifier);
        } catch (JSONException e) {
            // On JSONException the fields added so far are still returned.
            LogUtils.logExceptionToLocalAndInsightOps(e, "com.renbera.helpers.messaging");
        }

        return obj;
    }
}
