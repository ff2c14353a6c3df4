package com.solsalia.precom;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.solsalia.precom.activity.MainActivity;
import com.solsalia.precom.activity.Welcome;
import com.solsalia.precom.entity.NewsTop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash: started from the launcher, it shows the served ad with its count-down and loads the start data. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WelcomeTest {

    private Activity splash;

    @Before
    public void launch() throws Exception {
        AppDriver.startServer();
        splash = AppDriver.launch();
        AppDriver.pump(1500);
    }

    @Test
    public void splashShowsServedAdAndStartData() throws Exception {
        assertTrue(splash instanceof Welcome);
        ImageView ad = splash.findViewById(R.id.startAd);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.countDownView).getVisibility());
        assertNotNull("the ad image was loaded", ad.getDrawable());

        List<NewsTop> served = JSON.parseArray(AppDriver.post(splash.getString(R.string.getOtherNews), "userid="), NewsTop.class);
        assertFalse(served.isEmpty());
        assertEquals(served.size(), Welcome.listqt.size());
        assertEquals(served.get(0).getTitle(), Welcome.listqt.get(0).getTitle());
        assertFalse(Welcome.hotBeanResultList.isEmpty());
        assertFalse(Welcome.zhuanlanBean.isEmpty());
    }

    @Test
    public void countDownEndOpensMainScreen() throws Exception {
        AppDriver.pump(6000);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
