/*
 * Opens the typeface picker activity alongside a running wallpaper engine that shares the same
 * default preferences. Each tap on a sample stores the sample's 1-based index and shows a toast,
 * and the wallpaper's next main time text must use that sample's font.
 */
package com.jalsavel.ledclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Opens the typeface picker as Android does, taps its samples and checks the wallpaper's next frame. */
@RunWith(RobolectricTestRunner.class)
public class Qq6Test {

    /**
     * Typefaces are compared by the family name Robolectric recorded when each was created.
     */
    private static String fontOf(android.graphics.Typeface typeface) {
        return shadowOf(typeface).getFontDescription().getFamilyName();
    }

    @Test
    public void tappingASampleStoresItsFontForTheWallpaper() {
        Qq6 picker = Robolectric.buildActivity(Qq6.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(picker);
        WallpaperService.Engine engine = Qq5Test.startWallpaper();
        int[] samples = {R.id.text_for_date1, R.id.text_for_date2, R.id.text_for_date3, R.id.text_for_date4,
                R.id.text_for_date5, R.id.text_for_date6, R.id.text_for_date7, R.id.text_for_date8,
                R.id.text_for_date9, R.id.text_for_date10, R.id.text_for_date11, R.id.text_for_date12,
                R.id.text_for_date13};

        Set<String> fonts = new HashSet<>();
        // n counts from 1, so the first sample stores 1. The set checks that all thirteen samples
        // use different fonts.
        for (int n = 1; n <= samples.length; n++) {
            TextView sample = picker.findViewById(samples[n - 1]);
            assertEquals("30 Dec 2015", sample.getText().toString());
            fonts.add(fontOf(sample.getTypeface()));

            sample.performClick();
            assertEquals(n, prefs.getInt("date_typeface", 0));
            assertEquals("Date Typeface Change Successfully", ShadowToast.getTextOfLatestToast());
            // Index 4 is the filled main time text of the frame drawn after the tap.
            assertEquals(fontOf(sample.getTypeface()),
                    fontOf(Qq5Test.textsDrawnWithin(engine, 200).get(4).paint.getTypeface()));
        }
        assertEquals(samples.length, fonts.size());

        int toasts = ShadowToast.shownToastCount();
        prefs.edit().remove("date_typeface").commit();
        // A click from a view that is not a sample stores nothing and shows no toast.
        picker.onClick(new View(picker));
        assertFalse(prefs.contains("date_typeface"));
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
