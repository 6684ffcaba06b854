// Stand-in for the billing sample's IabResult: the outcome of a billing call.
package com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.utils;

public class IabResult {
    public int response;
    public String message;

    /**
     * The message is kept as given; the sample appends a response description.
     */
    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response: " + response + ")";
    }
}
