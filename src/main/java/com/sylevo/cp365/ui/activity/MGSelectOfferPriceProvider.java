/*
 * Lets the user pick one provider's offer for an existing order within a time limit, then go on to
 * payment. onCreate reads the order id, role type and limit from the intent. It starts a countdown
 * that closes the screen when it runs out, and loads the offers from mAppClient into offerList,
 * which MGOfferPriceListAdapter shares. The adapter's callback stores the chosen id in selectedId.
 * doGotoPay sends that id, offerId and the order id to the server before opening
 * MGPayToApliActivity. roleType, "003" by default, picks the wording of the title and prompts.
 */
package com.sylevo.cp365.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylevo.cp365.CaiboApp;
import com.sylevo.cp365.R;
import com.sylevo.cp365.adapter.MGOfferPriceListAdapter;
import com.sylevo.cp365.caibodata.MGBaseDataEntity;
import com.sylevo.cp365.caibodata.MyAddressBean;
import com.sylevo.cp365.caibodata.OfferPriceList;
import com.sylevo.cp365.caibodata.OrderInfoData;
import com.sylevo.cp365.customview.FullyLinearLayoutManager;
import com.sylevo.cp365.network.CpGenericSubscriber;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MGSelectOfferPriceProvider extends BaseActivity {
    /**
     * Shows only minutes and seconds, so hours are dropped. Where the default zone's offset is
     * whole hours, 3723 seconds left reads as 02:03.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");

    @Bind(R.id.matchdoctor_nearby_recyclerview)
    RecyclerView nearbyRecyclerView;
    @Bind(R.id.matchdoctor_collect_recyclerview)
    RecyclerView collectRecyclerView;
    @Bind(R.id.tv_timeup)
    TextView tvTimeup;

    @Bind(R.id.commit_order_btn)
    Button commit_order_btn;
    @Bind(R.id.collectdoctor_tv)
    TextView tv_collectdoctor;
    @Bind(R.id.nearbydoctor_tv)
    TextView tv_nearbydoctor;

    @Bind(R.id.line_one)
    View lineview_one;
    @Bind(R.id.line_two)
    View lineview_two;


    CountDownTimer countDownTimer;
    MGOfferPriceListAdapter offerAdapter;
    /**
     * Owned by this activity and handed to the adapter, which draws its rows from it. Rows are
     * appended here, then the adapter is notified.
     */
    ArrayList<OfferPriceList.RetListEntity> offerList = new ArrayList<OfferPriceList.RetListEntity>();
    String userId = CaiboApp.getInstance().getCurrentAccount().userId;
    /**
     * selectedId is set by the adapter callback and offerId by the list response. Both must be
     * non-empty before doGotoPay contacts the server.
     */
    String selectedId = "";
    boolean priceSelected = false;
    int selectedIndex = 0;
    String selectedTimeId = "0";
    boolean collectChecked = false;
    boolean nearbyChecked = false;
    String orderId ="" ;
    String selectedOfferPrice = "0";
    String doctorId = "";
    String doctorName = "";
    String serviceCode = "";
    String servicePrice = "";
    String serviceName = "";
    String serviceDesc = "";
    String startTime = "";
    String endTime = "";
    String address = "";
    String phone = "";
    String remark = "";
    String hospital = "";
    String department = "";
    String offerId = "";
    /**
     * Replaced by the "mroletype" extra when present. "003", "004" and any other value each pick
     * their own title and prompt.
     */
    String roleType = "003";


    /**
     * Minutes, read from the int extra "time"; 0 when that extra is absent.
     */
    long timeLimit = 0;
    int pageIndex = 0;

    OrderInfoData orderInfo = new OrderInfoData();
    int pageCount = 0;

    /**
     * Tapping the countdown text just closes the screen.
     */
    @OnClick(R.id.tv_timeup)
    void waitForMore()
    {
        finish();
    }

    @OnClick(R.id.commit_order_btn)
    void doGotoPay()
    {

       // If either id is still empty, because no list response has arrived or no row was picked,
       // only a role-specific prompt is shown.
       if(TextUtils.isEmpty(offerId)||TextUtils.isEmpty(selectedId)){
           if(roleType.equals("003")){
               showToast("请选择"+getPeizhen());
           }else if(roleType.equals("004")){
               showToast("请选择护工");
           }else{
               showToast("请选择月嫂");
           }

       }else{

        // Sends the order id, the current user id, offerId and the chosen id. Only retcode "0000"
        // opens the payment screen; any other code shows its retdesc. The second subscriber, built
        // with this activity, also shows the response's retdesc.
        bindObservable(mAppClient.selectOfferPrice(orderId, CaiboApp.getInstance().getCurrentAccount().userId, offerId, selectedId), new CpGenericSubscriber<MGBaseDataEntity>() {
            @Override
            public void onNext(MGBaseDataEntity data) {


                if(data.getRetcode().equals("0000")){
                    // 跳转的支付界面
                    Intent serviceIntent = new Intent(MGSelectOfferPriceProvider.this,MGPayToApliActivity.class);
                    serviceIntent.putExtra("serviceName",serviceName);
                    serviceIntent.putExtra("servicePrice",servicePrice);
                    serviceIntent.putExtra("playTime",startTime+" "+endTime);
                    serviceIntent.putExtra("startTime",startTime);
                    serviceIntent.putExtra("endTime",endTime);
                    serviceIntent.putExtra("address",address);
                    serviceIntent.putExtra("phone",phone);
                    serviceIntent.putExtra("remark",remark);
                    serviceIntent.putExtra("orderId",orderId);
                    serviceIntent.putExtra("roleCode", roleType);
                    serviceIntent.putExtra("serviceCode",serviceCode);
                    serviceIntent.putExtra("mysteriousCode","");
                    serviceIntent.putExtra("mysteriousName","");
                    serviceIntent.putExtra("mysteriousDesc","");
                    serviceIntent.putExtra("isFromServiceCommit",false);
                    serviceIntent.putExtra("offPriceHos","");
                    // The current account is turned into JSON with MyAddressBean's serializer and
                    // passed as "locationJson".
                    serviceIntent.putExtra("locationJson",MyAddressBean.buildJsonSerializer().toJson(CaiboApp.getInstance().getCurrentAccount()));
                    startActivity(serviceIntent);
                }else{
                    showToast(data.getRetdesc());
                }
            }
        }, new CpGenericSubscriber<MGBaseDataEntity>(this){

            @Override
            public void onNext(MGBaseDataEntity data) {
                showToast(data.getRetdesc());
            }
        });
       }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offert_price_list);
        ButterKnife.bind(this);

        // Read with getIntExtra, so the sender must put the limit as an int.
        timeLimit = getIntent().getIntExtra("time",0);
        orderId = getIntent().getStringExtra("orderId");
        if(getIntent().hasExtra("mroletype")){
            roleType = getIntent().getStringExtra("mroletype");
        }
        if(getIntent().hasExtra("serviceCode")){
            serviceCode = getIntent().getStringExtra("serviceCode");
        }


        if(roleType.equals("003")){
            getSupportActionBar().setTitle("选择"+getPeizhen());
        }else if(roleType.equals("004")){
            getSupportActionBar().setTitle("选择护工");
        }else{
            getSupportActionBar().setTitle("选择月嫂");
        }

        // Example: with no "time" extra the timer gets 0 ms, so it finishes at once, shows the
        // cancel message and closes the screen.
        int second = (int) timeLimit;
        tvTimeup.setVisibility(View.VISIBLE);
        // The product is computed in int. Example: time 15 gives 60*15*1000 = 900000 ms, ticking
        // once a second.
        countDownTimer = new CountDownTimer(60*second * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Whole seconds left are turned back into milliseconds for timeFormat. With 754000
                // ms left this gives 754, which reads 12:34.
                int second = (int) (millisUntilFinished / 1000);
                tvTimeup.setText("追加15分钟 " + timeFormat.format(new Date(second * 1000)));

            }

            @Override
            public void onFinish() {
                Toast.makeText(MGSelectOfferPriceProvider.this, "对不起，本次预约已取消。", Toast.LENGTH_LONG).show();
                finish();
            }
        };
        countDownTimer.start();

           FullyLinearLayoutManager nearbyManager = new FullyLinearLayoutManager(this);
           nearbyManager.setSmoothScrollbarEnabled(true);
           FullyLinearLayoutManager collectManager = new FullyLinearLayoutManager(this);
           collectManager.setSmoothScrollbarEnabled(true);

        nearbyRecyclerView.setLayoutManager(nearbyManager);
        collectRecyclerView.setLayoutManager(collectManager);
        // The callback stores the picked id, passes it to the adapter and redraws every row, so
        // the previous choice is redrawn too.
        offerAdapter = new MGOfferPriceListAdapter(roleType,this, offerList, new MGOfferPriceListAdapter.OfferPriceCallback() {
            @Override
            public void onSelectedOffer(String offerPriceId) {
                selectedId = offerPriceId;
                offerAdapter.setSelectedId(selectedId);
                MGSelectOfferPriceProvider.this.offerAdapter.notifyDataSetChanged();
            }
        });
        nearbyRecyclerView.setAdapter(offerAdapter);
        lineview_one.setVisibility(View.GONE);
        lineview_two.setVisibility(View.GONE);

        // offerId is taken from the response even when its list is empty. Rows are appended and
        // the adapter notified only when the list has entries.
        showDialog("加载中...");
        bindObservable(mAppClient.getOfferPriceList(CaiboApp.getInstance().getCurrentAccount().userId,orderId), new CpGenericSubscriber<OfferPriceList>() {
            @Override
            public void onNext(OfferPriceList data) {
                offerId = data.getOffer_id();
                if (data.getRetList().size() > 0) {
                    for (int i = 0; i < data.getRetList().size(); i++) {
                        OfferPriceList.RetListEntity retList = data.getRetList().get(i);
                        offerList.add(retList);

                    }
                    offerAdapter.notifyDataSetChanged();
                }
            }
        }, new CpGenericSubscriber<OfferPriceList>(this) {
            @Override
            public void onNext(OfferPriceList data) {
                showToast(data.getRetdesc());
            }
        });




    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_cancel, menu);


        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer here keeps onFinish from showing its toast and calling finish after
        // the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
         // The cancel item asks for confirmation first. Only the positive button closes the
         // screen; the negative one just dismisses the dialog. The call still goes on to the
         // superclass.
         switch (item.getItemId()){
             case R.id.menu_search_cancel:
                 new AlertDialog.Builder(this).setTitle("")
                         .setMessage("确定取消预约？")
                         .setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {

                             @Override
                             public void onClick(DialogInterface dialog, int which) {
                                 finish();

                             }
                         }).setNegativeButton(R.string.common_cancle, null).show();
                 break;
         }
        return super.onOptionsItemSelected(item);
    }
}
