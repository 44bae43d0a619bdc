// Stand-in for the phone's vibration motor, which MicroEmulator's own device lacks:
// the emulator's J2SE device that prints each vibration it is asked for.
// Start MicroEmulator with --device vibrator.stubs.VibratingDevice to use it.
package vibrator.stubs;

import org.microemu.device.j2se.J2SEDevice;

public class VibratingDevice extends J2SEDevice {
    public boolean vibrate(int duration) {
        System.out.println("vibrate " + duration + " ms");
        return true;
    }
}
