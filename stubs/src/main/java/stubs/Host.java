/*
 * Runs each screen through Robolectric's activity controller and main-looper idling instead of the
 * system's activity manager. The next screen shown must be one that the previous activity started,
 * and this code never pauses or stops an earlier activity.
 */
package stubs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Stand-in for the device's launcher, used by each app's StartApp under Robolectric: starts the
 * activity of the manifest's MAIN/LAUNCHER intent, follows the activities it starts, and writes a
 * PNG and the visible texts of each screen into target/start.
 */
public final class Host {
    private Host() {}

    public static List<Activity> start(int maxScreens) throws Exception {
        AndroidKeyStore.install();
        Context app = RuntimeEnvironment.getApplication();
        File out = new File("target/start");
        out.mkdirs();
        List<Activity> screens = new ArrayList<>();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            System.out.println("START: the manifest has no MAIN/LAUNCHER activity");
            return screens;
        }
        for (int i = 0; intent != null && i < maxScreens; i++) {
            Class<?> cls;
            try {
                cls = Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                System.out.println("START: missing activity class " + intent.getComponent().getClassName());
                break;
            }
            @SuppressWarnings("unchecked")
            ActivityController<Activity> controller = Robolectric.buildActivity((Class<Activity>) cls, intent).setup();
            Activity activity = controller.get();
            intent = null;
            // Unlike on a device, a next activity started after the 31st wait of 100 ms (about 3.1
            // s after setup) is not followed.
            for (int waited = 0; waited < 100 && intent == null; waited++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
                intent = Shadows.shadowOf(activity).getNextStartedActivity();
                if (intent == null && waited >= 30) break;
            }
            screens.add(activity);
            snapshot(activity, new File(out, (i + 1) + "-" + cls.getSimpleName()));
        }
        return screens;
    }

    /** Draws the activity's window at 1080x1920 into name.png and writes its visible texts to name.txt. */
    public static void snapshot(Activity activity, File name) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(name.getPath() + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        StringBuilder texts = new StringBuilder();
        texts(root, texts);
        try (FileOutputStream txt = new FileOutputStream(name.getPath() + ".txt")) {
            txt.write(texts.toString().getBytes("UTF-8"));
        }
        System.out.println("START: " + activity.getClass().getName() + " -> " + name + ".png\n" + texts);
    }

    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out);
        }
    }
}
