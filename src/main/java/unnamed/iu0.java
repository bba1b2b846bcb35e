/*
 * Answers a yes/no check chosen by mode a: mode 0 returns s3.b, modes 1 and 2 compare the running
 * API level with 29 and 37, and any other mode returns true.
 */
package unnamed;

import android.os.Build;

public final class iu0 implements ft0 {
    public final byte a;

    public iu0(byte mode) {
        this.a = mode;
    }

    public iu0(Class sslSocket) throws NoSuchMethodException {
        this.a = (byte) 0;
        // Construction fails with NoSuchMethodException unless the class declares
        // setUseSessionTickets(boolean) and has public setHostname, getAlpnSelectedProtocol and
        // setAlpnProtocols methods. An instance built this way uses mode 0.
        sslSocket.getDeclaredMethod("setUseSessionTickets", Boolean.TYPE).getClass();
        sslSocket.getMethod("setHostname", String.class);
        sslSocket.getMethod("getAlpnSelectedProtocol", new Class[0]);
        sslSocket.getMethod("setAlpnProtocols", byte[].class);
    }

    @Override
    public final boolean a() {
        byte mode = this.a;
        switch (mode) {
            case 0: {
                boolean supported = s3.b;
                return s3.b;
            }
            case 1: {
                ki0 platform = ki0.a;
                return Build.VERSION.SDK_INT >= 29;
            }
            case 2: {
                ki0 platform = ki0.a;
                return Build.VERSION.SDK_INT >= 37;
            }
            default:
                return true;
        }
    }
}
