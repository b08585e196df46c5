/*
 * Selects which back-end environment the app talks to, and resolves each per-environment setting
 * from that choice. The nested enum keeps the current choice in a static field. That field is set
 * directly or from a radio button id. Each getter switches on it to pick the matching DEV, BETA,
 * DEMO, PROD or PREPROD value from the shared ConfigValues. Those values come from getEnvConfig,
 * which calls EnvironmentManager's loadUrls while configEnvironments is still null, so getters
 * need no separate setup call.
 */
package com.garnenix.membersapp.common;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.managers.EnvironmentManager;
import com.garnenix.membersapp.model.config.ConfigEnvironments;
import com.garnenix.membersapp.model.config.ConfigValues;

public class EnvironmentUtils {

    /**
     * Process-wide config holder read by getEnvConfig; while it is null, every getter's call to
     * getEnvConfig first runs the manager's loadUrls.
     */
    public static ConfigEnvironments configEnvironments;


    public enum Environment {
        BETA,
        PROD,
        PREPROD,
        DEMO,
        DEV;
        /**
         * Shared mutable selection that is PROD until a setter runs; every getter below reads it
         * at call time, so a switch affects only later calls.
         */
        public static Environment selectedEnvironment = PROD;

        public static void setDemoEnvironment() {
            selectedEnvironment = DEMO;
        }

        public static void setBetaEnvironment() {
            selectedEnvironment = BETA;
        }

        public static void setProdEnvironment() {
            selectedEnvironment = PROD;
        }

        public static void setPreProdEnvironment() {
            selectedEnvironment = PREPROD;
        }

        public static void setDevelopmentEnvironment() {
            selectedEnvironment = DEV;
        }


        /**
         * Base for REST paths, which HttpUtils prefixes to relative request URLs. The five cases
         * cover every constant, so the trailing null is reached only if a constant is added
         * without a case here.
         */
        public static String getRestApiBaseUrl() {
            // Switching on a null selectedEnvironment throws NullPointerException, which can only
            // happen through a direct assignment to the public field.
            switch (selectedEnvironment) {
                case DEV:
                    return EnvironmentUtils.getEnvConfig().getDEV_REST_API_BASE_URL();
                case BETA:
                    return EnvironmentUtils.getEnvConfig().getBETA_REST_API_BASE_URL();
                case DEMO:
                    return EnvironmentUtils.getEnvConfig().getDEMO_REST_API_BASE_URL();
                case PROD:
                    return EnvironmentUtils.getEnvConfig().getPROD_REST_API_BASE_URL();
                case PREPROD:
                    return EnvironmentUtils.getEnvConfig().getPREPROD_REST_API_BASE_URL();
            }
            return null;
        }

        /**
         * Base that HttpUtils prefixes to OAuth paths when the caller passes a relative URL; it
         * uses the same five-way switch as the REST base.
         */
        public static String getRestApiOAuthBaseUrl() {
            switch (selectedEnvironment) {
                case DEV:
                    return EnvironmentUtils.getEnvConfig().getDEV_REST_API_OAUTH_BASE_URL();
                case BETA:
                    return EnvironmentUtils.getEnvConfig().getBETA_REST_API_OAUTH_BASE_URL();
                case DEMO:
                    return EnvironmentUtils.getEnvConfig().getDEMO_REST_API_OAUTH_BASE_URL();
                case PROD:
                    return EnvironmentUtils.getEnvConfig().getPROD_REST_API_OAUTH_BASE_URL();
                case PREPROD:
                    return EnvironmentUtils.getEnvConfig().getPREPROD_REST_API_OAUTH_BASE_URL();
            }
            return null;
        }

        /**
         * Per-environment proxy address, chosen the same way.
         */
        public static String getProxyUrl(){
            switch (selectedEnvironment) {
                case DEV:
                    return EnvironmentUtils.getEnvConfig().getDEV_PROXY_URL();
                case BETA:
                    return EnvironmentUtils.getEnvConfig().getBETA_PROXY_URL();
                case DEMO:
                    return EnvironmentUtils.getEnvConfig().getDEMO_PROXY_URL();
                case PROD:
                    return EnvironmentUtils.getEnvConfig().getPROD_PROXY_URL();
                case PREPROD:
                    return EnvironmentUtils.getEnvConfig().getPREPROD_PROXY_URL();
            }
            return null;
        }


