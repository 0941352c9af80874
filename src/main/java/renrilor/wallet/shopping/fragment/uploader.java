/*
 * Eagerly creates one instance, returned by getInstance; the private constructor prevents any
 * other.
 */
package renrilor.wallet.shopping.fragment;

public class uploader {
    private static uploader ourInstance = new uploader();

    public static uploader getInstance() {
        return ourInstance;
    }

    private uploader() {
    }
}
