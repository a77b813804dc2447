package com.tnkfactory.ad;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.tnkfactory.framework.vo.ValueObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The rules that the wall's rows rest on: which ads stay in the list, and how point figures are shortened. */
@RunWith(RobolectricTestRunner.class)
public class WallRulesTest {

    private static AdItem ad(long appId, int adType, int action, String noInstall, String packageName) {
        ValueObject vo = new ValueObject();
        vo.set("app_id", appId);
        vo.set("app_nm", "ad " + appId);
        vo.set("ad_type", adType);
        vo.set(adType == 2 ? "cpc_type" : "actn_id", action);
        vo.set("no_inst", noInstall);
        vo.set("app_pkg", packageName);
        return new AdItem(vo);
    }

    @Test
    public void refreshDropsHiddenInstalledAndFinishedAds() throws Exception {
        Application app = TestHost.app("http://127.0.0.1:9", false);
        for (String pkg : new String[] { "p.installed", "p.joined", "p.cpe", "p.cpc" }) TestHost.install(app, pkg);
        app.getSharedPreferences("__tnk_ad__", 0).edit().putString("__tnk_30008_", "[11]")
            .putString("0__tnk_payed_app_13", "Gp.joined").commit();
        AdStorage.setFlag(app, "15", 3, "__tnk_install_", null);

        AdItemList list = new AdItemList();
        list.add(ad(11, 1, 0, "N", "p.new"));        // hidden by the user
        list.add(ad(12, 1, 0, "N", "p.installed"));  // installed without a join: already had it
        list.add(ad(13, 1, 0, "N", "p.joined"));     // installed after joining: its reward is due
        list.add(ad(14, 1, 1, "Y", "p.cpe"));        // no_inst and installed without a join
        list.add(ad(15, 1, 3, "N", "p.video"));      // video already paid (record type 3)
        list.add(ad(16, 2, 0, "Y", "p.cpc"));        // CPC ad of an installed app, no_inst
        list.add(ad(17, 2, 0, "N", "p.cpc"));        // CPC ad without no_inst stays
        list.add(ad(0, 1, 0, "N", "p.none"));        // no ad at all
        list.refresh(app);

        List<Long> ids = new ArrayList<Long>();
        for (AdItem item : list) ids.add(item.getAppId());
        assertEquals("[13, 17]", ids.toString());
    }

    @Test
    public void japaneseFiguresAreCutDownNotRounded() {
        CountFormatter format = new JapaneseMessages().countFormatter;
        assertEquals("9999", format.format(9999));
        assertEquals("1万", format.format(10000));
        assertEquals("1.9万", format.format(19999));
        assertEquals("100万", format.format(1000000));
        assertEquals("199万", format.format(1999999));
        assertEquals("1.5億", format.format(159999999));
    }

    @Test
    public void koreanFiguresAreSpelledInGroups() {
        CountFormatter format = new KoreanMessages().countFormatter;
        assertEquals("2만", format.format(20000));
        assertEquals("1만2345", format.format(12345));
        assertEquals("1천만", format.format(10000000));
        assertEquals("3억5만", format.format(300050000));
    }
}
