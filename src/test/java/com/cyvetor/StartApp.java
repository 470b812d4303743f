package com.cyvetor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvetor.api.AppConfig;
import com.cyvetor.ui.home.HomeActivity;
import com.galnoro.common.commonUtils.fileUtils.FileUtils;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import navhost.NavServer;

import static com.cyvetor.TestHelper.waitUntil;

/**
 * The start command (README): the host's part only. Starts the stand-in server and points the app
 * at it before DGApplication (from the manifest) is created, prints the app config that the
 * application asked for at start-up, launches HomeActivity under Robolectric, waits for the home
 * feed, prints what the screen shows and writes target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    private static NavServer server;

    @BeforeClass
    public static void startServer() {
        server = TestHelper.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        // The players list: the assets hold one player, the server's answer two.
        waitUntil(() -> AppConfig.getPlayer(RuntimeEnvironment.getApplication(), "bdhd") != null);
        System.out.println("== app config answered: "
                + FileUtils.readPrivateFile(RuntimeEnvironment.getApplication(), "app_config.json"));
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
    }
}
