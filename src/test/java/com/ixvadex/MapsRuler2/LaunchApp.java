/*
 * Runs inside the same runner as the tests, so the activity goes through the app's Application and
 * content providers. After the activity is set up and the main looper drained, the view tree is
 * walked for text and then drawn into a bitmap, so both outputs show the same settled screen.
 */
package com.ixvadex.MapsRuler2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Not a test: the start command. Starts the manifest's launcher activity (or the activity named by
 * -Dactivity=...) through the application class, keeps it resumed, prints the visible texts and
 * writes target/launch.png. The place-search stand-in server (stubs/placesearch) runs beside it.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test public void launch() throws Exception {
        placesearch.PlaceSearchServer.start();
        Context ctx = RuntimeEnvironment.getApplication();
        // An empty value, the default, selects the launcher activity.
        String cls = System.getProperty("activity", "");
        Intent intent;
        if (cls.isEmpty()) {
            intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
            // The class name comes from the launch intent, so the same intent and class are used
            // below.
            cls = intent.getComponent().getClassName();
        } else {
            intent = new Intent().setClassName(ctx, cls);
        }
        System.out.println("LAUNCH " + cls + " in " + ctx.getClass().getName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(cls);
        // setup() takes the activity through create, start and resume and makes it visible. It
        // stays resumed because no later lifecycle call is made.
        Activity a = Robolectric.buildActivity(c, intent).setup().get();
        // Runs the tasks the activity posted during start-up before anything is read.
        ShadowLooper.idleMainLooper();
        View decor = a.getWindow().getDecorView();
        dump(decor, "");
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File out = new File("target/launch.png").getAbsoluteFile();
        // PNG is lossless, so the quality value has no effect on the file.
        try (FileOutputStream f = new FileOutputStream(out)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, f); }
        System.out.println("SCREENSHOT " + out);
    }

    private static void dump(View v, String indent) {
        // isShown is false for any view under a hidden parent, so a hidden branch is skipped as a
        // whole.
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("TEXT " + indent + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
