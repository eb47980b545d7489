/*
 * Loads the service items of one category and keeps them as display-ready objects. loadItems asks
 * the server for the category given to the constructor. On success, replaceItems rebuilds the
 * whole list before the optional callback is told the result; on error, the list is untouched and
 * the callback gets the error code and the throwable. replaceItems is public, so data from
 * elsewhere can fill the list the same way.
 */
package com.sylevo.cp365.viewModel;

import com.sylevo.cp365.caibodata.ServiceItemData;
import com.sylevo.cp365.network.AppClient;
import com.sylevo.cp365.network.ErrorAction;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class MGServiceItemListViewModel {
    private String categoryId;
    private ArrayList<MGServiceItem> items = new ArrayList<>();

    /**
     * The category id is fixed for the life of the model, and every loadItems call uses it.
     */
    public MGServiceItemListViewModel(String categoryId){
        this.categoryId = categoryId;
    }

    /**
     * Returns the live list, which each replaceItems call clears and refills in place rather than
     * swapping for a new object.
     */
    public final List<MGServiceItem> getItems(){
        return items;
    }

    public final void loadItems(Object holder, IGetDataCallback callback){
        AppClient client = AppClient.getInstance();
        // Both further arguments are passed as empty strings.
        Observable<ServiceItemData> serviceItemDataObservable = client.getServiceItems(categoryId, "", "");

        client.subscribe(serviceItemDataObservable, holder,
                new Action1<ServiceItemData>() {
                    @Override
                    public void call(ServiceItemData serviceItemData) {
                        List<ServiceItemData.ServiceItem> dataList = serviceItemData.getData();

                        // The callback runs after the list is rebuilt, so a caller reading
                        // getItems inside it sees the new data.
                        replaceItems(dataList);

                        if(callback != null)
                            callback.onGetDataResult(EGetdataResult.RS_NOERROR, null);
                    }
                }
                ,
                new ErrorAction(holder){
                    @Override
                    public void call(Throwable throwable) {
                        super.call(throwable);

                        if(callback != null)
                            callback.onGetDataResult(EGetdataResult.RS_SERVER_APPLICATON_ERROR, throwable);
                    }
                }
        );
    }

    /**
     * Clears first, so an empty dataList leaves an empty list, and a null dataList throws
     * NullPointerException after the list has already been cleared.
     */
    public final void replaceItems(List<ServiceItemData.ServiceItem> dataList){
        items.clear();
        for(ServiceItemData.ServiceItem item : dataList){
            MGServiceItem mgItem = new MGServiceItem(item);
            items.add(mgItem);
        }
    }

    public class MGServiceItem{
        public String name;
        public String description;
        public String code;
        public String scope;
        public String pic;
        public String serviceCode;
        public String subServiceCode;
        public String h5Introduction;
        public String singlePrice;
        public String serviceTime;

        /**
         * Copies each field straight from the server record with no conversion, so every value,
         * including null, passes through unchanged.
         */
        public MGServiceItem(ServiceItemData.ServiceItem item){
            this.name = item.getName();
            this.description = item.getDescrip();
            this.scope = item.getScope();
            this.code = item.getCode();
            this.serviceCode = item.getServiceCode();
            this.subServiceCode = item.getSub_ServiceCode();
            this.pic = item.getPic();
            this.h5Introduction = item.getH5_introduction();
            this.singlePrice = item.getSinglePrice();
            this.serviceTime = item.getServiceTime();
        }
    }
}
