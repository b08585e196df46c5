package com.melmelor.services;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.melmelor.database.model.User;
import com.melmelor.managers.WSRequestManager;
import com.melmelor.module.R;
import com.melmelor.services.callbacks.CallbackBase;
import com.melmelor.services.callbacks.CallbackBasic;
import com.melmelor.services.callbacks.CallbackGetContracts;
import com.melmelor.services.callbacks.CallbackGetSmsSos;
import com.melmelor.services.callbacks.CallbackGetUserInfo;
import com.melmelor.services.callbacks.CallbackLogin;
import com.melmelor.services.callbacks.CallbackLoginMMM;
import com.melmelor.services.response.RespBase;
import com.melmelor.services.response.RespGetContracts;
import com.melmelor.services.response.RespGetSmsSos;
import com.melmelor.services.response.RespGetUserInfo;
import com.melmelor.services.response.RespLogin;
import com.melmelor.utils.CheckConnectivity;
import com.melmelor.utils.DeviceInfoManager;
import com.melmelor.utils.LanguageHelper;

import com.melmelor.utils.FileHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Calls to the module's web services: form-encoded POSTs through WSRequestManager, replies read
 * with Gson into the Resp* classes. Each reply carries the RespBase envelope. The base URL is
 * ServiceConstants.URL.BASE unless the system property "melmelor.baseUrl" is set.
 */
public class ServiceManager {
    private static final String TAG = ServiceManager.class.getSimpleName();

    /**
     * Setting that replaces ServiceConstants.URL.BASE, e.g. "http://127.0.0.1:8080/appservices/webservices/".
     */
    public static final String BASE_URL_PROPERTY = "melmelor.baseUrl";

    /**
     * errorCode of a login whose user or phone is not registered: reported through phoneNotFound.
     */
    public static final int ERROR_PHONE_NOT_FOUND = 404;

    /**
     * errorCode of a location sent to a group that has ended: reported through groupFinished.
     */
    public static final int ERROR_GROUP_FINISHED = 410;

    // -------------------------------------------------------------------------------------------
    // Login
    // -------------------------------------------------------------------------------------------

    public static void loginMMM(final Context context, String token, final CallbackLoginMMM callback) {
        Map<String, String> params = getDeviceParams(context);
        params.put("token", token);
        post(context, ServiceConstants.URL.MMM_OAUTH_GATEWAY, params, new ParsedCallback<RespLogin>(context, RespLogin.class, callback) {
            @Override
            void onSuccess(RespLogin response) {
                callback.loginCorrect(response.getSessionToken(), response.getUserId());
            }

            @Override
            void onServerError(RespLogin response, String message) {
                if (response.getErrorCode() == ERROR_PHONE_NOT_FOUND)
                    callback.phoneNotFound(message);
                else
                    callback.error(message);
            }
        });
    }

    public static void login(final Context context, String email, String password, String mcc, String imei, String pushToken, final CallbackLogin callback) {
        Map<String, String> params = getDeviceParams(context);
        params.put(ServiceConstants.PARSE.LOGIN.EMAIL, email);
        params.put(ServiceConstants.PARSE.LOGIN.PASSWORD, password);
        params.put(ServiceConstants.PARSE.LOGIN.PREFIX, mcc);
        params.put(ServiceConstants.PARSE.LOGIN.IMEI, imei);
        params.put(ServiceConstants.PARSE.LOGIN.PUSHID, pushToken);
        post(context, ServiceConstants.URL.LOGIN, params, new ParsedCallback<RespLogin>(context, RespLogin.class, callback) {
            @Override
            void onSuccess(RespLogin response) {
                callback.loginCorrect(response.getSessionToken());
            }

            @Override
            void onServerError(RespLogin response, String message) {
                if (response.getErrorCode() == ERROR_PHONE_NOT_FOUND)
                    callback.phoneNotFound(message);
                else
                    callback.error(message);
            }
        });
    }

    // -------------------------------------------------------------------------------------------
    // User data
    // -------------------------------------------------------------------------------------------

    public static void getUserInfo(final Context context, String token, final CallbackGetUserInfo callback) {
        Map<String, String> params = new HashMap<>();
        params.put(ServiceConstants.PARSE.USER_INFO.SESSION_TOKEN, token);
        post(context, ServiceConstants.URL.USER_INFO, params, new ParsedCallback<RespGetUserInfo>(context, RespGetUserInfo.class, callback) {
            @Override
            void onSuccess(RespGetUserInfo response) {
                callback.finish(toUser(response.userInfo), response.getAllergies(), response.getHealthMedical(), response.getHealthInfo());
            }
        });
    }

