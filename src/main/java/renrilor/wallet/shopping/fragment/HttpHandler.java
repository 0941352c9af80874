/*
 * Fetches reqUrl with httphandleclass2's GET; an empty answer comes back as null.
 */
package renrilor.wallet.shopping.fragment;

public class HttpHandler {

    public String makeServiceCall(String reqUrl) {
        String response = new httphandleclass2().GET(reqUrl);
        return response.length() == 0 ? null : response;
    }
}
