package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Test support: works the client's windows as a user would. As a program (started with TestLayout.start):
 * runs auac with the arguments before "--", then takes each step after it in turn: "see:TEXT" waits until a
 * showing window holds TEXT, "click:LABEL" waits for an enabled button LABEL and clicks it (press, release, click),
 * "wait:FILE" waits until the test has made FILE.
 * Prints one line per step; a step not met within 40 s prints "TIMEOUT" and the texts on screen.
 */
public class ScreenDriver
{
    public static void main(String[] a) throws Exception
    {
        // This runs before auac starts, so MouseEvent's initializer is not first run on the event
        // thread.
        initMouseEvent();
        // Exactly one "--" is needed. Without it, indexOf gives -1 and copyOfRange throws.
        int sep = Arrays.asList(a).indexOf("--");
        final String[] args = Arrays.copyOfRange(a, 0, sep);
        // auac runs on its own thread so this loop can work its windows meanwhile.
        new Thread(() -> auac.main(args)).start();
        for (String step : Arrays.copyOfRange(a, sep + 1, a.length)) {
            boolean click = step.startsWith("click:");
            // Only the first colon splits the step, so the text may hold colons itself.
            String text = step.substring(step.indexOf(':') + 1);
            if (step.startsWith("wait:")) {
                while (!new java.io.File(text).exists()) Thread.sleep(100);
                continue;
            }
            Component c = find(text, click, 40000);
            if (c == null) {
                System.out.println("TIMEOUT " + step + ", on screen: " + screenTexts());
                // Exit code 2 makes TestLayout.run fail, since it requires 0.
                System.exit(2);
            }
            System.out.println((click ? "CLICK " : "SEEN ") + text);
            // With button set to true, find only returns an AbstractButton.
            if (click) click((AbstractButton) c);
        }
    }

    /**
     * Runs MouseEvent's class initializer, which takes the AWT toolkit lock; call it before any window shows.
     * Run first on the event thread by click, it can deadlock with the toolkit thread handling the new window.
     */
    public static void initMouseEvent() throws ClassNotFoundException
    {
        // Class.forName initializes the class it loads.
        Class.forName(MouseEvent.class.getName());
    }

    /** Waits up to ms for a showing component whose text contains text (an enabled button labelled text). */
    public static Component find(String text, boolean button, long ms) throws InterruptedException
    {
        long end = System.currentTimeMillis() + ms;
        do {
            for (Window w : Window.getWindows()) {
                // Windows not showing are skipped, since getWindows also lists hidden ones.
                Component c = w.isShowing() ? find(w, text, button) : null;
                if (c != null) return c;
            }
            Thread.sleep(100);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    private static Component find(Component c, String text, boolean button)
    {
        // Buttons must match their label exactly and be enabled, so a click waits until the button
        // is usable. Other components match on a substring.
        if (button ? c instanceof AbstractButton && c.isEnabled() && text.equals(((AbstractButton) c).getText())
                   : text(c) != null && text(c).contains(text)) return c;
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents()) {
                Component f = find(child, text, button);
                if (f != null) return f;
            }
        return null;
    }

    private static String text(Component c)
    {
        // A window that is neither Frame nor Dialog yields the text "null".
        return c instanceof JLabel ? ((JLabel) c).getText() : c instanceof JTextComponent ? ((JTextComponent) c).getText()
            : c instanceof AbstractButton ? ((AbstractButton) c).getText() : c instanceof Window ? String.valueOf(titleOf((Window) c)) : null;
    }

    private static String titleOf(Window w)
    {
        return w instanceof java.awt.Frame ? ((java.awt.Frame) w).getTitle() : w instanceof java.awt.Dialog ? ((java.awt.Dialog) w).getTitle() : null;
    }

    /** Clicks the button on the event thread as a mouse does (later: a modal dialog it opens must not block the caller). */
    public static void click(final AbstractButton b)
    {
        // invokeLater returns at once, so a modal dialog opened by the click does not stop the
        // step loop.
        SwingUtilities.invokeLater(() -> {
            long now = System.currentTimeMillis();
            // Only the press carries the button-down mask. All three events are at the button's
            // centre with a click count of 1.
            for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
                b.dispatchEvent(new MouseEvent(b, id, now, id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0,
                    b.getWidth() / 2, b.getHeight() / 2, 1, false, MouseEvent.BUTTON1));
        });
    }

    static String screenTexts()
    {
        StringBuilder s = new StringBuilder();
        for (Window w : Window.getWindows()) if (w.isShowing()) collect(w, s);
        return s.toString();
    }

    private static void collect(Component c, StringBuilder s)
    {
        // Empty texts are left out, and each text is put in brackets.
        if (text(c) != null && !text(c).isEmpty()) s.append('[').append(text(c)).append(']');
        if (c instanceof Container) for (Component child : ((Container) c).getComponents()) collect(child, s);
    }
}
