/*
 * Shows the details of one service booking and lets the user act on it. loadAppointmentDetail
 * fetches the order through mAppClient, copies the reply into fields and views, and then calls
 * updateStatusView, which picks status text, button labels and section visibility from
 * orderStatus, payStatus and roleType. The click handlers read those same fields, and the confirm
 * button's current label, to choose which request to send: confirm arrival, cancel, finish a
 * service round, pay, evaluate or rebook. A successful action either reloads the details or leaves
 * the screen. onResume starts the load, the pull-to-refresh listener and the share receivers, and
 * onStop and onDestroy release the media player and the receivers.
 */
package com.sylevo.cp365.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.tauth.Tencent;
import com.sylevo.cp365.CaiboApp;
import com.sylevo.cp365.R;
import com.sylevo.cp365.caibodata.BaseData;
import com.sylevo.cp365.caibodata.MakeAppointmentDetailData;
import com.sylevo.cp365.callback.BaseUiListener;
import com.sylevo.cp365.callback.IRespCallBack;
import com.sylevo.cp365.customview.CircleImageView;
import com.sylevo.cp365.dialog.PaymentDialog;
import com.sylevo.cp365.dialog.RewardConfirmDialog;
import com.sylevo.cp365.dialog.ShareToWhereDialog;
import com.sylevo.cp365.network.ErrorAction;
import com.sylevo.cp365.util.CaiboSetting;
import com.sylevo.cp365.util.GlideUtil;
import com.sylevo.cp365.util.StringUtil;
import com.sylevo.cp365.util.Util;

import java.io.IOException;
import java.util.List;

import rx.functions.Action1;

/**
 * 催乳师预约订单详情
 */
