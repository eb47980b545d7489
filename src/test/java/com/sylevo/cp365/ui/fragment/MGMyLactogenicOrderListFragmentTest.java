/*
 * Tests the order list tab: the signed-out prompt that leads to login, the first page of ten
 * orders and their row texts, and the empty state that leads to the make-order page. It also
 * covers opening a row, paging by scroll with a retry after a failed page, and pull to refresh.
 * open sets the controller and page fields that every helper reads, so each test calls it first.
 * restartServer replaces the inherited server with a new one and points the app's server_url at
 * it.
 */
package com.sylevo.cp365.ui.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylevo.cp365.AppTestBase;
import com.sylevo.cp365.CaiboApp;
import com.sylevo.cp365.R;
import com.sylevo.cp365.caibodata.Account;
import com.sylevo.cp365.ui.activity.LoginActivity;
import com.sylevo.cp365.ui.activity.MGLactogenicOrderDetailActivity;
import com.sylevo.cp365.ui.activity.MainActivity;
import com.sylevo.cp365.util.CaiboSetting;
import com.sylevo.cp365.viewModel.MGMyOrderListViewModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MGMyLactogenicOrderListFragmentTest extends AppTestBase {
    ActivityController<MainActivity> controller;
    MGMyLactogenicOrderListFragment page;

    /**
     * A null userId leaves no account set and skips the wait, since no load would end it.
     */
    void open(String userId) {
        if (userId != null) {
            Account account = new Account();
            account.userId = userId;
            CaiboApp.getInstance().setCurrentAccount(account);
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.tab_orders).performClick();
        page = (MGMyLactogenicOrderListFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.main_content);
        if (userId != null) {
            // Waits for either outcome of the first load: rows, or the empty view.
            waitUntil(() -> rows() > 0 || page.vNoOrder.getVisibility() == View.VISIBLE);
        }
    }

    /**
     * Counts adapter items, not laid-out views.
     */
    int rows() {
        return page.rcOrderList.getAdapter().getItemCount();
    }

    /**
     * Joins the four texts, each followed by "|". A row that is not laid out has no view holder,
     * so callers scroll it into view first.
     */
    String row(int i) {
        View v = page.rcOrderList.findViewHolderForAdapterPosition(i).itemView;
        String s = "";
        for (int id : new int[]{R.id.service_name, R.id.order_detail_status, R.id.price_tv, R.id.service_tv_time}) {
            s += ((TextView) v.findViewById(id)).getText() + "|";
        }
        return s;
    }

    /**
     * The one-pixel step back lets a repeated call scroll again when the list is already at the
     * bottom, so each call reaches the end of the list.
     */
    void scroll() {
        page.rcOrderList.scrollBy(0, -1);
        page.rcOrderList.scrollBy(0, 10000);
    }

    void pull() {
        // what the widget does when a pull ends past its distance
        page.slRefresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(page.slRefresh, "mListener")).onRefresh();
        waitUntil(() -> !page.slRefresh.isRefreshing());
    }

    void restartServer() throws Exception {
        server = StubServer.start(0);
        CaiboSetting.putString(CaiboApp.getInstance(), "server_url", "http://localhost:" + server.port() + "/");
    }

    @Test
    public void signedOutOffersLoginThenListsTheAccountsOrders() {
        open(null);
        assertEquals(View.VISIBLE, page.vNoOrder.getVisibility());
        assertEquals("去登录", page.btMakeOrder.getText().toString());
        page.btMakeOrder.performClick();
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // Pausing the main activity while login runs; resuming it is what loads the signed-in
        // list.
        controller.pause();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        ((TextView) form.getChildAt(0)).setText("10001");
        form.getChildAt(1).performClick();
        waitUntil(login::isFinishing);
        // an answer to a fetch made while signed out would have arrived by now
        assertEquals("去登录", page.btMakeOrder.getText().toString());
        assertEquals(0, rows());
        controller.resume();
        // After resume, the first page of ten orders arrives.
        waitUntil(() -> rows() == 10);
        assertEquals(View.GONE, page.vNoOrder.getVisibility());
    }

    @Test
    public void signedInListsTheFirstPageWithRowTexts() {
        open("10001");
        assertEquals(10, rows());
        assertEquals(View.GONE, page.vNoOrder.getVisibility());
        // Row 0 is a single visit with a start and end time; row 2 is three visits, shown as
        // 804/3次 and a date range.
        assertEquals("开奶|待支付|实付金额:298|服务时间:2024-06-16 09:00 ~  10:30|", row(0));
        assertEquals("催乳|待抢约|实付金额:804/3次|服务时间:2024-06-15 ~ 2024-06-17|", row(2));
    }

    @Test
    public void noOrdersOffersTheMakeOrderPage() {
        // User 10003 has no orders, so the button offers the make-order page.
        open("10003");
        assertEquals(0, rows());
        assertEquals("立即预约", page.btMakeOrder.getText().toString());
        page.btMakeOrder.performClick();
        assertTrue(page.isHidden());
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof MGCowMotherServiceFragment);
    }

    @Test
    public void aRowOpensItsOrder() {
        open("10001");
        page.rcOrderList.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MGLactogenicOrderDetailActivity.class.getName(), intent.getComponent().getClassName());
        // Position 2 holds order 2012, since the list runs from the highest order id down.
        assertEquals("2012", intent.getStringExtra("orderid"));
    }

    @Test
    public void scrollingLoadsTheNextPageOnceAndRetriesAFailedOne() throws Exception {
        open("10001");
        // With the server stopped, the page-2 request fails with a toast, loadingMore clears, and
        // the ten rows stay.
        server.stop();
        scroll();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        waitUntil(() -> !page.loadingMore);
        assertEquals(10, rows());
        restartServer();
        scroll();
        // Two scrolls in a row check that a load already under way does not start a second request
        // for the same page; ten plus four gives fourteen rows.
        scroll();
        waitUntil(() -> rows() >= 14 && !page.loadingMore);
        // a second request for page 2 would have been answered by now
        Thread.sleep(300);
        waitUntil(() -> true);
        List<String> texts = new ArrayList<>();
        for (MGMyOrderListViewModel.OrderListItem item : page.orderListViewModel.getOrderItems()) {
            texts.add(item.orderId + item.statusText);
        }
        // Order ids run from 2014 down to 2001, and each item carries its own status text.
        assertEquals("[2014待支付, 2013已报价, 2012待抢约, 2011待抢约, 2010待服务, 2009待服务, 2008待服务, 2007待服务, "
                + "2006已服务, 2005已服务, 2004已服务, 2003已取消, 2002已过期, 2001后台已取消]", texts.toString());
        // Item 7 is a recurring order, shown as a daily time span.
        assertEquals("每天上午 9:00-10:00", page.orderListViewModel.getOrderItems().get(7).serviceTime);
        scroll();
        assertEquals("产后护理|后台已取消|实付金额:200|服务时间:2024-06-02 09:00 ~  10:00|", row(13));
    }

    @Test
    public void pullToRefreshReloadsAndAFailedRefreshKeepsTheRows() {
        open("10001");
        scroll();
        waitUntil(() -> rows() == 14);
        // A refresh reloads only the first page, so fourteen rows drop back to ten, and a
        // successful one shows no toast.
        pull();
        assertEquals(10, rows());
        assertNull(ShadowToast.getTextOfLatestToast());
        server.stop();
        // A failed refresh shows the error toast and keeps the ten rows it had.
        pull();
        assertEquals("网络请求失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(10, rows());
    }
}
