/*
 * Reaches Login from StartPage exactly as a real launch does, then renders its whole window with
 * native graphics at a 360 by 640 dp, xhdpi screen. It saves the result as a PNG and walks the
 * view tree depth-first to list every visible text.
 */
package renrilor.wallet.shopping;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import renrilor.wallet.shopping.activity.StartPage;
import renrilor.wallet.shopping.fragment.Login;

/**
 * The README's start command (mvn -B -ntp test -Dtest=StartScreen): starts the replacement back-end,
 * runs the app from its launcher until it settles on Login, writes that screen to
 * target/start-screen.png and prints the text on it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreen extends AppTest {

    @Test
    public void run() throws Exception {
        Intent next = nextStarted(Robolectric.buildActivity(StartPage.class).setup().get());
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        // visible() attaches and lays out the window, so the decor view has a real size;
        // createBitmap throws on a width or height of 0.
        Activity screen = Robolectric.buildActivity(Login.class, next).setup().visible().get();
        View root = screen.getWindow().getDecorView();
        // At xhdpi the density is 2, so 360 by 640 dp gives a bitmap of about 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode is what makes draw put real pixels into the bitmap.
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder text = new StringBuilder("Screen: " + screen.getTitle() + "\n");
        collect(root, text);
        System.out.println(text + "Picture: " + png.getAbsolutePath());
    }

    /**
     * Pre-order walk: a view that is INVISIBLE or GONE is skipped along with its whole subtree. A
     * TextView with empty text falls back to its hint, so an empty EditText still lists its hint,
     * and a view with neither text nor hint adds no line.
     */
    private static void collect(View v, StringBuilder text) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText and Button extend TextView, so their text or hint is listed too.
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (s != null && s.length() > 0) {
                text.append("  ").append(s).append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), text);
            }
        }
    }
}