        /**
         * Per-environment OpenID endpoint, chosen the same way.
         */
        public static String getOpenIdUrl(){
            switch (selectedEnvironment) {
                case DEV:
                    return EnvironmentUtils.getEnvConfig().getDEV_REST_API_OPENID_URL();
                case BETA:
                    return EnvironmentUtils.getEnvConfig().getBETA_REST_API_OPENID_URL();
                case DEMO:
                    return EnvironmentUtils.getEnvConfig().getDEMO_REST_API_OPENID_URL();
                case PROD:
                    return EnvironmentUtils.getEnvConfig().getPROD_REST_API_OPENID_URL();
                case PREPROD:
                    return EnvironmentUtils.getEnvConfig().getPREPROD_REST_API_OPENID_URL();
            }
            return null;
        }


        /**
         * Value that HttpUtils sends as both Origin and Referer on authenticated requests; it is
         * read again for each request.
         */
        public static String getApiOrigin() {
            switch (selectedEnvironment) {
                case DEV:
                    return EnvironmentUtils.getEnvConfig().getDEV_API_ORIGIN();
                case BETA:
                    return EnvironmentUtils.getEnvConfig().getBETA_API_ORIGIN();
                case DEMO:
                    return EnvironmentUtils.getEnvConfig().getDEMO_API_ORIGIN();
                case PROD:
                    return EnvironmentUtils.getEnvConfig().getPROD_API_ORIGIN();
                case PREPROD:
                    return EnvironmentUtils.getEnvConfig().getPREPROD_API_ORIGIN();
            }
            return null;
        }

        /**
         * Per-environment API resource string, chosen by the same switch.
         */
        public static String getApiResource() {
            switch (selectedEnvironment) {
                case DEV:
                    return EnvironmentUtils.getEnvConfig().getDEV_API_RESOURCE();
                case BETA:
                    return EnvironmentUtils.getEnvConfig().getBETA_API_RESOURCE();
                case DEMO:
                    return EnvironmentUtils.getEnvConfig().getDEMO_API_RESOURCE();
                case PROD:
                    return EnvironmentUtils.getEnvConfig().getPROD_API_RESOURCE();
                case PREPROD:
                    return EnvironmentUtils.getEnvConfig().getPREPROD_API_RESOURCE();

            }
            return null;
        }

        /**
         * Maps a radio button view id from R.id to an environment; an id that matches none of the
         * five buttons leaves the current selection unchanged.
         */
        public static void setEnvironment(int env) {
            switch (env) {
                case R.id.devradioButton:
                    setDevelopmentEnvironment();
                    break;
                case R.id.preprodradioButton2:
                    setPreProdEnvironment();
                    break;
                case R.id.betaradioButton3:
                    setBetaEnvironment();
                    break;
                case R.id.prodradioButton4:
                    setProdEnvironment();
                    break;
                case R.id.demoradioButton:
                    setDemoEnvironment();
                    break;
            }
        }

        /**
         * Client id for the selected environment, resolved the same way as the URLs.
         */
        public static String getClientId() {

            switch (selectedEnvironment) {
                case DEV:
                    return EnvironmentUtils.getEnvConfig().getDEV_CLIENT_ID();
                case BETA:
                    return EnvironmentUtils.getEnvConfig().getBETA_CLIENT_ID();
                case DEMO:
                    return EnvironmentUtils.getEnvConfig().getDEMO_CLIENT_ID();
                case PROD:
                    return EnvironmentUtils.getEnvConfig().getPROD_CLIENT_ID();
                case PREPROD:
                    return EnvironmentUtils.getEnvConfig().getPREPROD_CLIENT_ID();
            }
            return null;
        }

        /**
         * Client secret for the selected environment, read from the loaded config; like the other
         * getters, it returns null only for a constant with no case.
         */
        public static String getClientSecret() {

            switch (selectedEnvironment) {
                case DEV:
                    return EnvironmentUtils.getEnvConfig().getDEV_CLIENT_SECRET();
                case BETA:
                    return EnvironmentUtils.getEnvConfig().getBETA_CLIENT_SECRET();
                case DEMO:
                    return EnvironmentUtils.getEnvConfig().getDEMO_CLIENT_SECRET();
                case PROD:
                    return EnvironmentUtils.getEnvConfig().getPROD_CLIENT_SECRET();
                case PREPROD:
                    return EnvironmentUtils.getEnvConfig().getPREPROD_CLIENT_SECRET();
            }
            return null;
        }

    }


    /**
     * Returns the ConfigValues inside configEnvironments, and calls loadUrls first when
     * configEnvironments is null.
     */
    public static ConfigValues getEnvConfig() {
        if (configEnvironments == null)
            EnvironmentManager.getInstance().loadUrls();
        // If configEnvironments is still null after loadUrls returns, this dereference throws
        // NullPointerException, so loadUrls must leave it assigned.
        return configEnvironments.getMaConfig();
    }
}
