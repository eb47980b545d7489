/*
 * Drives MGLactogenicOrderDetailActivity through AppClient against order ids 2001 to 2014, each of
 * which puts the order in a different state. Each test signs in as 10001, opens an order and waits
 * for detailData. It then clicks views and dialogs and checks texts, visibility, started intents
 * and toasts. The c and a fields always hold the most recently opened screen, so next, choose and
 * waitStatus act on that screen. Some tests change an order directly through AppClient and then
 * pause and resume the screen to reload it.
 */
package com.sylevo.cp365.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sylevo.cp365.AppTestBase;
import com.sylevo.cp365.CaiboApp;
import com.sylevo.cp365.R;
import com.sylevo.cp365.caibodata.Account;
import com.sylevo.cp365.dialog.PaymentDialog;
import com.sylevo.cp365.dialog.ShareToWhereDialog;
import com.sylevo.cp365.network.AppClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MGLactogenicOrderDetailActivityTest extends AppTestBase {
    ActivityController<MGLactogenicOrderDetailActivity> c;
    MGLactogenicOrderDetailActivity a;

    // Signs in as 10001 and opens an order as a row of my orders does.
    MGLactogenicOrderDetailActivity open(String orderId, String... fromPayment) throws Exception {
        Account account = new Account();
        account.userId = "10001";
        CaiboApp.getInstance().setCurrentAccount(account);
        Intent i = new Intent(CaiboApp.getInstance(), MGLactogenicOrderDetailActivity.class).putExtra("orderid", orderId);
        // An optional second argument sets "fromorderpayment". With it set, both cancel and the
        // toolbar's up button end on MainActivity.
        if (fromPayment.length > 0) {
            i.putExtra("fromorderpayment", fromPayment[0]);
        }
        c = Robolectric.buildActivity(MGLactogenicOrderDetailActivity.class, i).setup();
        // The local copy keeps the lambda tied to this screen, even though later calls to open
        // overwrite a; earlier references stay usable as stale screens.
        MGLactogenicOrderDetailActivity opened = a = c.get();
        waitUntil(() -> opened.detailData != null);
        return opened;
    }

    void waitStatus(MGLactogenicOrderDetailActivity x, String status) {
        // The status text is filled asynchronously, so this polls until it equals the expected
        // value.
        waitUntil(() -> status.equals(x.orderDetailStatus.getText().toString()));
    }

    static void tap(Dialog d, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Clicks the last view whose text matches, in traversal order, when the text appears more
        // than once.
        d.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        click(found.get(found.size() - 1));
    }

    // ButterKnife takes one click until the main looper has run; a dialog tells its dismissal there.
    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks without idling the looper; callers follow with waitUntil, or rely on an immediate
     * result.
     */
    static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    Intent next() {
        // Takes the next started activity off the shadow's queue; returns null when nothing was
        // started.
        return shadowOf(a).getNextStartedActivity();
    }

    static String shown(View... views) {
        // Appends "/text" for each shown TextView and "/@" for any other shown view, skipping
        // hidden ones. For example, a shown "评价" button plus a shown image gives "/评价/@".
        String s = "";
        for (View v : views) {
            s += v.isShown() ? "/" + (v instanceof TextView ? ((TextView) v).getText() : "@") : "";
        }
        return s;
    }

    @Test
    public void loadsEveryFieldAndReloadsOnResume() throws Exception {
        open("2010");
        assertEquals("产后护理|2024-06-14 09:00 ~ 2024-06-14 10:00|幸福路8号3栋502|13900000001|伤口有些疼|200元|王芳  主管护师"
                        + "|从事临床护理8年，擅长母婴护理。|产后护理、新生儿护理|有|有|女  28岁",
                String.join("|", a.tvMakeAppointmentContent.getText(), a.tvUserDate.getText(), a.tvUserAddress.getText(),
                        a.tvUserPhone.getText(), a.tvUserRemarks.getText(), a.doctorDetailsTvPrice.getText(),
                        a.doctorDetailsTvName.getText(), a.doctorDetailsTvIntroduction.getText(), a.tv_doctor_skill.getText(),
                        a.tv_ishas_medicine.getText(), a.tv_ishas_tool.getText(), a.tvUserSexAge.getText()));
        assertEquals("待服务", a.orderDetailStatus.getText().toString());
        // The order is cancelled behind the screen's back, so only the reload on resume can show
        // the new status.
        AppClient.getInstance().cancelPaidOrder("2010").toBlocking().first();
        c.pause().resume();
        waitStatus(a, "已取消");
    }

    @Test
    public void statusViewFollowsStatusPayStateAndRole() throws Exception {
        // Each entry pairs an order id with its status text followed by the shown views, in the
        // order they are passed to shown. For example, 2005 shows nothing but order_fee_type.
        String[][] expected = {
                {"2014", "待付款/去支付/取消预约/实付金额"},
                {"2012", "待抢约/正在等待催乳师抢约... .../取消预约/实付金额"},
                {"2011", "待确认/正在等待催乳师抢约... .../取消预约/服务费"},
                {"2010", "待服务/确认已上门/取消预约/服务流程/服务费/@/@"},
                {"2009", "待服务/确认第3次服务/取消预约/服务流程/服务费/@/@"},
                {"2008", "待服务/特别提醒：为用户挂号的具体时间为2024-06-13 08:30，切记/确认已上门/取消预约/服务费"},
                {"2007", "待服务/确认第3次服务/取消预约/实付金额/@"},
                {"2006", "已服务/评价/服务流程/服务费/@/@"},
                {"2005", "已服务/服务费"},
                {"2003", "已取消/该订单已取消/实付金额"},
                {"2002", "已过期/该预约已过期/服务费"},
                {"2001", "人工取消/该订单已取消/服务费"}};
        for (String[] row : expected) {
            open(row[0]);
            assertEquals(row[0], row[1], a.orderDetailStatus.getText() + shown(a.waitTips, a.orderDetailConfirmBtn,
                    a.orderDetailComplainBtn, a.orderDetailCancleBtn, a.order_detail_liucheng_btn, a.order_fee_type, a.imgReward, a.img_dail));
            // Each screen is destroyed before the next order is opened.
            c.pause().stop().destroy();
        }
    }

    @Test
    public void confirmsTheVisitOrAServiceRound() throws Exception {
        // The stale screen keeps the old state after the second screen confirms. Its own confirm
        // is refused with a toast, and it stays open.
        MGLactogenicOrderDetailActivity stale = open("2010");
        click(open("2010").orderDetailConfirmBtn);
        confirmDialog();
        waitStatus(a, "已服务");

        click(stale.orderDetailConfirmBtn);
        confirmDialog();
        waitUntil(() -> "当前订单状态不能确认服务".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(stale.isFinishing());

        // Order 2009 confirms a service round: the screen finishes and the server lists 2 service
        // times.
        click(open("2009").orderDetailConfirmBtn);
        confirmDialog();
        waitUntil(a::isFinishing);
        assertEquals(2, AppClient.getInstance().getServiceTimes("2009").toBlocking().first().getList().size());
    }

    @Test
    public void cancelsAPlainOrderOrAPaidNurseOrder() throws Exception {
        MGLactogenicOrderDetailActivity stale = open("2014");
        // Opened with fromorderpayment, a cancel finishes the screen and starts MainActivity with
        // CLEAR_TOP.
        click(open("2014", "1").orderDetailCancleBtn);
        confirmDialog();
        waitUntil(a::isFinishing);
        Intent home = next();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        click(stale.orderDetailCancleBtn);
        confirmDialog();
        waitUntil(() -> "当前订单状态不能取消".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(stale.isFinishing());

        click(open("2009").orderDetailCancleBtn);
        // Order 2009's cancel dialog message mentions 25% before the user confirms.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().contains("25%"));
        confirmDialog();
        waitStatus(a, "已取消");
    }

    @Test
    public void evaluateOpensEvaluationWithFriendInfo() throws Exception {
        click(open("2006").orderDetailConfirmBtn);
        Intent i = next();
        assertEquals(EvaluationActivity.class.getName(), i.getComponent().getClassName());
        Bundle b = i.getBundleExtra("friendInfo");
        // Fields are joined in a fixed order so a single assertEquals checks the whole friendInfo
        // bundle.
        assertEquals("3001|2006|王芳|市第一医院|主管护师|护理部|1|002|8年|江苏", String.join("|", b.getString("userId"),
                b.getString("orderId"), b.getString("userName"), b.getString("hospitalName"), b.getString("title"),
                b.getString("departmentName"), b.getString("type"), b.getString("roleType"), b.getString("experience"),
                b.getString("nativePlace")));
    }

    @Test
    public void payOpensOrderPayment() throws Exception {
        click(open("2014").orderDetailComplainBtn);
        Intent i = next();
        assertEquals(OrderPaymentActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("2014|298|006", String.join("|", i.getStringExtra("orderId"), i.getStringExtra("payFee"), i.getStringExtra("roleType")));
    }

    /**
     * Clicks a list item by position in the latest dialog and returns what it started; item 1
     * starts nothing.
     */
    Intent choose(int item) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        return next();
    }

    @Test
    public void callsTheStaffOrCustomerService() throws Exception {
        assertTrue(open("2010").img_dail.isShown());
        click(a.img_dail);
        assertNull(choose(1));
        click(a.img_dail);
        Intent dial = choose(0);
        assertEquals(Intent.ACTION_DIAL + " tel:13800000001", dial.getAction() + " " + dial.getData());
        // The status info area offers the customer service number, and item 0 dials it.
        click(a.orderDetailStatusinfoLl);
        assertEquals("tel:4000-000-000", choose(0).getData().toString());
    }

    @Test
    public void processFlowAndServiceRecordOpenTheirPages() throws Exception {
        click(open("2010").order_detail_liucheng_btn);
        Intent i = next();
        assertEquals(MGServiceProductionActivity.class.getName(), i.getComponent().getClassName());
        assertTrue(i.getStringExtra("h5_url").startsWith("http"));
        click(a.order_Checkinfo_ll);
        i = next();
        assertEquals(NurseServiceRecordActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("1 2010", i.getStringExtra("times") + " " + i.getStringExtra("orderid"));
    }

    @Test
    public void sharesAndCountsEachBroadcastOnce() throws Exception {
        open("2010");
        c.pause().resume();
        click(a.tv_share);
        // While sharing, the phone number is hidden and the QR code block is shown; cancelling the
        // dialog restores both.
        assertFalse(a.tvUserPhone.isShown());
        assertTrue(a.share_qrcode_ll.isShown());
        // The share dialog appears after a delay, so the clock is moved 100 ms ahead before
        // reading it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ShareToWhereDialog && d.isShowing());
        tap(d, "取消");
        assertTrue(a.tvUserPhone.isShown());
        assertFalse(a.share_qrcode_ll.isShown());

        click(a.tv_share);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        tap(ShadowDialog.getLatestDialog(), "微信好友");
        assertTrue(a.tv_share.isShown());
        // The WeChat share result arrives as this broadcast; once it is received, the share button
        // is hidden.
        a.sendBroadcast(new Intent("com.sylevo.caibo.weixinshare.RECEIVER_ACTION"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.tv_share.isShown());

        // The WeChat share set "iscreatesharedialog": the next resume adds the share. The probe's
        // empty amount is refused unless the share was added before.
        c.pause().resume();
        waitUntil(() -> AppClient.getInstance().addShare("10001", "", "", "0", "0", "", "", "2010", "2010").toBlocking().first().isSuccess());
    }

    @Test
    public void rewardChecksTheAmountThenRewardsOrAsksToRecharge() throws Exception {
        // The amount is checked before anything is sent: empty input and "." ask for an amount,
        // and 4.9 is below the 5 minimum. A valid 60 is confirmed and ends in a PaymentDialog
        // whose recharge button opens RechargeActivity.
        open("2010").imgReward.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        tap(d, "确定");
        assertEquals("请输入打赏金额", ShadowToast.getTextOfLatestToast());
        a.rewardDialog.amountInput.setText("4.9");
        tap(d, "确定");
        assertEquals("打赏金额不能小于5元", ShadowToast.getTextOfLatestToast());
        a.rewardDialog.amountInput.setText(".");
        tap(d, "确定");
        assertEquals("请输入打赏金额", ShadowToast.getTextOfLatestToast());
        a.rewardDialog.amountInput.setText("60");
        tap(d, "确定");
        confirmDialog();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PaymentDialog);
        tap(ShadowDialog.getLatestDialog(), "充值");
        assertEquals(RechargeActivity.class.getName(), next().getComponent().getClassName());

        // After the arrival is confirmed on the server, a reward of 50 goes through and the status
        // shows as served.
        AppClient.getInstance().confirmArrival("2010").toBlocking().first();
        a.imgReward.performClick();
        a.rewardDialog.amountInput.setText("50");
        tap(ShadowDialog.getLatestDialog(), "确定");
        confirmDialog();
        waitStatus(a, "已服务");

        // A refusal other than the balance shows the server's message.
        open("2009");
        AppClient.getInstance().cancelPaidOrder("2009").toBlocking().first();
        a.imgReward.performClick();
        a.rewardDialog.amountInput.setText("10");
        tap(ShadowDialog.getLatestDialog(), "确定");
        confirmDialog();
        waitUntil(() -> "该订单不能打赏".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof PaymentDialog);
    }

    @Test
    public void playsVoicesShowsNoDataOnceAndOpensPictures() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        // Every clip reports a 500 ms duration and a 100 ms preparation delay, and each created
        // player is collected in order.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 100));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        open("2010");
        assertEquals(2, a.ll_voicecontent.getChildCount());
        View voice3 = a.ll_voicecontent.getChildAt(1);
        assertEquals("语音3", ((TextView) voice3.findViewById(R.id.voice_left_tv)).getText().toString());
        // The clicked row is the second voice, and its source is the third '#'-separated part of
        // the voice URL.
        voice3.findViewById(R.id.voice_length_tv).performClick();
        // The clip is prepared off the click and plays once it is ready.
        assertFalse(players.get(0).isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(players.get(0).isPlaying());
        assertEquals(DataSource.toDataSource(a.detailData.getVoiceUrl().split("#")[2]), shadowOf(players.get(0)).getDataSource());

        assertEquals("/@/@", shown(a.img_one_fl, a.img_two_fl, a.img_three_fl, a.img_four_fl));
        a.img_two_fl.performClick();
        Intent view = next();
        assertEquals(a.detailData.getImageNameRes().get(1) + " image/*", view.getData() + " " + view.getType());

        open("2014");
        // Clearing detailData makes the following waitUntil wait for the reload on resume. Order
        // 2014 has a single voice row.
        a.detailData = null;
        c.pause().resume();
        waitUntil(() -> a.detailData != null);
        assertEquals(1, a.ll_voicecontent.getChildCount());
    }

    @Test
    public void pullToRefreshReloadsAndBackLeavesAsBackToHomeSays() throws Exception {
        open("2014");
        AppClient.getInstance().cancelOrder("10001", "2014").toBlocking().first();
        // The listener is private, so reflection fetches it to fire onRefresh as a real pull
        // would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        a.swiperefreshlayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(a.swiperefreshlayout)).onRefresh();
        waitStatus(a, "已取消");
        waitUntil(() -> !a.swiperefreshlayout.isRefreshing());
        // Without fromorderpayment, back only finishes the screen and starts nothing.
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertNull(next());

        Toolbar toolbar = open("2014", "1").getactionBarToolbar();
        // The toolbar's ImageButton child is its navigation button. With fromorderpayment set,
        // clicking it finishes the screen and opens MainActivity.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(a.isFinishing());
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }
}
