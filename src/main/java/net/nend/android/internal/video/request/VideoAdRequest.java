/*
 * Builds the JSON body of a video ad request from nested builders. VideoAdRequest holds the device
 * and app parts, and DeviceInfo holds the screen and parameter parts. Each built object keeps a
 * reference to its builder instead of a copy, so setter calls made after build() still change what
 * toJson writes. Each toJson calls its children's toJson, so device, app, screen and parameters
 * must all be set before it runs, or it throws NullPointerException. A null string or object drops
 * its key, while unset ints and the timestamp are written as 0.
 */
package net.nend.android.internal.video.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The body of a video ad request: the ad asked for, the device and the app. Each part keeps the
 * values its builder collected; toJson names them as the builders do. Unset values are left out.
 */
public class VideoAdRequest {

    /**
     * The builder itself, not a copy, so its later setter calls show up in toJson.
     */
    private final Builder values;

    private VideoAdRequest(Builder values) {
        this.values = values;
    }

    public JSONObject toJson() throws JSONException {
        // put returns the same JSONObject, so the calls chain. A null value removes its key
        // instead of writing null.
        return new JSONObject()
                .put("type", values.type)
                .put("apiKey", values.apiKey)
                .put("spotId", values.spotId)
                .put("device", values.device.toJson())
                .put("app", values.app.toJson())
                .put("sdkName", values.sdkName)
                .put("sdkVersion", values.sdkVersion)
                .put("timestamp", values.timestamp);
    }

    /**
     * Collects the top-level values. Every setter returns this so calls can chain, and a repeated
     * setter call overwrites the earlier value.
     */
    public static class Builder {
        /**
         * toJson reads the device and app fields, not these two builders. Values set here reach
         * the JSON only once they are built and passed to device() and app().
         */
        public final DeviceInfo.Builder deviceBuilder = new DeviceInfo.Builder();
        public final AppInfo.Builder appBuilder = new AppInfo.Builder();
        /**
         * A primitive, so it is never left out; when unset it is written as 0.
         */
        private int type;
        private String apiKey;
        private String spotId;
        private DeviceInfo device;
        private AppInfo app;
        private String sdkName;
        private String sdkVersion;
        /**
         * Written as a JSON number; when unset it is 0, not missing.
         */
        private long timestamp;

        public Builder type(int type) {
            this.type = type;
            return this;
        }

        public Builder apiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public Builder spotId(String spotId) {
            this.spotId = spotId;
            return this;
        }

        public Builder device(DeviceInfo device) {
            this.device = device;
            return this;
        }

        public Builder app(AppInfo app) {
            this.app = app;
            return this;
        }

        public Builder sdkName(String sdkName) {
            this.sdkName = sdkName;
            return this;
        }

        public Builder sdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        public Builder timestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        /**
         * Passes this builder itself, so two requests built from one builder share all their
         * values.
         */
        public VideoAdRequest build() {
            return new VideoAdRequest(this);
        }
    }

    /**
     * The device part, written under "device" at the top level, with screen and parameters nested
     * inside it.
     */
    public static class DeviceInfo {

        private final Builder values;

        private DeviceInfo(Builder values) {
            this.values = values;
        }

        /**
         * Example of the shape: {"deviceId":...,"screen":{...},"parameters":{...},"volume":0,...}.
         * The int fields always appear, and null strings do not.
         */
        JSONObject toJson() throws JSONException {
            return new JSONObject()
                    .put("deviceId", values.deviceId)
                    .put("osType", values.osType)
                    .put("osVersion", values.osVersion)
                    .put("model", values.model)
                    .put("userAgent", values.userAgent)
                    .put("language", values.language)
                    .put("orientation", values.orientation)
                    .put("screen", values.screen.toJson())
                    .put("parameters", values.parameters.toJson())
                    .put("volume", values.volume)
                    .put("carrier", values.carrier)
                    .put("connectionType", values.connectionType);
        }

