package com.nornenex.coolermaster.coolerapp.cpucooler.cooler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start: Splash lists the running user apps and opens Home, which shows their count. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void splashListsRunningUserAppsAndOpensHome() throws Exception {
        Phone.installUserApp("com.example.mail", "Mail");
        Phone.installUserApp("com.example.maps", "Maps");
        Phone.installUserApp("com.example.music", "Music");
        Phone.battery(45, 380);
        Phone.memoryAndStorage();

        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Phone.run(600);
        assertEquals(View.VISIBLE, splash.subtitleView.getVisibility());
        Phone.run(1500);

        Intent home = Phone.nextStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(3, ApplicationClass.runningApps.size());
        assertEquals("Mail", ApplicationClass.scannedItems.get(0).getDescription().toString());

        HomeActivity activity = Phone.open(home);
        Phone.run(5000);
        assertEquals("3 apps", ((TextView) activity.findViewById(R.id.txtHibernateApps)).getText().toString());
        Phone.savePng(activity, "target/home.png");
    }

    @Test
    public void splashLeftWithinTheFirstSecondOpensNothing() {
        Phone.installUserApp("com.example.mail", "Mail");
        Robolectric.buildActivity(Splash.class).setup().pause().stop().destroy();
        Phone.run(2000);
        assertNull(Phone.nextStarted());
    }
}
