import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.telephony.TelephonyManager;

import com.uzmap.pkg.uzcore.Host;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: plays the APICloud engine's part for the calls file named by -Dcalls, one call a
 * line, "Module.method {json}", and prints every answer and every screen that opens. -Dphone
 * gives the device's SIM number.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleExample {

    @Test
    public void run() throws Exception {
        Host host = new Host(false);
        String phone = System.getProperty("phone");
        if (phone != null) {
            shadowOf(host.activity.getSystemService(TelephonyManager.class)).setLine1Number(phone);
        }
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("calls")));
        int printed = 0;
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            int space = line.indexOf(' ');
            String call = space < 0 ? line : line.substring(0, space);
            host.call(call, space < 0 ? "{}" : line.substring(space + 1));
            Activity opened = Host.open(host.activity);
            if (opened != null) {
                System.out.println("started " + opened.getClass().getName());
            }
            host.until(() -> false, Long.getLong("wait", 300));
            synchronized (host.answers) {
                if (printed == host.answers.size()) {
                    System.out.println(call + " -> (no answer)");
                }
                for (; printed < host.answers.size(); printed++) {
                    System.out.println(host.answers.get(printed));
                }
            }
        }
    }
}