        /**
         * Like the outer builder, setters chain and overwrite, and build() hands over this
         * instance rather than a copy.
         */
        public static class Builder {
            private String deviceId;
            private int osType;
            private String osVersion;
            private String model;
            private String userAgent;
            private String language;
            private int orientation;
            private Screen screen;
            private Parameters parameters;
            private int volume;
            private String carrier;
            private int connectionType;

            public Builder deviceId(String deviceId) {
                this.deviceId = deviceId;
                return this;
            }

            public Builder osType(int osType) {
                this.osType = osType;
                return this;
            }

            public Builder osVersion(String osVersion) {
                this.osVersion = osVersion;
                return this;
            }

            public Builder model(String model) {
                this.model = model;
                return this;
            }

            public Builder userAgent(String userAgent) {
                this.userAgent = userAgent;
                return this;
            }

            public Builder language(String language) {
                this.language = language;
                return this;
            }

            public Builder orientation(int orientation) {
                this.orientation = orientation;
                return this;
            }

            public Builder screen(Screen screen) {
                this.screen = screen;
                return this;
            }

            public Builder parameters(Parameters parameters) {
                this.parameters = parameters;
                return this;
            }

            public Builder volume(int volume) {
                this.volume = volume;
                return this;
            }

            public Builder carrier(String carrier) {
                this.carrier = carrier;
                return this;
            }

            public Builder connectionType(int connectionType) {
                this.connectionType = connectionType;
                return this;
            }

            /**
             * Calling build() again on the same builder gives a second DeviceInfo that shares its
             * values with the first.
             */
            public DeviceInfo build() {
                return new DeviceInfo(this);
            }
        }

        /**
         * Written under "screen" inside the device object.
         */
        public static class Screen {

            private final Builder values;

            private Screen(Builder values) {
                this.values = values;
            }

            /**
             * Example: width 1080 and height 1920 give {"width":1080,"height":1920}. An unset side
             * is written as 0.
             */
            JSONObject toJson() throws JSONException {
                return new JSONObject()
                        .put("width", values.width)
                        .put("height", values.height);
            }

            public static class Builder {
                private int width;
                private int height;

                public Builder width(int width) {
                    this.width = width;
                    return this;
                }

                public Builder height(int height) {
                    this.height = height;
                    return this;
                }

                public Screen build() {
                    return new Screen(this);
                }
            }
        }

        /**
         * Written under "parameters" inside the device object. Its own "app" key is separate from
         * the top-level "app" that AppInfo fills.
         */
        public static class Parameters {

            private final Builder values;

            private Parameters(Builder values) {
                this.values = values;
            }

            /**
             * An empty JSONObject is written as {}, while a null one drops its key.
             */
            JSONObject toJson() throws JSONException {
                return new JSONObject()
                        .put("params", values.params)
                        .put("custom", values.custom)
                        .put("app", values.app);
            }

            public static class Builder {
                private JSONObject params;
                private JSONObject custom;
                private JSONObject app;

                public Builder params(JSONObject params) {
                    this.params = params;
                    return this;
                }

                public Builder custom(JSONObject custom) {
                    this.custom = custom;
                    return this;
                }

                public Builder app(JSONObject app) {
                    this.app = app;
                    return this;
                }

                public Parameters build() {
                    return new Parameters(this);
                }
            }
        }
    }

    /**
     * Written under "app" at the top level of the request.
     */
    public static class AppInfo {

        private final Builder values;

        private AppInfo(Builder values) {
            this.values = values;
        }

        /**
         * A null userId, packageName or version leaves that key out, so an unset AppInfo
         * serializes as {}.
         */
        JSONObject toJson() throws JSONException {
            return new JSONObject()
                    .put("userId", values.userId)
                    .put("packageName", values.packageName)
                    .put("version", values.version);
        }

        public static class Builder {
            private String userId;
            private String packageName;
            private String version;

            public Builder userId(String userId) {
                this.userId = userId;
                return this;
            }

            public Builder packageName(String packageName) {
                this.packageName = packageName;
                return this;
            }

            public Builder version(String version) {
                this.version = version;
                return this;
            }

            public AppInfo build() {
                return new AppInfo(this);
            }
        }
    }
}
