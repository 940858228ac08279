/*
 * Carries the server's reply about an application upgrade. Jackson binds the common reply fields
 * inherited from RemoteResponse, plus a nested "app" object holding version, os and the
 * "up_to_date" flag. NON_NULL leaves null fields out when the reply is serialized.
 */
package cn.com.seltevo.portal.pojo;

import cn.com.seltevo.portal.AppUpdate;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 应用升级信息
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AppUpdateResponse extends RemoteResponse {


    /**
     * Same string as the JSON key under which the nested upgrade object is read and written.
     */
    public static final String NAME = "app";

    @JsonProperty
    private AppUpdateSupport app;


    public AppUpdateSupport getApp() {
        return app;
    }

    public void setApp(AppUpdateSupport app) {
        this.app = app;
    }


    public static class AppUpdateSupport implements AppUpdate {

        @JsonProperty
        private String version;

        @JsonProperty
        private String os;

        /**
         * A primitive boolean, so a reply without "up_to_date" binds as false, and NON_NULL never
         * drops it on output.
         */
        @JsonProperty("up_to_date")
        private boolean upToDate;

        @Override
        public String getVersion() {
            return version;
        }

        @Override
        public String getOs() {
            return os;
        }

        @Override
        public boolean isUpToDate() {
            return upToDate;
        }

        public void setUpToDate(boolean upToDate) {
            this.upToDate = upToDate;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setOs(String os) {
            this.os = os;
        }

        @Override
        public String toString() {
            return "AppUpdateSupport{" +
                    "version='" + version + '\'' +
                    ", os='" + os + '\'' +
                    ", upToDate=" + upToDate +
                    '}';
        }
    }


}
