package com.tencent.firevideo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.tencent.firevideo.modules.login.SignIn;
import com.tencent.firevideo.modules.personal.RealTabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (see README): boots the app from the launcher, or from the route URL given as
 * -Droute=firevideo://v.qq.com/..., and prints the screen that results; with -Dsignin=true the user
 * signs in with WeChat (the stand-in) first. It runs on the host setup the tests use (RealTabHost,
 * for TabHost pages). Not a test: surefire runs it only when asked for by name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity activity;
        try {
            if (Boolean.getBoolean("signin")) {
                SignIn.asNewUser();
            }
            activity = AppRunner.start(AppRunner.intentFor(System.getProperty("route", "")));
        } catch (ClassNotFoundException e) {
            System.out.println("START: class missing from the build: " + e.getMessage());
            return;
        }
        if (activity == null) {
            System.out.println("START: no activity takes " + System.getProperty("route", "the launcher intent"));
            return;
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("START: resumed " + activity.getClass().getName());
        System.out.println("START: texts " + AppRunner.visibleTexts(root));
        String png = System.getProperty("png", "target/start.png");
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("START: screen written to " + png);
        }
    }
}
