/*
 * The host app under test builds a scrolling column of buttons, each tagged with its job name so
 * the launcher's tap-tag action finds it, and each making one library call. Listeners, service
 * callbacks and worker threads append readable lines to the static CALLBACKS list, which the
 * launcher reads by index, so entries are only ever appended. Results that block are fetched on
 * new threads through background, which records either the formatted result or the exception.
 */
package com.tnkfactory.example;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tnkfactory.ad.AdItem;
import com.tnkfactory.ad.AdItemList;
import com.tnkfactory.ad.AdSession;
import com.tnkfactory.ad.AdWallActivity;
import com.tnkfactory.ad.NativeAdItem;
import com.tnkfactory.ad.NativeAdListener;
import com.tnkfactory.ad.ServiceCallback;
import com.tnkfactory.ad.TnkAdListener;
import com.tnkfactory.ad.TnkCode;
import com.tnkfactory.ad.TnkLayout;
import com.tnkfactory.ad.VideoAdListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** The example host app: one button per job, each a single call into the library. */
public class HostActivity extends Activity {

    /** The listener callbacks that arrived, for the launcher to print. */
    public static final List<String> CALLBACKS = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Shared by the popup wall, interstitial and dialog jobs, so its entries do not say which job
     * caused them.
     */
    final TnkAdListener listener = new TnkAdListener() {
        @Override public void onClose(int type) { CALLBACKS.add("onClose(" + type + ")"); }
        @Override public void onShow() { CALLBACKS.add("onShow()"); }
        @Override public void onFailure(int errorCode) { CALLBACKS.add("onFailure(" + errorCode + ")"); }
        @Override public void onLoad() { CALLBACKS.add("onLoad()"); }
    };

    /**
     * Entries start with "video" to tell them apart from the shared listener's.
     */
    final VideoAdListener videoListener = new VideoAdListener() {
        @Override public void onClose(int type) { CALLBACKS.add("video onClose(" + type + ")"); }
        @Override public void onShow() { CALLBACKS.add("video onShow()"); }
        @Override public void onFailure(int errorCode) { CALLBACKS.add("video onFailure(" + errorCode + ")"); }
        @Override public void onLoad() { CALLBACKS.add("video onLoad()"); }
        @Override public void onVideoCompleted(boolean skip) { CALLBACKS.add("video onVideoCompleted(" + skip + ")"); }
    };

    /** The host binds a loaded native ad into its own layout, at the top of its screen. */
    final NativeAdListener nativeListener = new NativeAdListener() {
        @Override public void onLoad(NativeAdItem item) {
            // The log line records only whether each image is present, as true or false.
            CALLBACKS.add("native onLoad(" + item.getTitle() + ", " + item.getDescription() + ", icon " + (item.getIconImage() != null)
                + ", cover " + (item.getCoverImage() != null) + ")");
            // Inflated with the button column as parent for its layout parameters but not
            // attached, then inserted at index 0 so it sits above the buttons; each load adds
            // another view.
            View view = getLayoutInflater().inflate(R.layout.host_native, buttons, false);
            ((ImageView) view.findViewById(R.id.host_native_icon)).setImageBitmap(item.getIconImage());
            ((TextView) view.findViewById(R.id.host_native_title)).setText(item.getTitle());
            ((TextView) view.findViewById(R.id.host_native_description)).setText(item.getDescription());
            ((ImageView) view.findViewById(R.id.host_native_cover)).setImageBitmap(item.getCoverImage());
            ((TextView) view.findViewById(R.id.host_native_action)).setText(item.getActionText());
            buttons.addView(view, 0);
            // The bound view is handed to the item only after it is in the column.
            item.attachLayout((ViewGroup) view);
        }
        @Override public void onFailure(int errorCode) { CALLBACKS.add("native onFailure(" + errorCode + ")"); }
        @Override public void onClick() { CALLBACKS.add("native onClick()"); }
        @Override public void onShow() { CALLBACKS.add("native onShow()"); }
    };

