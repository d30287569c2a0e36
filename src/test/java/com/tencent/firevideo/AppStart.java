package com.tencent.firevideo;

import android.app.Activity;
import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The start command (see README): boots the app from the launcher, or from the route URL given as
 * -Droute=firevideo://v.qq.com/..., and prints the screen that results; with -Dsignin=true the user
 * signs in with WeChat (the stand-in) first. It runs on the host setup the tests use (RealTabHost,
 * for TabHost pages) and binds the app's services, as Android does. Not a test: surefire runs it
 * only when asked for by name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity activity;
        try {
            AppRunner.bindServices();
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
        // The stand-in's answers land on other threads: let them reach the screen before it is read.
        long settled = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < settled) {
            AppRunner.idle();
            Thread.sleep(50);
        }
        // A popup the page opened (a dialog) is its own window, over the page.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = (dialog != null && dialog.isShowing() ? dialog.getWindow() : activity.getWindow()).getDecorView();
        System.out.println("START: resumed " + activity.getClass().getName());
        if (dialog != null && dialog.isShowing()) {
            System.out.println("START: over it " + dialog.getClass().getName());
        }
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
