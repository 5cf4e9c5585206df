// Stand-in for the consent SDK's response (OneTrust headless).
package com.onetrust.otpublishers.headless.Public.Response;

public class OTResponse {
    private final String message;

    public OTResponse(String message) {
        this.message = message;
    }

    public String getResponseMessage() {
        return message;
    }
}
