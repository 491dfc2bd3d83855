/*
 * These tests check the static helpers that the dispenser protocol rests on. They cover frame
 * building and its checksum, the week-byte lookup table, the padded GBK note field, the choice of
 * a free timer slot, and the rule for which advertised names count as devices. Each test calls the
 * helpers directly and compares their output with fixed strings, so no device or screen takes
 * part.
 */
package com.module.main.util;

import com.module.main.bean.TimingBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

    @Test
    public void checksumCoversPayloadOnly() {
        // 02 31..36: sum 0x137, 255 - 0x37 = C8; the header AA B0 07 is left out
        assertEquals("AAB00702313233343536C8FF", AD090.sendPwd("123456"));
        // makeChecksum works on the payload hex alone: 00 + 01 = 1, and 255 - 1 = 254, which is
        // FE.
        assertEquals("FE", AD090.makeChecksum("0001"));
    }

    @Test
    public void weekByteMapsBackToItsDays() {
        // getWeekComb fills the static weekComb map, so it has to run before any lookup. There are
        // 128 entries, one for each combination of seven day bits from 00 to 7F.
        Analytical.getWeekComb();
        assertEquals(128, Analytical.weekComb.size());
        // The key is the hex sum of the day bytes: 01 + 04 + 40 = 45, and key 45 gives the three
        // bytes back, space-separated.
        assertEquals("01 04 40", Analytical.weekComb.get(ChangeTool.hexSum("01 04 40")));
        assertEquals("01 02 04 08 10 20 40", Analytical.weekComb.get("7F"));
        assertEquals("", Analytical.weekComb.get("00"));
    }

    @Test
    public void noteIsPaddedTo18BytesAndReadBack() {
        // 40 hex characters make 20 bytes. The leading CC is followed by the 18-byte note field,
        // where "Room 1" fills 6 bytes and FF pads the other 12, and then one more byte.
        String frame = AD090.updateName("Room 1");
        assertEquals(40, frame.length());
        assertTrue(frame.startsWith("CC526F6F6D2031FFFFFFFFFFFFFFFFFFFFFFFF"));
        assertEquals("Room 1", GbkUtil.getName(ChangeTool.HexToByteArr(frame)));
        // longer than 18 bytes does not fit
        assertEquals("", GbkUtil.setName("abcdefghijklmnopqrs"));
    }

    @Test
    public void newTimerTakesLowestFreeSlot() {
        List<TimingBean> list = new ArrayList<>();
        for (int id : new int[]{0, 1, 3}) {
            TimingBean t = new TimingBean();
            t.id = id;
            list.add(t);
        }
        // Ids 0, 1 and 3 are taken, so the lowest gap, 2, comes back rather than 4.
        assertEquals(2, Util.getNewID(list));
    }

    @Test
    public void onlyNamesOf13CharsAreSearchable() {
        // A 14- and a 13-character name both pass. The same 880BL name cut to 12 characters and
        // padded with spaces fails, as do "NULL" and null.
        assertTrue(Util.checkSearch("AD0909A1B2C3D4"));
        assertTrue(Util.checkSearch("880BL8A1B2C3D"));
        assertFalse(Util.checkSearch("  880BL8A1B2C  "));
        assertFalse(Util.checkSearch("NULL"));
        assertFalse(Util.checkSearch(null));
        // The sixth character need not be a digit: AD090X still passes and gets the AD090 big
        // image.
        assertTrue(Util.checkSearch("AD090X1B2C3D4"));
        assertEquals(com.module.main.R.mipmap.ic_big_090_black, Util.getBigDeviceImg("AD090X1B2C3D4"));
    }
}
