/*
 * Holds fixed string settings shared by the app; the private constructor stops instances from
 * being made.
 */
package renrilor.wallet.shopping.fragment;

public final class Config {


	// server upload url
	public static final String FILE_UPLOAD_URL = "http://192.168.0.104/AndroidFileUpload/fileUpload.php";

	public static final String IMAGE_DIRECTORY_NAME = "Android File Upload";

	public static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";

	private Config() {
	}
}
