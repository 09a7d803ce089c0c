/*
 * Tests three pieces of the pay plugin's UI under Robolectric: the pay screen's time limit, the
 * drawable cache and the card list view. Each test builds its object on the application context
 * and drives it with real sleeps, main-looper idling or clicks. Listener callbacks are recorded as
 * strings in a list, and the whole list is compared at the end, so an extra or missing callback
 * fails the test.
 */
package com.unionpay.mobile.android;

import static com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayPluginsTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.unionpay.mobile.android.model.CardEntry;
import com.unionpay.mobile.android.model.CardListItem;
import com.unionpay.mobile.android.model.TransactionData;
import com.unionpay.mobile.android.nocard.views.listview.CardListView;
import com.unionpay.mobile.android.resource.DrawableCache;
import com.unionpay.mobile.android.upviews.PayViewController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UnionPayPluginTest {

    @Test
    public void timeLimitEndsThePayScreenOnce() throws InterruptedException {
        TransactionData data = new TransactionData();
        data.transNumber = "TN0002";
        // A limit of 1 combined with the 1500 ms sleep below lets the timer expire before the
        // looper is idled.
        data.timeout = 1;
        data.cardList.add(new CardEntry("Bank", "Debit", "6200000000001111", ' '));
        List<String> events = new ArrayList<>();
        PayViewController screen = new PayViewController(RuntimeEnvironment.getApplication(), data,
                new PayViewController.PayListener() {
                    @Override
                    public void onPay(CardListItem card) {
                        events.add("pay");
                    }

                    @Override
                    public void onTimeout() {
                        events.add("timeout");
                    }
                });
        screen.createView();
        Thread.sleep(1500);
        // Robolectric's main looper runs posted tasks only when idled, so the timeout callback is
        // delivered here, after the real-time sleep.
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming a card after the timeout, and then stopping, must add neither "pay" nor a
        // second "timeout".
        screen.onConfirm(data.cardList.get(0));
        screen.stop();
        assertEquals(List.of("timeout"), events);
    }

    @Test
    public void drawableCacheReadsKnownIdsFromDataBinAndNoneForUnknownOnes() {
        // The cache comes from getInstance, so clear() at the end empties it before any later test
        // that fetches the same instance.
        DrawableCache cache = DrawableCache.getInstance(RuntimeEnvironment.getApplication());
        // Id 1000 is one the cache can read, and it must decode to a bitmap 32 px wide.
        Drawable close = cache.getDrawable(1000);
        assertTrue(close instanceof BitmapDrawable);
        assertEquals(32, close.getIntrinsicWidth());
        // An id the cache cannot read gives null rather than an exception.
        assertNull(cache.getDrawable(9999));
        cache.clear();
    }

    @Test
    public void cardListRowsIconsBackgroundsAndRefresh() {
        Context context = RuntimeEnvironment.getApplication();
        List<CardListItem> cards = new ArrayList<>();
        for (String number : new String[] { "6200000000001111", "6200000000002222", "6200000000003333" }) {
            cards.add(new CardEntry("Bank", "Debit", number, ' '));
        }
        List<String> events = new ArrayList<>();
        CardListView list = new CardListView(context, cards, new CardListView.ItemActionListener() {
            @Override
            public void onItemClick(int position) {
                events.add("click " + position);
            }

            @Override
            public void onItemRemove(int position) {
                events.add("remove " + position);
            }
        });
        // One icon is given for three cards; the row count below checks that every card still gets
        // a row.
        list.setIcons(Collections.singletonList(new ColorDrawable(0xffff0000)));
        list.refresh();
        assertEquals(3, list.getChildCount());
        // Clicking the whole row reports onItemClick, while clicking the ImageView inside row 2
        // reports onItemRemove for that row.
        list.getChildAt(1).performClick();
        find(list.getChildAt(2), ImageView.class).performClick();
        assertEquals(List.of("click 1", "remove 2"), events);
        // getCornerRadii returns 8 values as x/y pairs starting at top-left and going clockwise,
        // so index 0 is the top-left corner and index 4 is the bottom-right corner. The first row
        // is rounded only at the top, middle rows are square, and the last row is rounded only at
        // the bottom.
        float[] first = radii(list, 0), middle = radii(list, 1), last = radii(list, 2);
        assertTrue(first[0] > 0 && first[4] == 0);
        assertTrue(middle[0] == 0 && middle[4] == 0);
        assertTrue(last[0] == 0 && last[4] > 0);
        // This removes cards 1 and 2 from the same list the view was built on, so refresh() sees
        // just one card.
        cards.subList(1, 3).clear();
        list.refresh();
        assertEquals(1, list.getChildCount());
        float[] only = radii(list, 0);
        // A lone row is both first and last, so both its top and its bottom are rounded.
        assertTrue(only[0] > 0 && only[4] > 0);
    }

    /** The corner radii of a row's normal background. */
    private static float[] radii(CardListView list, int row) {
        // getCurrent() picks the layer for the row's present state, which is the normal state
        // here; the cast requires that layer to be a GradientDrawable.
        return ((GradientDrawable) list.getChildAt(row).getBackground().getCurrent()).getCornerRadii();
    }
}
