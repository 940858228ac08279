/*
 * Jackson-bound holder for the authentication block of a server reply: nonce, challenge, and two
 * expiry values read from "expires_in" and "expires_at". @JsonRootName gives the wrapper name for
 * a mapper with root wrapping enabled, and RemoteResponse embeds this class under the same
 * "authentication" key. Null strings are omitted on output.
 */
package cn.com.seltevo.portal.pojo;

import cn.com.seltevo.portal.Authentication;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonRootName("authentication")
public class AuthenticationSupport implements Authentication {

    /**
     * 认证信息的 json key
     */
    public static final String NAME = "authentication";

    @JsonProperty
    private String nonce;

    @JsonProperty
    private String challenge;

    /**
     * Both expiry fields are primitive longs, so an absent key binds as 0 and NON_NULL never omits
     * them.
     */
    @JsonProperty("expires_in")
    private long expiresIn;

    @JsonProperty("expires_at")
    private long expiresAt;

    @Override
    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    @Override
    public String getChallenge() {
        return challenge;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    @Override
    public long getExpiresAt() {
        return expiresAt;
    }

    public void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
    }

    @Override
    public long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

    /**
     * For logging only; it prints the nonce and challenge values as they are.
     */
    @Override
    public String toString() {
        return "Authentication{" +
                "nonce='" + nonce + '\'' +
                ", challenge='" + challenge + '\'' +
                ", expiresIn='" + expiresIn + '\'' +
                ", expiresAt=" + expiresAt +
                '}';
    }
}