    public static void getContracts(final Context context, final CallbackGetContracts callback) {
        Map<String, String> params = new HashMap<>();
        params.put(ServiceConstants.PARSE.GET_CONTRACTS.SESSION_TOKEN, getToken(context));
        post(context, ServiceConstants.URL.GET_CONTRACTS, params, new ParsedCallback<RespGetContracts>(context, RespGetContracts.class, callback) {
            @Override
            void onSuccess(RespGetContracts response) {
                callback.finish(response.getContracts());
            }
        });
    }

    public static void getSmsSos(final Context context, final CallbackGetSmsSos callback) {
        Map<String, String> params = new HashMap<>();
        params.put(ServiceConstants.PARSE.GET_SMS_SOS.SESSION_TOKEN, getToken(context));
        post(context, ServiceConstants.URL.GET_SMS_SOS, params, new ParsedCallback<RespGetSmsSos>(context, RespGetSmsSos.class, callback) {
            @Override
            void onSuccess(RespGetSmsSos response) {
                callback.finish(response.getSmslist());
            }
        });
    }

    // -------------------------------------------------------------------------------------------
    // Alarm
    // -------------------------------------------------------------------------------------------

    /**
     * type is one of ServiceConstants.SEND_ALARM_TYPE; precision is the location precision sent
     * with the coordinates.
     */
    public static void sendAlarm(final Context context, int type, int precision, String latitude, String longitude, float cardio, float battery, final CallbackBasic callback) {
        Map<String, String> params = new HashMap<>();
        params.put(ServiceConstants.PARSE.SEND_ALARM.SESSION_TOKEN, getToken(context));
        params.put(ServiceConstants.PARSE.SEND_ALARM.LATITUDE, latitude);
        params.put(ServiceConstants.PARSE.SEND_ALARM.LONGITUDE, longitude);
        params.put(ServiceConstants.PARSE.SEND_ALARM.PRECISION, String.valueOf(precision));
        params.put(ServiceConstants.PARSE.SEND_ALARM.ID_DEV, DeviceInfoManager.getIMEI(context));
        params.put(ServiceConstants.PARSE.SEND_ALARM.TYPE, String.valueOf(type));
        params.put(ServiceConstants.PARSE.SEND_ALARM.BATTERY, String.valueOf(battery));
        params.put(ServiceConstants.PARSE.SEND_ALARM.CARDIO, String.valueOf(cardio));
        post(context, ServiceConstants.URL.SEND_ALARM, params, basic(context, callback));
    }

    /**
     * Sends the first size bytes of data, Base64 encoded, as part number order of the recording
     * fileId.
     */
    public static void sendAudio(final Context context, byte[] data, int order, String fileId, int size, final CallbackBasic callback) {
        Map<String, String> params = new HashMap<>();
        params.put(ServiceConstants.PARSE.SEND_AUDIO.SESSION_TOKEN, getToken(context));
        params.put(ServiceConstants.PARSE.SEND_AUDIO.ORDER, String.valueOf(order));
        params.put(ServiceConstants.PARSE.SEND_AUDIO.FILE_ID, fileId);
        params.put(ServiceConstants.PARSE.SEND_AUDIO.DATA_AUDIO, Base64.encodeToString(data, 0, size, Base64.NO_WRAP));
        post(context, ServiceConstants.URL.SEND_AUDIO, params, basic(context, callback));
    }

