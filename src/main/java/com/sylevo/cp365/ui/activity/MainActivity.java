/*
 * Hosts four pages in one container and switches them from the bottom bar: each tab's click
 * handler calls showPage, which hides the current page and shows or adds the chosen one. The home
 * page's banner callback jumps to the service page. On creation it starts CheckLatestIntentService
 * and shows an alert if the launching intent came from a notification. While resumed, it listens
 * on EventBus for push alerts and shows them the same way.
 */
package com.sylevo.cp365.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.sylevo.cp365.R;
import com.sylevo.cp365.service.CheckLatestIntentService;
import com.sylevo.cp365.service.apn.ShowAlertEvnet;
import com.sylevo.cp365.ui.fragment.InquiryFragment;
import com.sylevo.cp365.ui.fragment.LactogenicHomeFirstPageFragment;
import com.sylevo.cp365.ui.fragment.MGCowMotherServiceFragment;
import com.sylevo.cp365.ui.fragment.MGMyLactogenicOrderListFragment;

import de.greenrobot.event.EventBus;

/**
 * The launcher: the home page, the service list, my orders and the inquiry list, one at a time,
 * switched by the bottom bar.
 */
public class MainActivity extends BaseActivity implements LactogenicHomeFirstPageFragment.OnBannarSelectListener {
    final Fragment homePage = new LactogenicHomeFirstPageFragment();
    final Fragment servicePage = new MGCowMotherServiceFragment();
    final Fragment orderPage = new MGMyLactogenicOrderListFragment();
    final Fragment inquiryPage = new InquiryFragment();
    /**
     * The page shown now, which is null until the first showPage.
     */
    Fragment currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bindTab(R.id.tab_home, homePage);
        bindTab(R.id.tab_service, servicePage);
        bindTab(R.id.tab_orders, orderPage);
        bindTab(R.id.tab_inquiry, inquiryPage);
        showPage(homePage);
        startService(new Intent(this, CheckLatestIntentService.class));
        showAlert(getIntent());
    }

    private void bindTab(int tabId, final Fragment page) {
        findViewById(tabId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(page);
            }
        });
    }

    /**
     * A page is added the first time it is shown and only hidden afterwards, so it keeps its state.
     */
    void showPage(Fragment page) {
        // A tap on the current tab does nothing, so no empty transaction is committed.
        if (page == currentPage) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentPage != null) {
            transaction.hide(currentPage);
        }
        if (page.isAdded()) {
            transaction.show(page);
        } else {
            transaction.add(R.id.main_content, page);
        }
        // commitNow applies the change at once, so isAdded is already true the next time this page
        // is chosen. The page is then shown rather than added a second time.
        transaction.commitNow();
        currentPage = page;
    }

    public void showMakeOrderPage() {
        showPage(servicePage);
    }

    @Override
    public void onBannarSelected() {
        showMakeOrderPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only between onResume and onPause, so alerts posted while this screen is not
        // in front are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    /**
     * A push message that arrives while this screen is shown.
     */
    public void onEventMainThread(ShowAlertEvnet event) {
        showAlert(event.getIntent());
    }

    private void showAlert(Intent intent) {
        // Only intents marked with formNotification raise a dialog. A normal launch has no such
        // extra and shows nothing.
        if (intent.getBooleanExtra("formNotification", false)) {
            new AlertDialog.Builder(this).setTitle(intent.getStringExtra("title"))
                    .setMessage(intent.getStringExtra("message"))
                    .setPositiveButton(R.string.common_confirm, null).show();
        }
    }
}
