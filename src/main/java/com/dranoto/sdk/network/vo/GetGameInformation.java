/*
 * Request for the game information, with read-only views over its answer. Data, NoticeObject,
 * NaverAuthValueObject and MootValueObject each wrap a JSONObject and read fields on every call
 * with org.json's opt methods, so missing text comes back empty, a missing number as 0, a missing
 * flag as false, and a missing nested object as null.
 */
package com.dranoto.sdk.network.vo;

import com.dranoto.sdk.network.Request;

import org.json.JSONObject;

public class GetGameInformation extends Request {
    public GetGameInformation() {
        super("getGameInformation");
    }

    /**
     * Builds a new view on each call; use it only after a successful answer, since responseData
     * stays null until an answer is parsed.
     */
    public Data getData() {
        return new Data(getResponseData());
    }

    public static class Data {
        private final JSONObject json;

        /**
         * The object is kept by reference, not copied, so later reads see its current contents.
         */
        Data(JSONObject json) {
            this.json = json;
        }

        public String getTermsVersion() {
            return json.optString("termsVersion");
        }

        public String getPrivacyVersion() {
            return json.optString("privacyVersion");
        }

        public String getCustomerServiceUrl() {
            return json.optString("customerServiceUrl");
        }

        public NoticeObject getStartupNotice() {
            // A missing or non-object entry gives null here and in the other nested getters, so
            // callers must check before reading.
            JSONObject notice = json.optJSONObject("startupNotice");
            return notice == null ? null : new NoticeObject(notice);
        }

        public NoticeObject getFinalNotice() {
            JSONObject notice = json.optJSONObject("finalNotice");
            return notice == null ? null : new NoticeObject(notice);
        }

        public NaverAuthValueObject getNaverAuth() {
            JSONObject naver = json.optJSONObject("naverAuth");
            return naver == null ? null : new NaverAuthValueObject(naver);
        }

        public static class NoticeObject {
            private final JSONObject json;

            NoticeObject(JSONObject json) {
                this.json = json;
            }

            public String getType() {
                return json.optString("type");
            }

            public String getTitle() {
                return json.optString("title");
            }

            public String getContent() {
                return json.optString("content");
            }

            public String getButtonType() {
                return json.optString("buttonType");
            }
        }

        public static class NaverAuthValueObject {
            private final JSONObject json;

            NaverAuthValueObject(JSONObject json) {
                this.json = json;
            }

            /**
             * optInt also converts a numeric string, and gives 0 when the value is absent or not
             * numeric.
             */
            public int getCafeId() {
                return json.optInt("cafeId");
            }

            public String getClientId() {
                return json.optString("clientId");
            }

            public String getClientSecret() {
                return json.optString("clientSecret");
            }

            public MootValueObject getMoot() {
                JSONObject moot = json.optJSONObject("moot");
                return moot == null ? null : new MootValueObject(moot);
            }

            public static class MootValueObject {
                private final JSONObject json;

                MootValueObject(JSONObject json) {
                    this.json = json;
                }

                public String getClientId() {
                    return json.optString("clientId");
                }

                public String getClientSecret() {
                    return json.optString("clientSecret");
                }

                public int getCommunityId() {
                    return json.optInt("communityId");
                }

                public int getLoungeId() {
                    return json.optInt("loungeId");
                }

                /**
                 * False when the key is absent; optBoolean also accepts the strings true and
                 * false.
                 */
                public boolean isChannelChangeable() {
                    return json.optBoolean("channelChangeable");
                }

                /**
                 * Returned as the raw JSONObject without parsing, or null when absent.
                 */
                public JSONObject getChannelCodes() {
                    return json.optJSONObject("channelCodes");
                }
            }
        }
    }
}
