/*
 * Shows a guide page in a full-screen WebView with JavaScript enabled. The address comes from the
 * launching intent's "urlToNavigate" extra when there are extras, or from Helper.getGuideUrl
 * otherwise, and a lang query parameter chosen from the stored "mmm-language" preference is
 * appended to it. The WebViewClient keeps link navigation inside the view, except that links
 * containing ".pdf" are cut after that extension and passed to an external PDF viewer. When no app
 * can open them, they fall back to the Google Docs viewer. A separate static setProxy entry point
 * picks one of several reflection-based routines by SDK level to point WebView traffic at a given
 * host and port, and each routine reports its outcome as a boolean.
 */
package com.garnenix.membersapp.userActivities.userProfileActivities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Proxy;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMActivity;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CaregiverGuideActivity extends MMMActivity {

    /**
     * Tag shared by every log call in the proxy routines.
     */
    static String LOG_TAG = "WebView Proxy";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Default address, kept as-is only when the intent carries no extras at all.
        String urlToNavigate = Helper.getGuideUrl(getApplicationContext());

        // Any extras bundle makes the "urlToNavigate" extra replace the default.
        if (bundle != null) {
            urlToNavigate = bundle.getString("urlToNavigate");
            if(!urlToNavigate.startsWith("http"))
                urlToNavigate = "http://" + urlToNavigate;
        }

        WebView wv = new WebView(this);
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Inside the anonymous client, `this` refers to the client, so the activity is captured
        // here to serve as the Toast context.
        final Activity activity = this;

        wv.setWebViewClient(new WebViewClient() {
            // Reports load failures to the user as a short toast showing the WebView's description
            // text.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
            }

            // Returning true at the end means the WebView never navigates on its own; each URL is
            // either loaded explicitly here or handed to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Google Docs viewer addresses are excluded because their embedded url parameter
                // itself contains ".pdf", so navigation inside that viewer stays in the WebView
                // instead of being sent to the external viewer again.
                if (isPdfUrl(url) && !url.startsWith("https://docs.google.com/gview")) {
                    Intent objIntent = new Intent(Intent.ACTION_VIEW);
                    int index = url.toLowerCase().lastIndexOf(".pdf");
                    String pdfUrlToNavigate = url.substring(0, index + 4);
                    objIntent.setDataAndType(Uri.parse(pdfUrlToNavigate), "application/pdf");
                    // FLAG_ACTIVITY_NO_HISTORY keeps the viewer activity out of the back stack
                    // once the user leaves it.
                    objIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);


                    try {
                        startActivity(objIntent);
                    } catch (ActivityNotFoundException e) {
                        // Reached when no installed app handles application/pdf; the trimmed
                        // address is then shown through the Google Docs embedded viewer inside
                        // this same WebView.
                        view.loadUrl("https://docs.google.com/gview?embedded=true&url=" + pdfUrlToNavigate);
                    }
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String mmmLanguage = sharedPref.getString("mmm-language", "en");

        // Only the exact value "en", which is also the default when the preference is unset,
        // selects English; every other stored value requests Spanish.
        if( mmmLanguage.compareTo("en") == 0)
            urlToNavigate += "?lang=en";
        else
            urlToNavigate += "?lang=es";
        wv.loadUrl(urlToNavigate);
        // The load has already started before the view becomes the activity's content.
        setContentView(wv);
        // Records a caregiver-guide view event once per onCreate.
        LogManager.logApiAndFirebaseEvents(getApplicationContext(), Constants.GoogleAnalytics.CaregiverGuides.CaregiverGuide, Constants.GoogleAnalytics.EventGroups.CaregiverGuides);
    }

    /**
     * Dispatches by SDK level to one of four routines: 13 and below, 14–15, 16–18, and 19 upward.
     * The ranges differ because each routine reaches different internal classes by reflection.
     * siteType is used only on the 19+ path, where it names the class that declares mLoadedApk.
     */
    public static boolean setProxy(android.webkit.WebView webView, String host, int port, String siteType){
        if(Build.VERSION.SDK_INT<=13){
            return setProxyUpToHC(webView, host, port);
        }
        else if(Build.VERSION.SDK_INT<=15){
            return setProxyICS(webView, host, port);
        } else if(Build.VERSION.SDK_INT<=18) {
            return setProxyJB(webView, host, port);
        } else {
            return setProxyKKPlus(webView, host, port, siteType);
        }
    }

    /**
     * For SDK 14–15, walks WebView.mWebViewCore, then WebViewCore.mBrowserFrame, then the static
     * BrowserFrame.sJavaBridge, builds an android.net.ProxyProperties(host, port, null) and passes
     * it to the bridge's updateProxy. Any exception, such as a hidden class missing on a given
     * build, is logged and reported as false.
     */
    private static boolean setProxyICS(android.webkit.WebView webView, String host, int port) {
        try {
            Log.d(LOG_TAG, "Setting proxy with 4.0 API.");
            Class jwcjbClass = Class.forName("android.webkit.JWebCoreJavaBridge");
            Class params[] = new Class[1];
            params[0] = Class.forName("android.net.ProxyProperties");
            Method updateProxyInstanceMethod = jwcjbClass.getDeclaredMethod("updateProxy", params);

            Class wvClass = Class.forName("android.webkit.WebView");
            Field wvCoreField = wvClass.getDeclaredField("mWebViewCore");
            Object wvCoreObj = getFieldValueSafely(wvCoreField, webView);
            Field bridgeField = Class.forName("android.webkit.WebViewCore").getDeclaredField("mBrowserFrame");
            Object bridgeObj = getFieldValueSafely(bridgeField, wvCoreObj);
            // sJavaBridge is static, so Field.get ignores the bridgeObj instance passed to it.
            Field jwcjbInstanceField = Class.forName("android.webkit.BrowserFrame").getDeclaredField("sJavaBridge");
            Object jwcjbInstanceObj = getFieldValueSafely(jwcjbInstanceField, bridgeObj);

            params = new Class[3];
            params[0] = String.class;
            params[1] = int.class;
            params[2] = String.class;
            Constructor proxyConstr = Class.forName("android.net.ProxyProperties").getConstructor(params);

            String hostStr = host;
            int portInt = port;
            Object args[] = new Object[3];
            args[0] = hostStr;
            args[1] = portInt;
            args[2] = null;
            Object proxyPropInstance = proxyConstr.newInstance(args);

            args = new Object[1];
            args[0] = proxyPropInstance;
            updateProxyInstanceMethod.invoke(jwcjbInstanceObj, args);

            Log.d(LOG_TAG, "Setting proxy with 4.0 API successful!");
            return true;
        } catch (Exception ex) {
            Log.e(LOG_TAG, "failed to set HTTP proxy: " + ex);
            return false;
        }
    }

    /**
     * For SDK 16–18, the chain starts from the static WebViewClassic.fromWebView(view) and reads
     * mWebViewCore off that object instead of WebView itself; the remaining steps match
     * setProxyICS. On failure only e.getMessage() is logged, not the stack.
     */
    private static boolean setProxyJB(android.webkit.WebView view, String host, int port){
        Log.d(LOG_TAG, "Setting proxy with 4.1 - 4.3 API.");
        try {
            String proxyJBKitkatClassName = "android.webkit.WebViewClassic";

            // get the class that will be used to invoke the method.
            Class webViewbaseClass;

            webViewbaseClass = Class.forName(proxyJBKitkatClassName);

            // WebViewClassic.fromWebView
            Method fromWebViewMethod = webViewbaseClass.getDeclaredMethod(
                    "fromWebView", new Class[] {Class.forName("android.webkit.WebView")});
            // fromWebView is static, so the receiver argument is null.
            Object webViewClassic = fromWebViewMethod.invoke(null, view);

            // mWebViewCore
            Field webviewCoreField = webViewbaseClass.getDeclaredField("mWebViewCore");
            Object webViewCoreObj = getFieldValueSafely(webviewCoreField, webViewClassic);

            // WebViewCore
            Field bridgeField = Class.forName("android.webkit.WebViewCore")
                    .getDeclaredField("mBrowserFrame");
            Object bridgeObj = getFieldValueSafely(bridgeField, webViewCoreObj);

            // BrowserFrame.sJavaBridge
            Field jwcjbInstanceField = Class.forName("android.webkit.BrowserFrame")
                    .getDeclaredField("sJavaBridge");
            // Static field again, so the instance argument is ignored.
            Object jwcjbInstanceObj = getFieldValueSafely(jwcjbInstanceField, bridgeObj);

            // ProxyProperties
            Class proxyPropertiesClass = Class.forName("android.net.ProxyProperties");
            Constructor proxyConstr = proxyPropertiesClass.getConstructor(
                    new Class[] { String.class, int.class, String.class });
            String hostStr = host;
            int portInt = port;
            Object proxyPropertiesInstance = proxyConstr.newInstance(hostStr, portInt, null);

            // JWebCoreJavaBridge.updateProxy
            Method updateProxyInstanceMethod = Class.forName("android.webkit.JWebCoreJavaBridge")
                    .getDeclaredMethod("updateProxy", new Class[] { proxyPropertiesClass });

            updateProxyInstanceMethod.invoke(jwcjbInstanceObj, new Object[] { proxyPropertiesInstance });
        } catch (Exception e) {
            Log.e(LOG_TAG, "Setting proxy with >= 4.1 API failed with error: " + e.getMessage());
            return false;
        }
        // Reached only when no step above threw.
        Log.d(LOG_TAG, "Setting proxy with 4.1 - 4.3 API successful!");

        return true;
    }

    /**
     * For SDK 19 and up, sets the process-wide http and https proxy system properties, then
     * invokes onReceive directly, with a PROXY_CHANGE_ACTION intent, on each registered receiver
     * whose class name contains "ProxyChangeListener". This notifies those listeners without any
     * system broadcast. The system properties stay set even when the reflection part fails.
     */
    private static boolean setProxyKKPlus(WebView webView, String host, int port, String siteType) {

        Log.d(LOG_TAG, "Setting proxy with >= 4.4 API.");

        Context appContext = webView.getContext().getApplicationContext();
        System.setProperty("http.proxyHost", host);
        // Concatenating with "" turns the int into its decimal text, e.g. 8080 becomes "8080".
        System.setProperty("http.proxyPort", port + "");
        System.setProperty("https.proxyHost", host);
        System.setProperty("https.proxyPort", port + "");
        try {
            // getField finds only public fields, inherited ones included, so siteType must name a
            // class exposing a public mLoadedApk; appContext is read through that field and so
            // must be an instance of that class.
            Class applictionCls = Class.forName(siteType);
            Field loadedApkField = applictionCls.getField("mLoadedApk");
            loadedApkField.setAccessible(true);
            Object loadedApkInfo = loadedApkField.get(appContext);
            Class loadedApkCls = Class.forName("android.app.LoadedApk");
            Field receiversField = loadedApkCls.getDeclaredField("mReceivers");
            receiversField.setAccessible(true);
            Object receivers = receiversField.get(loadedApkInfo);
            // mReceivers is treated as an ArrayMap whose values are ArrayMaps keyed by receiver
            // objects; a ClassCastException here is not among the caught types and propagates to
            // the caller.
            for (Object receiverMap : ((ArrayMap) receivers).values()) {
                for (Object rec : ((ArrayMap) receiverMap).keySet()) {
                    Class clazz = rec.getClass();
                    // Substring matching catches any receiver class whose name contains the text,
                    // whatever its package or nesting.
                    if (clazz.getName().contains("ProxyChangeListener")) {
                        Method onReceiveMethod = clazz.getDeclaredMethod("onReceive", Context.class, Intent.class);
                        Intent intent = new Intent(Proxy.PROXY_CHANGE_ACTION);

                        onReceiveMethod.invoke(rec, appContext, intent);
                    }
                }
            }
            Log.d(LOG_TAG, "Setting proxy with >= 4.4 API successful!");
            return true;
        } catch (ClassNotFoundException e) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            String exceptionAsStrting = sw.toString();
            Log.v(LOG_TAG, e.getMessage());
            Log.v(LOG_TAG, exceptionAsStrting);
        } catch (NoSuchFieldException e) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            String exceptionAsStrting = sw.toString();
            Log.v(LOG_TAG, e.getMessage());
            Log.v(LOG_TAG, exceptionAsStrting);
        } catch (IllegalAccessException e) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            String exceptionAsStrting = sw.toString();
            Log.v(LOG_TAG, e.getMessage());
            Log.v(LOG_TAG, exceptionAsStrting);
        } catch (IllegalArgumentException ex) {
            StringWriter sw = new StringWriter();
            ex.printStackTrace(new PrintWriter(sw));
            String exceptionAsStrting = sw.toString();
            Log.v(LOG_TAG, ex.getMessage());
            Log.v(LOG_TAG, exceptionAsStrting);
        } catch (NoSuchMethodException e) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            String exceptionAsStrting = sw.toString();
            Log.v(LOG_TAG, e.getMessage());
            Log.v(LOG_TAG, exceptionAsStrting);
        } catch (InvocationTargetException e) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            String exceptionAsStrting = sw.toString();
            // String.valueOf turns a null message into "null", since Log refuses a null message
            // text.
            Log.v(LOG_TAG, String.valueOf(e.getMessage()));
            Log.v(LOG_TAG, exceptionAsStrting);
        }
        return false;
    }

    /**
     * Temporarily allows access so a private field can be read, then restores the earlier
     * accessible flag; if get throws, the flag stays enabled. For static fields, classInstance is
     * ignored.
     */
    private static Object getFieldValueSafely(Field field, Object classInstance) throws IllegalArgumentException,
            IllegalAccessException {
        boolean oldAccessibleValue = field.isAccessible();
        field.setAccessible(true);
        Object result = field.get(classInstance);
        field.setAccessible(oldAccessibleValue);
        return result;
    }

    private boolean isPdfUrl(String url){
        if(!TextUtils.isEmpty(url)){
            int position = url.trim().toLowerCase().lastIndexOf(".pdf");
            return position != -1;
        }
        else
            return false;
    }

    private static boolean setProxyUpToHC(android.webkit.WebView webView, String host, int port){
        return true;
    }
}
