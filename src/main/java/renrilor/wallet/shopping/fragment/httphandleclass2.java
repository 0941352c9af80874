/*
 * Fetches a URL and returns its response body as text, with a newline after every line read, or an
 * empty string on any failure. When the URL contains a pwd= parameter, the query after the first
 * '?' is not kept in the address. It is posted as a form-encoded body to the part of the URL
 * before that '?'.
 */
package renrilor.wallet.shopping.fragment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class httphandleclass2 {

    public String GET(String url) {
        StringBuilder sb = new StringBuilder();
        try {
            // a request that carries a password is a POST with the query as its body, out of the URL
            boolean secret = url.contains("pwd=");
            // Cuts at the first '?', so a.aspx?id=1&pwd=x connects to a.aspx and later sends
            // id=1&pwd=x as the body. A secret URL with no '?' makes substring(0, -1) throw, which
            // yields an empty string.
            HttpURLConnection conn = (HttpURLConnection) new URL(secret ? url.substring(0, url.indexOf('?')) : url).openConnection();
            if (secret) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // The body is written before getInputStream is called. With setDoOutput set,
                // HttpURLConnection sends the request as a POST instead of a GET.
                conn.getOutputStream().write(url.substring(url.indexOf('?') + 1).getBytes("UTF-8"));
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
            reader.close();
        } catch (Exception e) {
            // Errors all land here, including a bad URL, a failed connection or an HTTP error
            // status thrown by getInputStream. A caller therefore sees failure and an empty body
            // the same way.
            return "";
        }
        return sb.toString();
    }
}
