package com.cyvetor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvetor.ui.home.HomeActivity;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import navhost.NavServer;

import static com.cyvetor.TestHelper.waitUntil;

/**
 * The start command (README): the host's part only. Starts the stand-in server, points the app at
 * it, launches HomeActivity under Robolectric (DGApplication from the manifest), waits for the home
 * feed, prints what the screen shows and writes target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        NavServer server = TestHelper.startServer();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = ((PullToLoadView) home.findViewById(R.id.homeView)).getRecyclerView();
        waitUntil(() -> list.getAdapter().getItemCount() > 9);
        // the news pictures come from the stand-in server on worker threads
        Thread.sleep(1000);
        waitUntil(() -> true);

        View root = home.getWindow().getDecorView();
        System.out.println("== " + home.getTitle());
        for (String text : TestHelper.texts(root)) {
            System.out.println(text);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen written to " + png.getAbsolutePath());
        server.stop();
    }
}
