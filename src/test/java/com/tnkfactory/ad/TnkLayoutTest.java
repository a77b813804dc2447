/*
 * Writes a TnkLayout into a Parcel after setting values at several levels of nesting (wall, item,
 * item tag, detail, detail tag, header, footer), then reads it back through CREATOR. Every value
 * set must come back unchanged, which holds only while the fields are written and read in the same
 * order.
 */
package com.tnkfactory.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** AdWallActivity hands the host's layout to the wall through a parcel: write and read orders must agree. */
@RunWith(RobolectricTestRunner.class)
public class TnkLayoutTest {

    @Test
    public void layoutSurvivesParcelRoundTrip() {
        TnkLayout layout = new TnkLayout();
        layout.adwall.numColumnsLandscape = 3;
        layout.adwall.idPrivacy = 8;
        // Colours with the alpha byte set are negative ints, and the round trip has to keep them
        // exactly.
        layout.adwall.item.colorBg = 0xFF112233;
        layout.adwall.item.tag.tcTagCheck = 0xFF445566;
        layout.adwall.item.tag.confirmLabelFormat = "{point} ok";
        layout.adwall.detail.idImage = 21;
        layout.adwall.detail.imgType = TnkLayout.IMAGE_SCREENSHOT;
        layout.adwall.detail.tag.pointLabelFormat = "+{point}";
        layout.adwall.header.idText = 31;
        layout.adwall.footer.idPrivacy = 41;
        layout.adwall.showFooter = false;

        Parcel parcel = Parcel.obtain();
        layout.writeToParcel(parcel, 0);
        // Reading starts at the current position, which is at the end of the written data until it
        // is rewound to 0.
        parcel.setDataPosition(0);
        TnkLayout copy = (TnkLayout)TnkLayout.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(3, copy.adwall.numColumnsLandscape);
        assertEquals(8, copy.adwall.idPrivacy);
        assertEquals(0xFF112233, copy.adwall.item.colorBg);
        // The colour stored through tcTagCheck is read back through getTagColor(3), and the test
        // expects state 3 to give that colour.
        assertEquals(0xFF445566, copy.adwall.item.tag.getTagColor(3));
        assertEquals("{point} ok", copy.adwall.item.tag.confirmLabelFormat);
        assertEquals(21, copy.adwall.detail.idImage);
        assertEquals(TnkLayout.IMAGE_SCREENSHOT, copy.adwall.detail.imgType);
        assertEquals("+{point}", copy.adwall.detail.tag.pointLabelFormat);
        assertEquals(31, copy.adwall.header.idText);
        assertEquals(41, copy.adwall.footer.idPrivacy);
        assertFalse(copy.adwall.showFooter);
    }
}
