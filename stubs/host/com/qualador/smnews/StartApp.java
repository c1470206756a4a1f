package com.qualador.smnews;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.qualador.smnews.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The app's start on its host here, Robolectric (no device): brings the stand-in news server up
 * when it isn't, starts the launcher activity, waits for the first feed, prints the texts on the
 * screen and writes a screenshot. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Robo.serverUp();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView feed = (RecyclerView) activity.findViewById(R.id.recycler);
        Robo.await(() -> feed.getAdapter().getItemCount() > 0);
        // the thumbnails arrive from the server too
        final long until = System.currentTimeMillis() + 3000;
        Robo.await(() -> System.currentTimeMillis() > until);

        View screen = activity.getWindow().getDecorView();
        // the toolbar, the tabs and the shown tab's feed (the pager holds the next tab off screen)
        List<String> texts = Robo.texts(activity.findViewById(R.id.toolbar));
        texts.addAll(Robo.texts(activity.findViewById(R.id.tabs)));
        texts.addAll(Robo.texts(feed));
        System.out.println("== on screen ==\n" + String.join("\n", texts));
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // a crossfade starts at its first draw: draw, let it run, draw again
        screen.draw(new Canvas(bitmap));
        Robo.idle(1000);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + file.getAbsolutePath());
    }
}
