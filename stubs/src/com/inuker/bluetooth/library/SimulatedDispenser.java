// Stand-in for the hardware behind BluetoothKit (the library is not served): the phone's Bluetooth
// radio and the AD090/880BL dispensers in its range. Whoever starts the app puts dispensers in range
// with add(...); nobody is in range by default. Each dispenser keeps its own state and answers the
// frames the app writes as a dispenser does; everything it sends comes on the main looper.
package com.inuker.bluetooth.library;

import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SimulatedDispenser {
    public static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTER = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    /** Delay from a write to the dispenser's answer, in ms. */
    public static final long ANSWER_MS = 50;
    /** Delay of a connect to a dispenser in range, in ms. */
    public static final long CONNECT_MS = 100;
    /** First status report after notifications are switched on, then one every REPORT_MS, in ms. */
    public static final long FIRST_REPORT_MS = 200;
    public static final long REPORT_MS = 1000;
    /** When, within each scan round, the dispensers in range are seen, in ms. */
    public static final long SEEN_MS = 300;

    private static final Charset GBK = Charset.forName("GBK");
    private static final int OK = 0, FAILED = -1, LINK_UP = 0x10, LINK_DOWN = 0x20;

    // ---- the radio, shared by every BluetoothClient ----
    private static final List<SimulatedDispenser> inRange = new ArrayList<>();
    private static boolean radioOn = true;
    static final List<BluetoothStateListener> stateListeners = new ArrayList<>();
    private static final Map<String, List<BleConnectStatusListener>> statusListeners = new HashMap<>();
    private static SearchResponse scanning;
    private static final List<Runnable> scanSteps = new ArrayList<>();
    private static Handler handler;

    // ---- one dispenser ----
    public final String name;
    public final String mac;
    public String password;
    public String note = "";
    public int sprayCount;
    public boolean batteryLow;
    /** Per slot: start hour, start minute, end hour, end minute, mode, duration (2 bytes), week; null when empty. */
    private final byte[][] slots = new byte[8][];
    private final List<String> received = new ArrayList<>();
    private boolean dropNext;
    private boolean linked;
    private boolean verified;
    private BleNotifyResponse notify;
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            send(statusFrame());
            handler().postDelayed(this, REPORT_MS);
        }
    };

    private SimulatedDispenser(String name, String mac, String password) {
        this.name = name;
        this.mac = mac;
        this.password = password;
    }

    /** Puts a dispenser in range; its model and colour follow from the name (e.g. "AD0909A1B2C3D4"). */
    public static SimulatedDispenser add(String name, String mac, String password) {
        SimulatedDispenser d = new SimulatedDispenser(name, mac, password);
        inRange.add(d);
        return d;
    }

    /** Back to the start: nobody in range, radio on, no listeners, no scan, nothing pending. */
    public static void clear() {
        for (SimulatedDispenser d : inRange) {
            handler().removeCallbacks(d.report);
        }
        inRange.clear();
        for (Runnable r : scanSteps) handler().removeCallbacks(r);
        scanSteps.clear();
        scanning = null;
        stateListeners.clear();
        statusListeners.clear();
        radioOn = true;
    }

    /** Switches the radio; switching it off drops every link. Listeners hear of a change on the main looper. */
    public static void setRadioOn(boolean on) {
        if (radioOn == on) return;
        radioOn = on;
        if (!on) {
            for (SimulatedDispenser d : inRange) d.unlink();
        }
        post(0, () -> {
            for (BluetoothStateListener l : new ArrayList<>(stateListeners)) l.onBluetoothStateChanged(on);
        });
    }

    public static boolean isRadioOn() {
        return radioOn;
    }

    /** The next answer to a write is lost on the way back (the write itself still acts). */
    public void dropNextAnswer() {
        dropNext = true;
    }

    /** Every frame the app has written to this dispenser, as upper-case hex, oldest first. */
    public List<String> received() {
        return received;
    }

    public boolean isConnected() {
        return linked;
    }

    /** Timer slot id as {startHour, startMin, endHour, endMin, mode, seconds, weekByte}, or null when empty. */
    public int[] getSlot(int id) {
        byte[] s = slots[id];
        if (s == null) return null;
        return new int[]{s[0] & 0xFF, s[1] & 0xFF, s[2] & 0xFF, s[3] & 0xFF, s[4] & 0xFF,
                (s[5] & 0xFF) << 8 | (s[6] & 0xFF), s[7] & 0xFF};
    }

    /** Fills timer slot id (mode 3, as the app writes it); weekByte holds one bit per day, Monday 01. */
    public void setSlot(int id, int startHour, int startMin, int endHour, int endMin, int seconds, int weekByte) {
        slots[id] = new byte[]{(byte) startHour, (byte) startMin, (byte) endHour, (byte) endMin, 3,
                (byte) (seconds >> 8), (byte) seconds, (byte) weekByte};
    }

    // ---- radio work for BluetoothClient ----

    static SimulatedDispenser find(String mac) {
        for (SimulatedDispenser d : inRange) {
            if (d.mac.equalsIgnoreCase(mac)) return d;
        }
        return null;
    }

    static List<BleConnectStatusListener> statusListeners(String mac) {
        List<BleConnectStatusListener> list = statusListeners.get(mac);
        if (list == null) statusListeners.put(mac, list = new ArrayList<>());
        return list;
    }

    /** One scan at a time: a new one cancels the running one. */
    static void search(SearchRequest request, SearchResponse response) {
        stopSearch();
        scanning = response;
        step(0, response::onSearchStarted);
        for (int round = 0; round < request.getTimes(); round++) {
            step(round * (long) request.getDuration() + Math.min(SEEN_MS, request.getDuration()), () -> {
                if (!radioOn) return;
                for (SimulatedDispenser d : new ArrayList<>(inRange)) {
                    response.onDeviceFounded(new SearchResult(d.name, d.mac));
                }
            });
        }
        step(request.getTimes() * (long) request.getDuration(), () -> {
            scanSteps.clear();
            scanning = null;
            response.onSearchStopped();
        });
    }

    static void stopSearch() {
        if (scanning == null) return;
        for (Runnable r : scanSteps) handler().removeCallbacks(r);
        scanSteps.clear();
        SearchResponse response = scanning;
        scanning = null;
        post(0, response::onSearchCanceled);
    }

    static void connect(String mac, BleConnectOptions options, BleConnectResponse response) {
        SimulatedDispenser d = radioOn ? find(mac) : null;
        if (d == null) {
            // Nobody answers: the radio gives up after the connect timeout (at once when it is off).
            post(radioOn ? options.getFailDelay() : 0, () -> response.onResponse(FAILED, null));
            return;
        }
        post(CONNECT_MS, () -> {
            if (!radioOn || !inRange.contains(d)) {
                response.onResponse(FAILED, null);
                return;
            }
            if (!d.linked) {
                d.linked = true;
                d.status(LINK_UP);
            }
            response.onResponse(OK, new BleGattProfile());
        });
    }

    static void notify(String mac, UUID service, UUID character, BleNotifyResponse response) {
        SimulatedDispenser d = find(mac);
        if (d == null || !d.linked || !SERVICE.equals(service) || !CHARACTER.equals(character)) {
            post(0, () -> response.onResponse(FAILED));
            return;
        }
        d.notify = response;
        handler().removeCallbacks(d.report);
        post(0, () -> response.onResponse(OK));
        handler().postDelayed(d.report, FIRST_REPORT_MS);
    }

    static void write(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        SimulatedDispenser d = find(mac);
        if (d == null || !d.linked || !SERVICE.equals(service) || !CHARACTER.equals(character)) {
            post(0, () -> response.onResponse(FAILED));
            return;
        }
        post(0, () -> response.onResponse(OK));
        byte[] answer = d.receive(value);
        if (answer == null) return;
        if (d.dropNext) {
            d.dropNext = false;
        } else {
            post(ANSWER_MS, () -> d.send(answer));
        }
    }

    /** Drops the link (the app's disconnect, or the radio going off). */
    void unlink() {
        if (!linked) return;
        linked = false;
        verified = false;
        notify = null;
        handler().removeCallbacks(report);
        status(LINK_DOWN);
    }

    // ---- the dispenser's side ----

    private void status(int status) {
        post(0, () -> {
            for (BleConnectStatusListener l : new ArrayList<>(statusListeners(mac))) l.onConnectStatusChanged(mac, status);
        });
    }

    private void send(byte[] frame) {
        if (linked && notify != null) notify.onNotify(SERVICE, CHARACTER, frame);
    }

    /**
     * Acts on one frame from the app and returns the answer, or null when none is due. Commands are
     * AA B0 len payload sum FF (the payload is read between the length byte and the checksum); the
     * note is CC, 18 bytes (GBK, padded with FF), sum.
     */
    private byte[] receive(byte[] f) {
        received.add(hex(f));
        int n = f.length;
        if (n == 20 && (f[0] & 0xFF) == 0xCC) {
            if (checksum(f, 1, 19) != f[19]) return answer(0xCC, 0);
            int len = 0;
            while (len < 18 && f[1 + len] != (byte) 0xFF) len++;
            note = new String(f, 1, len, GBK).trim();
            return answer(0xCC, 1);
        }
        // Anything else but a command (such as the app's acknowledgement of a report) gets no answer.
        if (n < 6 || (f[0] & 0xFF) != 0xAA || (f[1] & 0xFF) != 0xB0 || (f[n - 1] & 0xFF) != 0xFF) return null;
        byte[] p = Arrays.copyOfRange(f, 3, n - 2);
        int cmd = p[0] & 0xFF;
        if (checksum(p, 0, p.length) != f[n - 2]) return answer(cmd, 0);
        switch (cmd) {
            case 0x02:
                verified = password.equals(new String(p, 1, p.length - 1));
                return answer(cmd, verified ? 2 : 1);
            case 0x03:
                if (!verified) return answer(cmd, 1);
                password = new String(p, 1, p.length - 1);
                return answer(cmd, 2);
            case 0x04:
                return answer(cmd, 3);
            case 0x07:
                if (p.length == 2 && p[1] == 1) {
                    sprayCount++;
                } else if (p.length == 2 && p[1] == 2) {
                    sprayCount = 0;
                } else {
                    return answer(cmd, 0);
                }
                return answer(cmd, 1);
            case 0x08:
                return noteFrame();
            case 0x20:
                if (p.length != 2 || (p[1] & 0xFF) > 7) return answer(cmd, 0);
                return slotFrame(p[1]);
            case 0x40:
                if (p.length != 10 || (p[1] & 0xFF) > 7) return answer(cmd, 0);
                byte[] fields = Arrays.copyOfRange(p, 2, 10);
                boolean delete = Arrays.equals(fields, new byte[]{-1, -1, -1, -1, -1, -1, -1, 0x7F});
                slots[p[1]] = delete ? null : fields;
                return answer(cmd, 1);
            default:
                return answer(cmd, 0);
        }
    }

    /** [AA A1 02 cmd st sum FF] */
    private static byte[] answer(int cmd, int st) {
        return frame(new byte[]{(byte) cmd, (byte) st});
    }

    /** [AA A1 0A 30 id sh sm eh em mode tH tL week sum FF], an empty slot with FF fields. */
    private byte[] slotFrame(int id) {
        byte[] p = new byte[10];
        Arrays.fill(p, (byte) 0xFF);
        p[0] = 0x30;
        p[1] = (byte) id;
        if (slots[id] != null) System.arraycopy(slots[id], 0, p, 2, 8);
        return frame(p);
    }

    /** CC, the note in GBK padded with FF to 18 bytes, sum. */
    private byte[] noteFrame() {
        byte[] f = new byte[20];
        Arrays.fill(f, (byte) 0xFF);
        f[0] = (byte) 0xCC;
        byte[] text = note.getBytes(GBK);
        System.arraycopy(text, 0, f, 1, Math.min(18, text.length));
        f[19] = checksum(f, 1, 19);
        return f;
    }

    /** 16 bytes: AA A1 0B 01, three spare bytes, battery (0 normal), spray count (2 bytes), four spare bytes, sum, FF. */
    private byte[] statusFrame() {
        byte[] p = new byte[11];
        p[0] = 0x01;
        p[4] = (byte) (batteryLow ? 1 : 0);
        p[5] = (byte) (sprayCount >> 8);
        p[6] = (byte) sprayCount;
        return frame(p);
    }

    /** AA A1 len payload sum FF */
    private static byte[] frame(byte[] payload) {
        byte[] f = new byte[payload.length + 5];
        f[0] = (byte) 0xAA;
        f[1] = (byte) 0xA1;
        f[2] = (byte) payload.length;
        System.arraycopy(payload, 0, f, 3, payload.length);
        f[f.length - 2] = checksum(payload, 0, payload.length);
        f[f.length - 1] = (byte) 0xFF;
        return f;
    }

    /** 255 minus the byte sum modulo 256, over b[from..to). */
    private static byte checksum(byte[] b, int from, int to) {
        int total = 0;
        for (int i = from; i < to; i++) total += b[i] & 0xFF;
        return (byte) (255 - total % 256);
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02X", x & 0xFF));
        return sb.toString();
    }

    private static void step(long delay, Runnable r) {
        scanSteps.add(r);
        handler().postDelayed(r, delay);
    }

    private static void post(long delay, Runnable r) {
        handler().postDelayed(r, delay);
    }

    private static Handler handler() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
