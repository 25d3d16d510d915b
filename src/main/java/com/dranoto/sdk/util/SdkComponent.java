/*
 * Base class giving SDK classes two stores. session() always returns the same in-memory Session,
 * so every component sees the same game data, token and login; preferences() wraps the
 * SharedPreferences file dranoto_sdk, read through getters with fixed defaults and written with
 * apply.
 */
package com.dranoto.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dranoto.sdk.PangApplication;
import com.dranoto.sdk.network.vo.GetGameInformation;

/** session() holds what lasts one run, preferences() what is kept across starts. */
public abstract class SdkComponent {
    protected Session session() {
        return Session.INSTANCE;
    }

    /**
     * A new wrapper is built on each call, always over the same file, so nothing is cached here;
     * it needs the registered Application.
     */
    protected Preferences preferences() {
        return new Preferences(PangApplication.getApplication()
                .getSharedPreferences("dranoto_sdk", Context.MODE_PRIVATE));
    }

    public static class Session {
        /**
         * Lives only in memory; a new process starts with every field null.
         */
        private static final Session INSTANCE = new Session();

        private GetGameInformation.Data gameData;
        private String fcmToken;
        private String loginData;

        public GetGameInformation.Data getGameData() {
            return gameData;
        }

        public void setGameData(GetGameInformation.Data gameData) {
            this.gameData = gameData;
        }

        public String getFcmToken() {
            return fcmToken;
        }

        public void setFcmToken(String fcmToken) {
            this.fcmToken = fcmToken;
        }

        public void setLoginData(String loginData) {
            this.loginData = loginData;
        }
    }

    public static class Preferences {
        private final SharedPreferences prefs;

        Preferences(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        /**
         * False until setTermsAccepted has run once; nothing here clears it.
         */
        public boolean isTermsAccepted() {
            return prefs.getBoolean("terms_accepted", false);
        }

        public String getTermsVersion() {
            return prefs.getString("terms_version", null);
        }

        public String getPrivacyVersion() {
            return prefs.getString("privacy_version", null);
        }

        /**
         * The flag and both versions are written in one edit, so they change together.
         */
        public void setTermsAccepted(String termsVersion, String privacyVersion) {
            prefs.edit().putBoolean("terms_accepted", true).putString("terms_version", termsVersion)
                    .putString("privacy_version", privacyVersion).apply();
        }

        public String getChannelKey() {
            return prefs.getString("channel_key", null);
        }

        /**
         * A null channelKey removes the entry, so getChannelKey returns null again.
         */
        public void setChannelKey(String channelKey) {
            prefs.edit().putString("channel_key", channelKey).apply();
        }

        public boolean getPushFlagNight() {
            return prefs.getBoolean("push_night", false);
        }

        /**
         * apply updates the in-memory values at once and writes to disk in the background, so a
         * read right after sees the new flags.
         */
        public void setPushFlags(boolean push, boolean night) {
            prefs.edit().putBoolean("push", push).putBoolean("push_night", night).apply();
        }

        public String getLanguage() {
            return prefs.getString("language", null);
        }

        public void setLanguage(String language) {
            prefs.edit().putString("language", language).apply();
        }
    }
}
