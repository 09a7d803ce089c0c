package com.unionpay.mobile.android;

import static com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayPluginsTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.unionpay.UPPayAssistEx;
import com.unionpay.mobile.android.model.CardEntry;
import com.unionpay.mobile.android.model.CardListItem;
import com.unionpay.mobile.android.model.TransactionData;
import com.unionpay.mobile.android.nocard.views.listview.CardListView;
import com.unionpay.mobile.android.resource.DrawableCache;
import com.unionpay.mobile.android.upviews.PayViewController;
import com.unionpay.uppay.PayActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class UnionPayPluginTest {

    /** The activity that starts the UnionPay plug-in, as the pay host does. */
    public static class Caller extends Activity {
        int requestCode = -1;
        Intent data;

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.data = data;
        }
    }

    @After
    public void unpaid() {
        PayActivity.setPaid(false);
    }

    @Test
    public void payWithAChosenCardIsUnpaidUnlessSetPaid() {
        assertEquals("fail", roundTrip(false));
        PayActivity.setPaid(true);
        assertEquals("success", roundTrip(false));
    }

    @Test
    public void backInThePayScreenCancels() {
        assertEquals("cancel", roundTrip(true));
    }

    private String roundTrip(boolean back) {
        Caller caller = Robolectric.buildActivity(Caller.class).setup().get();
        UPPayAssistEx.startPayByJAR(caller, PayActivity.class, null, null, "TN0001", "00");
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        ActivityController<PayActivity> controller = Robolectric.buildActivity(PayActivity.class, started.intent).setup();
        PayActivity pay = controller.get();
        View root = pay.findViewById(android.R.id.content);
        if (back) {
            pay.onBackPressed();
        } else {
            CardListView list = find(root, CardListView.class);
            assertEquals(2, list.getChildCount());
            Button payButton = find(root, Button.class);
            payButton.performClick();
            assertFalse("no card chosen yet", pay.isFinishing());
            list.getChildAt(1).performClick();
            assertTrue(list.getChildAt(1).isSelected());
            assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
            payButton.performClick();
        }
        assertTrue(pay.isFinishing());
        shadowOf(caller).receiveResult(started.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        controller.destroy();
        assertEquals(10, caller.requestCode);
        return caller.data.getStringExtra("pay_result");
    }

    @Test
    public void timeLimitEndsThePayScreenOnce() throws InterruptedException {
        TransactionData data = new TransactionData();
        data.transNumber = "TN0002";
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
        shadowOf(Looper.getMainLooper()).idle();
        screen.onConfirm(data.cardList.get(0));
        screen.stop();
        assertEquals(List.of("timeout"), events);
    }

    @Test
    public void drawableCacheReadsKnownIdsFromDataBinAndNoneForUnknownOnes() {
        DrawableCache cache = DrawableCache.getInstance(RuntimeEnvironment.getApplication());
        Drawable close = cache.getDrawable(1000);
        assertTrue(close instanceof BitmapDrawable);
        assertEquals(32, close.getIntrinsicWidth());
        assertNull(cache.getDrawable(9999));
        cache.clear3();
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
        list.setIcons(Collections.singletonList(new ColorDrawable(0xffff0000)));
        list.refresh();
        assertEquals(3, list.getChildCount());
        list.getChildAt(1).performClick();
        find(list.getChildAt(2), ImageView.class).performClick();
        assertEquals(List.of("click 1", "remove 2"), events);
        float[] first = radii(list, 0), middle = radii(list, 1), last = radii(list, 2);
        assertTrue(first[0] > 0 && first[4] == 0);
        assertTrue(middle[0] == 0 && middle[4] == 0);
        assertTrue(last[0] == 0 && last[4] > 0);
        cards.subList(1, 3).clear();
        list.refresh();
        assertEquals(1, list.getChildCount());
        float[] only = radii(list, 0);
        assertTrue(only[0] > 0 && only[4] > 0);
    }

    /** The corner radii of a row's normal background. */
    private static float[] radii(CardListView list, int row) {
        return ((GradientDrawable) list.getChildAt(row).getBackground().getCurrent()).getCornerRadii();
    }
}
