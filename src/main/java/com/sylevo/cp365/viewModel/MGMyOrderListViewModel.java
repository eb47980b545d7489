/*
 * Keeps a paged list of the current user's orders and turns each server record into display
 * strings. refreshFirstPage requests page 1 and replaces the list, while loadNextPage requests the
 * page after the last one loaded and appends to it. Both report success or failure through an
 * optional callback. The page counter and orderItems are shared by both loads and change only
 * inside the success handlers, so a failed request leaves them as they were.
 */
package com.sylevo.cp365.viewModel;

import com.sylevo.cp365.CaiboApp;
import com.sylevo.cp365.caibodata.AskListData;
import com.sylevo.cp365.network.AppClient;
import com.sylevo.cp365.network.ErrorAction;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class MGMyOrderListViewModel {
    private final int pageSize = 10;
    /**
     * The number of the last page added to orderItems; it returns to 1 after a refresh.
     */
    int page = 1;
    ArrayList<OrderListItem> orderItems = new ArrayList<OrderListItem>();

    public final int getOrderCount(){
        return  orderItems.size();
    }

    public final void loadNextPage(Object holder, IGetDataCallback callback){
        AppClient client = AppClient.getInstance();
        // With no signed-in account, the request still goes out, with an empty user id.
        String userid = "";
        if (CaiboApp.getInstance().getCurrentAccount() != null) {
            userid = CaiboApp.getInstance().getCurrentAccount().userId;
        }
        // Asks for page + 1 without changing page, so the counter advances only when a response
        // arrives; after a refresh, page is 1 and this requests page 2.
        Observable<AskListData> dataObservable = client.getOrders(userid, page+1);
        client.subscribe(dataObservable, holder,
                new Action1<AskListData>() {
                    @Override
                    public void call(AskListData askListData) {
                        // Entries are appended in the order received, with no check for
                        // duplicates.
                        page++;
                        List<AskListData.ListEntity> list = askListData.getList();
                        for(AskListData.ListEntity item: list){
                            OrderListItem orderListItem = new OrderListItem(item);
                            orderItems.add(orderListItem);
                        }

                        if (callback != null) {
                            callback.onGetDataResult(EGetdataResult.RS_NOERROR, null);
                        }
                    }
                }
                ,
                new ErrorAction(holder) {
                    @Override
                    public void call(Throwable throwable) {
                        // The base ErrorAction handles the throwable first; then the callback
                        // receives the server-application error code together with that throwable.
                        super.call(throwable);

                        if (callback != null) {
                            callback.onGetDataResult(EGetdataResult.RS_SERVER_APPLICATON_ERROR, throwable);
                        }
                    }
                }
        );
    }

    /**
     * Returns the live list, so callers see later loads, and any change a caller makes alters this
     * model's data.
     */
    public final ArrayList<OrderListItem> getOrderItems() {
        return orderItems;
    }

    public final void refreshFirstPage(Object holder, IGetDataCallback callback){
        AppClient client = AppClient.getInstance();
        String userid = "";
        if (CaiboApp.getInstance().getCurrentAccount() != null) {
            userid = CaiboApp.getInstance().getCurrentAccount().userId;
        }
        Observable<AskListData> dataObservable = client.getOrders(userid, 1);
        client.subscribe(dataObservable, holder,
                new Action1<AskListData>() {
                    @Override
                    public void call(AskListData askListData) {
                        // Resetting the page and clearing the list happen only on success, so a
                        // failed refresh keeps the old list and page number.
                        page = 1;
                        orderItems.clear();

                        List<AskListData.ListEntity> list = askListData.getList();
                        for(AskListData.ListEntity item: list){
                            OrderListItem orderListItem = new OrderListItem(item);
                            orderItems.add(orderListItem);
                        }

                        if (callback != null) {
                            callback.onGetDataResult(EGetdataResult.RS_NOERROR, null);
                        }
                    }
                }
                ,
                new ErrorAction(holder) {
                    @Override
                    public void call(Throwable throwable) {
                        super.call(throwable);

                        if (callback != null) {
                            callback.onGetDataResult(EGetdataResult.RS_SERVER_APPLICATON_ERROR, throwable);
                        }
                    }
                }
        );
    }

    public class OrderListItem{
        public String orderId;
        public String service;
        public String amount;
        public String statusText;
        public String serviceTime;
        /**
         * Builds display text from one order record: the amount with an optional count suffix, a
         * status label chosen from the order and payment codes, and a service time string.
         */
        public OrderListItem(AskListData.ListEntity item){
            this.service = item.getFuwu();
            this.orderId = item.getOrderId();
            this.amount = item.getAmount();
            if(item.getTimes() != null && item.getTimes().length() > 0){
                // When a count is present, an amount of "100" with times "3" becomes "100/3次".
                this.amount += "/" + item.getTimes() + "次";
            }
            String status = item.getStatus();
            String payStatus = item.getPayStatus();
            // Both codes must parse as integers; otherwise Integer.parseInt throws
            // NumberFormatException and the item is not built.
            int statusNum = Integer.parseInt(status);
            int payStatusNum = Integer.parseInt(payStatus);
            // Any status code not listed here leaves statusText null.
            switch (statusNum){
                case 0:
                    // Status 0 is split by payment state: a pay status of -1 selects the first
                    // label, and any other value selects the second.
                    if(payStatusNum == -1){
                        this.statusText = "待支付";
                    }else{
                        this.statusText = "待抢约";
                    }
                    break;
                case 1:
                    this.statusText = "待服务";
                    break;
                case 2:
                    this.statusText = "已服务";
                    break;
                case -1:
                    this.statusText = "已过期";
                    break;
                case 3:
                    this.statusText = "已取消";
                    break;
                case 7:
                    this.statusText = "后台已取消";
                    break;
                case 4:
                    this.statusText = "已报价";
                    break;
            }
            // A non-empty single service time is used as it is; otherwise the text is built from
            // the start and end times, which must both be non-null and at least ten characters
            // long, or substring throws.
            if(item.getServiceTime() != null && item.getServiceTime().length() > 0){
                this.serviceTime = item.getServiceTime();
            }else{
                String timeBegin = item.getServiceTimeStart();
                String timeEnd = item.getServiceTimeEnd();
                // Compares the leading ten characters. When they match, the text is the whole
                // start string, " ~ ", then the end string from index 10 on; when they differ, it
                // is the first ten characters of each.
                if(timeBegin.substring(0,10).equals(timeEnd.substring(0,10))){
                    this.serviceTime = item.getServiceTimeStart() + " ~ " + timeEnd.substring(10);
                }else {
                    this.serviceTime = timeBegin.substring(0, 10) + " ~ " + timeEnd.substring(0, 10);
                }
            }
        }
    }
}
