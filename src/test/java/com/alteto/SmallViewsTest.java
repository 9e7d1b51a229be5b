/*
 * Builds a LoadingBar and a ButtonImageView directly on the example activity and checks what each
 * shows: the bar's percent and loading labels, and the image the button fetches from the test
 * server.
 */
package com.alteto;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.alteto.example.ExampleActivity;
import com.alteto.unit.ButtonImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The small public views: LoadingBar and ButtonImageView. */
@RunWith(RobolectricTestRunner.class)
public class SmallViewsTest {
    @Rule
    public final Host host = new Host();

    @Test
    public void loadingBarShowsItsPercentAndButtonImageShowsWhatItFetched() {
        ExampleActivity app = host.app("app-1");
        LoadingBar bar = new LoadingBar(app);
        bar.setPercen(42);
        assertEquals("42%", bar.percentText.getText().toString());
        assertEquals("Loading...", bar.loadingText.getText().toString());

        ButtonImageView button = new ButtonImageView(app);
        button.setImageDrawable(host.server.url("/img/go.png"));
        ImageView image = button.getImageView();
        // The image arrives asynchronously, so the test polls until the ImageView turns visible. A
        // width of 40 matches the 40x40 PNG the server draws, and one recorded request shows the
        // image was fetched once.
        Host.until(() -> image.getVisibility() == View.VISIBLE);
        assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertEquals(1, host.received("/img/go.png").size());
    }
}
