/*
 * Sends screen views and events to the application's default Google Analytics tracker, and holds
 * constant names for screens, categories, actions, labels and values. Every call looks up the
 * tracker through the application context and sends a single hit built with HitBuilders. A null
 * required argument or a missing tracker turns the call into a no-op.
 */
package com.melmelor.managers;

import android.content.Context;

import com.melmelor.base.MelmeLorApplication;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Class to manage the google analytics manager
 */
public class AnalyticsManager {

    /**
     * Does nothing when context or name is null or there is no tracker. The application context
     * must be a MelmeLorApplication, or the cast throws.
     */
    public static void trackScreen(Context context, String screenName) {
        if (context != null && screenName != null) {
            Tracker t = ((MelmeLorApplication) context.getApplicationContext()).getDefaultGaTracker();
            if (t != null) {
                // The screen name is set on the tracker itself, so later hits from the same
                // tracker carry it as well.
                t.setScreenName(screenName);
                t.send(new HitBuilders.ScreenViewBuilder().build());
            }
        }
    }

    /**
     * Forwards to the full overload with no label and no value.
     */
    public static void trackEvent(Context context, String category, String action) {
        trackEvent(context, category, action, null, null);
    }

    /**
     * Forwards to the full overload with no value.
     */
    public static void trackEvent(Context context, String category, String action, String label) {
        trackEvent(context, category, action, label, null);
    }

    /**
     * Category and action are required. Label and value are optional and are added to the hit only
     * when non-null.
     */
    public static void trackEvent(Context context, String category, String action, String label, Long value) {
        if (context != null && category != null && action != null) {
            Tracker t = ((MelmeLorApplication) context.getApplicationContext()).getDefaultGaTracker();
            if (t != null) {
                HitBuilders.EventBuilder eventoBuilder = new HitBuilders.EventBuilder();
                eventoBuilder.setCategory(category);
                eventoBuilder.setAction(action);
                if (label != null)
                    eventoBuilder.setLabel(label);
                if (value != null)
                    eventoBuilder.setValue(value);
                t.send(eventoBuilder.build());
            }
        }
    }

    /**
     * Screen names for trackScreen. Being compile-time constants, they are read as
     * AnalyticsManager.SCREEN.HOME without an instance of this inner class.
     */
    public class SCREEN {
        public static final String HOME = "HOME";
        public static final String LOGIN = "LOGIN";
        public static final String REGISTER_COMPLETE = "REGISTRO_COMPLETO";
        public static final String REGISTER_BASIC = "REGISTRO_BASICO";
        public static final String GROUPS = "GROUPS/PRINCIPAL";
        public static final String GROUPS_CREATE = "GROUPS/CREAR";
        public static final String GROUPS_JOIN = "GROUPS/UNIRSE";
        public static final String SMART_CONTROL = "SMART_CONTROL/PRINCIPAL";
        public static final String SMART_CONTROL_MY_ACCOUNT = "SMART_CONTROL/MI_CUENTA";
        public static final String SMART_CONTROL_OTHER_USER = "SMART_CONTROL/OTRA_CUENTA";
        public static final String HELP_ME = "HELP_ME/PRINCIPAL";
        public static final String HELP_ME_ACTIVATION_METHODS = "HELP_ME/METODOS_DE_ACTIVACION";
    }

    /**
     * Category strings for trackEvent.
     */
    public class CATEGORY {
        public static final String HELP_ME = "HELP_ME";
        public static final String SMART_CONTROL = "SMART_CONTROL";
    }

    /**
     * Label strings for trackEvent.
     */
    public class LABEL {
        public static final String ABRUPT_BLOW = "DETECCION_CAIDA";
        public static final String BLUETOOTH_BUTTON = "BOTON_BLUETOOTH";
        public static final String DECELERATION = "DESACELERACION";
        public static final String HEADPHONES = "DESCONEXION_AURICULARES";
        public static final String HEART_RATE = "RITMO_CARDIACO";
        public static final String MASTER = "MASTER";
        public static final String REPEATED_BLOW = "GOLPE_REPETIDO";
        public static final String SLAVE = "SLAVE";
        public static final String TIMER = "TEMPORIZADOR";
    }

    /**
     * Long value argument of trackEvent: 1 for enabled, 0 for disabled.
     */
    public class VALUE {
        public static final long ENABLED = 1;
        public static final long DISABLED = 0;
    }

    /**
     * Action strings for trackEvent.
     */
    public class ACTION {
        public static final String ACTIVATION_METHODS = "METODOS_DE_ACTIVACION";
        public static final String SMS = "SMS_REMOTO";
        public static final String CALL = "LLAMADA_REMOTA";
        public static final String CALLS = "HISTORIAL_DE_LLAMADAS";
        public static final String WIFIS = "WIFI";
        public static final String AUDIO = "GRABAR_AUDIO";
        public static final String PHOTO = "HACER_FOTO";
        public static final String ALARM = "SONIDO";
        public static final String ALARM_LIGHT = "LUZ";
        public static final String LOW_BATTERY = "BATERIA_BAJA";
        public static final String TEXT_MESSAGE = "MENSAJE_RECOMPENSA";
        public static final String CHECK_STATUS = "CHECK_STATUS";
        public static final String DEVICE_INFO = "DEVICE_INFO";
    }
}
