package com.garnenix.membersapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home menu's e-paper and the server's links for the home module. */
@RunWith(RobolectricTestRunner.class)
public class EPaperTest extends AppTest {

    @Test
    public void ePaperAndHomeLinksOpenTheirPages() throws Exception {
        Activity home = signInToHome("jose.colon", "Jose2026", "Segunda Unidad");
        // a link of another module stays off the home menu
        assertNull(menuEntry(home, "Beneficios"));

        menuEntry(home, home.getString(R.string.epaper)).performClick();
        Intent browser = outsideScreen();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1/epaper/read?subscriber=B-1002-K2", browser.getDataString());

        // the member's language is English (the app's default): the English page
        menuEntry(home, "Farmacias").performClick();
        assertEquals("http://127.0.0.1/en/pharmacies", outsideScreen().getDataString());
    }
}