public class MGLactogenicOrderDetailActivity extends BaseActivity {
    static int requestCode = 102;
    static final int RESULT_REWARD = 103;
    @Bind(R.id.insert_pic_one)
    ImageView img_one;
    @Bind(R.id.insert_pic_fram_one)
    FrameLayout img_one_fl;
    @Bind(R.id.insert_pic_two)
    ImageView img_two;
    @Bind(R.id.insert_pic_fram_two)
    FrameLayout img_two_fl;
    @Bind(R.id.insert_pic_three)
    ImageView img_three;
    @Bind(R.id.insert_pic_fram_three)
    FrameLayout img_three_fl;
    @Bind(R.id.insert_pic_four)
    ImageView img_four;
    @Bind(R.id.insert_pic_fram_four)
    FrameLayout img_four_fl;
    @Bind(R.id.img_dail)
    ImageView img_dail;
    @Bind(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @Bind(R.id.employed_doctor_rl_picture_content)
    LinearLayout employedDoctorRlPictureContent;
    @Bind(R.id.iv_user_head)
    CircleImageView ivUserHead;
    /**
     * Filled from the doctor fields of each load. These values are only used as extras for
     * EvaluationActivity.
     */
    String userName;
    String hospitalName, departmentName, title;
    @Bind(R.id.tv_user_date)
    TextView tvUserDate;
    @Bind(R.id.tv_user_time)
    TextView tvUserTime;
    @Bind(R.id.tv_user_pzidcard)
    TextView tvPzIdcard;
    @Bind(R.id.tv_user_pzhospital)
    TextView tvPzHospital;
    @Bind(R.id.tv_user_pzdepartment)
    TextView tvPzDepartment;
    @Bind(R.id.tv_user_pzdoctorname)
    TextView tvPzDoctorName;
    @Bind(R.id.tv_user_remarks)
    TextView tvUserRemarks;
    @Bind(R.id.tv_user_name)
    TextView tvUserName;
    @Bind(R.id.tv_user_sex_age)
    TextView tvUserSexAge;
    @Bind(R.id.tv_user_phone)
    TextView tvUserPhone;
    @Bind(R.id.tv_user_address)
    TextView tvUserAddress;
    @Bind(R.id.tv_user_orderforwho)
    TextView tvUserOrderforwho;
    @Bind(R.id.tv_patient_name)
    TextView tvPatientName;
    @Bind(R.id.tv_create_time)
    TextView tvCreateTime;
    @Bind(R.id.tv_order_tip)
    TextView tvOrderTip;
    @Bind(R.id.tv_order_id)
    TextView tvOrderId;
    @Bind(R.id.tv_make_appointment_content)
    TextView tvMakeAppointmentContent;
    @Bind(R.id.toolbar_actionbar)
    Toolbar sharetoolbar;
    @Bind(R.id.order_door_fee)
    TextView orderDoorFee;
    @Bind(R.id.desc_tv)
    TextView descTv;
    @Bind(R.id.tv_order_insurance1)
    TextView tvOrderInsurance1;
    @Bind(R.id.tv_order_insurance2)
    TextView tvOrderInsurance2;
    @Bind(R.id.reward)
    ImageView imgReward;
    @Bind(R.id.voice_content_ll)
    LinearLayout ll_voicecontent;
    @Bind(R.id.order_disease_explain_ll)
    LinearLayout order_DiseaseExplain_ll;
    @Bind(R.id.order_Checkinformation_ll)
    LinearLayout order_Checkinfo_ll;
    @Bind(R.id.order_detail_rl)
    RelativeLayout rl_order_detail;
    @Bind(R.id.service_number_rl)
    RelativeLayout rl_service_number;
    @Bind(R.id.tv_share)
    LinearLayout tv_share;
    @Bind(R.id.order_picc_dialog_ll)
    LinearLayout ll_order_picc;
    @Bind(R.id.order_toubao_iv)
    ImageView iv_order_toubao;
    @Bind(R.id.doctor_details_img_head)
    CircleImageView doctorDetailsImgHead;
    @Bind(R.id.doctor_details_ll_left)
    LinearLayout doctorDetailsLlLeft;
    @Bind(R.id.doctor_details_tv_name)
    TextView doctorDetailsTvName;
    @Bind(R.id.doctor_details_tv_introduction)
    TextView doctorDetailsTvIntroduction;
    @Bind(R.id.doctor_details_ll_middle_top)
    LinearLayout doctorDetailsLlMiddleTop;
    @Bind(R.id.doctor_details_tv_price)
    TextView doctorDetailsTvPrice;
    @Bind(R.id.doctor_details_ll_middle_bottom)
    LinearLayout doctorDetailsLlMiddleBottom;
    @Bind(R.id.doctor_details_tv_type)
    TextView doctorDetailsTvType;
    @Bind(R.id.doctor_details_tv_greed)
    TextView doctorDetailsTvGreed;
    @Bind(R.id.doctor_details_tv_distance)
    TextView doctorDetailsTvDistance;
    @Bind(R.id.doctor_details_middle)
    LinearLayout doctorDetailsMiddle;
    @Bind(R.id.doctor_tv_greed_two)
    TextView doctorTvGreedTwo;
    @Bind(R.id.doctor_tv_distance_two)
    TextView doctorTvDistanceTwo;
    @Bind(R.id.doctor_details_tv_skill)
    TextView tv_doctor_skill;
    @Bind(R.id.tv_ishas_medicine)
    TextView tv_ishas_medicine;
    @Bind(R.id.tv_ishas_tool)
    TextView tv_ishas_tool;
    @Bind(R.id.tv_service_number)
    TextView tv_service_number;
    @Bind(R.id.order_detail_status)
    TextView orderDetailStatus;
    @Bind(R.id.order_payment_status)
    TextView orderPaymentStatus;
    @Bind(R.id.id_waittips)
    TextView waitTips;
    @Bind(R.id.order_detail_statusinfo_ll)
    LinearLayout orderDetailStatusinfoLl;
    @Bind(R.id.doctor_phone)
    TextView doctor_phone;
    @Bind(R.id.order_detail_waittingfor_ll)
    LinearLayout orderDetailWaittingforLl;
    @Bind(R.id.order_detail_confirm_ll)
    LinearLayout confirm_ll;
    //确认上门或服务人次
    @Bind(R.id.order_detail_confirm_btn)
    Button orderDetailConfirmBtn;
    //投诉或去支付
    @Bind(R.id.order_detail_complain_btn)
    Button orderDetailComplainBtn;
    @Bind(R.id.order_user_info_ll)
    LinearLayout orderUserInfoLl;
    @Bind(R.id.order_detail_cancle_btn)
    TextView orderDetailCancleBtn;
    @Bind(R.id.order_detail_liucheng_btn)
    Button order_detail_liucheng_btn;
    @Bind(R.id.order_detail_doctor_info_ll)
    LinearLayout orderDetailhadHandlell;

    @Bind(R.id.share_bottom_ll)
    RelativeLayout share_bottom_ll;
    @Bind(R.id.share_qrcode_ll)
    LinearLayout share_qrcode_ll;
    @Bind(R.id.share_top_ll)
    LinearLayout share_title_ll;
    @Bind(R.id.order_fee_type)
    TextView order_fee_type;
    /**
     * userId comes from the current account in onCreate, and orderId from the "orderid" extra.
     * orderStatus and roleType are set by each load and steer updateStatusView and every click
     * handler.
     */
    String userId, orderId, orderStatus, roleType;
    /**
     * Holds the doctor id from the load. It is sent to the evaluation screen under the key
     * "userId".
     */
    String patientUserId;
    /**
     * Both orderPayState and payStatus come from getPayStatus. orderPayState is compared with "-1"
     * for the pay and cancel choices, and payStatus with "0" for the confirm button.
     */
    String orderPayState;
    String headUrl;
    String hotlinePhone;
    String rewardUserId;
    /**
     * Passed unchanged to OrderPaymentActivity by clickGotoPay.
     */
    String payChannel = "";
    String payRemark = "";
    String serviceTag = "";
    String appointmentTime = "";
    String serviceTimes = "";
    private boolean hasLoaded = false;
    /**
     * Set from each load. onResume's addShare branch clears both again once it has sent the share.
     */
    String shareUrl = "";
    String shareId = "";
    String isGrabOrder;
    String experience = "";
    String nativePlace = "";
    String payMethod = "";
    /**
     * "1" lets the user call the provider when the order is not waiting for service, and in status
     * "2".
     */
    String phoneEnabledFlag = "0";
    /**
     * Only updateStatusView sets this, to true on status "1", and nothing clears it.
     * loadAppointmentDetail reads it before its own updateStatusView call, so that read sees the
     * result of an earlier load.
     */
    private boolean isWaitingService = false;
    int serviceIndex = 1;// 1  2 3分别代表第几次服务
    String payStatus;
    String payAmount;
    /**
     * "1" makes backToHome open MainActivity before finishing.
     */
    String fromOrderPayment = "";
    String shareContent = "";
    String shareDescription = "";
    /**
     * Message 1 only stops the pull-to-refresh spinner. It is sent 3 s after onCreate and 3 s
     * after each pull, so the spinner stops even if loadServiceTimes never answers.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    swiperefreshlayout.setRefreshing(false);
                    break;
            }
        }
    };
    /**
     * Replaced on every showRewardDialog call. reward() dismisses it, so reward must only run
     * after that dialog has been shown.
     */
    RewardConfirmDialog rewardDialog;
    /**
     * Created lazily by playVoice. onResume and onStop release it and set it to null while it is
     * playing.
     */
    private MediaPlayer mediaPlayer;
    ShareToWhereDialog shareDialog;
    public BaseUiListener qqUiListener;
    Tencent tencent;
    /**
     * Replaced and re-registered on each resume, and unregistered in onDestroy.
     */
    private BroadcastReceiver weixinShareReceiver;
    private BroadcastReceiver shareDialogReceiver;
    String sharePicPath;
    int completedCount = 0;//已经服务的次数
    /**
     * The last successful load. updateStatusView reads its ghDate, and the rebooking branch reads
     * its service name. It is null until the first load succeeds.
     */
    MakeAppointmentDetailData.DataEntity detailData;
    /**
     * Set on the first successful confirm, cancel or finish response, and cleared when a load of
     * the details lands. A repeated success before then falls through to the toast branch instead
     * of reloading or leaving again.
     */
    boolean isReturning = false;//防止重复处理请求结果


    /**
     * 1 confirms arrival and then reloads the details. 0 cancels the order and then leaves through
     * backToHome. Either way, a failed response shows the server message centred, and an error
     * lets ErrorAction handle it after the progress dialog closes.
     */
    private void showConfirmOrCancelDialog(final int confirmOrCancel) {
        //0为取消订单，1为确认订单
        String confirmString = confirmOrCancel == 1 ? getResources().getString(R.string.confirm_order_tip) : getResources().getString(R.string.cancel_order_tip);
        new AlertDialog.Builder(MGLactogenicOrderDetailActivity.this).setTitle("")
                .setMessage(confirmString)
                .setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The progress dialog opens before the request, and the success, failure
                        // and error paths all close it.
                        showDialog("处理中...");
                        if (confirmOrCancel == 1) {
                            bindObservable(mAppClient.confirmArrival(orderId), new Action1<BaseData>() {
                                @Override
                                public void call(BaseData status) {
                                    dismissDialog();
                                    if (status.isSuccess() && !isReturning) {
                                        isReturning = true;
                                        loadAppointmentDetail();
                                    } else {
                                        Toast t = Toast.makeText(MGLactogenicOrderDetailActivity.this, status.getMessage(), Toast.LENGTH_SHORT);
                                        t.setGravity(Gravity.CENTER, 0, 0);
                                        t.show();
                                    }
                                }
                            }, new ErrorAction(MGLactogenicOrderDetailActivity.this) {
                                @Override
                                public void call(Throwable throwable) {
                                    super.call(throwable);
                                    dismissDialog();
                                }
                            });
                        } else {
                            // A cancel sends both the user id and the order id.
                            bindObservable(mAppClient.cancelOrder(userId, orderId), new Action1<BaseData>() {
                                @Override
                                public void call(BaseData status) {
                                    dismissDialog();
                                    if (status.isSuccess() && !isReturning) {
                                        isReturning = true;
                                        // A cancelled order leaves the screen instead of
                                        // reloading, so no cancelled detail view is drawn here.
                                        backToHome();
                                    } else {
                                        Toast t = Toast.makeText(MGLactogenicOrderDetailActivity.this, status.getMessage(), Toast.LENGTH_SHORT);
                                        t.setGravity(Gravity.CENTER, 0, 0);
                                        t.show();
                                    }
                                }
                            }, new ErrorAction(MGLactogenicOrderDetailActivity.this) {
                                @Override
                                public void call(Throwable throwable) {
                                    super.call(throwable);
                                    dismissDialog();
                                }
                            });
                        }
                    }
                }).setNegativeButton(R.string.common_cancle, null).show();
    }

    // 打赏，金额由打赏确认框输入
    void reward(String amount) {
        // Closes the amount dialog before the request. This needs showRewardDialog to have created
        // rewardDialog.
        rewardDialog.dismiss();
        showDialog("请稍后");
        // Sends the order, the current account as giver, rewardUserId (the doctor id from the last
        // load) as receiver, the amount text exactly as typed, and "1".
        bindObservable(mAppClient.rewardOrder(orderId, CaiboApp.getInstance().getCurrentAccount().userId, rewardUserId, amount, "1"),
                new Action1<BaseData>() {
                    @Override
                    public void call(BaseData data) {
                        dismissDialog();
                        if (data.isSuccess()) {
                            // On success the page reloads, and updateStatusView then recomputes
                            // the reward icon and buttons.
                            loadAppointmentDetail();
                        } else if (data.getCode().equals("0805")) {
                            showRechargeDialog();
                        } else {
                            showToast(data.getMessage());
                        }
                    }
                }, new ErrorAction(MGLactogenicOrderDetailActivity.this) {
                    @Override
                    public void call(Throwable throwable) {
                        super.call(throwable);
                        dismissDialog();
                    }
                });
    }

    /**
     * Requests the order with "0" as the second argument. A failed response changes nothing, so
     * isReturning stays set from an earlier action. Errors go to ErrorAction.
     */
    final void loadAppointmentDetail() {
        bindObservable(mAppClient.getAppointmentDetail(orderId, "0"), new Action1<MakeAppointmentDetailData>() {
            @Override
            public void call(MakeAppointmentDetailData mdd) {
                if (mdd.isSuccess()) {
                    // Clearing the flag lets the next confirm, cancel or finish success act again.
                    isReturning = false;
                    detailData = mdd.getData();

                    shareUrl = mdd.getData().getInsuranceUrl();
                    shareId = mdd.getData().getOrderId();
                    serviceTimes = mdd.getData().getServiceTimes();
                    experience = mdd.getData().getExperience();
                    nativePlace = mdd.getData().getNativePlace();
                    // For example, serviceTimes "3" gives serviceIndex 3, which feeds the label
                    // "确认第3次服务", and an empty value gives 1.
                    serviceIndex = StringUtil.isEmpty(serviceTimes) ? 1 : Integer.parseInt(serviceTimes);
                    phoneEnabledFlag = mdd.getData().getPhoneEnabledFlag();

                    orderPayState = mdd.getData().getPayStatus();
                    isGrabOrder = mdd.getData().getIsGrabOrder();
                    // Hides the picture container and the insurance panel and shows the detail
                    // block on every successful load.
                    employedDoctorRlPictureContent.setVisibility(View.GONE);
                    rl_order_detail.setVisibility(View.VISIBLE);
                    ll_order_picc.setVisibility(View.GONE);
                    orderStatus = mdd.getData().getStatus();
                    patientUserId = mdd.getData().getDoctorId();
                    // The reward receiver is the same doctor id that is stored as patientUserId.
                    rewardUserId = mdd.getData().getDoctorId();
                    hotlinePhone = mdd.getData().getDoctorPhone();
                    headUrl = mdd.getData().getDoctorHeadUrl();
                    userName = mdd.getData().getDoctorName();
                    tvUserName.setText(mdd.getData().getDoctorInfo());

                    hospitalName = mdd.getData().getDoctorHospital();
                    title = mdd.getData().getTitle();
                    departmentName = mdd.getData().getDoctorDepartment();

                    payAmount = mdd.getData().getPayAmount();

                    payStatus = mdd.getData().getPayStatus();
                    tvPzIdcard.setText(mdd.getData().getIdCard());//身份证号
                    tvPzHospital.setText(mdd.getData().getHospital());//医院
                    tvPzDepartment.setText(mdd.getData().getDepartment());//科室
                    tvPzDoctorName.setText(mdd.getData().getDoctor());//医生
                    tvUserRemarks.setText(mdd.getData().getRemark());//备注
                    GlideUtil.loadImage(getApplicationContext(), mdd.getData().getDoctorIcon(), ivUserHead, -1);
                    tvUserSexAge.setText(mdd.getData().getGender() + "  " + mdd.getData().getAge() + "岁");
                    tvUserDate.setText(mdd.getData().getServiceTimeText());
                    tvUserPhone.setText(mdd.getData().getPhoneNum());
                    tvUserAddress.setText(mdd.getData().getAddress());
                    tvMakeAppointmentContent.setText(mdd.getData().getService());
                    tvOrderId.setText(mdd.getData().getOrderId());
                    tvUserTime.setText(mdd.getData().getCreateTime());
                    // Hidden on each load. updateStatusView shows it again only for role "002" in
                    // status "1" or "2".
                    imgReward.setVisibility(View.GONE);
                    doctorDetailsTvPrice.setText(mdd.getData().getPrice() + "元");
                    doctorDetailsTvName.setText(mdd.getData().getDoctorInfo());
                    doctorDetailsTvIntroduction.setText(mdd.getData().getIntroduction());
                    doctorDetailsTvType.setText(mdd.getData().getDepartment());
                    doctorDetailsTvGreed.setText(mdd.getData().getEvaluate());
                    doctorDetailsTvDistance.setText(mdd.getData().getDistance());
                    orderDoorFee.setText(mdd.getData().getPrice() + "元");
                    tv_doctor_skill.setText(mdd.getData().getSkill());
                    tv_ishas_medicine.setText(mdd.getData().getHasMedicine());
                    tv_ishas_tool.setText(mdd.getData().getHasTool());
                    GlideUtil.loadImage(getApplicationContext(), mdd.getData().getDoctorHeadUrl(), doctorDetailsImgHead, -1);
                    // Pads the image list to four slots. For example, a list of two URLs gives [a,
                    // b, "", ""], a null list gives four empty strings, and entries after the
                    // fourth are ignored.
                    List<String> imageList = mdd.getData().getImageNameRes();
                    String[] images = new String[4];
                    for (int i = 0; i < images.length; i++) {
                        images[i] = imageList != null && i < imageList.size() ? imageList.get(i) : "";
                    }
                    // Runs before updateStatusView, so the role rules there decide whether the
                    // check-info section stays hidden.
                    showPictures(images[0], images[1], images[2], images[3]);
                    // Both branches clear the container first, so a reload shows one placeholder.
                    if (StringUtil.isEmpty(mdd.getData().getVoiceUrl())) {
                        ll_voicecontent.removeAllViews();
                        ll_voicecontent.addView(View.inflate(MGLactogenicOrderDetailActivity.this, R.layout.view_no_data, null));
                    } else {
                        // Voice URLs are joined by "#". For example, "a#b" gives two rows.
                        showVoiceContents(mdd.getData().getVoiceUrl().split("#"));
                    }


                    roleType = mdd.getData().getRoleType();

                    // A pay state ending in "-1" hides the dial icon and disables the phone text.
                    // The branches below only ever turn calling on.
                    if (orderPayState.endsWith("-1")) {
                        img_dail.setVisibility(View.GONE);
                        doctor_phone.setEnabled(false);
                        doctor_phone.setCompoundDrawables(null, null, null, null);
                    } else {
                        // True only if an earlier load saw status "1". Then the dial is enabled
                        // whatever phoneEnabledFlag says.
                        if (isWaitingService) {
                            img_dail.setVisibility(View.VISIBLE);
                            doctor_phone.setEnabled(true);
                            Drawable phoneDrawable = getResources().getDrawable(R.drawable.order_detail_phone);
                            phoneDrawable.setBounds(0, 0, phoneDrawable.getMinimumWidth(), phoneDrawable.getMinimumHeight());
                            doctor_phone.setCompoundDrawables(null, null, phoneDrawable, null);
                        } else {
                            // With any flag other than "1", the dial views keep their previous
                            // state.
                            if (!TextUtils.isEmpty(phoneEnabledFlag) && phoneEnabledFlag.equals("1")) {
                                img_dail.setVisibility(View.VISIBLE);
                                doctor_phone.setEnabled(true);
                                Drawable phoneDrawable = getResources().getDrawable(R.drawable.order_detail_phone);
                                phoneDrawable.setBounds(0, 0, phoneDrawable.getMinimumWidth(), phoneDrawable.getMinimumHeight());
                                doctor_phone.setCompoundDrawables(null, null, phoneDrawable, null);
                            }
                        }
                    }
                    // Called last because it reads the fields assigned above.
                    updateStatusView();
                }
            }
        }, new ErrorAction(MGLactogenicOrderDetailActivity.this));
    }

    @Override
    public void onBackPressed() {
        // When the user came from payment, backToHome opens MainActivity first, and then the
        // activity finishes.
        backToHome();
        super.onBackPressed();
    }

    /**
     * Called again from onResume and from the confirm clicks. Each call replaces the previous
     * listener.
     */
    private void initRefresh() {
        swiperefreshlayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        loadAppointmentDetail();
                        // Both requests run in parallel. Only loadServiceTimes's callback stops
                        // the spinner directly.
                        loadServiceTimes();
                        // The spinner is stopped by whichever comes first, loadServiceTimes's
                        // callback or this delayed message.
                        handler.sendEmptyMessageDelayed(1, 3000L);
                    }
                });
    }

    /**
     * For example, fromOrderPayment "1" starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which
     * removes the activities above an existing MainActivity in the task. Any other value just
     * finishes.
     */
    final void backToHome() {
        if (!StringUtil.isEmpty(fromOrderPayment) && fromOrderPayment.equals("1")) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    // 余额不足时提示充值
    void showRechargeDialog() {
        // The right button, labelled "充值", opens RechargeActivity.
        new PaymentDialog(this, (byte) 1, "余额不足，请先充值", false, false)
                .setRightButton("充值", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(MGLactogenicOrderDetailActivity.this, RechargeActivity.class));
                    }
                }).show();
    }

    /**
     * One MediaPlayer is reused. reset() is needed before setDataSource because the player may
     * still hold an earlier source. prepareAsync() keeps a remote source off the main thread, and
     * start() follows once the source is ready. Every failure is only logged.
     */
    private void playVoice(String voiceUrl) {
        Uri uri = Uri.parse(voiceUrl);
        // The player may have been released and set to null by onResume or onStop, so it is
        // rebuilt here.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(this, uri);
            // The listener is set again on each call, so playback only starts when the newest
            // source is ready.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    player.start();
                }
            });
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a share for the given id. The response is ignored, and errors go to ErrorAction. It
     * is called from the share broadcast receiver.
     */
    private void reportShare(String shareId) {
        bindObservable(mAppClient.reportShare(userId, shareId), new Action1<BaseData>() {
            @Override
            public void call(BaseData data) {
            }
        }, new ErrorAction(MGLactogenicOrderDetailActivity.this));
    }

    /**
     * Requests the service count for the order. Only the spinner reacts: it stops on success and
     * on error, and the returned data is not read.
     */
    public final void loadServiceTimes() {
        bindObservable(mAppClient.getServiceTimes(orderId), new Action1<BaseData>() {
            @Override
            public void call(BaseData status) {
                swiperefreshlayout.setRefreshing(false);
            }
        }, new ErrorAction(MGLactogenicOrderDetailActivity.this) {
            @Override
            public void call(Throwable throwable) {
                super.call(throwable);
                swiperefreshlayout.setRefreshing(false);
            }
        });
    }

    /**
     * Builds a new amount dialog each time and keeps it so reward() can close it. The action
     * receives the typed text.
     */
    public final void showRewardDialog(IRespCallBack action) {
        rewardDialog = new RewardConfirmDialog(this, action);
        rewardDialog.show();
    }

    /**
     * Rebuilds the voice list. Rows are numbered by position in the array, empty entries included,
     * so "a##b" splits into [a, "", b] and gives "语音1" and "语音3".
     */
    public final void showVoiceContents(final String[] voiceUrls) {
        ll_voicecontent.removeAllViews();
        for (int i = 0; i < voiceUrls.length; i++) {
            if (!TextUtils.isEmpty(voiceUrls[i])) {
                View voiceView = View.inflate(this, R.layout.include_voice_content_onlineinquiry, null);
                TextView voice_left_tv = (TextView) voiceView.findViewById(R.id.voice_left_tv);
                TextView voice_length_tv = (TextView) voiceView.findViewById(R.id.voice_length_tv);
                TextView voice_num_tv = (TextView) voiceView.findViewById(R.id.voice_num_tv);
                TextView voice_right_delete_tv = (TextView) voiceView.findViewById(R.id.voice_right_delete_tv);
                voice_left_tv.setText("语音" + (i + 1));
                voice_num_tv.setVisibility(View.GONE);
                voice_right_delete_tv.setVisibility(View.GONE);
                // Copied to a final local so each row's click plays its own URL.
                final int index = i;
                voice_length_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the length text plays that row's clip through the shared player.
                        playVoice(voiceUrls[index]);
                    }
                });
                ll_voicecontent.addView(voiceView);
            }
        }
    }

    /**
     * Blocks run in a fixed order, and later ones override earlier ones: the pay state, then the
     * order status, then the role. The options menu is rebuilt first.
     */
    public final void updateStatusView() {
        invalidateOptionsMenu();
        if (!TextUtils.isEmpty(orderId)) {
            // For example, status "2" with serviceTimes "4" shows "已服务4次". Every other status asks
            // the server again through loadServiceTimes.
            if ("2".equals(orderStatus)) {
                tv_service_number.setText("已服务" + serviceTimes + "次");
            } else {
                loadServiceTimes();
            }
        }

        // A non-empty payStatus other than "0" hides the confirm button and disables the phone.
        // "0" or empty shows "评价" and keeps the dial icon as loaded. The orderStatus branches
        // below may hide them again or relabel the button.
        if (!TextUtils.isEmpty(payStatus) && !payStatus.equals("0")) {
            orderDetailConfirmBtn.setVisibility(View.GONE);
            img_dail.setVisibility(View.GONE);
            doctor_phone.setEnabled(false);
            doctor_phone.setCompoundDrawables(null, null, null, null);
        } else {
            orderDetailConfirmBtn.setVisibility(View.VISIBLE);
            orderDetailConfirmBtn.setText("评价");
        }
        // Hidden by default. Only status "0" with pay state "-1" makes it visible, as "去支付".
        orderDetailComplainBtn.setVisibility(View.GONE);

        // Status "0" is waiting for a provider.
        if (orderStatus.equals("0")) {
            orderDetailWaittingforLl.setVisibility(View.VISIBLE);
            waitTips.setText("正在等待催乳师抢约... ...");
            orderDetailhadHandlell.setVisibility(View.GONE);
            // Unpaid orders show "待付款" and hide the waiting tip. Paid ones show "待抢约" if
            // isGrabOrder is "1", and "待确认" otherwise.
            if (orderPayState.equals("-1")) {
                orderDetailStatus.setText("待付款");
                orderDetailWaittingforLl.setVisibility(View.GONE);
            } else {
                if (isGrabOrder.equals("1")) {
                    orderDetailStatus.setText("待抢约");
                } else {
                    orderDetailStatus.setText("待确认");
                }
            }
            orderDetailCancleBtn.setVisibility(View.VISIBLE);
            orderDetailConfirmBtn.setVisibility(View.GONE);
            orderDetailComplainBtn.setVisibility(View.VISIBLE);
            // Both branches use the label "去支付", because clickGotoPay only acts on that exact
            // text. The button is visible only when unpaid.
            if (orderPayState.equals("-1")) {
                orderDetailComplainBtn.setText("去支付");
                orderDetailComplainBtn.setVisibility(View.VISIBLE);
            } else {
                orderDetailComplainBtn.setText("去支付");
                orderDetailComplainBtn.setVisibility(View.GONE);
            }
            rl_service_number.setVisibility(View.GONE);
        } else if (orderStatus.equals("3")) {
            orderDetailWaittingforLl.setVisibility(View.VISIBLE);
            waitTips.setText("该订单已取消");
            orderDetailhadHandlell.setVisibility(View.GONE);
            orderDetailStatus.setText("已取消");
            orderDetailConfirmBtn.setText("重新预约");

            orderDetailConfirmBtn.setVisibility(View.GONE);
            orderDetailComplainBtn.setVisibility(View.GONE);
            doctor_phone.setCompoundDrawables(null, null, null, null);
            doctor_phone.setEnabled(false);
            img_dail.setVisibility(View.GONE);
            rl_service_number.setVisibility(View.GONE);
            orderDetailCancleBtn.setVisibility(View.GONE);
        } else if (orderStatus.equals("2")) {
            orderDetailWaittingforLl.setVisibility(View.GONE);
            orderDetailhadHandlell.setVisibility(View.VISIBLE);
            orderDetailStatus.setText("已服务");
            orderDetailComplainBtn.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(phoneEnabledFlag) && phoneEnabledFlag.equals("1")) {
                Drawable phoneDrawable = getResources().getDrawable(R.drawable.order_detail_phone);
                phoneDrawable.setBounds(0, 0, phoneDrawable.getMinimumWidth(), phoneDrawable.getMinimumHeight());
                doctor_phone.setCompoundDrawables(null, null, phoneDrawable, null);
                doctor_phone.setEnabled(true);
            } else {
                doctor_phone.setCompoundDrawables(null, null, null, null);
                doctor_phone.setEnabled(false);
            }
            rl_service_number.setVisibility(View.VISIBLE);
            orderDetailCancleBtn.setVisibility(View.GONE);

        } else if (orderStatus.equals("1")) {
            isWaitingService = true;
            orderDetailWaittingforLl.setVisibility(View.GONE);
            orderDetailhadHandlell.setVisibility(View.VISIBLE);
            orderDetailStatus.setText("待服务");
            // For example, serviceTimes "1" shows "确认已上门", and "2" shows "确认第2次服务".
            // clickConfirmBtn matches these labels exactly.
            if ("1".equals(serviceTimes)) {
                orderDetailConfirmBtn.setText("确认已上门");
            } else {
                orderDetailConfirmBtn.setText("确认第" + serviceIndex + "次服务");
            }
            orderDetailComplainBtn.setText("");
            orderDetailComplainBtn.setVisibility(View.GONE);
            doctor_phone.setEnabled(true);
            rl_service_number.setVisibility(View.VISIBLE);
            Drawable phoneDrawable = getResources().getDrawable(R.drawable.order_detail_phone);
            phoneDrawable.setBounds(0, 0, phoneDrawable.getMinimumWidth(), phoneDrawable.getMinimumHeight());
            doctor_phone.setCompoundDrawables(null, null, phoneDrawable, null);

            // Role "003" with a non-empty ghDate reuses the waiting tip to show that date.
            if (roleType.equals("003") && detailData.getGhDate() != null && detailData.getGhDate().length() > 0) {
                orderDetailWaittingforLl.setVisibility(View.VISIBLE);
                waitTips.setText("特别提醒：为用户挂号的具体时间为" + detailData.getGhDate() + "，切记");
            }
        } else if (orderStatus.equals("-1")) {
            orderDetailWaittingforLl.setVisibility(View.VISIBLE);
            orderDetailhadHandlell.setVisibility(View.GONE);
            orderDetailStatus.setText("已过期");
            waitTips.setText("该预约已过期");

            orderDetailConfirmBtn.setText("重新预约");
            orderDetailConfirmBtn.setVisibility(View.GONE);
            rl_service_number.setVisibility(View.GONE);
            orderDetailCancleBtn.setVisibility(View.GONE);
        } else if (orderStatus.equals("7")) {
            orderDetailWaittingforLl.setVisibility(View.VISIBLE);
            waitTips.setText("该订单已取消");
            orderDetailhadHandlell.setVisibility(View.GONE);
            orderDetailStatus.setText("人工取消");
            orderDetailConfirmBtn.setText("重新预约");

            orderDetailConfirmBtn.setVisibility(View.GONE);
            orderDetailComplainBtn.setVisibility(View.GONE);
            doctor_phone.setCompoundDrawables(null, null, null, null);
            doctor_phone.setEnabled(false);
            img_dail.setVisibility(View.GONE);
            rl_service_number.setVisibility(View.GONE);
            orderDetailCancleBtn.setVisibility(View.GONE);
        }

        // Each known role sets the tip text, the disease and check-info sections, and the fee
        // label. Role "006" labels the fee "实付金额", and the other roles "服务费". An unknown role
        // changes none of these.
        if (roleType.equals("001")) {
            tvOrderTip.setText(getResources().getString(R.string.order_doctor_tip));
            order_DiseaseExplain_ll.setVisibility(View.VISIBLE);
            order_Checkinfo_ll.setVisibility(View.VISIBLE);
            tvOrderInsurance1.setVisibility(View.GONE);
            tvOrderInsurance2.setVisibility(View.GONE);
            imgReward.setVisibility(View.GONE);
            order_fee_type.setText("服务费");
        } else if (roleType.equals("002")) {
            tvOrderTip.setText(getResources().getString(R.string.order_nurse_tip));
            order_DiseaseExplain_ll.setVisibility(View.VISIBLE);
            order_Checkinfo_ll.setVisibility(View.VISIBLE);
            tvOrderInsurance1.setVisibility(View.GONE);
            tvOrderInsurance2.setVisibility(View.GONE);

            // The reward icon appears only for role "002" in status "1" or "2".
            if (orderStatus.equals("1") || orderStatus.equals("2")) {
                imgReward.setVisibility(View.VISIBLE);
            } else {
                imgReward.setVisibility(View.GONE);
            }
            order_fee_type.setText("服务费");
        } else if (roleType.equals("003")) {
            tvOrderTip.setText(getResources().getString(R.string.order_with_tip));
            order_DiseaseExplain_ll.setVisibility(View.GONE);
            order_Checkinfo_ll.setVisibility(View.GONE);
            tvOrderInsurance1.setVisibility(View.GONE);
            tvOrderInsurance2.setVisibility(View.GONE);
            order_fee_type.setText("服务费");
        } else if (roleType.equals("006")) {
            tvOrderTip.setText(getResources().getString(R.string.order_cuiru_tip));
            order_DiseaseExplain_ll.setVisibility(View.VISIBLE);
            order_Checkinfo_ll.setVisibility(View.GONE);
            tvOrderInsurance1.setVisibility(View.GONE);
            tvOrderInsurance2.setVisibility(View.GONE);
            order_fee_type.setText("实付金额");
        }
        // For role "002" the process button shows unless the status is "-1", "3" or "7". Other
        // roles leave it as it is.
        if (!StringUtil.isEmpty(roleType) && roleType.equals("002")) {
            if (!orderStatus.equals("-1") && (!orderStatus.equals("3") && !orderStatus.equals("7"))) {
                order_detail_liucheng_btn.setVisibility(View.VISIBLE);
            } else {
                order_detail_liucheng_btn.setVisibility(View.GONE);
            }
        }


    }

    // 上传分享截图，其地址交给分享框
    void uploadSharePic(String picPath) {
        // The success and error handlers are separate listener objects that are given this
        // activity.
        bindObservable(mAppClient.uploadSharePic(userId, picPath), new MGLactogenicOrderDetailActivity$23(this),
                new MGLactogenicOrderDetailActivity$25(this, this));
    }

    // 领取红包提示
    void showRedPacketDialog(String amount, String endDate) {
        // For example, amount "10" shows "恭喜获得10元红包，有效期至" followed by endDate.
        showSingleBtnDialog("", "恭喜获得" + amount + "元红包，有效期至" + endDate, "");
    }

    // 分享结束后恢复被隐藏的个人信息
    public final void resetShareViews() {
        // Undoes each of the five view changes that clickShare makes before sharing.
        tvPatientName.setVisibility(View.VISIBLE);
        tvPzIdcard.setVisibility(View.VISIBLE);
        tvUserPhone.setVisibility(View.VISIBLE);
        share_bottom_ll.setVisibility(View.VISIBLE);
        share_qrcode_ll.setVisibility(View.GONE);
    }

    private void previewImage(String imageUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(imageUrl), "image/*");
        startActivity(intent);
    }

    /**
     * Each non-empty slot shows its frame, loads the image and opens the preview on tap. Empty
     * slots leave their frame as it was.
     */
    private void showPictures(final String imageOne, final String imageTwo, final String imageThree, final String imageFour) {
        if (!TextUtils.isEmpty(imageOne)) {
            img_one_fl.setVisibility(View.VISIBLE);
            GlideUtil.loadImage(getApplicationContext(), imageOne, img_one, -1);
            img_one_fl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    previewImage(imageOne);
                }
            });
        } else {
            // An empty first slot hides the check-info section, even when later slots have images.
            order_Checkinfo_ll.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(imageTwo)) {
            img_two_fl.setVisibility(View.VISIBLE);
            GlideUtil.loadImage(getApplicationContext(), imageTwo, img_two, -1);
            img_two_fl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    previewImage(imageTwo);
                }
            });
        }
        if (!TextUtils.isEmpty(imageThree)) {
            img_three_fl.setVisibility(View.VISIBLE);
            GlideUtil.loadImage(getApplicationContext(), imageThree, img_three, -1);
            img_three_fl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    previewImage(imageThree);
                }
            });
        }
        if (!TextUtils.isEmpty(imageFour)) {
            img_four_fl.setVisibility(View.VISIBLE);
            GlideUtil.loadImage(getApplicationContext(), imageFour, img_four, -1);
            img_four_fl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    previewImage(imageFour);
                }
            });
        }
    }

    @OnClick(R.id.order_detail_cancle_btn)
    void clickCancleOrder() {
        // For example, role "002" with pay state "1" and status "1" takes the paid-cancel path
        // with its 25% notice and reloads on success. Status "0", an unpaid order or another role
        // falls through to the plain cancel, which leaves the screen.
        if (roleType.equals("002") && !StringUtil.isEmpty(orderPayState) && !orderPayState.equals("-1")
                && !StringUtil.isEmpty(orderStatus) && !orderStatus.equals("0")) {
            new AlertDialog.Builder(MGLactogenicOrderDetailActivity.this).setTitle("")
                    .setMessage("确定现在取消预约?取消预约将扣除支付额的25%后退款。")
                    .setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showDialog("处理中...");
                            bindObservable(mAppClient.cancelPaidOrder(orderId), new Action1<BaseData>() {
                                @Override
                                public void call(BaseData status) {
                                    dismissDialog();
                                    // Same once-only guard as the other actions. The flag clears
                                    // when the reload lands.
                                    if (status.isSuccess() && !isReturning) {
                                        isReturning = true;
                                        loadAppointmentDetail();
                                    } else {
                                        Toast t = Toast.makeText(MGLactogenicOrderDetailActivity.this, status.getMessage(), Toast.LENGTH_SHORT);
                                        t.setGravity(Gravity.CENTER, 0, 0);
                                        t.show();
                                    }
                                }
                            }, new ErrorAction(MGLactogenicOrderDetailActivity.this) {
                                @Override
                                public void call(Throwable throwable) {
                                    super.call(throwable);
                                    dismissDialog();
                                }
                            });
                        }
                    }).setNegativeButton(R.string.common_cancle, null).show();
        } else {
            showConfirmOrCancelDialog(0);
        }
    }

    @OnClick(R.id.order_detail_confirm_btn)
    void clickConfirmBtn() {// 确认上门或服务第几次
        // The label written by updateStatusView selects the action, so these strings must stay in
        // step with it.
        String confirmString = orderDetailConfirmBtn.getText().toString();
        if (confirmString.equals("确认第" + serviceIndex + "次服务")) {
            // Re-installs the pull-to-refresh listener before the action runs.
            initRefresh();
            if (!serviceTimes.equals(completedCount)) {
                new AlertDialog.Builder(MGLactogenicOrderDetailActivity.this).setTitle("")
                        .setMessage("确认已完成第" + serviceIndex + "次服务")
                        .setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showDialog("处理中...");
                                bindObservable(mAppClient.finishServiceTimes(orderId), new Action1<BaseData>() {
                                    @Override
                                    public void call(BaseData actionData) {
                                        dismissDialog();
                                        if (actionData.isSuccess() && !isReturning) {

                                            isReturning = true;
                                            // A finished service round closes the screen instead
                                            // of reloading.
                                            finish();
                                        } else {
                                            Toast t = Toast.makeText(MGLactogenicOrderDetailActivity.this, actionData.getMessage(), Toast.LENGTH_SHORT);
                                            t.setGravity(Gravity.CENTER, 0, 0);
                                            t.show();
                                        }
                                    }
                                }, new ErrorAction(MGLactogenicOrderDetailActivity.this) {
                                    @Override
                                    public void call(Throwable throwable) {
                                        super.call(throwable);
                                        dismissDialog();
                                    }
                                });
                            }
                        }).setNegativeButton(R.string.common_cancle, null).show();
            }
        } else if (confirmString.equals("确认已上门")) {
            // "确认已上门" goes through the shared confirm dialog with 1, which reloads on success.
            initRefresh();
            showConfirmOrCancelDialog(1);
        } else if (confirmString.equals("评价")) {
            // "评价" opens the evaluation screen. Its bundle travels under the key "friendInfo" with
            // type "1".
            Intent intent = new Intent(this, EvaluationActivity.class);
            Bundle b = new Bundle();
            b.putString("userId", patientUserId);
            b.putString("orderId", orderId);
            b.putString("headUrl", headUrl);
            b.putString("userName", userName);
            b.putString("hospitalName", hospitalName);
            b.putString("title", title);
            b.putString("departmentName", departmentName);
            b.putString("type", "1");
            b.putString("roleType", roleType);
            b.putString("roleType", roleType);
            b.putString("experience", experience);
            b.putString("nativePlace", nativePlace);
            intent.putExtra("friendInfo", b);
            startActivity(intent);

        } else {//重新预约
            // Any other label is taken as rebooking. The service name from the last load selects
            // the booking screen.
            Intent toRegistIntent = new Intent();
            String serviceName = detailData.getService();
            if ("慢病回访".equals(serviceName)) {
                toRegistIntent.setClass(this, AppointmentMessageActivity.class);
            } else if ("打针".equals(serviceName) ||
                    "输液".equals(serviceName)) {
                toRegistIntent.setClass(this, InfusionActivity.class);
            } else if ("排队挂号".equals(serviceName)
                    || "陪诊挂号".equals(serviceName)) {
                toRegistIntent.setClass(this, AppointmentRegistrationActivity.class);
            } else if ("中医理疗".equals(serviceName)) {
                toRegistIntent.setClass(this, AppointmentChineseMedicineTherapy.class);
            }
            startActivity(toRegistIntent);
        }
    }

    @OnClick(R.id.order_detail_complain_btn)
    void clickGotoPay() {
        // Only acts while the label is "去支付", which updateStatusView sets for unpaid status "0"
        // orders.
        if (orderDetailComplainBtn.getText().toString().equals("去支付")) {
            startActivity(OrderPaymentActivity.createIntent(this, orderId, payAmount, roleType, payChannel, payMethod));
        }
    }

    @OnClick(R.id.img_dail)
    void clickHotLine() {
        // hotlinePhone is the provider phone from the last load.
        Util.showPhoneCallDialog(this, "是否拨打服务人员电话？", new String[]{hotlinePhone, "取消"});
    }

    @OnClick(R.id.order_detail_liucheng_btn)
    void clickLiuCheng() {
        // Opens a fixed process page through the "h5_url" extra.
        Intent i = new Intent(this, MGServiceProductionActivity.class);
        i.putExtra("h5_url", "http://m.health-service.example/hzb/project-dzsycklc.shtml");
        startActivity(i);
    }

    @OnClick(R.id.order_detail_statusinfo_ll)
    void clickServicedail() {
        // Offers a call to the customer-service number.
        Util.showPhoneCallDialog(this, "是否拨打客服电话？", new String[]{"4000-000-000", "取消"});
    }

    //点击分享
    @OnClick(R.id.tv_share)
    void clickShare() {
        // Dismissing the share dialog restores the hidden personal fields.
        final DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                resetShareViews();
            }
        };
        // Resets the share counter. The share receiver raises it to 1 on the first broadcast and
        // hides the share button on the second, so two successful shares after one click remove
        // the button.
        shareIndex = 0;
        // Hides the name, ID card and phone and shows the QR block before the page is shared.
        tvPatientName.setVisibility(View.GONE);
        tvPzIdcard.setVisibility(View.GONE);
        tvUserPhone.setVisibility(View.GONE);
        share_bottom_ll.setVisibility(View.GONE);
        share_qrcode_ll.setVisibility(View.VISIBLE);
        // The dialog opens 100 ms later, on share_title_ll's queue, after the view changes above
        // have been posted.
        share_title_ll.postDelayed(new Runnable() {
            @Override
            public void run() {
                shareDialog = new ShareToWhereDialog(MGLactogenicOrderDetailActivity.this);
                shareDialog.setOnDismissListener(dismissListener);
                shareDialog.show();
            }
        }, 100L);

    }

    @OnClick(R.id.order_Checkinformation_ll)
    void goToServiceRecord() {
        // Passes the service count and the order id to the service record screen.
        Intent intent = new Intent(MGLactogenicOrderDetailActivity.this, NurseServiceRecordActivity.class);
        intent.putExtra("times", serviceTimes);
        intent.putExtra("orderid", orderId);
        startActivity(intent);

    }
    // onActivityResult为分享qq朋友
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to the Tencent SDK with the listener that onResume created.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqUiListener);
    }

    int shareIndex;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lactogenic_order_detail);
        ButterKnife.bind(this);
        Message msg = Message.obtain();
        msg.what = 1;
        handler.sendMessageDelayed(msg, 3000L);
        if (getIntent().hasExtra("orderid")) {
            orderId = getIntent().getStringExtra("orderid");
        }
        // For example, "1024.0" becomes "1024".
        if (orderId.contains(".0")) {
            orderId = orderId.replace(".0", "");
        }
        if (getIntent().hasExtra("fromorderpayment")) {
            fromOrderPayment = getIntent().getStringExtra("fromorderpayment");
        }
        userId = CaiboApp.getInstance().getCurrentAccount().userId;
        imgReward.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showRewardDialog(new IRespCallBack() {
                    @Override
                    protected void onResp(Object data) {
                        // The callback's data is the text typed in the reward dialog.
                        final String reward = data.toString();
                        if (!TextUtils.isEmpty(reward)) {
                            // Rewards below 5 are refused before any request. Text that is not a
                            // number, such as ".", asks for the amount again.
                            double amount;
                            try {
                                amount = Double.parseDouble(reward);
                            } catch (NumberFormatException e) {
                                showPopupNotification("请输入打赏金额");
                                return;
                            }
                            // For example, "5" asks for confirmation and then calls reward, while
                            // "4.5" is refused with "打赏金额不能小于5元".
                            if (amount >= 5) {
                                new AlertDialog.Builder(MGLactogenicOrderDetailActivity.this)
                                        .setTitle("")
                                        .setMessage("确定要现在打赏此单吗？\n打赏成功后将不可修改")
                                        .setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                reward(reward);
                                            }
                                        }).setNegativeButton(R.string.common_cancle, null).show();
                            } else {
                                showPopupNotification("打赏金额不能小于5元");
                            }
                        } else {
                            showPopupNotification("请输入打赏金额");
                        }

                    }
                });
            }
        });

        // Toolbar navigation goes through backToHome, like the back key.
        getactionBarToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToHome();
            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the state after returning from payment, evaluation
        // or sharing.
        loadAppointmentDetail();
        initRefresh();

        // The share info response is ignored, and errors only reach ErrorAction.
        bindObservable(mAppClient.getOrderShareInfo(orderId), new Action1<BaseData>() {
            @Override
            public void call(BaseData baseData) {

            }
        }, new ErrorAction(MGLactogenicOrderDetailActivity.this) {
            @Override
            public void call(Throwable throwable) {
                super.call(throwable);

            }
        });

        // Listens for the share-success broadcast action. The previous resume's receiver goes, so
        // each broadcast counts once.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sylevo.caibo.weixinshare.RECEIVER_ACTION");
        if (weixinShareReceiver != null)
            unregisterReceiver(weixinShareReceiver);
        weixinShareReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (TextUtils.equals(intent.getAction(), "com.sylevo.caibo.weixinshare.RECEIVER_ACTION")) {
                    // 分享成功 回调
                    if (shareIndex == 0) {
                        shareIndex++;
                    } else if (shareIndex == 1) {
                        tv_share.setVisibility(View.GONE);
                    }
                    reportShare(shareId);
                }
            }
        };
        registerReceiver(weixinShareReceiver, intentFilter);
        // Created and registered once for the same share action, and unregistered in onDestroy.
        if (shareDialogReceiver == null) {
            shareDialogReceiver = new MGLactogenicOrderDetailActivity$28(this);
            registerReceiver(shareDialogReceiver, intentFilter);
        }

        // 实例化腾讯开放Api入口类
        tencent = Tencent.createInstance("QQ_APP_ID_PLACEHOLDER", this);
        qqUiListener = new BaseUiListener();
        // Stops a clip that is still playing. A paused player is kept.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // shareId here comes from an earlier load, because this resume's load has not returned
        // yet. Clearing shareUrl and shareId after either outcome makes addShare run once per
        // loaded id.
        if (CaiboSetting.getBoolean(this, "iscreatesharedialog", false) && !StringUtil.isEmpty(shareId)) {
            showDialog("请稍后");
            bindObservable(mAppClient.addShare(userId, "", "", "0", "0", "", "10", shareId, orderId), new Action1<BaseData>() {
                @Override
                public void call(BaseData data) {
                    dismissDialog();
                    shareUrl = "";
                    shareId = "";
                    if (!data.isSuccess()) {
                        showSingleBtnDialog("", data.getMessage(), "");
                    }
                }
            }, new ErrorAction(MGLactogenicOrderDetailActivity.this) {
                @Override
                public void call(Throwable throwable) {
                    dismissDialog();
                    shareUrl = "";
                    shareId = "";

                    super.call(throwable);
                }
            });
        }
    }

    @Override
    protected void onStop() {
        // Releases the player only while it plays, mirroring onResume.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases the player and unregisters both receivers before the activity goes away.
        if (mediaPlayer != null) mediaPlayer.release();
        if (weixinShareReceiver != null)
            unregisterReceiver(weixinShareReceiver);
        if (shareDialogReceiver != null)
            unregisterReceiver(shareDialogReceiver);
        super.onDestroy();
    }
}
