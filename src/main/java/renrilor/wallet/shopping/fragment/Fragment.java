/*
 * Declares an empty class with no fields or methods.
 */
package renrilor.wallet.shopping.fragment;

public class Fragment {
}