    /**
     * Uploads the file at path as the multipart field "upfile".
     */
    public static void sendVideo(String path, final Context context, final CallbackBasic callback) {
        final ParsedCallback<RespBase> parsedCallback = basic(context, callback);
        if (!CheckConnectivity.checkConnectivity(context)) {
            parsedCallback.error(-5, context.getResources().getString(R.string.send_sos_no_internet));
            return;
        }
        byte[] video;
        try {
            video = FileHelper.readFile(new File(path));
        } catch (IOException e) {
            Log.e(TAG, "sendVideo: ", e);
            parsedCallback.error(-1, e.toString());
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(ServiceConstants.PARSE.SEND_VIDEO.SESSION_TOKEN, getToken(context));
        MultipartRequest request = new MultipartRequest(getUrl(ServiceConstants.URL.SEND_VIDEO), params,
                ServiceConstants.PARSE.SEND_VIDEO.DATA_VIDEO, new File(path).getName(), video,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parsedCallback.parser(new StringReader(response));
                        parsedCallback.finish();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        parsedCallback.error(-1, error.toString());
                    }
                });
        WSRequestManager.getInstance(context).addToRequestQueue(request);
    }

    // -------------------------------------------------------------------------------------------
    // Helpers
    // -------------------------------------------------------------------------------------------

    static String getUrl(String endpoint) {
        return System.getProperty(BASE_URL_PROPERTY, ServiceConstants.URL.BASE) + endpoint;
    }

    static String getToken(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("token", "");
    }

    static void post(Context context, String endpoint, Map<String, String> params, WSRequestCallback callback) {
        StringRequest request = WSRequestManager.getInstance(context).getWSPostRequest(context, getUrl(endpoint), params, callback);
        // A null request has already reported its error (offline) or could not be built.
        if (request != null) {
            WSRequestManager.getInstance(context).addToRequestQueue(request);
        }
    }

    private static ParsedCallback<RespBase> basic(Context context, final CallbackBasic callback) {
        return new ParsedCallback<RespBase>(context, RespBase.class, callback) {
            @Override
            void onSuccess(RespBase response) {
                callback.finish();
            }
        };
    }

    private static Map<String, String> getDeviceParams(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put(ServiceConstants.PARSE.LOGIN.IMEI, DeviceInfoManager.getIMEI(context));
        params.put(ServiceConstants.PARSE.LOGIN.LANG, LanguageHelper.getLanguageActualOrDevice(context));
        params.put(ServiceConstants.PARSE.LOGIN.OS, ServiceConstants.OS.ANDROID);
        params.put(ServiceConstants.PARSE.LOGIN.OSVERSION, DeviceInfoManager.getOSVersion());
        params.put(ServiceConstants.PARSE.LOGIN.MODEL, DeviceInfoManager.getModel());
        params.put(ServiceConstants.PARSE.LOGIN.MAKER, DeviceInfoManager.getManufacturer());
        return params;
    }

    /**
     * Null when the reply has no user info.
     */
    private static User toUser(RespGetUserInfo.UserInfo userInfo) {
        if (userInfo == null)
            return null;
        RespGetUserInfo.UserInfo.PersonalData personalData = userInfo.DatosPersonales;
        return new User(null, userInfo.name, userInfo.surname, userInfo.email, userInfo.photo,
                personalData != null ? personalData.bornDate : null,
                personalData != null ? personalData.country : null,
                personalData != null ? personalData.gender : null,
                personalData != null ? personalData.prefix : null,
                personalData != null ? personalData.telephoneNumber : null);
    }

    /**
     * Reads the reply into the Resp class and routes it: a reply that is not JSON of that shape,
     * or a RespBase error, goes to the callback's error with the server message, or the default
     * error message when there is none.
     */
    abstract static class ParsedCallback<T extends RespBase> implements WSRequestCallback {
        private final Context context;
        private final Class<T> type;
        private final CallbackBase callback;
        private T response;

        ParsedCallback(Context context, Class<T> type, CallbackBase callback) {
            this.context = context;
            this.type = type;
            this.callback = callback;
        }

        @Override
        public void parser(StringReader reader) {
            try {
                response = new Gson().fromJson(reader, type);
            } catch (JsonParseException e) {
                Log.e(TAG, "parser: ", e);
                response = null;
            }
        }

        @Override
        public void finish() {
            if (response == null) {
                callback.error(context.getResources().getString(ServiceConstants.DEFAULT_MESSAGE_ERROR));
            } else if (!response.isSuccess()) {
                String message = response.getErrorMessage() != null ? response.getErrorMessage()
                        : context.getResources().getString(ServiceConstants.DEFAULT_MESSAGE_ERROR);
                onServerError(response, message);
            } else {
                onSuccess(response);
            }
        }

        @Override
        public void error(int code, String message) {
            callback.error(message);
        }

        abstract void onSuccess(T response);

        void onServerError(T response, String message) {
            callback.error(message);
        }
    }

    /**
     * POST multipart/form-data with text fields and one file field.
     */
    private static class MultipartRequest extends Request<String> {
        private static final String BOUNDARY = "----MelmeLorBoundary" + System.currentTimeMillis();
        private final Map<String, String> params;
        private final String fileField;
        private final String fileName;
        private final byte[] fileData;
        private final Response.Listener<String> listener;

        MultipartRequest(String url, Map<String, String> params, String fileField, String fileName, byte[] fileData,
                         Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(Method.POST, url, errorListener);
            this.params = params;
            this.fileField = fileField;
            this.fileName = fileName;
            this.fileData = fileData;
            this.listener = listener;
        }

        @Override
        public String getBodyContentType() {
            return "multipart/form-data; boundary=" + BOUNDARY;
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    body.write(("--" + BOUNDARY + "\r\n"
                            + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
                            + (entry.getValue() != null ? entry.getValue() : "") + "\r\n").getBytes("UTF-8"));
                }
                body.write(("--" + BOUNDARY + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + fileField + "\"; filename=\"" + fileName + "\"\r\n"
                        + "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                body.write(fileData);
                body.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
            } catch (IOException e) {
                throw new AuthFailureError("multipart body", e);
            }
            return body.toByteArray();
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            String text;
            try {
                text = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            } catch (UnsupportedEncodingException e) {
                text = new String(response.data);
            }
            return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        protected void deliverResponse(String response) {
            listener.onResponse(response);
        }
    }
}
