package unnamed;

import static org.junit.Assert.*;
import static org.junit.Assume.assumeTrue;

import java.lang.reflect.Method;
import java.util.Calendar;

import org.apache.log4j.Logger;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The sleep between update cycles (AutoUpdateHandler.computeIdleMinutes): the configured
 * interval, cut short so that the agent is awake at the end of the install window.
 */
public class IdleTimeTest
{
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private UpdateConfig config;
    private AutoUpdateHandler handler;
    private int now;

    /** Idle minutes for an install window at day (0 = every day) hour:minute and the interval, at minute now of today. */
    private int idle(int day, int minuteOfDay, int interval) throws Exception
    {
        // The minute of day is split into hour and minute, e.g. 90 becomes 1:30.
        config.getAgentSettings().setAutoInstall(day, minuteOfDay / 60, minuteOfDay % 60);
        // getDeclaredMethod with setAccessible reaches the method even when it is not public.
        Method m = AutoUpdateHandler.class.getDeclaredMethod("computeIdleMinutes", int.class);
        m.setAccessible(true);
        int result = (Integer) m.invoke(handler, interval);
        // If the clock ticked to the next minute during the call, the expected values built from
        // now are one minute off, so the check is skipped rather than failed.
        assumeTrue("minute changed during the check", now == minuteNow());
        return result;
    }

    private static int minuteNow()
    {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
    }

    @Test
    public void intervalAndInstallWindow() throws Exception
    {
        TestLayout l = new TestLayout(tmp.getRoot(), "1.0.0.0");
        config = new UpdateConfig();
        config.load(l.config.getPath());
        config.loadVersion();
        handler = new AutoUpdateHandler(config, null, Logger.getLogger("test"));
        now = minuteNow();
        // With now kept between 120 and 1380, now ± 10 stays within today (0..1439) and clear of
        // the 01:30 window. For example, now = 1380 gives a window at 1390.
        assumeTrue("not near midnight or the 01:30 window", now >= 120 && now <= 1380);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

        // every day: the interval, or until the window end when that comes first
        assertEquals(5, idle(0, now + 10, 5));
        // The window end is 10 minutes ahead, so it cuts the 60-minute interval to 10.
        assertEquals(10, idle(0, now + 10, 60));
        // Today's window passed 10 minutes ago, so the next one is a day away and the interval
        // stands.
        assertEquals(60, idle(0, now - 10, 60));
        // across midnight: the interval, unless it runs past the window end (01:30) of the next day
        assertEquals(1500 - now, idle(0, 90, 1500 - now));
        // At now = 600, the interval is 960, but the window end is 1439 - 600 + 90 = 929 minutes
        // away, so the idle time is 929.
        assertEquals(1439 - now + 90, idle(0, 90, 1560 - now));
        // window tomorrow only: the same rule
        if (today != Calendar.SATURDAY) {
            assertEquals(1500 - now, idle(today + 1, 90, 1500 - now));
            assertEquals(1439 - now + 90, idle(today + 1, 90, 1560 - now));
        }
        // window on another day: the interval
        int other = (today + 2) % 7 + 1;
        assertEquals(1560 - now, idle(other, 90, 1560 - now));
    }
}