    private LinearLayout buttons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before any add call below, and nativeListener inserts into it too.
        buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(buttons);
        // The scroll view is the content so the long button column can scroll.
        setContentView(scroll);
        add("start", v -> AdSession.init(this));
        add("wall", v -> startActivity(new Intent(this, AdWallActivity.class).putExtra("extra_adwall_title", "Free points")));
        add("popup-wall", v -> AdSession.showAdList(this, null, "Free points", listener));
        // Same wall activity as "wall", but given the host's own layout description from
        // hostLayout as an extra.
        add("custom-wall", v -> startActivity(new Intent(this, AdWallActivity.class).putExtra("extra_adlist_layout", hostLayout())));
        add("interstitial-prepare", v -> AdSession.prepareInterstitialAd(this, "main", listener));
        add("interstitial-show", v -> AdSession.showInterstitialAd(this, "main", listener, 0));
        // Identical to interstitial-show except for 3000 as the last argument instead of 0.
        add("interstitial-show-timeout", v -> AdSession.showInterstitialAd(this, "main", listener, 3000));
        add("ad-list-dialog", v -> AdSession.showAdListDialog(this, true, listener, "Free points", "Get points", "OK"));
        add("video-load", v -> AdSession.loadVideoAd(this, "reward", videoListener));
        add("video-show", v -> AdSession.showVideoAd(this, "reward", videoListener, false));
        add("native", v -> new NativeAdItem(this, NativeAdItem.STYLE_LANDSCAPE | NativeAdItem.STYLE_ICON, nativeListener).prepareAd());
        // Lists are turned into text by titles on the worker thread, so the entry holds the count,
        // the header message and every item.
        add("list-data", v -> background("getAdItemList(1)", () -> titles(AdItemList.getAdItemList(this, 1))));
        add("list-data-plain", v -> background("getAdItemList(2)", () -> titles(AdItemList.getAdItemList(this, 2))));
        add("image-list", v -> background("getImageAdItemList", () -> titles(AdItemList.getImageAdItemList(this, 1, "zone"))));
        add("user-info", v -> AdSession.setUserInfo(this, TnkCode.FEMALE, 1990));
        add("unread-count", v -> background("fetchUnreadCount", () -> AdSession.fetchUnreadCount(this)));
        add("point-record", v -> background("fetchPointRecord", () -> AdSession.fetchPointRecord(this, 0, "A")));
        add("campaign-count", v -> background("getCampaignCount", () -> AdSession.getCampaignCount(this, "A")));
        add("pending-rewards", v -> background("countPendingRewards", () -> AdSession.countPendingRewards(this)));
        // These requests report through a ServiceCallback instead of a worker thread; each entry
        // starts with the request's name.
        add("request-point-record", v -> AdSession.requestPointRecord(this, 0, "A", callback("requestPointRecord"), true));
        add("request-campaign-count", v -> AdSession.requestCampaignCount(this, "A", callback("requestCampaignCount"), true));
        add("request-installed-rewards", v -> AdSession.requestInstalledRewards(this, callback("requestInstalledRewards"), true));
        add("request-pending-rewards", v -> AdSession.requestPendingRewards(this, callback("requestPendingRewards"), true));
    }

    /** The host's own wall: its layouts and view ids, for the library to bind into. */
    private static TnkLayout hostLayout() {
        // Points the wall at the example's own layouts and view ids, with the footer off and an
        // item height of 72.
        TnkLayout layout = new TnkLayout();
        layout.adwall.layout = R.layout.host_wall;
        layout.adwall.idTitle = R.id.host_wall_title;
        layout.adwall.idList = R.id.host_wall_list;
        layout.adwall.idClose = R.id.host_wall_close;
        layout.adwall.showFooter = false;
        layout.adwall.item.layout = R.layout.host_wall_item;
        layout.adwall.item.height = 72;
        layout.adwall.item.idIcon = R.id.host_item_icon;
        layout.adwall.item.idTitle = R.id.host_item_title;
        layout.adwall.item.idSubtitle = R.id.host_item_subtitle;
        layout.adwall.item.idTag = R.id.host_item_tag;
        return layout;
    }

    /** The library's direct calls block, so the host makes them off the UI thread. */
    private void background(String name, Callable<Object> call) {
        // A new thread per call, none reused; the result is formatted on that thread before it is
        // appended.
        new Thread(() -> {
            try {
                CALLBACKS.add(name + " = " + show(call.call()));
            } catch (Exception e) {
                CALLBACKS.add(name + " threw " + e);
            }
        }).start();
    }

    private static ServiceCallback callback(String name) {
        return new ServiceCallback() {
            @Override public void onReturn(Context context, Object result) { CALLBACKS.add(name + " onReturn " + show(result)); }
            @Override public void onError(Context context, Throwable e) { CALLBACKS.add(name + " onError " + e); }
        };
    }

    private static String titles(AdItemList items) {
        // E.g. two items give "2 ads, header H: [Quiz 100P] [Game 50P]" for amounts 100 and 50 in
        // unit "P", amount and unit written with no space between.
        StringBuilder text = new StringBuilder(items.size() + " ads, header " + items.getHeaderMessage() + ":");
        for (AdItem item : items) text.append(" [").append(item.getTitle()).append(" ").append(item.getPointAmount()).append(item.getPointUnit()).append("]");
        return text.toString();
    }

    private static String show(Object value) {
        // int and long arrays print their elements, e.g. "[1, 2]"; anything else goes through
        // String.valueOf, so null prints "null".
        if (value instanceof int[]) return Arrays.toString((int[]) value);
        if (value instanceof long[]) return Arrays.toString((long[]) value);
        return String.valueOf(value);
    }

    private void add(String job, View.OnClickListener action) {
        Button button = new Button(this);
        button.setText(job);
        // The tag equals the text, so the launcher finds each button by its job name; buttons are
        // appended in call order, below any native views inserted at index 0.
        button.setTag(job);
        button.setOnClickListener(action);
        buttons.addView(button);
    }
}
