/*
 * Static GET helper that passes the URL on to ordersummary.GET and returns its reply.
 */
package renrilor.wallet.shopping.fragment;

public class httphandleclass {

    public static String GET(String url) {
        return ordersummary.GET(url);
    }
}
