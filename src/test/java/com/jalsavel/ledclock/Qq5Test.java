/*
 * Runs the wallpaper service under Robolectric, lets the main looper advance, and checks the text
 * draw calls recorded on the surface canvas. startWallpaper must run first, because
 * textsDrawnWithin reads the engine's surface holder. Tests that change settings write to the
 * default shared preferences, and the next frame drawn must reflect them. Expected strings are
 * taken from the clock before and after drawing, so a frame drawn across a minute or second
 * boundary still passes.
 */
package com.jalsavel.ledclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas.TextHistoryEvent;
import org.robolectric.util.ReflectionHelpers;

/** Starts the live wallpaper as Android does and reads the frames it draws (density 2.0). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class Qq5Test {

    /** Creates the engine and plays the wallpaper host: attaches a 1080x1920 surface. */
    static WallpaperService.Engine startWallpaper() {
        // setupService runs the service's onCreate before the engine is requested, as a bound
        // service would be.
        WallpaperService.Engine engine = Robolectric.setupService(Qq5.class).onCreateEngine();
        // This sets the engine's private mDrawingAllowed field so the engine may draw without a
        // real wallpaper host connection.
        ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
        // Every expected coordinate below comes from this 1080x1920 size, for example 540, which
        // is half the width.
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBX_8888, 1080, 1920);
        return engine;
    }

    /** Lets the looper run for the given time and returns the texts drawn meanwhile. */
    static List<TextHistoryEvent> textsDrawnWithin(WallpaperService.Engine engine, long millis) {
        SurfaceHolder holder = engine.getSurfaceHolder();
        // The history is read from the canvas locked here, so frames drawn while the looper idles
        // are expected to land on this same canvas. Its history is then cleared so only the new
        // frames count.
        Canvas canvas = holder.lockCanvas();
        holder.unlockCanvasAndPost(canvas);
        shadowOf(canvas).resetCanvasHistory();
        // An idle time of 0 runs only tasks that are already due. A longer time also runs the
        // redraws scheduled within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        List<TextHistoryEvent> texts = new ArrayList<>();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            texts.add(shadowOf(canvas).getDrawnTextEvent(i));
        }
        return texts;
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * Either the pre-draw or the post-draw snapshot is accepted. Positions are compared with a
     * tolerance of 0.01 pixels.
     */
    private static void assertDrawn(String before, String after, TextHistoryEvent event, float x, float y) {
        assertTrue(event.text + " is neither " + before + " nor " + after,
                event.text.equals(before) || event.text.equals(after));
        assertEquals(x, event.x, 0.01f);
        assertEquals(y, event.y, 0.01f);
    }

    @Test
    public void manifestDeclaresTheWallpaperWithThePickerAsItsSettings() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);

        // Exactly one service may answer the wallpaper intent, and binding to it must require
        // BIND_WALLPAPER.
        assertEquals(1, services.size());
        assertEquals(Qq5.class.getName(), services.get(0).serviceInfo.name);
        assertEquals(Manifest.permission.BIND_WALLPAPER, services.get(0).serviceInfo.permission);
        // The settings activity is read from the service's wallpaper metadata.
        assertEquals(Qq6.class.getName(), new WallpaperInfo(context, services.get(0)).getSettingsActivity());
    }

    @Test
    public void defaultFrameDrawsGlowingTimeDateWeekdayAndSeconds() {
        WallpaperService.Engine engine = startWallpaper();
        String[] before = {now("HH:mm"), now("dd/MM/yyyy"), now("EEEE"), now("ss")};
        List<TextHistoryEvent> texts = textsDrawnWithin(engine, 0);
        String[] after = {now("HH:mm"), now("dd/MM/yyyy"), now("EEEE"), now("ss")};

        // A default frame has eight texts: five copies of the time, then the date, the weekday and
        // the seconds.
        assertEquals(8, texts.size());
        for (int i = 0; i < 5; i++) {
            assertDrawn(before[0], after[0], texts.get(i), 520, 960);
        }
        // The first four time copies are stroked with a mask filter and drawn under the green
        // filled fifth copy.
        for (int i = 0; i < 4; i++) {
            assertEquals(Paint.Style.STROKE, texts.get(i).paint.getStyle());
            assertTrue(texts.get(i).paint.getMaskFilter() != null);
        }
        Paint main = texts.get(4).paint;
        assertEquals(Paint.Style.FILL, main.getStyle());
        assertEquals(Color.GREEN, main.getColor());
        assertEquals("fonts/DS-DIGI.TTF", shadowOf(main.getTypeface()).getFontDescription().getFamilyName());
        assertDrawn(before[1], after[1], texts.get(5), 540, 1040);
        assertDrawn(before[2], after[2], texts.get(6), 540, 780);
        assertDrawn(before[3], after[3], texts.get(7), 786, 870);
        assertEquals(44, texts.get(7).paint.getTextSize(), 0.01f);
    }

    @Test
    public void framesFollowTheStoredSettings() {
        WallpaperService.Engine engine = startWallpaper();

        // This turns empass2 off, which switches the clock to 12-hour hh:mm with AM/PM. It also
        // sets size_of_hands to 50, the colour to red and date code 10 (yyyy-MM-dd).
        prefs().edit().putBoolean("empass2", false).putInt("size_of_hands", 50)
                .putInt("notbgcolor", Color.RED).putInt("show_display_format", 10).commit();
        String[] before = {now("hh:mm"), now("a"), now("yyyy-MM-dd")};
        List<TextHistoryEvent> texts = textsDrawnWithin(engine, 0);
        String[] after = {now("hh:mm"), now("a"), now("yyyy-MM-dd")};
        assertEquals(9, texts.size());
        for (int i = 0; i < 5; i++) {
            assertDrawn(before[0], after[0], texts.get(i), 520, 960);
        }
        // A size_of_hands value of 50 gives a main text size of 54 on this density.
        assertEquals(54, texts.get(4).paint.getTextSize(), 0.01f);
        assertEquals(Color.RED, texts.get(4).paint.getColor());
        // With these settings the date moves down from y 1040 to 1058, and the AM/PM text is drawn
        // at x 844.
        assertDrawn(before[2], after[2], texts.get(5), 540, 1058);
        assertDrawn(before[1], after[1], texts.get(8), 844, 960);

        // With empass1, 3, 4 and 5 off, only the filled time and AM/PM remain. The 200 ms idle is
        // long enough for a redraw to pick up the change.
        prefs().edit().putBoolean("empass5", false).putBoolean("empass3", false)
                .putBoolean("empass4", false).putBoolean("empass1", false).commit();
        texts = textsDrawnWithin(engine, 200);
        assertEquals(2, texts.size());
        assertEquals(Paint.Style.FILL, texts.get(0).paint.getStyle());
        assertTrue(texts.get(0).text.matches("(0[1-9]|1[0-2]):[0-5][0-9]"));
        assertTrue(texts.get(1).text.matches("AM|PM"));

        // Turning empass2 back on returns to 24-hour HH:mm, and no AM/PM text is drawn.
        prefs().edit().putBoolean("empass2", true).commit();
        texts = textsDrawnWithin(engine, 200);
        assertEquals(1, texts.size());
        assertTrue(texts.get(0).text.matches("([01][0-9]|2[0-3]):[0-5][0-9]"));
    }

    @Test
    public void hiddenOrDestroyedWallpaperDrawsNoFrames() {
        WallpaperService.Engine engine = startWallpaper();
        assertEquals(8, textsDrawnWithin(engine, 0).size());
        // Eight texts appear again within 200 ms, so the engine redraws on its own.
        assertEquals(8, textsDrawnWithin(engine, 200).size());

        engine.onVisibilityChanged(false);
        // No frames are drawn while the wallpaper is hidden, even over a full second. Becoming
        // visible draws one at once.
        assertEquals(0, textsDrawnWithin(engine, 1000).size());

        engine.onVisibilityChanged(true);
        assertEquals(8, textsDrawnWithin(engine, 0).size());

        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        assertEquals(0, textsDrawnWithin(engine, 1000).size());
    }

    @Test
    public void dateCodesBuildTheirPatterns() {
        Qq5 wallpaper = Robolectric.setupService(Qq5.class);
        // Codes 0, 6 and 14 all map to dd/MM/yyyy. The list index is the code passed to
        // take_display_format.
        List<String> patterns = Arrays.asList("dd/MM/yyyy", "dd MMMM yyyy", "MMMM dd,yyyy",
                "dd MMM yyyy", "MMM dd,yyyy", "MM/dd/yyyy", "dd/MM/yyyy", "yyyy/MM/dd", "MM-dd-yyyy",
                "dd-MM-yyyy", "yyyy-MM-dd", "MM.dd.yyyy", "dd.MM.yyyy", "yyyy.MM.dd", "dd/MM/yyyy");

        for (int code = 0; code <= 14; code++) {
            assertEquals("code " + code, now(patterns.get(code)), wallpaper.take_display_format(code));
        }
    }
}
