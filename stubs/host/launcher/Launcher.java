/*
 * Stand-in for the Android host: Robolectric starts DispatcherActivity on the screen given as system
 * properties, the main looper runs until the server has answered, and the screen's visible texts and the
 * latest toast are printed. Run through Maven (README):
 *   -Dscreen=<layout name, e.g. fragment_every_week_questions>
 *   -Dextras=<Key=value,...>  string extras, e.g. ChannelId=weekly
 *   -Dquestion=<a QuestionsInfo as JSON>  the "QuestionsInfo" extra
 *   -Duser=<user id>  stands in for sign-in (AppConfig.userInfo); without it nobody is signed in
 *   -Dserver=<base URL>  AppConfig.BASE_URL; without it the course server stand-in starts on a free port
 */
package launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ky.minetrainingapp.R;
import com.ky.minetrainingapp.config.AppConfig;
import com.ky.minetrainingapp.model.QuestionsInfo;
import com.ky.minetrainingapp.model.UserInfo;
import com.ky.minetrainingapp.ui.main.DispatcherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import courseserver.CourseServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        CourseServer courseServer = System.getProperty("server") == null ? new CourseServer(0) : null;
        AppConfig.Companion.setBASE_URL(courseServer == null ? System.getProperty("server") : courseServer.baseUrl());
        if (System.getProperty("user") != null) {
            UserInfo userInfo = new UserInfo();
            userInfo.setId(System.getProperty("user"));
            AppConfig.Companion.setUserInfo(userInfo);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DispatcherActivity.class)
                .putExtra(DispatcherActivity.LAYOUT_ID, R.layout.class.getField(System.getProperty("screen")).getInt(null));
        for (String extra : System.getProperty("extras", "").split(",")) {
            String[] keyValue = extra.split("=", 2);
            if (keyValue.length == 2) {
                intent.putExtra(keyValue[0], keyValue[1]);
            }
        }
        if (System.getProperty("question") != null) {
            intent.putExtra("QuestionsInfo", new Gson().fromJson(System.getProperty("question"), QuestionsInfo.class));
        }
        Activity activity = Robolectric.buildActivity(DispatcherActivity.class, intent).setup().get();
        // The server's answer comes on another thread; two seconds of looper time is ample on loopback
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        System.out.println("---- screen");
        print(activity.getWindow().getDecorView(), "");
        System.out.println("---- toast: " + ShadowToast.getTextOfLatestToast());
        if (courseServer != null) {
            courseServer.stop();
        }
    }

    /** Prints each visible text, with the app's background drawable that it shows on, if any. */
    private static void print(View view, String background) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        int backgroundId = view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
        if (backgroundId >>> 24 == 0x7f) {
            background = "  <" + view.getResources().getResourceEntryName(backgroundId) + ">";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText() + background);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), background);
            }
        }
    }
}
